/*
 * Extends User with the doctor's account data, which moves three ways. The login constructor fills
 * it from an ApiResult whose data holds JSON details. The Parcel constructor and writeToParcel
 * move every field after User's own. Getters and setters change it in between. Area and laboratory
 * codes from the server are resolved through CommonDataDao's local tables, falling back to an
 * empty Area or a code-only Laboratory when a code is not found.
 */
package com.cysaria.health.common.entity.user;

import android.os.Parcel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.cysaria.health.common.dao.CommonDataDao;
import com.cysaria.health.common.entity.District;
import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.health.common.widget.pickerview.area.Area;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.ksoap.client.health.entity.ApiResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The signed-in doctor. password is kept in plain text (stored encrypted by DoctorPreferences);
 * token is the signalling token; state is 1 once the doctor's verification has passed.
 */
public class Doctor extends User {
    private String account;
    private String phone;
    /**
     * Plain text; getSecretPassword derives the hashed form on each call instead of storing it.
     */
    private String password;
    private String token;
    private String email;
    private String identityCard;
    private District district;
    private String hospitalName;
    private String description;
    private String post;
    private String defaultDeliveryAddressID;
    private Laboratory laboratory;
    /**
     * 0 until setAuditing stores a result; the login constructor never sets it.
     */
    private int state;

    public Doctor() {
    }

    /**
     * The doctor of a successful login: its id and signalling account, the password used, and the
     * details the server sends in data (its UserAllInfoVO as JSON). The laboratory is looked up by
     * its code in the local data, as the areas are; one that is not there holds only its code.
     */
    public Doctor(ApiResult result, String password) {
        // Set before any parsing, so even a reply without details yields a Doctor with id, chat id
        // and password.
        this.id = result.getId();
        this.chatID = result.getAccid();
        this.password = password;
        JsonObject info;
        try {
            // String.valueOf turns a null data into the text "null", which parses as JSON null and
            // so gives no details; text that fails to parse ends the same way.
            JsonElement data = JsonParser.parseString(String.valueOf(result.getData()));
            info = data.isJsonObject() ? data.getAsJsonObject() : null;
        } catch (JsonParseException notDetails) {
            info = null;
        }
        if (info == null) {
            // Without a JSON object, every other field keeps its default: null, false or 0.
            return;
        }
        account = text(info, "username");
        phone = text(info, "mobile");
        realName = text(info, "name");
        nickName = text(info, "nickName");
        // Only the text "1" counts as male. A JSON number 1 matches too, because text returns
        // numbers as text, while 0, "2" or a missing field give false.
        gender = "1".equals(text(info, "gender"));
        try {
            String day = text(info, "birthday");
            // Parsed as midnight in the default time zone; an unreadable value leaves birthday
            // null instead of failing the login.
            birthday = day == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day);
        } catch (ParseException unreadable) {
            birthday = null;
        }
        email = text(info, "email");
        identityCard = text(info, "identityCard");
        hospitalName = text(info, "hospitalName");
        post = text(info, "title");
        description = text(info, "description");
        avatar = text(info, "avatar");
        // A district is built only when a province code is present. A city or town the lookup does
        // not find still yields an Area object, so the three parts are never null.
        if (text(info, "province") != null) {
            CommonDataDao areas = CommonDataDao.getInstance();
            district = new District(area(areas, text(info, "province")), area(areas, text(info, "city")),
                    area(areas, text(info, "town")));
        }
        if (text(info, "laboratoryCode") != null) {
            laboratory = CommonDataDao.getInstance().getLaboratoryByCode(text(info, "laboratoryCode"));
            // A code missing from the local table still keeps the code, so it survives parcelling.
            laboratory = laboratory != null ? laboratory : new Laboratory(null, 0, 0, text(info, "laboratoryCode"), 0);
        }
    }

    private static String text(JsonObject info, String field) {
        JsonElement e = info.get(field);
        // Missing fields and JSON null both give null, so callers can test presence with a null
        // check; numbers and booleans come back as their text.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Area area(CommonDataDao areas, String id) {
        Area area = areas.getAreaById(id);
        // Never returns null, so District's parts can be read without null checks.
        return area == null ? new Area() : area;
    }

    /**
     * User's fields come first, then these in the order writeToParcel writes them; both must
     * change together.
     */
    protected Doctor(Parcel in) {
        super(in);
        account = in.readString();
        phone = in.readString();
        password = in.readString();
        token = in.readString();
        email = in.readString();
        identityCard = in.readString();
        // District travels by Java serialization, and Laboratory as a Parcelable read with its own
        // class loader.
        district = (District) in.readSerializable();
        hospitalName = in.readString();
        description = in.readString();
        post = in.readString();
        defaultDeliveryAddressID = in.readString();
        laboratory = in.readParcelable(Laboratory.class.getClassLoader());
        state = in.readInt();
    }

    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel in) {
            return new Doctor(in);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getDefaultDeliveryAddressID() {
        return defaultDeliveryAddressID;
    }

    public void setDefaultDeliveryAddressID(String defaultDeliveryAddressID) {
        this.defaultDeliveryAddressID = defaultDeliveryAddressID;
    }

    public Laboratory getLaboratory() {
        return laboratory;
    }

    public void setLaboratory(Laboratory laboratory) {
        this.laboratory = laboratory;
    }

    public int getState() {
        return state;
    }

    /**
     * Records the verification result: 1 when it has passed.
     */
    public void setAuditing(int state) {
        this.state = state;
    }

    /**
     * The password as the server stores it (MD5 hex).
     */
    public String getSecretPassword() {
        // Hashes the plain password on every call, so the result matches the current password
        // after setPassword.
        return Md5Util.md5(password);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super first, matching the Parcel constructor's super(in) call.
        super.writeToParcel(dest, flags);
        dest.writeString(account);
        dest.writeString(phone);
        dest.writeString(password);
        dest.writeString(token);
        dest.writeString(email);
        dest.writeString(identityCard);
        dest.writeSerializable(district);
        dest.writeString(hospitalName);
        dest.writeString(description);
        dest.writeString(post);
        dest.writeString(defaultDeliveryAddressID);
        dest.writeParcelable(laboratory, flags);
        dest.writeInt(state);
    }
}
