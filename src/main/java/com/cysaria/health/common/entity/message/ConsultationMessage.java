/*
 * Carries one consultation entry: ids, title, latest comment text, doctor and patient details, a
 * status code, a type code, a display time and an unread count. Integer constants supply the
 * status and type codes that isConsultationCommentMessage and isLocalConsultationMessage test
 * against. Instances are Parcelable, so the Parcel constructor and writeToParcel must keep one
 * shared field order, and are Comparable, so sorting puts the latest time first. The
 * isNeedInsertDB flag lives only in memory and is not written to the parcel.
 */
package com.cysaria.health.common.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 代码实体: 用户消息
 */

public class ConsultationMessage implements Parcelable,Comparable<ConsultationMessage> {
    public final static String TAG = "ConsultationMessage";
    /**
     * Not parceled, so a copy rebuilt from a Parcel starts at false until setNeedInsertDB is
     * called.
     */
    private boolean isNeedInsertDB = false;// 默认不需要插入数据库

    //问诊结果
    public final static int STATUS_PATIENT_INVITE = 11 ;//患者邀请
    public final static int STATUS_DOCTOR_ACCEPT = 101; // 医生接诊
    public final static int STATUS_DOCTOR_REFUSED  = 102; // 医生拒绝
    public final static int STATUS_DOCTOR_APPLY_FOR_COMPLETE = 103 ;//医生申请关闭
    public final static int STATUS_DOCTOR_COMPLETED = 104 ;//医生已关闭

    //问诊类型
    public final static int TYPE_CONSULTATION = 1; // 问诊类型

    //问诊评论的内容类型
    public final static int TYPE_COMMENT_CONTENT_TEXT = 11 ;//患者消息中的文本
    public final static int TYPE_COMMENT_CONTENT_IMAGE = 12 ;//患者消息中的图片
    public final static int TYPE_COMMENT_CONTENT_MEDICATION_GUIDE = 13 ;//医生诊断结果中的用药或者诊断信息

    //属性
    public static final String CONSULTATION_ID = "ConsultationID"; // 问诊的ID，消息表中的ID
    public static final String IS_REMOVED_BY_INNER = "IsRemovedByInner"; // 消息被内部删除，比如新消息的添加时候，相同的问诊，将之前的删除
    public static final String IS_NEW_MESSAGE = "IsNewMessage"; // 是否是新消息
    public static final String IS_COMMENT = "IsComment"; // 是否是评论
    public static final String NOW_UNREAD_COUNT = "NowUnreadCount"; // 当前消息的未读数量

    /**
     * Android looks up this public static field to rebuild instances sent through a Parcel or
     * Bundle.
     */
    public static final Parcelable.Creator<ConsultationMessage> CREATOR = new Parcelable.Creator<ConsultationMessage>() {
        @Override
        public ConsultationMessage createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads fields in the order
            // writeToParcel writes them.
            return new ConsultationMessage(source);
        }

        @Override
        public ConsultationMessage[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new ConsultationMessage[size];
        }
    };

    private String consultationID; //问诊ID,
    private String consultationProcessID; //问诊流程id
    private String consultationTitle; // 问诊的标题
    private String consultationCommentContent; //问诊评论最新的内容
    private String doctorID; // 医生的ID
    private String doctorChatID;
    private String doctorName; // 医生的名字
    private String doctorAvatar; // 医生的头像
    private String patientID; // 病人的ID
    private String patientChatID; // 病人的聊天ID
    private String patientName; // 病人的名字
    private String patientAvatar; // 病人的头像
    /**
     * Holds one of the STATUS_ codes; the constructor that takes no status leaves it at 0, which
     * matches none of them.
     */
    private int consultationStatus; // 问诊的状态
    /**
     * Also holds the TYPE_COMMENT_CONTENT_ codes that isConsultationCommentMessage checks.
     */
    private int consultationType; // 问诊的种类，比如会诊，问诊，转诊，咨询等
    /**
     * Also the key compareTo sorts on, latest first; equal times compare as 0.
     */
    private long time; // 问诊的最后时间，只作为显示用
    /**
     * Defaults to 0; only the sixteen-argument constructor and setUnreadCount assign it.
     */
    private int unreadCount; //消息数量

    /**
     * Sets status and type but leaves consultationCommentContent null and unreadCount at 0.
     */
    public ConsultationMessage(String consultationID, String consultationProcessID,
                               String consultationTitle, String doctorID, String doctorChatID,
                               String doctorName, String doctorAvatar, String patientID, String patientChatID, String patientName,
                               String patientAvatar, int consultationStatus, int consultationType, long time) {
        this.consultationID = consultationID;
        this.consultationProcessID = consultationProcessID;
        this.consultationTitle = consultationTitle;
        this.doctorID = doctorID;
        this.doctorChatID = doctorChatID;
        this.doctorName = doctorName;
        this.doctorAvatar = doctorAvatar;
        this.patientID = patientID;
        this.patientChatID = patientChatID;
        this.patientName = patientName;
        this.patientAvatar = patientAvatar;
        this.consultationStatus = consultationStatus;
        this.consultationType = consultationType;
        this.time = time;
    }


    /**
     * 消息的实例化
     */
    public ConsultationMessage(String consultationID, String consultationProcessID,
                               String consultationTitle, String consultationCommentContent,
                               String doctorID, String doctorChatID,
                               String doctorName, String doctorAvatar, String patientID, String patientChatID, String patientName,
                               String patientAvatar, int consultationType, long time) {
        // This constructor takes comment content but no status, so consultationStatus stays 0 and
        // unreadCount stays 0; isLocalConsultationMessage is then false.
        this.consultationID = consultationID;
        this.consultationProcessID = consultationProcessID;
        this.consultationTitle = consultationTitle;
        this.consultationCommentContent = consultationCommentContent;
        this.doctorID = doctorID;
        this.doctorChatID = doctorChatID;
        this.doctorName = doctorName;
        this.doctorAvatar = doctorAvatar;
        this.patientID = patientID;
        this.patientChatID = patientChatID;
        this.patientName = patientName;
        this.patientAvatar = patientAvatar;
        this.consultationType = consultationType;
        this.time = time;
    }

    /**
     * Assigns all sixteen parceled fields and is the only constructor that sets unreadCount;
     * isNeedInsertDB still keeps its false default.
     */
    public ConsultationMessage(String consultationID, String consultationProcessID,
                               String consultationTitle, String consultationCommentContent,
                               String doctorID, String doctorChatID, String doctorName,
                               String doctorAvatar, String patientID, String patientChatID, String patientName,
                               String patientAvatar, int consultationStatus, int consultationType, long time, int unreadCount) {
        this.consultationID = consultationID;
        this.consultationProcessID = consultationProcessID;
        this.consultationTitle = consultationTitle;
        this.consultationCommentContent = consultationCommentContent;
        this.doctorID = doctorID;
        this.doctorChatID = doctorChatID;
        this.doctorName = doctorName;
        this.doctorAvatar = doctorAvatar;
        this.patientID = patientID;
        this.patientChatID = patientChatID;
        this.patientName = patientName;
        this.patientAvatar = patientAvatar;
        this.consultationStatus = consultationStatus;
        this.consultationType = consultationType;
        this.time = time;
        this.unreadCount = unreadCount;
    }

    /**
     * 是否是问诊的评论的类型判断
     */
    public boolean isConsultationCommentMessage(){
        // True only when consultationType is 11, 12 or 13; for example type 1, TYPE_CONSULTATION,
        // gives false.
        if (consultationType == ConsultationMessage.TYPE_COMMENT_CONTENT_TEXT ||
            consultationType == ConsultationMessage.TYPE_COMMENT_CONTENT_IMAGE ||
            consultationType == ConsultationMessage.TYPE_COMMENT_CONTENT_MEDICATION_GUIDE)
        return true ;
        return false;
    }


    public boolean isLocalConsultationMessage() {
        // Reads consultationStatus: 101 or 102 give true, while 11, 103, 104 or the default 0 give
        // false.
        if (consultationStatus == STATUS_DOCTOR_ACCEPT || consultationStatus == STATUS_DOCTOR_REFUSED)
            return true;
        return false;
    }

    /**
     * Reads twelve strings, then two ints, a long and a final int, in exactly the order
     * writeToParcel writes them; reordering either side shifts every later field into the wrong
     * slot.
     */
    protected ConsultationMessage(Parcel in) {
        this.consultationID = in.readString();
        this.consultationProcessID = in.readString();
        this.consultationTitle = in.readString();
        this.consultationCommentContent = in.readString();
        this.doctorID = in.readString();
        this.doctorChatID = in.readString();
        this.doctorName = in.readString();
        this.doctorAvatar = in.readString();
        this.patientID = in.readString();
        this.patientChatID = in.readString();
        this.patientName = in.readString();
        this.patientAvatar = in.readString();
        // The numeric fields come after all strings, matching the write side: status, type, time,
        // unread count.
        this.consultationStatus = in.readInt();
        this.consultationType = in.readInt();
        this.time = in.readLong();
        this.unreadCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor reads back, so a new field must be added
        // at the same position on both sides.
        dest.writeString(this.consultationID);
        dest.writeString(this.consultationProcessID);
        dest.writeString(this.consultationTitle);
        dest.writeString(this.consultationCommentContent);
        dest.writeString(this.doctorID);
        dest.writeString(this.doctorChatID);
        dest.writeString(this.doctorName);
        dest.writeString(this.doctorAvatar);
        dest.writeString(this.patientID);
        dest.writeString(this.patientChatID);
        dest.writeString(this.patientName);
        dest.writeString(this.patientAvatar);
        dest.writeInt(this.consultationStatus);
        dest.writeInt(this.consultationType);
        dest.writeLong(this.time);
        dest.writeInt(this.unreadCount);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public String getConsultationID() {
        return consultationID;
    }

    /**
     * Any value is stored as given, including null.
     */
    public void setConsultationID(String consultationID) {
        this.consultationID = consultationID;
    }

    public String getConsultationProcessID() {
        return consultationProcessID;
    }

    public void setConsultationProcessID(String consultationProcessID) {
        this.consultationProcessID = consultationProcessID;
    }

    public String getConsultationTitle() {
        return consultationTitle;
    }

    public void setConsultationTitle(String consultationTitle) {
        this.consultationTitle = consultationTitle;
    }

    public String getConsultationCommentContent() {
        return consultationCommentContent;
    }

    public void setConsultationCommentContent(String consultationCommentContent) {
        this.consultationCommentContent = consultationCommentContent;
    }

    public String getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(String doctorID) {
        this.doctorID = doctorID;
    }

    public String getDoctorChatID() {
        return doctorChatID;
    }

    public void setDoctorChatID(String doctorChatID) {
        this.doctorChatID = doctorChatID;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getPatientChatID() {
        return patientChatID;
    }

    public void setPatientChatID(String patientChatID) {
        this.patientChatID = patientChatID;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientAvatar() {
        return patientAvatar;
    }

    public void setPatientAvatar(String patientAvatar) {
        this.patientAvatar = patientAvatar;
    }

    public int getConsultationStatus() {
        return consultationStatus;
    }

    /**
     * Any int is accepted; only 101 and 102 make isLocalConsultationMessage true.
     */
    public void setConsultationStatus(int consultationStatus) {
        this.consultationStatus = consultationStatus;
    }

    public int getConsultationType() {
        return consultationType;
    }

    /**
     * Any int is accepted; 11, 12 or 13 make isConsultationCommentMessage true.
     */
    public void setConsultationType(int consultationType) {
        this.consultationType = consultationType;
    }

    public long getTime() {
        return time;
    }

    /**
     * Changing time changes where this message lands when a list is sorted.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * No bounds check is made, so a negative count is stored unchanged.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isNeedInsertDB() {
        return isNeedInsertDB;
    }

    /**
     * Nothing else in this class reads the flag, and it is dropped when the object is parceled.
     */
    public void setNeedInsertDB(boolean needInsertDB) {
        isNeedInsertDB = needInsertDB;
    }

    // 按时间倒序排列，最新的在前
    @Override
    public int compareTo(ConsultationMessage another) {
        // Reversed order: with this.time 200 and another.time 100 the result is -1, so this
        // message sorts ahead and a sorted list runs from latest to earliest.
        long tempThisTime = ConsultationMessage.this.getTime();
        long tempAnotherTime = another.getTime();
        // Comparing with relational operators rather than subtracting keeps the sign right even
        // for long values far apart, where a difference could overflow.
        if (tempThisTime > tempAnotherTime) {
            return -1;
        } else if (tempThisTime == tempAnotherTime) {
            return 0;
        } else {
            return 1;
        }
    }
}
