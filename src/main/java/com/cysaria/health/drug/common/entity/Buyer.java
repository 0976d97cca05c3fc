/*
 * Defines int codes for who places a drug order (doctor, guide-assistant, commissioner) plus
 * BUYER_TYPE, an annotation kept only in source.
 */
package com.cysaria.health.drug.common.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 购买药品的人类型
 */

public class Buyer {
    //医生主动购买模式
    public static final int BUYER_DOCTOR = 101;
    //导医助诊购买模式
    public static final int BUYER_PAL = 102;
    //专员购买模式
    public static final int BUYER_COMMISSIONER = 103;

    @Retention(RetentionPolicy.SOURCE)
    public @interface BUYER_TYPE{
    }
}
