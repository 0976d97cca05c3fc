/*
 * Holds five vital-sign strings that Gson fills by field name. There is no constructor or setter,
 * so any key missing from the JSON, including an exact heartrate key, leaves its field null.
 */
package com.cysaria.health.doctor.entity.remoteworkstation;

/**
 * The vital signs of an EMR instance's local examination, parsed with Gson from the JSON text of
 * InstanceContent.getLocalBaseTouch(). Every value is kept as the text the hospital entered.
 */
public class LocalTouch {

    private String height;
    private String weight;
    private String temperature;
    private String blood;
    private String heartrate;

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getBlood() {
        return blood;
    }

    public String getHeartrate() {
        return heartrate;
    }
}
