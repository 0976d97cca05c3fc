/*
 * Base user model shared by the patient types, filled from a server HealthUser, from a Parcel, or
 * left empty. It is written to a Parcel in a fixed field order that subclasses extend by appending
 * their own fields. getAvatar turns the stored avatar into something displayable by prefixing the
 * image upload URL to relative paths only.
 */
package com.cysaria.health.common.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.ksoap.client.health.entity.HealthUser;

import java.util.Date;

/**
 * A user of the platform. avatar holds the avatar as stored by the server (a path relative to the
 * image base, see getAvatarId), or a full URL or local file path once the app has set one.
 * gender is true for male. Also read from JSON with the fields realName and avatar.
 */
public class User implements Parcelable {
    protected String id;
    protected String nickName;
    protected String realName;
    protected String avatar;
    protected String chatID;
    protected boolean gender;
    protected Date birthday;

    public User() {
    }

    /**
     * A patient account of the server: the real name (or else the account name) is the nick name,
     * the head photo id the avatar, sex 1 is male.
     */
    protected User(HealthUser user) {
        id = user.getId();
        realName = user.getRealName();
        // An empty or null real name falls back to the account name, so the subclasses' getName
        // shows the account name in that case.
        nickName = TextUtils.isEmpty(realName) ? user.getName() : realName;
        avatar = user.getHeadPhotoId();
        chatID = user.getChatId();
        // The null check comes first because unboxing a null sex to compare it with 1 would throw;
        // a missing sex therefore reads as false.
        gender = user.getSex() != null && user.getSex() == 1;
        birthday = user.getBirthday();
    }

    protected User(Parcel in) {
        // Reads in exactly the order writeToParcel writes; a subclass's own fields follow these in
        // the stream.
        id = in.readString();
        nickName = in.readString();
        realName = in.readString();
        avatar = in.readString();
        chatID = in.readString();
        gender = in.readByte() != 0;
        long time = in.readLong();
        // -1 is the marker writeToParcel uses for a missing birthday.
        birthday = time == -1 ? null : new Date(time);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * The avatar as stored: relative to the image base unless the app set a URL or file path.
     */
    public String getAvatarId() {
        return avatar;
    }

    /**
     * The avatar to display: "" when there is none, a stored relative path prefixed with the
     * image base, anything else (http URL, file path) as it is.
     */
    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            return "";
        }
        // "http" also matches "https"; "/" catches absolute file paths and "file:" catches file
        // URIs, and all of these are returned unchanged.
        if (avatar.startsWith("http") || avatar.startsWith("/") || avatar.startsWith("file:")) {
            return avatar;
        }
        // A server path such as "upload/a.jpg" becomes the image upload URL directly followed by
        // "upload/a.jpg"; no separator is added here.
        return AttachmentUtils.getImageUploadUrl() + avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public boolean getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write their own fields after these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickName);
        dest.writeString(realName);
        dest.writeString(avatar);
        dest.writeString(chatID);
        // The boolean goes out as one byte, 1 or 0, and is read back as true when non-zero.
        dest.writeByte((byte) (gender ? 1 : 0));
        dest.writeLong(birthday == null ? -1 : birthday.getTime());
    }
}
