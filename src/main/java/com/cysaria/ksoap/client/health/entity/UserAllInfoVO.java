/*
 * Carries a doctor's account and profile both ways over ksoap2: 22 string fields and a list of
 * UserSkill items as properties 0 to 22. register maps userAllInfoVO and UserSkill. Outgoing,
 * ksoap2 reads each field through getProperty; incoming, setProperty writes them back by the same
 * index. Most fields have only setters, so Java code builds requests with them, while id,
 * avatarUrl and skills are the values read back. Every slot's index must match across the three
 * switches, and getPropertyCount must stay at 23.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * A doctor's account and profile, sent by createDoctor and updateDoctor (fields left null are not
 * changed) and returned by getDoctorDetailInfo.
 */
public class UserAllInfoVO extends BaseEntity {

    /**
     * Fields 0 to 21 follow this declaration order and are all strings sent as strings, birthday
     * included, so any date format is up to the caller and nothing converts it here.
     */
    private String id;
    private String userId;
    private String username;
    private String password;
    private String mobile;
    private String name;
    private String nickName;
    private String gender;
    private String birthday;
    private String identityCard;
    private String email;
    private String province;
    private String city;
    private String town;
    private String hospitalName;
    private String laboratoryCode;
    private String title;
    private String description;
    private String introduce;
    /**
     * avatar, avatarPath and avatarUrl are three separate slots, 19, 20 and 21. Only avatarUrl has
     * a getter, and only the first two have setters.
     */
    private String avatar;
    private String avatarPath;
    private String avatarUrl;
    /**
     * Slot 22. Starts empty and gains one UserSkill per parsed skills element; it is never
     * cleared, so reusing an instance for another response keeps older skills.
     */
    private List<UserSkill> skills = new ArrayList<UserSkill>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * userId is slot 1, separate from id at slot 0; both are sent, and a value left unset goes out
     * as null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Kept exactly as given and returned unchanged by getProperty at slot 3.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setLaboratoryCode(String laboratoryCode) {
        this.laboratoryCode = laboratoryCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * Written only by setProperty at slot 21 and has no setter, so on an object built from setters
     * alone it stays null.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns the live list, so adding to it before sending changes what getProperty returns for
     * slot 22.
     */
    public List<UserSkill> getSkills() {
        return skills;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "userAllInfoVO", getClass());
        // Registers the item class so each nested skills element can be built as UserSkill, which
        // the cast in setProperty needs.
        new UserSkill().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        // Unset fields come back as null, and an index outside 0 to 22 also returns null.
        switch (index) {
            case 0:
                return id;
            case 1:
                return userId;
            case 2:
                return username;
            case 3:
                return password;
            case 4:
                return mobile;
            case 5:
                return name;
            case 6:
                return nickName;
            case 7:
                return gender;
            case 8:
                return birthday;
            case 9:
                return identityCard;
            case 10:
                return email;
            case 11:
                return province;
            case 12:
                return city;
            case 13:
                return town;
            case 14:
                return hospitalName;
            case 15:
                return laboratoryCode;
            case 16:
                return title;
            case 17:
                return description;
            case 18:
                return introduce;
            case 19:
                return avatar;
            case 20:
                return avatarPath;
            case 21:
                return avatarUrl;
            case 22:
                return skills;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // One more than the highest index. Adding a field means adding a case to each of the three
        // switches and raising this number.
        return 23;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Slots 0 to 21 store value.toString(), so a null value throws NullPointerException. Slot
        // 22 casts and appends, so a value that is not a UserSkill throws ClassCastException.
        // Other indices do nothing.
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                userId = value.toString();
                break;
            case 2:
                username = value.toString();
                break;
            case 3:
                password = value.toString();
                break;
            case 4:
                mobile = value.toString();
                break;
            case 5:
                name = value.toString();
                break;
            case 6:
                nickName = value.toString();
                break;
            case 7:
                gender = value.toString();
                break;
            case 8:
                birthday = value.toString();
                break;
            case 9:
                identityCard = value.toString();
                break;
            case 10:
                email = value.toString();
                break;
            case 11:
                province = value.toString();
                break;
            case 12:
                city = value.toString();
                break;
            case 13:
                town = value.toString();
                break;
            case 14:
                hospitalName = value.toString();
                break;
            case 15:
                laboratoryCode = value.toString();
                break;
            case 16:
                title = value.toString();
                break;
            case 17:
                description = value.toString();
                break;
            case 18:
                introduce = value.toString();
                break;
            case 19:
                avatar = value.toString();
                break;
            case 20:
                avatarPath = value.toString();
                break;
            case 21:
                avatarUrl = value.toString();
                break;
            case 22:
                // Appends: a response with three skills elements calls this three times and leaves
                // three items.
                skills.add((UserSkill) value);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Slots up to 21 are STRING_CLASS and slot 22 is the element class, so ksoap2 matches one
        // UserSkill per repeated skills element rather than a whole list.
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "userId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "username";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "password";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "mobile";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "name";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "nickName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 7:
                info.name = "gender";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 8:
                info.name = "birthday";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 9:
                info.name = "identityCard";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 10:
                info.name = "email";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 11:
                info.name = "province";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 12:
                info.name = "city";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 13:
                info.name = "town";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 14:
                info.name = "hospitalName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 15:
                info.name = "laboratoryCode";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 16:
                info.name = "title";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 17:
                info.name = "description";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 18:
                info.name = "introduce";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 19:
                info.name = "avatar";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 20:
                info.name = "avatarPath";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 21:
                info.name = "avatarUrl";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 22:
                info.name = "skills";
                info.type = UserSkill.class;
                break;
        }
    }
}
