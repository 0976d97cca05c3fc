/*
 * Copies a Laboratory2 from the EMR service into a plain holder of name, code and reference code,
 * read once in the constructor and then only read through getters.
 */
package com.cysaria.health.doctor.entity.assoicated;

import com.cysaria.ksoap.client.health.emr.Laboratory2;

/**
 * One laboratory of an associated hospital, as offered in the laboratory dropdown: its name and
 * the code that a patient query filters by.
 */
public class AssociatedHospitalLaboratory {

    private String name;
    private String code;
    private String refCode;

    /**
     * All three values are read at construction, so later changes to the Laboratory2 object do not
     * show here.
     */
    public AssociatedHospitalLaboratory(Laboratory2 laboratory) {
        name = laboratory.getName();
        code = laboratory.getCode();
        refCode = laboratory.getRefCode();
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getRefCode() {
        return refCode;
    }
}
