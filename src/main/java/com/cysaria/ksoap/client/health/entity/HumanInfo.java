/*
 * Holds a person's identity card number, mobile, name, sex, birthday, id and user id, with
 * accessors for each and a ksoap2 property index over the same seven values. The index order is
 * identityCard, mobile, name, id, userId, sex, birthday. That order is neither the declaration
 * order nor alphabetical, so getProperty, getPropertyInfo and setProperty must change together
 * when a field moves.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class HumanInfo extends BaseEntity {

    /**
     * The first five fields are protected and the last two private; the index methods reach all
     * seven through the accessors.
     */
    protected String identityCard;
    protected String mobile;
    protected String name;
    protected Integer sex;
    protected Date birthday;
    private String id;
    private String userId;


    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }


    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void register(org.ksoap2.serialization.SoapSerializationEnvelope envelope) {
        // Maps the humanInfo element in the service namespace to this class.
        envelope.addMapping("http://ws.service.example", "humanInfo", this.getClass());
    }

    @Override
    public Object getProperty(int i) {
        // Indices 5 and 6 return the Integer sex and the Date birthday; any index outside 0 to 6
        // returns null.
        switch (i) {
            case 0:
                return getIdentityCard();
            case 1:
                return getMobile();
            case 2:
                return getName();
            case 3:
                return getId();
            case 4:
                return getUserId();
            case 5:
                return getSex();
            case 6:
                return getBirthday();
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 7;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Each case sets its own type instead of relying on a default before the switch, so for an
        // index with no case the PropertyInfo keeps whatever type and name it already had.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "identityCard";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "mobile";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "name";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "id";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "userId";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "sex";
                break;
            case 6:
                propertyInfo.type = new Date().getClass();
                propertyInfo.name = "birthday";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        // Sex is parsed from the value's text form and birthday is cast, so the birthday must
        // already arrive as a Date; a null value at indices 0 to 5 throws from toString.
        switch (i) {
            case 0:
                setIdentityCard(o.toString());
                break;
            case 1:
                setMobile(o.toString());
                break;
            case 2:
                setName(o.toString());
                break;
            case 3:
                setId(o.toString());
                break;
            case 4:
                setUserId(o.toString());
                break;
            case 5:
                setSex(Integer.parseInt(o.toString()));
                break;
            case 6:
                setBirthday((Date) o);
                break;
        }
    }
}
