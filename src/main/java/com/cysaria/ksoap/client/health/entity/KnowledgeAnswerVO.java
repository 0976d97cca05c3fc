/*
 * Extends KnowledgeAnswer with ten display fields: the answer text, doctor details, the question's
 * title and content, and two integer like and oppose flags. These are appended after the parent's
 * properties in the ksoap2 index space. Each indexed method subtracts super.getPropertyCount()
 * from the index. An offset of 0 to 9 selects one of the fields added here, and any other offset,
 * including the negative offsets of the parent's own indices, goes to the parent with the
 * unchanged index. register binds the knowledgeAnswerVO type name to this class.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class KnowledgeAnswerVO extends KnowledgeAnswer {
    private String content;
    private String doctorHeadPhotoId;
    private String doctorName;
    private String doctorHospital;
    private String doctorLab;
    private String doctorPost;
    private String questionTitle;
    private String questionContent;

    /**
     * These are Integer rather than int, so a flag the service did not send stays null. They are
     * the only added properties declared as INTEGER_CLASS.
     */
    private Integer hasLiked;
    private Integer hasOpposed;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(Integer hasLiked) {
        this.hasLiked = hasLiked;
    }

    public Integer getHasOpposed() {
        return hasOpposed;
    }

    public void setHasOpposed(Integer hasOpposed) {
        this.hasOpposed = hasOpposed;
    }

    public String getDoctorHeadPhotoId() {
        return doctorHeadPhotoId;
    }

    public void setDoctorHeadPhotoId(String doctorHeadPhotoId) {
        this.doctorHeadPhotoId = doctorHeadPhotoId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorHospital() {
        return doctorHospital;
    }

    public void setDoctorHospital(String doctorHospital) {
        this.doctorHospital = doctorHospital;
    }

    public String getDoctorLab() {
        return doctorLab;
    }

    public void setDoctorLab(String doctorLab) {
        this.doctorLab = doctorLab;
    }

    public String getDoctorPost() {
        return doctorPost;
    }

    public void setDoctorPost(String doctorPost) {
        this.doctorPost = doctorPost;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping("http://ws.service.cysaria.com", "knowledgeAnswerVO",
                this.getClass());
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.type = PropertyInfo.STRING_CLASS;
        // Example: if the parent reported 12 properties, index 13 gives offset 1, which is
        // hasLiked with an integer type. Index 3 gives offset -9 and is handled by the parent.
        switch (index - super.getPropertyCount()) {
            case 0:
                info.name = "content";
                break;
            case 1:
                // Only the two flags replace the preset string type; the other eight added fields
                // stay STRING_CLASS.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "hasLiked";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "hasOpposed";
                break;
            case 3:
                info.name = "doctorHeadPhotoId";
                break;
            case 4:
                info.name = "doctorName";
                break;
            case 5:
                info.name = "doctorHospital";
                break;
            case 6:
                info.name = "doctorLab";
                break;
            case 7:
                info.name = "doctorPost";
                break;
            case 8:
                info.name = "questionTitle";
                break;
            case 9:
                info.name = "questionContent";
                break;
            default:
                // The parent receives the original index, not the offset, because its own
                // numbering starts at 0.
                super.getPropertyInfo(index, properties, info);
        }
    }

    @Override
    public int getPropertyCount() {
        // The count is built from the parent's count, so fields added to the parent move these ten
        // to higher indices with no change needed here. The ten cases must stay in the same order
        // in getPropertyInfo, getProperty and setProperty.
        return super.getPropertyCount() + 10;
    }

    @Override
    public Object getProperty(int index) {
        Object obj = null;
        // An offset outside 0 to 9 returns whatever the parent gives for that index.
        switch (index - super.getPropertyCount()) {
            case 0:
                obj = getContent();
                break;
            case 1:
                obj = getHasLiked();
                break;
            case 2:
                obj = getHasOpposed();
                break;
            case 3:
                obj = getDoctorHeadPhotoId();
                break;
            case 4:
                obj = getDoctorName();
                break;
            case 5:
                obj = getDoctorHospital();
                break;
            case 6:
                obj = getDoctorLab();
                break;
            case 7:
                obj = getDoctorPost();
                break;
            case 8:
                obj = getQuestionTitle();
                break;
            case 9:
                obj = getQuestionContent();
                break;
            default:
                obj = super.getProperty(index);
                break;
        }
        return obj;
    }

    /**
     * The string fields store value.toString(), so a null value throws NullPointerException.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index - super.getPropertyCount()) {
            case 0:
                setContent(value.toString());
                break;
            case 1:
                // The two flags are parsed from the value's text. For example, "1" becomes 1,
                // while empty or non-numeric text throws NumberFormatException.
                setHasLiked(Integer.parseInt(value.toString()));
                break;
            case 2:
                setHasOpposed(Integer.parseInt(value.toString()));
                break;
            case 3:
                setDoctorHeadPhotoId(value.toString());
                break;
            case 4:
                setDoctorName(value.toString());
                break;
            case 5:
                setDoctorHospital(value.toString());
                break;
            case 6:
                setDoctorLab(value.toString());
                break;
            case 7:
                setDoctorPost(value.toString());
                break;
            case 8:
                setQuestionTitle(value.toString());
                break;
            case 9:
                setQuestionContent(value.toString());
                break;
            default:
                super.setProperty(index, value);
                break;
        }
    }
}
