/*
 * Carries the settings for a SOAP auth header: fixed element names, a namespace, a version of 10,
 * and credentials from which getToken derives the token text. Callers set the namespace, user name
 * and password, then read the names, token and version back. setElements and getElements only
 * store and return whatever Element array is passed in.
 */
package com.cysaria.ksoap.client.health.session;

import com.cysaria.ksoap.client.diagnosis.util.crypto.codec.Base64Encoder;
import com.cysaria.ksoap.client.diagnosis.util.crypto.codec.StringBytes;
import com.cysaria.ksoap.client.health.util.StringUtil;

import org.kxml2.kdom.Element;

/**
 * 请求头信息相关
 */
public class SoapHeaderConfig {

    private String namespace = "http://auth.authority.example/";

    private String headerName = "AuthHeader";

    private String tokenName = "Token";

    private String versionName = "Version";

    private String userName;

    private String password;

    private Integer version = 10;

    //用户id
    private String userIdName = "AuId";
    //令牌
    private String authTokenName = "AuToken";
    //用户id 请求值
    private String userIdValue = "";
    //令牌 请求值
    private String authTokenValue = "";

    private Element[] elements;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getTokenName() {
        return tokenName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Derives the token on each call from the current fields. When name and password both pass
     * hasText, it Base64-encodes the UTF-8 bytes of name, hyphen and password, so name u with
     * password p encodes the string u-p. With only a name, the token is the bare name. With no
     * name, it is empty even if a password is set.
     */
    public String getToken() {
        String token = "";
        if (StringUtil.hasText(userName)) {
            if (StringUtil.hasText(password)) {
                byte[] bytes = StringBytes.getBytesUtf8(userName + "-" + password);
                String base64Text = new String(Base64Encoder.encodeBase64(bytes));
                token = base64Text;
            } else {
                token = userName;
            }
        }
        return token;
    }

    public Integer getVersion() {
        return version;
    }

    public String getUserIdName() {
        return userIdName;
    }

    public String getAuthTokenName() {
        return authTokenName;
    }

    public Element[] getElements() {
        return elements;
    }

    public void setElements(Element[] elements) {
        this.elements = elements;
    }
}
