/*
 * Plain mutable holder for a verification form: setters store values as given, with no checks or
 * derived fields, so any field stays null (gender false) until set.
 */
package com.cysaria.health.common.entity;

import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;

/**
 * What a doctor enters for verification: personal data, workplace, title and the paths of the
 * two certificate images. gender is true for male.
 */
public class DoctorInfo {
    private String name;
    private boolean gender;
    /**
     * A TimeInfo whose transformDate gives the matching Date at midnight.
     */
    private TimeInfo birthdayTime;
    private String identityCard;
    private String email;
    private String introduce;
    /**
     * The hospital carries its own District, so the workplace location comes with it.
     */
    private Hospital hospital;
    private Laboratory laboratory;
    private String positionalTitle;
    /**
     * Local file paths of the two certificate images, kept as text; the files themselves are not
     * read here.
     */
    private String firstImgPath;
    private String secondImgPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named get rather than is; true for male, false otherwise, including when never set.
     */
    public boolean getGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public TimeInfo getBirthdayTime() {
        return birthdayTime;
    }

    public void setBirthdayTime(TimeInfo birthdayTime) {
        this.birthdayTime = birthdayTime;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public Hospital getHospital() {
        return hospital;
    }

    public void setHospital(Hospital hospital) {
        this.hospital = hospital;
    }

    public Laboratory getLaboratory() {
        return laboratory;
    }

    public void setLaboratory(Laboratory laboratory) {
        this.laboratory = laboratory;
    }

    public String getPositionalTitle() {
        return positionalTitle;
    }

    public void setPositionalTitle(String positionalTitle) {
        this.positionalTitle = positionalTitle;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public String getSecondImgPath() {
        return secondImgPath;
    }

    public void setSecondImgPath(String secondImgPath) {
        this.secondImgPath = secondImgPath;
    }
}
