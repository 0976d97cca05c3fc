package com.cysaria.agoraio.constants;

/**
 * The "type" extra that AgoraManager puts on the intent opening CallActivity. The values match
 * CallConstants, which CallActivity reads them with.
 */
public class CallType {
    // 呼出
    public static final int CALL_OUT = 0;
    // 收到邀请, 接听
    public static final int CALL_ACCEPT = 1;
}
