/*
 * Decodes one wallet deal record into seven fields filled by index through setProperty, including
 * a nested HealthUser for fromUser. register maps fortuneRecordVO and also registers HealthUser,
 * which the cast at index 2 depends on. The class extends BaseEntity directly, so it declares its
 * own id and createTime at indices 0 and 1 instead of taking them from FortuneBaseEntity.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One wallet deal record: isInOut 0 = income; operateMoney in fen; source names the kind of deal.
 */
public class FortuneRecordVO extends BaseEntity {

    private String id;
    private Date createTime;
    private HealthUser fromUser;
    private Integer isInOut;
    /**
     * For example, 1250 is 12.50 yuan. As an Integer, the amount is capped at 2147483647 fen,
     * about 21.47 million yuan.
     */
    private Integer operateMoney;
    private String result;
    private String source;

    public String getId() {
        return id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public HealthUser getFromUser() {
        return fromUser;
    }

    public Integer getIsInOut() {
        return isInOut;
    }

    public Integer getOperateMoney() {
        return operateMoney;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "fortuneRecordVO", getClass());
        // Without this mapping the nested fromUser element would not be built as a HealthUser, and
        // the cast in setProperty would throw ClassCastException.
        new HealthUser().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return createTime;
            case 2:
                return fromUser;
            case 3:
                return isInOut;
            case 4:
                return operateMoney;
            case 5:
                return result;
            case 6:
                return source;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Covers indices 0 to 6; each index must mean the same field in all three switches.
        return 7;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                // Needs a Date object already; a String throws ClassCastException.
                createTime = (Date) value;
                break;
            case 2:
                // The only nested object. It is assigned, not appended, so a second fromUser value
                // replaces the first.
                fromUser = (HealthUser) value;
                break;
            case 3:
                // Parses text such as "1"; text that is not an integer throws
                // NumberFormatException.
                isInOut = Integer.valueOf(value.toString());
                break;
            case 4:
                // "1250" gives 1250; a decimal such as "12.50" throws NumberFormatException, since
                // the amount is whole fen.
                operateMoney = Integer.valueOf(value.toString());
                break;
            case 5:
                result = value.toString();
                break;
            case 6:
                source = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "createTime";
                info.type = Date.class;
                break;
            case 2:
                info.name = "fromUser";
                info.type = HealthUser.class;
                break;
            case 3:
                info.name = "isInOut";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "operateMoney";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 5:
                info.name = "result";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "source";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
