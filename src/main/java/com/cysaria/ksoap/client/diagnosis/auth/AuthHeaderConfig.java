/*
 * Holds the namespace, element names and values used to build a SOAP authentication header, and
 * derives its token from a user name and password. buildToken gives an empty token when no user
 * name is set and the bare user name when no password is set. Otherwise it digests the string user
 * + "-" + password and Base64-encodes the digest bytes. The AuId and AuToken values start as empty
 * strings and are only read here.
 */
package com.cysaria.ksoap.client.diagnosis.auth;

import com.cysaria.ksoap.client.diagnosis.util.StringHelper;
import com.cysaria.ksoap.client.diagnosis.util.crypto.codec.Base64Encoder;
import com.cysaria.ksoap.client.diagnosis.util.crypto.digest.Digest;

/**
 * Auth Code配置
 */
public class AuthHeaderConfig {
    private String userName;
    private String password;
    /**
     * Default namespace for the header element; setNamespace replaces it.
     */
    private String namespace = "http://auth.lic.gov.cn/";
    private String headerName = "AuthHeader";
    private String tokenName = "Token";
    private String authIdName = "AuId";
    /**
     * Empty by default, so the AuId child carries empty text unless the value is changed.
     */
    private String authId = "";
    private String authTokenName = "AuToken";
    private String authToken = "";

    /**
     * 构造Token<br>
     * 1. 如果userName为空，Token为空。<br>
     * 2. 如果password为空，Token为userName。<br>
     * 3. 否则Token为：对 userName + "-" + password 摘要后再编码的结果
     * @return 构造的Token
     */
    public String buildToken() {
        String token = "";

        if (StringHelper.isNotEmpty(userName)) {
            // Per the doc comment, a null or empty password leaves the token as the plain user
            // name, with no digest.
            if (!StringHelper.isNotEmpty(password)) {
                token = userName;
            } else {
                // For user "a" and password "b", the digested input is "a-b"; the hyphen keeps a
                // user/password split from running together.
                byte[] passwordHash = Digest.digest(userName + "-" + password);
                // Base64 output is ASCII, so decoding it with the default charset gives the same
                // text on common platforms.
                token = new String(Base64Encoder.encodeBase64(passwordHash));
            }
        }

        return token;
    }

    /**
     * 获取namespace
     * @return namespace
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * 设置namespace
     * @param namespace 目标namespace
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * 获取AuthHeader名称
     * @return AuthHeader名称
     */
    public String getHeaderName() {
        return headerName;
    }

    /**
     * 获取Token的名称
     * @return Token名称
     */
    public String getTokenName() {
        return tokenName;
    }

    /**
     * 设置用户名
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 设置用户密码
     * @param password 用户密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 获取身份验证码
     * @return 身份验证码
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * 获取编号标签名称
     * @return 编号标签名称
     */
    public String getAuthIdName() {
        return authIdName;
    }

    /**
     * 获取授权ID
     * @return 授权ID
     */
    public String getAuthId() {
        return authId;
    }

    /**
     * 获取授权码标签名称
     * @return 授权码标签名称
     */
    public String getAuthTokenName() {
        return authTokenName;
    }
}
