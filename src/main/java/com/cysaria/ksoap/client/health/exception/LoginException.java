/*
 * Lets a caller catch a refused user apart from token and version failures, each of which has its
 * own exception type.
 */
package com.cysaria.ksoap.client.health.exception;

/**
 * The server refused the user (faultstring AUTH SOAP USER ERROR.). Unchecked, so the client methods need no
 * throws clause; the SoapFault is kept as the cause.
 */
public class LoginException extends RuntimeException {

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
