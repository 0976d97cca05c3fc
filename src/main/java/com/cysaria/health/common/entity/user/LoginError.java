package com.cysaria.health.common.entity.user;

/**
 * The doctor emitted when the login succeeded but the signalling account could not be fetched.
 */
public class LoginError extends Doctor {
}
