/*
 * Holds one associated medical record as a flat set of fields and passes it between Android
 * components as a Parcelable. The fields cover the record itself, its info entry, the person, the
 * current and previous process step, the download state and a few extra attributes. An instance
 * comes from one of three places: the empty constructor, which leaves every String and Date null
 * and every int 0; the constructor taking an EmrInstanceBO, which copies each value across and
 * turns the numeric ones into int through ValueUtils.toInt; or CREATOR, which rebuilds one from a
 * Parcel. writeToParcel and the Parcel constructor share one fixed field order, so they must
 * always be edited together. Apart from those, the class is a plain mutable holder whose setters
 * do no checking.
 */
package com.cysaria.health.doctor.entity.assoicated;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.emr.EmrInstanceBO;

import java.util.Date;

/**
 * 关联的病历信息
 */

public class AssociatedHospitalPatient implements Parcelable {
    /**
     * Holds the class's simple name, computed once when the class loads. It is static, so neither
     * constructor sets it and writeToParcel never writes it. Renaming the class changes its value.
     */
    public static final String TAG = AssociatedHospitalPatient.class.getSimpleName();
    /**
     * 主键
     */
    private String id;
    /**
     * 病历id
     */
    private String emrInfoId;
    /**
     * 本地病人主诉
     */
    private String localComplain;
    /**
     * 本地病人基础体检
     */
    private String localBaseTouch;
    /**
     * 本地病人专项体检
     */
    private String localTouch;
    /**
     * 远程病人主诉
     */
    private String remoteComplain;
    /**
     * 远程病人体检
     */
    private String remoteTouch;
    /**
     * 远程是否提供方案
     */
    private String remoteOffer;
    /**
     * 远程提供方案内容
     */
    private String remoteOfferContent;
    /**
     * 远程诊断
     */
    private String remoteDiagnosis;
    /**
     * 远程医嘱
     */
    private String remoteAdvice;
    /**
     * 远程处方
     */
    private String remoteRecipe;
    /**
     * 病历是否完成
     */
    private int beComplete;
    /**
     * 状态
     */
    private int state;
    /**
     * 创建人
     */
    private String createUser;
    /**
     * 修改人
     */
    private String updateUser;
    /**
     * 病历来源
     */
    private String comeFrom;
    /**
     * 病人所属医院的系统标识码
     */
    private String emrInfoSystemCode;
    /**
     * 隶属医院ID
     */
    private String infoHospitalId;
    /**
     * 隶属医院名称
     */
    private String infoHospitalName;
    /**
     * 所用的社保卡编号
     */
    private String infoSocialNumber;
    /**
     * 状态
     */
    private int infoState;
    /**
     * 创建人
     */
    private String infoCreateUser;
    /**
     * 修改人
     */
    private String infoUpdateUser;
    /**
     * 人员id
     */
    private String humanId;
    /**
     * 真实姓名
     */
    private String humanRealName;
    /**
     * 性别
     */
    private String humanSex;
    /**
     * 出生年月
     */
    private String humanBirthday;
    /**
     * 年龄
     */
    private String humanAge;
    /**
     * 身份证号码
     */
    private String humanIdentityCard;
    /**
     * 邮箱
     */
    private String humanEmail;
    /**
     * 手机号码
     */
    private String humanMobile;
    /**
     * 现居地址
     */
    private String humanAddress;
    /**
     * 状态
     */
    private int humanState;
    /**
     * 创建人
     */
    private String humanCreateUser;
    /**
     * 修改人
     */
    private String humanUpdateUser;
    /**
     * 流程id
     */
    private String processId;
    /**
     * 前置流程id
     */
    private String processPreId;
    /**
     * 医院id
     */
    private String processHospitalId;
    /**
     * 医院名称
     */
    private String processHospitalName;
    /**
     * 流程所属节点code
     */
    private String processDictNodeCode;
    /**
     * 流程是否等待中
     */
    private int processBeWaiting;
    /**
     * 流程是否正在运行
     */
    private int processBeRunning;
    /**
     * 流程是否完毕
     */
    private int processBeDone;
    /**
     * 流程是否有错
     */
    private int processBeError;
    /**
     * 流程重试次数
     */
    private int processRepeatCount;
    /**
     * 流程显示序列号
     */
    private int processOrderNum;
    /**
     * 流程状态
     */
    private int processState;
    /**
     * 创建人
     */
    private String processCreateUser;
    /**
     * 修改人
     */
    private String processUpdateUser;
    /**
     * Filled from emr.getProcessPreDictNodeCode. It is parceled as a string right after
     * processUpdateUser and ahead of the four processPre int flags.
     */
    private String processPreDictNodeCode;
    /**
     * 上一个流程是否等待中
     */
    private int processPreBeWaiting;
    /**
     * 上一个流程是否运行中
     */
    private int processPreBeRunning;
    /**
     * 上一个流程是否完成
     */
    private int processPreBeDone;
    /**
     * 上一个流程是否出错
     */
    private int processPreBeError;
    /**
     * 上一个流程医院id
     */
    private String processPreHospitalId;
    /**
     * 上一个流程医院名称
     */
    private String processPreHospitalName;
    /**
     * 序号
     */
    private int sequenceStatus;
    /**
     * 数据下载状态
     */
    private int dataDownloadStatus;
    /**
     * 下载的文件夹id
     */
    private String dataDownloadAttachmentId;
    /**
     * 文件夹的创建日期
     */
    private String dataDownloadAttachmentDateDir;
    /**
     * 类型
     */
    private String attrClassified;
    /**
     * 最后诊断
     */
    private String attrLastDiagnosis;
    /**
     * 是否是送检
     */
    private int attrBeTest;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 修改时间
     */
    private Date updateTime;
    /**
     * 创建时间
     */
    private Date infoCreateTime;
    /**
     * 修改时间
     */
    private Date infoUpdateTime;
    /**
     * 创建时间
     */
    private Date humanCreateTime;
    /**
     * 最后一次修改时间
     */
    private Date humanUpdateTime;
    /**
     * 创建时间
     */
    private Date processCreateTime;
    /**
     * 修改时间
     */
    private Date processUpdateTime;

    /**
     * Leaves all String and Date fields null and all int fields 0, and callers then fill the
     * record through the setters. Code that reads an int flag cannot tell an unset 0 from a 0 that
     * was set on purpose.
     */
    public AssociatedHospitalPatient() {
    }

    /**
     * Copies every instance field from emr, so a null emr fails with a NullPointerException at the
     * first getter call. Nothing here checks that the values from different groups agree with each
     * other.
     */
    public AssociatedHospitalPatient(EmrInstanceBO emr) {
        // Strings are assigned as the getters return them, null included, with no trimming, length
        // or format check. A null stored here stays null through writeToParcel and back, because
        // writeString and readString carry null.
        this.id = emr.getId();
        this.emrInfoId = emr.getEmrInfoId();
        this.localComplain = emr.getLocalComplain();
        this.localBaseTouch = emr.getLocalBaseTouch();
        this.localTouch = emr.getLocalTouch();
        this.remoteComplain = emr.getRemoteComplain();
        this.remoteTouch = emr.getRemoteTouch();
        this.remoteOffer = emr.getRemoteOffer();
        this.remoteOfferContent = emr.getRemoteOfferContent();
        this.remoteDiagnosis = emr.getRemoteDiagnosis();
        this.remoteAdvice = emr.getRemoteAdvice();
        this.remoteRecipe = emr.getRemoteRecipe();
        // Every int field comes from ValueUtils.toInt applied to the matching getter, so that
        // helper, not this class, decides what a missing or unreadable source value becomes. Once
        // stored, the field is a plain int and can no longer be null.
        this.beComplete = ValueUtils.toInt(emr.getBeComplete());
        this.state = ValueUtils.toInt(emr.getState());
        // The Date fields set here are written by writeToParcel as well, so they survive a trip
        // through a Parcel.
        this.createTime = emr.getCreateTime();
        this.updateTime = emr.getUpdateTime();
        this.createUser = emr.getCreateUser();
        this.updateUser = emr.getUpdateUser();
        this.comeFrom = emr.getComeFrom();
        this.emrInfoSystemCode = emr.getEmrInfoSystemCode();
        this.infoHospitalId = emr.getInfoHospitalId();
        this.infoHospitalName = emr.getInfoHospitalName();
        this.infoSocialNumber = emr.getInfoSocialNumber();
        // infoState goes through the same ValueUtils.toInt conversion as state. The info block
        // then copies its own create and update times and users, which are kept apart from the
        // record's createTime and createUser.
        this.infoState = ValueUtils.toInt(emr.getInfoState());
        this.infoCreateTime = emr.getInfoCreateTime();
        this.infoUpdateTime = emr.getInfoUpdateTime();
        this.infoCreateUser = emr.getInfoCreateUser();
        this.infoUpdateUser = emr.getInfoUpdateUser();
        this.humanId = emr.getHumanId();
        this.humanRealName = emr.getHumanRealName();
        this.humanSex = emr.getHumanSex();
        // humanBirthday and humanAge are both kept as the text the source gives. Nothing here
        // parses the birthday or checks it against the age, so the two can disagree.
        this.humanBirthday = emr.getHumanBirthday();
        this.humanAge = emr.getHumanAge();
        this.humanIdentityCard = emr.getHumanIdentityCard();
        this.humanEmail = emr.getHumanEmail();
        this.humanMobile = emr.getHumanMobile();
        this.humanAddress = emr.getHumanAddress();
        this.humanState = ValueUtils.toInt(emr.getHumanState());
        this.humanCreateTime = emr.getHumanCreateTime();
        this.humanUpdateTime = emr.getHumanUpdateTime();
        this.humanCreateUser = emr.getHumanCreateUser();
        this.humanUpdateUser = emr.getHumanUpdateUser();
        this.processId = emr.getProcessId();
        this.processPreId = emr.getProcessPreId();
        this.processHospitalId = emr.getProcessHospitalId();
        this.processHospitalName = emr.getProcessHospitalName();
        this.processDictNodeCode = emr.getProcessDictNodeCode();
        // Each process flag is converted on its own, so nothing here requires that exactly one of
        // waiting, running, done and error is set. Several can be nonzero at once, or none.
        this.processBeWaiting = ValueUtils.toInt(emr.getProcessBeWaiting());
        this.processBeRunning = ValueUtils.toInt(emr.getProcessBeRunning());
        this.processBeDone = ValueUtils.toInt(emr.getProcessBeDone());
        this.processBeError = ValueUtils.toInt(emr.getProcessBeError());
        // processRepeatCount and processOrderNum are stored as converted, with no range check in
        // this class.
        this.processRepeatCount = ValueUtils.toInt(emr.getProcessRepeatCount());
        this.processOrderNum = ValueUtils.toInt(emr.getProcessOrderNum());
        this.processState = ValueUtils.toInt(emr.getProcessState());
        this.processCreateTime = emr.getProcessCreateTime();
        this.processUpdateTime = emr.getProcessUpdateTime();
        this.processCreateUser = emr.getProcessCreateUser();
        this.processUpdateUser = emr.getProcessUpdateUser();
        // The processPre fields describe a second process step alongside the current one. They are
        // copied from their own getters and are never derived from the current process fields.
        this.processPreDictNodeCode = emr.getProcessPreDictNodeCode();
        this.processPreBeWaiting = ValueUtils.toInt(emr.getProcessPreBeWaiting());
        this.processPreBeRunning = ValueUtils.toInt(emr.getProcessPreBeRunning());
        this.processPreBeDone = ValueUtils.toInt(emr.getProcessPreBeDone());
        this.processPreBeError = ValueUtils.toInt(emr.getProcessPreBeError());
        this.processPreHospitalId = emr.getProcessPreHospitalId();
        this.processPreHospitalName = emr.getProcessPreHospitalName();
        // sequenceStatus, dataDownloadStatus and attrBeTest are converted like the other ints,
        // while the two download strings and two attr strings are copied as given.
        this.sequenceStatus = ValueUtils.toInt(emr.getSequenceStatus());
        this.dataDownloadStatus = ValueUtils.toInt(emr.getDataDownloadStatus());
        this.dataDownloadAttachmentId = emr.getDataDownloadAttachmentId();
        this.dataDownloadAttachmentDateDir = emr.getDataDownloadAttachmentDateDir();
        this.attrClassified = emr.getAttrClassified();
        this.attrLastDiagnosis = emr.getAttrLastDiagnosis();
        this.attrBeTest = ValueUtils.toInt(emr.getAttrBeTest());
    }


    /**
     * Each accessor below reads or replaces one field, with no validation, copying or
     * notification. A change made through a setter reaches another component only if the object is
     * parceled again, because a Parcel already written holds its own bytes.
     */
    public String getId() {
        return id;
    }

    /**
     * Any value is accepted, null included. id is the first value written to a Parcel.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getEmrInfoId() {
        return emrInfoId;
    }

    /**
     * Stores the id as given. Nothing ties it to id, so the two may hold any combination of
     * values, including the same text.
     */
    public void setEmrInfoId(String emrInfoId) {
        this.emrInfoId = emrInfoId;
    }

    public String getLocalComplain() {
        return localComplain;
    }

    public void setLocalComplain(String localComplain) {
        this.localComplain = localComplain;
    }

    public String getLocalBaseTouch() {
        return localBaseTouch;
    }

    public void setLocalBaseTouch(String localBaseTouch) {
        this.localBaseTouch = localBaseTouch;
    }

    public String getLocalTouch() {
        return localTouch;
    }

    public void setLocalTouch(String localTouch) {
        this.localTouch = localTouch;
    }

    public String getRemoteComplain() {
        return remoteComplain;
    }

    public void setRemoteComplain(String remoteComplain) {
        this.remoteComplain = remoteComplain;
    }

    public String getRemoteTouch() {
        return remoteTouch;
    }

    public void setRemoteTouch(String remoteTouch) {
        this.remoteTouch = remoteTouch;
    }

    public String getRemoteOffer() {
        return remoteOffer;
    }

    public void setRemoteOffer(String remoteOffer) {
        this.remoteOffer = remoteOffer;
    }

    public String getRemoteOfferContent() {
        return remoteOfferContent;
    }

    public void setRemoteOfferContent(String remoteOfferContent) {
        this.remoteOfferContent = remoteOfferContent;
    }

    public String getRemoteDiagnosis() {
        return remoteDiagnosis;
    }

    public void setRemoteDiagnosis(String remoteDiagnosis) {
        this.remoteDiagnosis = remoteDiagnosis;
    }

    public String getRemoteAdvice() {
        return remoteAdvice;
    }

    public void setRemoteAdvice(String remoteAdvice) {
        this.remoteAdvice = remoteAdvice;
    }

    public String getRemoteRecipe() {
        return remoteRecipe;
    }

    public void setRemoteRecipe(String remoteRecipe) {
        this.remoteRecipe = remoteRecipe;
    }

    /**
     * Returns the int as stored. The class gives no meaning to particular values, and an object
     * built with the empty constructor returns 0.
     */
    public int getBeComplete() {
        return beComplete;
    }

    /**
     * Accepts any int, and writeToParcel writes the value unchanged.
     */
    public void setBeComplete(int beComplete) {
        this.beComplete = beComplete;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that calls setTime on the result
     * also changes this object's createTime. The same holds for every Date getter in this class.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stores the given Date reference. Later changes the caller makes to that Date show up here
     * and in any Parcel written after them.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getEmrInfoSystemCode() {
        return emrInfoSystemCode;
    }

    public void setEmrInfoSystemCode(String emrInfoSystemCode) {
        this.emrInfoSystemCode = emrInfoSystemCode;
    }

    public String getInfoHospitalId() {
        return infoHospitalId;
    }

    public void setInfoHospitalId(String infoHospitalId) {
        this.infoHospitalId = infoHospitalId;
    }

    public String getInfoHospitalName() {
        return infoHospitalName;
    }

    public void setInfoHospitalName(String infoHospitalName) {
        this.infoHospitalName = infoHospitalName;
    }

    public String getInfoSocialNumber() {
        return infoSocialNumber;
    }

    public void setInfoSocialNumber(String infoSocialNumber) {
        this.infoSocialNumber = infoSocialNumber;
    }

    public int getInfoState() {
        return infoState;
    }

    public void setInfoState(int infoState) {
        this.infoState = infoState;
    }

    public Date getInfoCreateTime() {
        return infoCreateTime;
    }

    public void setInfoCreateTime(Date infoCreateTime) {
        this.infoCreateTime = infoCreateTime;
    }

    public Date getInfoUpdateTime() {
        return infoUpdateTime;
    }

    public void setInfoUpdateTime(Date infoUpdateTime) {
        this.infoUpdateTime = infoUpdateTime;
    }

    public String getInfoCreateUser() {
        return infoCreateUser;
    }

    public void setInfoCreateUser(String infoCreateUser) {
        this.infoCreateUser = infoCreateUser;
    }

    public String getInfoUpdateUser() {
        return infoUpdateUser;
    }

    public void setInfoUpdateUser(String infoUpdateUser) {
        this.infoUpdateUser = infoUpdateUser;
    }

    public String getHumanId() {
        return humanId;
    }

    public void setHumanId(String humanId) {
        this.humanId = humanId;
    }

    public String getHumanRealName() {
        return humanRealName;
    }

    public void setHumanRealName(String humanRealName) {
        this.humanRealName = humanRealName;
    }

    public String getHumanSex() {
        return humanSex;
    }

    public void setHumanSex(String humanSex) {
        this.humanSex = humanSex;
    }

    public String getHumanBirthday() {
        return humanBirthday;
    }

    public void setHumanBirthday(String humanBirthday) {
        this.humanBirthday = humanBirthday;
    }

    /**
     * Returns the age as text, exactly as stored. A caller that needs a number must parse it and
     * handle null or non-numeric text itself.
     */
    public String getHumanAge() {
        return humanAge;
    }

    public void setHumanAge(String humanAge) {
        this.humanAge = humanAge;
    }

    public String getHumanIdentityCard() {
        return humanIdentityCard;
    }

    public void setHumanIdentityCard(String humanIdentityCard) {
        this.humanIdentityCard = humanIdentityCard;
    }

    public String getHumanEmail() {
        return humanEmail;
    }

    public void setHumanEmail(String humanEmail) {
        this.humanEmail = humanEmail;
    }

    public String getHumanMobile() {
        return humanMobile;
    }

    public void setHumanMobile(String humanMobile) {
        this.humanMobile = humanMobile;
    }

    public String getHumanAddress() {
        return humanAddress;
    }

    public void setHumanAddress(String humanAddress) {
        this.humanAddress = humanAddress;
    }

    public int getHumanState() {
        return humanState;
    }

    public void setHumanState(int humanState) {
        this.humanState = humanState;
    }

    /**
     * Like the other Date getters, returns the shared reference. This value belongs to the human
     * group and is kept apart from createTime and infoCreateTime, even when they hold the same
     * moment.
     */
    public Date getHumanCreateTime() {
        return humanCreateTime;
    }

    public void setHumanCreateTime(Date humanCreateTime) {
        this.humanCreateTime = humanCreateTime;
    }

    public Date getHumanUpdateTime() {
        return humanUpdateTime;
    }

    public void setHumanUpdateTime(Date humanUpdateTime) {
        this.humanUpdateTime = humanUpdateTime;
    }

    public String getHumanCreateUser() {
        return humanCreateUser;
    }

    public void setHumanCreateUser(String humanCreateUser) {
        this.humanCreateUser = humanCreateUser;
    }

    public String getHumanUpdateUser() {
        return humanUpdateUser;
    }

    public void setHumanUpdateUser(String humanUpdateUser) {
        this.humanUpdateUser = humanUpdateUser;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    /**
     * processPreId is stored beside processId with no check that it differs from processId or
     * refers to an earlier step.
     */
    public String getProcessPreId() {
        return processPreId;
    }

    public void setProcessPreId(String processPreId) {
        this.processPreId = processPreId;
    }

    public String getProcessHospitalId() {
        return processHospitalId;
    }

    public void setProcessHospitalId(String processHospitalId) {
        this.processHospitalId = processHospitalId;
    }

    public String getProcessHospitalName() {
        return processHospitalName;
    }

    public void setProcessHospitalName(String processHospitalName) {
        this.processHospitalName = processHospitalName;
    }

    public String getProcessDictNodeCode() {
        return processDictNodeCode;
    }

    public void setProcessDictNodeCode(String processDictNodeCode) {
        this.processDictNodeCode = processDictNodeCode;
    }

    /**
     * Returns the waiting flag as an int. It is stored apart from processBeRunning, processBeDone
     * and processBeError, so a caller that must show a single state has to choose an order in
     * which to test them.
     */
    public int getProcessBeWaiting() {
        return processBeWaiting;
    }

    /**
     * Setting one process flag leaves the other three unchanged. A caller that moves a step from
     * waiting to running has to clear this flag itself.
     */
    public void setProcessBeWaiting(int processBeWaiting) {
        this.processBeWaiting = processBeWaiting;
    }

    public int getProcessBeRunning() {
        return processBeRunning;
    }

    public void setProcessBeRunning(int processBeRunning) {
        this.processBeRunning = processBeRunning;
    }

    public int getProcessBeDone() {
        return processBeDone;
    }

    public void setProcessBeDone(int processBeDone) {
        this.processBeDone = processBeDone;
    }

    public int getProcessBeError() {
        return processBeError;
    }

    public void setProcessBeError(int processBeError) {
        this.processBeError = processBeError;
    }

    /**
     * Returns the stored count as it is. Nothing in this class increments it.
     */
    public int getProcessRepeatCount() {
        return processRepeatCount;
    }

    public void setProcessRepeatCount(int processRepeatCount) {
        this.processRepeatCount = processRepeatCount;
    }

    /**
     * Returns the ordering value as stored. This class never sorts or compares records by it.
     */
    public int getProcessOrderNum() {
        return processOrderNum;
    }

    public void setProcessOrderNum(int processOrderNum) {
        this.processOrderNum = processOrderNum;
    }

    public int getProcessState() {
        return processState;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public Date getProcessCreateTime() {
        return processCreateTime;
    }

    public void setProcessCreateTime(Date processCreateTime) {
        this.processCreateTime = processCreateTime;
    }

    public Date getProcessUpdateTime() {
        return processUpdateTime;
    }

    public void setProcessUpdateTime(Date processUpdateTime) {
        this.processUpdateTime = processUpdateTime;
    }

    public String getProcessCreateUser() {
        return processCreateUser;
    }

    public void setProcessCreateUser(String processCreateUser) {
        this.processCreateUser = processCreateUser;
    }

    public String getProcessUpdateUser() {
        return processUpdateUser;
    }

    public void setProcessUpdateUser(String processUpdateUser) {
        this.processUpdateUser = processUpdateUser;
    }

    public String getProcessPreDictNodeCode() {
        return processPreDictNodeCode;
    }

    public void setProcessPreDictNodeCode(String processPreDictNodeCode) {
        this.processPreDictNodeCode = processPreDictNodeCode;
    }

    /**
     * Works like processBeWaiting but for the processPre group. The two groups are stored, set and
     * parceled independently.
     */
    public int getProcessPreBeWaiting() {
        return processPreBeWaiting;
    }

    public void setProcessPreBeWaiting(int processPreBeWaiting) {
        this.processPreBeWaiting = processPreBeWaiting;
    }

    public int getProcessPreBeRunning() {
        return processPreBeRunning;
    }

    public void setProcessPreBeRunning(int processPreBeRunning) {
        this.processPreBeRunning = processPreBeRunning;
    }

    public int getProcessPreBeDone() {
        return processPreBeDone;
    }

    public void setProcessPreBeDone(int processPreBeDone) {
        this.processPreBeDone = processPreBeDone;
    }

    public int getProcessPreBeError() {
        return processPreBeError;
    }

    public void setProcessPreBeError(int processPreBeError) {
        this.processPreBeError = processPreBeError;
    }

    public String getProcessPreHospitalId() {
        return processPreHospitalId;
    }

    public void setProcessPreHospitalId(String processPreHospitalId) {
        this.processPreHospitalId = processPreHospitalId;
    }

    public String getProcessPreHospitalName() {
        return processPreHospitalName;
    }

    public void setProcessPreHospitalName(String processPreHospitalName) {
        this.processPreHospitalName = processPreHospitalName;
    }

    /**
     * Returns the stored int. The empty constructor leaves it 0 until setSequenceStatus is called.
     */
    public int getSequenceStatus() {
        return sequenceStatus;
    }

    public void setSequenceStatus(int sequenceStatus) {
        this.sequenceStatus = sequenceStatus;
    }

    /**
     * Returns the status as stored. The attachment id and date directory strings sit beside it but
     * are not tied to it, so either may be null while the status is nonzero.
     */
    public int getDataDownloadStatus() {
        return dataDownloadStatus;
    }

    public void setDataDownloadStatus(int dataDownloadStatus) {
        this.dataDownloadStatus = dataDownloadStatus;
    }

    public String getDataDownloadAttachmentId() {
        return dataDownloadAttachmentId;
    }

    public void setDataDownloadAttachmentId(String dataDownloadAttachmentId) {
        this.dataDownloadAttachmentId = dataDownloadAttachmentId;
    }

    /**
     * Returns the stored text. It is not parsed as a date here, so its format is whatever the
     * source supplied.
     */
    public String getDataDownloadAttachmentDateDir() {
        return dataDownloadAttachmentDateDir;
    }

    public void setDataDownloadAttachmentDateDir(String dataDownloadAttachmentDateDir) {
        this.dataDownloadAttachmentDateDir = dataDownloadAttachmentDateDir;
    }

    public String getAttrClassified() {
        return attrClassified;
    }

    public void setAttrClassified(String attrClassified) {
        this.attrClassified = attrClassified;
    }

    public String getAttrLastDiagnosis() {
        return attrLastDiagnosis;
    }

    public void setAttrLastDiagnosis(String attrLastDiagnosis) {
        this.attrLastDiagnosis = attrLastDiagnosis;
    }

    public int getAttrBeTest() {
        return attrBeTest;
    }

    /**
     * Accepts any int. As the last field written, it is also the last one read, so its value comes
     * back correctly only if every earlier read lined up.
     */
    public void setAttrBeTest(int attrBeTest) {
        this.attrBeTest = attrBeTest;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only special content the
        // Parcelable contract flags through this value.
        return 0;
    }

    /**
     * The order of calls here is the wire format. Parcel stores no field names, so the Parcel
     * constructor must read the same fields, in the same order, with the same types. Any field
     * added, removed or retyped has to change at the matching position in both places. For
     * example, a writeInt added after state with no matching readInt would make createTime read
     * from the new int's slot and shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, which also records null, so readString on the receiving
        // side returns null for every field that was null here.
        dest.writeString(this.id);
        dest.writeString(this.emrInfoId);
        dest.writeString(this.localComplain);
        dest.writeString(this.localBaseTouch);
        dest.writeString(this.localTouch);
        dest.writeString(this.remoteComplain);
        dest.writeString(this.remoteTouch);
        dest.writeString(this.remoteOffer);
        dest.writeString(this.remoteOfferContent);
        dest.writeString(this.remoteDiagnosis);
        dest.writeString(this.remoteAdvice);
        dest.writeString(this.remoteRecipe);
        // The int fields are written as plain 32-bit values with no null marker. That is why an
        // int field can never carry a missing value through a Parcel.
        dest.writeInt(this.beComplete);
        dest.writeInt(this.state);
        // createTime and updateTime sit between state and createUser in the field list and are
        // written there. The same holds for the info, human and process create and update times.
        // writeSerializable accepts null, so a null Date comes back null on the receiving side.
        dest.writeSerializable(this.createTime);
        dest.writeSerializable(this.updateTime);
        dest.writeString(this.createUser);
        dest.writeString(this.updateUser);
        dest.writeString(this.comeFrom);
        dest.writeString(this.emrInfoSystemCode);
        dest.writeString(this.infoHospitalId);
        dest.writeString(this.infoHospitalName);
        dest.writeString(this.infoSocialNumber);
        dest.writeInt(this.infoState);
        dest.writeSerializable(this.infoCreateTime);
        dest.writeSerializable(this.infoUpdateTime);
        dest.writeString(this.infoCreateUser);
        dest.writeString(this.infoUpdateUser);
        dest.writeString(this.humanId);
        dest.writeString(this.humanRealName);
        dest.writeString(this.humanSex);
        dest.writeString(this.humanBirthday);
        dest.writeString(this.humanAge);
        dest.writeString(this.humanIdentityCard);
        dest.writeString(this.humanEmail);
        dest.writeString(this.humanMobile);
        dest.writeString(this.humanAddress);
        dest.writeInt(this.humanState);
        dest.writeSerializable(this.humanCreateTime);
        dest.writeSerializable(this.humanUpdateTime);
        dest.writeString(this.humanCreateUser);
        dest.writeString(this.humanUpdateUser);
        dest.writeString(this.processId);
        dest.writeString(this.processPreId);
        dest.writeString(this.processHospitalId);
        dest.writeString(this.processHospitalName);
        dest.writeString(this.processDictNodeCode);
        dest.writeInt(this.processBeWaiting);
        dest.writeInt(this.processBeRunning);
        dest.writeInt(this.processBeDone);
        dest.writeInt(this.processBeError);
        dest.writeInt(this.processRepeatCount);
        dest.writeInt(this.processOrderNum);
        dest.writeInt(this.processState);
        // The process Dates come after processState, the same position the Parcel constructor
        // reads them from, after its seven process ints.
        dest.writeSerializable(this.processCreateTime);
        dest.writeSerializable(this.processUpdateTime);
        dest.writeString(this.processCreateUser);
        dest.writeString(this.processUpdateUser);
        dest.writeString(this.processPreDictNodeCode);
        dest.writeInt(this.processPreBeWaiting);
        dest.writeInt(this.processPreBeRunning);
        dest.writeInt(this.processPreBeDone);
        dest.writeInt(this.processPreBeError);
        dest.writeString(this.processPreHospitalId);
        dest.writeString(this.processPreHospitalName);
        dest.writeInt(this.sequenceStatus);
        dest.writeInt(this.dataDownloadStatus);
        dest.writeString(this.dataDownloadAttachmentId);
        dest.writeString(this.dataDownloadAttachmentDateDir);
        dest.writeString(this.attrClassified);
        dest.writeString(this.attrLastDiagnosis);
        // attrBeTest is the last value written. A field added later must go after it here and
        // after its readInt in the Parcel constructor, or both lists must change at the same
        // position.
        dest.writeInt(this.attrBeTest);
    }

    /**
     * Rebuilds an instance only from data written by writeToParcel, mirroring it field for field.
     * It reads every field, the Dates included. It is
     * protected so that outside this package only CREATOR and subclasses use it.
     */
    protected AssociatedHospitalPatient(Parcel in) {
        // Reading a Parcel written by another class, or in another layout, gives shifted or
        // garbled values rather than a clear error, and a readSerializable at a mismatched
        // position can throw.
        this.id = in.readString();
        this.emrInfoId = in.readString();
        this.localComplain = in.readString();
        this.localBaseTouch = in.readString();
        this.localTouch = in.readString();
        this.remoteComplain = in.readString();
        this.remoteTouch = in.readString();
        this.remoteOffer = in.readString();
        this.remoteOfferContent = in.readString();
        this.remoteDiagnosis = in.readString();
        this.remoteAdvice = in.readString();
        this.remoteRecipe = in.readString();
        this.beComplete = in.readInt();
        this.state = in.readInt();
        // The cast is needed because readSerializable returns Serializable. A null written by
        // writeSerializable reads back as null, and the cast passes it through.
        this.createTime = (Date) in.readSerializable();
        this.updateTime = (Date) in.readSerializable();
        this.createUser = in.readString();
        this.updateUser = in.readString();
        this.comeFrom = in.readString();
        this.emrInfoSystemCode = in.readString();
        this.infoHospitalId = in.readString();
        this.infoHospitalName = in.readString();
        this.infoSocialNumber = in.readString();
        // infoState follows the four info strings and precedes infoCreateTime, the same position
        // as writeInt(infoState) in writeToParcel.
        this.infoState = in.readInt();
        this.infoCreateTime = (Date) in.readSerializable();
        this.infoUpdateTime = (Date) in.readSerializable();
        this.infoCreateUser = in.readString();
        this.infoUpdateUser = in.readString();
        this.humanId = in.readString();
        this.humanRealName = in.readString();
        this.humanSex = in.readString();
        this.humanBirthday = in.readString();
        this.humanAge = in.readString();
        this.humanIdentityCard = in.readString();
        this.humanEmail = in.readString();
        this.humanMobile = in.readString();
        this.humanAddress = in.readString();
        // humanState comes after the nine human strings, matching writeInt(humanState) in
        // writeToParcel. One extra readString before it would shift this read onto the wrong slot.
        this.humanState = in.readInt();
        this.humanCreateTime = (Date) in.readSerializable();
        this.humanUpdateTime = (Date) in.readSerializable();
        this.humanCreateUser = in.readString();
        this.humanUpdateUser = in.readString();
        this.processId = in.readString();
        this.processPreId = in.readString();
        this.processHospitalId = in.readString();
        this.processHospitalName = in.readString();
        this.processDictNodeCode = in.readString();
        // The seven process ints, beWaiting through state, are read back to back to match the
        // seven writeInt calls. Because they share a type, swapping two of them here would not
        // fail; it would silently exchange their values.
        this.processBeWaiting = in.readInt();
        this.processBeRunning = in.readInt();
        this.processBeDone = in.readInt();
        this.processBeError = in.readInt();
        this.processRepeatCount = in.readInt();
        this.processOrderNum = in.readInt();
        this.processState = in.readInt();
        this.processCreateTime = (Date) in.readSerializable();
        this.processUpdateTime = (Date) in.readSerializable();
        this.processCreateUser = in.readString();
        this.processUpdateUser = in.readString();
        this.processPreDictNodeCode = in.readString();
        // The four processPre flags are read between processPreDictNodeCode and
        // processPreHospitalId, where writeToParcel wrote them. Swapping any two would also pass
        // unnoticed.
        this.processPreBeWaiting = in.readInt();
        this.processPreBeRunning = in.readInt();
        this.processPreBeDone = in.readInt();
        this.processPreBeError = in.readInt();
        this.processPreHospitalId = in.readString();
        this.processPreHospitalName = in.readString();
        // sequenceStatus and dataDownloadStatus are adjacent ints, so a swap between them would
        // also go unnoticed at runtime.
        this.sequenceStatus = in.readInt();
        this.dataDownloadStatus = in.readInt();
        this.dataDownloadAttachmentId = in.readString();
        this.dataDownloadAttachmentDateDir = in.readString();
        this.attrClassified = in.readString();
        this.attrLastDiagnosis = in.readString();
        // Reading ends here, and the Parcel's position now points past attrBeTest. Any data the
        // caller wrote after this object is therefore read next by the caller, not by this
        // constructor.
        this.attrBeTest = in.readInt();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR. Android looks it up by
     * that name to rebuild this type, for example from an Intent extra or a Bundle.
     */
    public static final Creator<AssociatedHospitalPatient> CREATOR = new Creator<AssociatedHospitalPatient>() {
        @Override
        public AssociatedHospitalPatient createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the Dates are restored on every instance
            // created here.
            return new AssociatedHospitalPatient(source);
        }

        @Override
        public AssociatedHospitalPatient[] newArray(int size) {
            // Returns an array of the given size filled with null. Parcel fills the slots when it
            // rebuilds a typed array of this class.
            return new AssociatedHospitalPatient[size];
        }
    };
}
