/*
 * Two string fields exposed through getters only; the class has no setters and no constructor that
 * assigns them, so both start null.
 */
package com.cysaria.health.doctor.entity;

/**
 * One file of a patient's upload (an entry of the attachment info's hashMapList): its id, by
 * which the file is fetched, and its suffix.
 */
public class PatientUploadData {

    private String id;
    private String suffix;

    public String getId() {
        return id;
    }

    public String getSuffix() {
        return suffix;
    }
}
