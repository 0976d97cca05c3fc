/*
 * Holds a user's wallet balances as Integer amounts and can be passed between Android components
 * as a Parcelable. It is filled either from a FortuneVO, where each missing fee becomes 0, or
 * field by field through setters. writeToParcel and the Parcel constructor must keep the same
 * order (userId, reward, consultation, order, total), because the Parcel stores values by position
 * only.
 */
package com.cysaria.health.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.ksoap.client.health.entity.FortuneVO;

public class UserWallet implements Parcelable {
    public static final Creator<UserWallet> CREATOR = new Creator<UserWallet>() {
        @Override
        public UserWallet createFromParcel(Parcel source) {
            return new UserWallet(source);
        }

        @Override
        public UserWallet[] newArray(int size) {
            return new UserWallet[size];
        }
    };
    private String userId;
    private Integer rewardValue = 0;                // 打赏部分价值
    private Integer consultationValue = 0;          // 咨询部分价值
    private Integer orderValue = 0;                 // 订单分成部分价值
    /**
     * Taken directly from the FortuneVO's current total rather than summed from the three parts
     * above, so it need not equal their sum.
     */
    private Integer totalValue = 0;

    public UserWallet() {
    }

    protected UserWallet(Parcel in) {
        this.userId = in.readString();
        // readValue is paired with writeValue, which records a type marker, so a null Integer set
        // through a setter is restored as null instead of failing.
        this.rewardValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consultationValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalValue = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public UserWallet(FortuneVO fortuneVO) {
        this.userId = fortuneVO.getUserId();
        // Each fee is null-checked before intValue(), so a FortuneVO with no reward fee yields 0
        // rather than a NullPointerException.
        this.rewardValue = fortuneVO.getRewardFee() == null ? 0 : fortuneVO.getRewardFee().intValue();
        this.consultationValue = fortuneVO.getConsultationFee() == null ? 0 : fortuneVO.getConsultationFee().intValue();
        this.orderValue = fortuneVO.getOrderFee() == null ? 0 : fortuneVO.getOrderFee().intValue();
        this.totalValue = fortuneVO.getCurrentTotalFee() == null ? 0 : fortuneVO.getCurrentTotalFee().intValue();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getRewardValue() {
        return rewardValue;
    }

    public void setRewardValue(Integer rewardValue) {
        this.rewardValue = rewardValue;
    }

    public Integer getConsultationValue() {
        return consultationValue;
    }

    public void setConsultationValue(Integer consultationValue) {
        this.consultationValue = consultationValue;
    }

    public Integer getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(Integer orderValue) {
        this.orderValue = orderValue;
    }

    public Integer getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(Integer totalValue) {
        this.totalValue = totalValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeValue(this.rewardValue);
        dest.writeValue(this.consultationValue);
        dest.writeValue(this.orderValue);
        dest.writeValue(this.totalValue);
    }
}
