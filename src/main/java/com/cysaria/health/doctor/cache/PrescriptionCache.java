/*
 * Eagerly created singleton holding one EmrPrescription reference, which is null until it is set
 * and again after clear.
 */
package com.cysaria.health.doctor.cache;

import com.cysaria.health.drug.common.entity.EmrPrescription;

/**
 * Holds the EMR prescription being edited, shared between the prescription screen (which sets and
 * clears it) and the medication editor (which saves into it). Kept in memory only.
 */
public class PrescriptionCache {

    private static final PrescriptionCache INSTANCE = new PrescriptionCache();

    private EmrPrescription prescription;

    public static PrescriptionCache getInstance() {
        return INSTANCE;
    }

    public EmrPrescription getPrescription() {
        return prescription;
    }

    /**
     * Stores the reference it is given, so later changes to that object are seen by every reader.
     */
    public void setPrescription(EmrPrescription prescription) {
        this.prescription = prescription;
    }

    public void clear() {
        prescription = null;
    }
}
