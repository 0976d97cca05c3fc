/*
 * Summary of a prescription that EmrPrescription serializes with Gson into a template's attach
 * text, holding an overall prescription flag and a short entry per drug. Field names are the JSON
 * keys; medicationList shares its key with EmrPrescription's field, which lets the attach text be
 * read back into an EmrPrescription.
 */
package com.cysaria.health.drug.common.entity;

import java.util.List;

public class MedicationGuideLittle {
    private boolean isPrescription;
    /**
     * Left null when the prescription has no medications, so the key is absent from the JSON.
     */
    private List<MedicationLittle> medicationList;
    private String prescriptionPicture;
    private long prescriptionExpiryDate;

    public boolean isPrescription() {
        return isPrescription;
    }

    public void setPrescription(boolean prescription) {
        isPrescription = prescription;
    }

    public List<MedicationLittle> getMedicationList() {
        return medicationList;
    }

    public void setMedicationList(List<MedicationLittle> medicationList) {
        this.medicationList = medicationList;
    }

    public String getPrescriptionPicture() {
        return prescriptionPicture;
    }

    public void setPrescriptionPicture(String prescriptionPicture) {
        this.prescriptionPicture = prescriptionPicture;
    }

    public long getPrescriptionExpiryDate() {
        return prescriptionExpiryDate;
    }

    public void setPrescriptionExpiryDate(long prescriptionExpiryDate) {
        this.prescriptionExpiryDate = prescriptionExpiryDate;
    }
}
