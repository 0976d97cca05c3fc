/*
 * Plain holder for four withdrawal-related values: whether a pay password exists, whether WeChat
 * is connected, the WeChat nickname and the withdrawable fee. Nothing is derived or validated, and
 * a new instance reports false, false, null and 0 until setters run.
 */
package com.cysaria.health.doctor.entity;

public class WithdrawInfo {
    private boolean hasPayPassword;
    private boolean hasConnectWechat;
    private String wechatNickName;
    private int withdrawableFee;

    public boolean isHasPayPassword() {
        return hasPayPassword;
    }

    public void setHasPayPassword(boolean hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }

    public boolean isHasConnectWechat() {
        return hasConnectWechat;
    }

    public void setHasConnectWechat(boolean hasConnectWechat) {
        this.hasConnectWechat = hasConnectWechat;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    public int getWithdrawableFee() {
        return withdrawableFee;
    }

    public void setWithdrawableFee(int withdrawableFee) {
        this.withdrawableFee = withdrawableFee;
    }
}
