/*
 * Re-exports CallType's numbers: CALL_OUT (0) marks an outgoing call, CALL_ACCEPT (1) an incoming
 * one.
 */
package com.cysaria.agoraio.config;

import com.cysaria.agoraio.constants.CallType;

/**
 * Call directions as CallActivity reads them from the "type" extra.
 */
public class CallConstants {
    public static final int TYPE_CALL_OUT = CallType.CALL_OUT;
    public static final int TYPE_CALL_IN = CallType.CALL_ACCEPT;
}
