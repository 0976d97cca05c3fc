/*
 * Holds the parsed category tree reply. Only deserialization fills state, msg and data, since
 * there are no setters, and a reply without data leaves data null.
 */
package com.cysaria.health.drug.drug160.retrofit.response;

import com.cysaria.health.drug.drug160.entity.category.DrugFirstCategory;

import java.util.List;

/**
 * Result of /health/goods/catelist: a state code (1 = success) and message, with data holding the
 * first-level categories and, inside them, the second and third levels.
 */
public class DrugCategoryResponse {

    private int state;
    private String msg;
    private List<DrugFirstCategory> data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public List<DrugFirstCategory> getData() {
        return data;
    }
}
