/*
 * Holds one wallet transaction row for display and supplies static helpers that turn server codes
 * into display text. The instance fields are plain strings filled through setters. getState,
 * getDealType and getPartyBType upper-case a code and map it to a fixed Chinese label. The two
 * getOperateFee overloads build a signed amount string from either a FortuneRecordVO or a
 * FortuneProcessVO. The static helpers share no state and can be called in any order.
 */
package com.cysaria.health.doctor.entity;

import android.text.TextUtils;

import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.entity.FortuneProcessVO;
import com.cysaria.ksoap.client.health.entity.FortuneRecordVO;

import java.util.Locale;

public class DealRecordDetail {
    private String dealType;
    private String fee;
    private String state;
    private String actionType;
    private String actionAccount;
    private String actionTime;
    private String failReason;

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionAccount() {
        return actionAccount;
    }

    public void setActionAccount(String actionAccount) {
        this.actionAccount = actionAccount;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * Matching ignores case because the code is upper-cased with a fixed locale first, so "fail"
     * and "Fail" both give 失败. Empty input and SUCCESS both yield an empty string. Any other
     * unrecognised code yields the literal UNKNOWN.
     */
    public static String getState(String originState) {
        if (TextUtils.isEmpty(originState)) {
            return "";
        }
        switch (originState.toUpperCase(Locale.CHINA)) {
            case "SUCCESS":
                return "";
            case "FAIL":
                return "失败";
            case "WAITING":
                return "审核中";
            case "REFUSED":
                return "驳回";
            default:
                return "UNKNOWN";
        }
    }

    // 0 means income, anything else expense
    public static String getOperateFee(FortuneRecordVO fortuneRecordVO) {
        // The sign depends only on whether isInOut converts to exactly 0. For example, isInOut 0
        // with operateMoney 150 gives "+" followed by formatCents(150), and isInOut 1 gives "-"
        // with the same number.
        int isIn = ValueUtils.toInt(fortuneRecordVO.getIsInOut());
        String operateMoney = DecimalMath.formatCents(ValueUtils.toInt(fortuneRecordVO.getOperateMoney()));
        return isIn == 0 ? "+" + operateMoney : "-" + operateMoney;
    }

    /**
     * Same rule as the FortuneRecordVO overload, applied to a FortuneProcessVO.
     */
    public static String getOperateFee(FortuneProcessVO fortuneProcessVO) {
        int isIn = ValueUtils.toInt(fortuneProcessVO.getIsInOut());
        String operateMoney = DecimalMath.formatCents(ValueUtils.toInt(fortuneProcessVO.getOperateMoney()));
        return isIn == 0 ? "+" + operateMoney : "-" + operateMoney;
    }

    /**
     * Unlike getState, empty input here returns UNKNOWN. FORTUNE_EXPENSE maps to the WeChat
     * withdrawal label.
     */
    public static String getDealType(String dealType) {
        if (TextUtils.isEmpty(dealType)) {
            return "UNKNOWN";
        }
        switch (dealType.toUpperCase(Locale.CHINA)) {
            case "FORTUNE_CONSULTATION":
                return "咨询";
            case "FORTUNE_ORDER":
                return "订单分成";
            case "FORTUNE_EXPENSE":
                return "微信提现";
            case "FORTUNE_REWARD":
                return "打赏";
            default:
                return "UNKNOWN";
        }
    }

    public static String getPartyBType(String partyBType) {
        if (TextUtils.isEmpty(partyBType)) {
            return "UNKNOWN";
        }
        switch (partyBType.toUpperCase(Locale.CHINA)) {
            case "FORTUNE_CONSULTATION":
                return "咨询患者";
            case "FORTUNE_ORDER":
                return "购买用户";
            case "FORTUNE_REWARD":
                return "打赏用户";
            default:
                return "UNKNOWN";
        }
    }
}
