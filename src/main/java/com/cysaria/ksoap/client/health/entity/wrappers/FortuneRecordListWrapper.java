/*
 * Registers FortuneRecordVO on the envelope so that each record element in the page is built as
 * that entity while parsing.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.FortuneRecordVO;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Types of the records listed in the getFortuneRecordVO page: each record element is read as a
 * FortuneRecordVO.
 */
public class FortuneRecordListWrapper {

    public void register(SoapSerializationEnvelope envelope) {
        new FortuneRecordVO().register(envelope);
    }
}
