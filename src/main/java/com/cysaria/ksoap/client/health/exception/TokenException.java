/*
 * Lets a caller catch a refused session token apart from user and version failures.
 */
package com.cysaria.ksoap.client.health.exception;

/**
 * The server refused the session token (faultstring AUTH SOAP TOKEN ERROR.). Unchecked, so the client methods need no
 * throws clause; the SoapFault is kept as the cause.
 */
public class TokenException extends RuntimeException {

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
