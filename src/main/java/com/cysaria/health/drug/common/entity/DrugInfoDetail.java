/*
 * Holds one name/text pair of a drug's description. Both values are set once by the constructor
 * and are only read afterwards, since there are no setters.
 */
package com.cysaria.health.drug.common.entity;

/**
 * One row of a drug's description: the name of the item (usage, indication, ...) and its text.
 */
public class DrugInfoDetail {

    private String detailName;
    private String detailValue;

    public DrugInfoDetail(String detailName, String detailValue) {
        this.detailName = detailName;
        this.detailValue = detailValue;
    }

    public String getDetailName() {
        return detailName;
    }

    public String getDetailValue() {
        return detailValue;
    }
}
