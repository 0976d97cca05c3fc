/*
 * Sends an instance id and a recipe id to the server and reads a recipe id back, as two ksoap2
 * properties. Index 0 is instanceId and index 1 is recipeId in getProperty, setProperty and
 * getPropertyInfo alike. register maps the element "patientRecipeOrder" in NAMESPACE to this
 * class.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * A recipe order of a diagnosis instance (savePatientRecipe, queryRecipeList).
 */
public class PatientRecipeOrder extends BaseObject {

    /**
     * Written through its setter or by setProperty; it has no getter.
     */
    private String instanceId;
    private String recipeId;

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    /**
     * recipeId is the only field readable after a response is parsed.
     */
    public String getRecipeId() {
        return recipeId;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "patientRecipeOrder", getClass());
    }

    @Override
    public Object getProperty(int index) {
        // Indices other than 0 and 1 give null.
        switch (index) {
            case 0:
                return instanceId;
            case 1:
                return recipeId;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void setProperty(int index, Object value) {
        // value must not be null, since both cases call toString(). Other indices are ignored.
        switch (index) {
            case 0:
                instanceId = value.toString();
                break;
            case 1:
                recipeId = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "instanceId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "recipeId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
