/*
 * Models a consultation in one of two ways. It is built from a consultation room, which adds the
 * process and the doctor id, or from a patient's list entry, which adds the room title and the
 * chat id. The room constructor delegates to the list constructor, passing the info's title and a
 * null chat id, and then fills the remaining fields. The object is Parcelable so screens can pass
 * it along. unread changes only through setUnread and travels in the parcel as well.
 */
package com.cysaria.health.doctor.entity.consultation;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.ksoap.client.health.entity.ConsultationInfo;
import com.cysaria.ksoap.client.health.entity.ConsultationProcessData;
import com.cysaria.ksoap.client.health.entity.HealthUser;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;

/**
 * 问诊实体: one consultation with its current process and the patient who asked, as the lists
 * and the detail screen show it.
 */
public class Consultation implements Parcelable {
    public static final String TAG = "Consultation";

    private String id;
    private String title;
    private String description;
    private String typeCode;
    private String chatId;
    private String doctorId;
    private boolean unread;
    private ConsultationProcess consultationProcess;
    private Patient patient;

    public Consultation() {
    }

    /**
     * From a consultation room: its info, its process, the patient and the doctor.
     */
    public Consultation(ConsultationInfo info, ConsultationProcessData process, HealthUser patientInfo,
                        UserAllInfoVO doctorInfo) {
        // Delegating first means a null info leaves id, description, type code and title null
        // without throwing. On this path the chat id is always null.
        this(info, patientInfo, info == null ? null : info.getTitle(), null);
        // A null process or a null doctor leaves consultationProcess or doctorId null, so callers
        // of those getters must allow null.
        if (process != null) {
            consultationProcess = new ConsultationProcess(process);
        }
        if (doctorInfo != null) {
            doctorId = doctorInfo.getId();
        }
    }

    /**
     * From a patient's consultation list: the info, the patient, the room's title and chat id.
     */
    public Consultation(ConsultationInfo info, HealthUser patientInfo, String title, String chatId) {
        // Every argument may be null, and each missing one just leaves its own fields null.
        if (info != null) {
            id = info.getId();
            description = info.getDescription();
            typeCode = info.getTypeCode();
        }
        this.title = title;
        this.chatId = chatId;
        if (patientInfo != null) {
            patient = new Patient(patientInfo);
        }
    }

    /**
     * Fields are read in the exact order writeToParcel writes them. Changing the order on one side
     * only corrupts every field after it.
     */
    protected Consultation(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        typeCode = in.readString();
        chatId = in.readString();
        doctorId = in.readString();
        unread = in.readByte() != 0;
        // The nested Parcelables are read with their own class loaders, which readParcelable uses
        // to find each class's CREATOR.
        consultationProcess = in.readParcelable(ConsultationProcess.class.getClassLoader());
        patient = in.readParcelable(Patient.class.getClassLoader());
    }

    public static final Creator<Consultation> CREATOR = new Creator<Consultation>() {
        @Override
        public Consultation createFromParcel(Parcel in) {
            return new Consultation(in);
        }

        @Override
        public Consultation[] newArray(int size) {
            return new Consultation[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getChatId() {
        return chatId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    /**
     * The type named by the info's type code (IMAGE, VEDIO, FREE...).
     */
    public ConsultationType getConsultationType() {
        // A new ConsultationType is built from the stored code on every call, so no instance is
        // shared between callers.
        return new ConsultationType(typeCode);
    }

    public ConsultationProcess getConsultationProcess() {
        return consultationProcess;
    }

    public Patient getPatient() {
        return patient;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(typeCode);
        dest.writeString(chatId);
        dest.writeString(doctorId);
        dest.writeByte((byte) (unread ? 1 : 0));
        dest.writeParcelable(consultationProcess, flags);
        dest.writeParcelable(patient, flags);
    }
}
