/*
 * One drug entry in the attach summary, carrying only name, picture and prescription flag; Gson
 * reads these keys back into the Medication fields of the same names.
 */
package com.cysaria.health.drug.common.entity;

public class MedicationLittle {
    private boolean isPrescription;
    private String drugName;
    private String drugPicture;

    public boolean isPrescription() {
        return isPrescription;
    }

    public void setPrescription(boolean prescription) {
        isPrescription = prescription;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugPicture() {
        return drugPicture;
    }

    public void setDrugPicture(String drugPicture) {
        this.drugPicture = drugPicture;
    }
}
