/*
 * Holds four vital-sign strings that Gson fills by field name from JSON. There is no constructor
 * or setter, so a key the JSON lacks leaves its field null.
 */
package com.cysaria.health.doctor.entity.assoicated;

/**
 * The local examination of an associated hospital's patient, parsed with Gson from the JSON of the
 * EMR's local-complaint content. Every value is kept as the text the hospital entered.
 */
public class AssociatedHospitalPatientLocalExamination {

    private String height;
    private String weight;
    private String blood;
    private String temperature;

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getBlood() {
        return blood;
    }

    public String getTemperature() {
        return temperature;
    }
}
