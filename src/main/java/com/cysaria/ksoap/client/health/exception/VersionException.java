/*
 * Lets a caller catch a refused client version apart from user and token failures.
 */
package com.cysaria.ksoap.client.health.exception;

/**
 * The server refused the client version (faultstring VERSION LOWER ERROR.). Unchecked, so the client methods need no
 * throws clause; the SoapFault is kept as the cause.
 */
public class VersionException extends RuntimeException {

    public VersionException(String message, Throwable cause) {
        super(message, cause);
    }
}
