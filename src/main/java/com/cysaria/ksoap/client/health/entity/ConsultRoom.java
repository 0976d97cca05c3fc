/*
 * Combines one consultation's parts in the consultRoom element: two strings and four nested
 * objects, at indices 0 to 5. register calls register on a new instance of each nested class, so
 * one call on ConsultRoom prepares the envelope for the whole tree. Parsing then builds each
 * nested element as its class and hands it to setProperty, which only casts and stores it. The
 * class has getters only, so setProperty is the only way its fields change.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * A consultation as getConsultation and findConsultations return it: the request, its progress,
 * the patient and the doctor, with the room title and chat id.
 */
public class ConsultRoom extends BaseEntity {

    private String chatId;
    private String title;
    private ConsultationInfo consultationInfo;
    private ConsultationProcessData consultationProcess;
    private HealthUser patientInfo;
    private UserAllInfoVO doctorInfo;

    public String getChatId() {
        return chatId;
    }

    public String getTitle() {
        return title;
    }

    public ConsultationInfo getConsultationInfo() {
        return consultationInfo;
    }

    public ConsultationProcessData getConsultationProcess() {
        return consultationProcess;
    }

    public HealthUser getPatientInfo() {
        return patientInfo;
    }

    public UserAllInfoVO getDoctorInfo() {
        return doctorInfo;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "consultRoom", getClass());
        // These calls must happen before parsing. If one is missing, that element does not arrive
        // as its class, and the matching cast in setProperty throws ClassCastException.
        new ConsultationInfo().register(envelope);
        new ConsultationProcessData().register(envelope);
        new HealthUser().register(envelope);
        new UserAllInfoVO().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return chatId;
            case 1:
                return title;
            case 2:
                return consultationInfo;
            case 3:
                return consultationProcess;
            case 4:
                return patientInfo;
            case 5:
                return doctorInfo;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Indices 2 to 5 cast the nested object and store it unchanged. Indices 0 and 1 use
        // toString, so a null value at those indices throws NullPointerException.
        switch (index) {
            case 0:
                chatId = value.toString();
                break;
            case 1:
                title = value.toString();
                break;
            case 2:
                consultationInfo = (ConsultationInfo) value;
                break;
            case 3:
                consultationProcess = (ConsultationProcessData) value;
                break;
            case 4:
                patientInfo = (HealthUser) value;
                break;
            case 5:
                doctorInfo = (UserAllInfoVO) value;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // This order must match getProperty and setProperty: in all three, index 4 is patientInfo
        // as HealthUser and index 5 is doctorInfo as UserAllInfoVO.
        switch (index) {
            case 0:
                info.name = "chatId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "title";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "consultationInfo";
                info.type = ConsultationInfo.class;
                break;
            case 3:
                info.name = "consultationProcess";
                info.type = ConsultationProcessData.class;
                break;
            case 4:
                info.name = "patientInfo";
                info.type = HealthUser.class;
                break;
            case 5:
                info.name = "doctorInfo";
                info.type = UserAllInfoVO.class;
                break;
        }
    }
}
