/*
 * get is the only way to build one. It reads the reply's prefix once and fixes status and code,
 * while extra stays settable afterwards.
 */
package com.cysaria.health.common.entity;

/**
 * A web service string reply read as status and code: "success:<code>" is a success carrying
 * code; anything else (also null) is an error, whose code is the text after "error:" or the whole
 * reply. extra carries a value the caller adds.
 */
public class WSResult {

    public enum STATUS {
        SUCCESS, ERROR
    }

    private static final String SUCCESS_PREFIX = "success:";
    private static final String ERROR_PREFIX = "error:";

    private final STATUS status;
    private final String code;
    private String extra;

    private WSResult(STATUS status, String code) {
        this.status = status;
        this.code = code;
    }

    public static WSResult get(String reply) {
        if (reply == null) {
            // A null reply becomes an error with an empty code, so getCode never returns null.
            return new WSResult(STATUS.ERROR, "");
        }
        // Prefixes are case-sensitive: "Success:1" is not a success and becomes an error whose
        // code is the whole reply.
        if (reply.startsWith(SUCCESS_PREFIX)) {
            // "success:42" gives code "42"; a bare "success:" gives an empty code.
            return new WSResult(STATUS.SUCCESS, reply.substring(SUCCESS_PREFIX.length()));
        }
        if (reply.startsWith(ERROR_PREFIX)) {
            return new WSResult(STATUS.ERROR, reply.substring(ERROR_PREFIX.length()));
        }
        // Any other reply, such as "timeout", is an error with that text as its code.
        return new WSResult(STATUS.ERROR, reply);
    }

    public STATUS getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return status == STATUS.SUCCESS;
    }

    public boolean isError() {
        return status == STATUS.ERROR;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
