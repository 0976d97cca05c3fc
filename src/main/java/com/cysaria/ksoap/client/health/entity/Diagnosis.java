/*
 * Carries a diagnosis both ways: the client fills consultationId, processId, doctorId, content and
 * medications through setters before sending, and the envelope writes every field by index when
 * decoding a reply. getProperty supplies values for the request, setProperty stores decoded ones,
 * and getPropertyInfo names each index, all in the order 0 consultationId through 5 medications.
 * result has only a getter, so it is filled only by decoding.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Diagnosis of a consultation (doConsultationDiagnosis, getConsultationDiagnosis); medications is
 * the medication list as JSON.
 */
public class Diagnosis extends BaseEntity {

    private String consultationId;
    private String processId;
    private String doctorId;
    private String content;
    private String result;
    /**
     * Kept as raw JSON text; nothing here parses it, so callers do.
     */
    private String medications;

    public void setConsultationId(String consultationId) {
        this.consultationId = consultationId;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public String getMedications() {
        return medications;
    }

    /**
     * Takes the JSON text as is, without checking it.
     */
    public void setMedications(String medications) {
        this.medications = medications;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "diagnosis", getClass());
    }

    /**
     * Fields left unset come back as null, for example result on a request the client built.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return consultationId;
            case 1:
                return processId;
            case 2:
                return doctorId;
            case 3:
                return content;
            case 4:
                return result;
            case 5:
                return medications;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must stay 6 to match the six cases; a smaller value would drop trailing fields such as
        // medications from both writing and reading.
        return 6;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Each value is converted with toString, so a decoded null throws NullPointerException,
        // and an unknown index is ignored.
        switch (index) {
            case 0:
                consultationId = value.toString();
                break;
            case 1:
                processId = value.toString();
                break;
            case 2:
                doctorId = value.toString();
                break;
            case 3:
                content = value.toString();
                break;
            case 4:
                result = value.toString();
                break;
            case 5:
                medications = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The names must match the service's element names, since they pair each XML child with
        // its index.
        switch (index) {
            case 0:
                info.name = "consultationId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "processId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "doctorId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "content";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "result";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "medications";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
