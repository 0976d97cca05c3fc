/*
 * Carries the wallet's WeChat binding and service-password flags. Each int flag is read as a
 * boolean that is true only when the stored value is exactly 1, so the default 0 means false.
 */
package com.cysaria.health.doctor.entity;

public class DealSettings {
    private String status;
    private String wx_nickname;
    private int binded_wx;
    private int has_servePassword;

    public String getWx_nickname() {
        return wx_nickname;
    }

    public boolean isWeChatBinded() {
        return binded_wx == 1;
    }

    public boolean isPayPWExisted() {
        return has_servePassword == 1;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
