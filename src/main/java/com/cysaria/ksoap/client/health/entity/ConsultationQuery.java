/*
 * Builds the consultationQuery element sent to list consultations. A caller sets the filters it
 * needs through the setters, and ksoap2 writes the object by asking getPropertyCount for 19
 * properties, then calling getPropertyInfo and getProperty for each index from 0 to 18. The class
 * has no getters, so its values leave only through getProperty. setProperty also lets the same
 * element be parsed back, with the numeric fields parsed from text.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Condition of findConsultations. Fields left null are not sent.
 */
public class ConsultationQuery extends BaseEntity {

    /**
     * Nineteen filter fields, all null until set. They are declared and indexed in alphabetical
     * order from abolish to unread, and index n in getProperty, setProperty and getPropertyInfo
     * must name the same field.
     */
    private Integer abolish;
    private Integer accepted;
    private Integer category;
    private Integer checkFlag;
    private Integer completed;
    private Integer dataType;
    private Integer defaultChoose;
    private Integer filter;
    /**
     * keyword, patientId and typeCode are the only String fields; the other sixteen are Integer.
     */
    private String keyword;
    private Integer pageSize;
    private String patientId;
    private Integer refused;
    /**
     * sortType and the other numeric codes are passed through unchanged; this class gives no
     * meaning to their values.
     */
    private Integer sortType;
    private Integer state;
    private Integer status;
    private Integer submitted;
    private Integer type;
    private String typeCode;
    private Integer unread;

    /**
     * Setters store the value as given, null included, so passing null returns a filter to its
     * unset state.
     */
    public void setAbolish(Integer abolish) {
        this.abolish = abolish;
    }

    public void setAccepted(Integer accepted) {
        this.accepted = accepted;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCheckFlag(Integer checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setDefaultChoose(Integer defaultChoose) {
        this.defaultChoose = defaultChoose;
    }

    public void setFilter(Integer filter) {
        this.filter = filter;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setRefused(Integer refused) {
        this.refused = refused;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubmitted(Integer submitted) {
        this.submitted = submitted;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        // Only the outer mapping is needed, since every property is a string or a number.
        envelope.addMapping(NAMESPACE, "consultationQuery", getClass());
    }

    @Override
    public Object getProperty(int index) {
        // Indices follow the alphabetical order of the declarations: 0 is abolish, 8 keyword, 9
        // pageSize, 10 patientId, 17 typeCode and 18 unread. Any other index gives null.
        switch (index) {
            case 0:
                return abolish;
            case 1:
                return accepted;
            case 2:
                return category;
            case 3:
                return checkFlag;
            case 4:
                return completed;
            case 5:
                return dataType;
            case 6:
                return defaultChoose;
            case 7:
                return filter;
            case 8:
                return keyword;
            case 9:
                return pageSize;
            case 10:
                return patientId;
            case 11:
                return refused;
            case 12:
                return sortType;
            case 13:
                return state;
            case 14:
                return status;
            case 15:
                return submitted;
            case 16:
                return type;
            case 17:
                return typeCode;
            case 18:
                return unread;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three switches. Raising it without adding a case
        // would make the extra index return null and leave its info unnamed.
        return 19;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Sixteen indices parse text into Integer, so "2" becomes 2 and "abc" throws
        // NumberFormatException, while the String indices 8, 10 and 17 keep the text. At any
        // index, a null value throws NullPointerException, because toString is called first.
        switch (index) {
            case 0:
                abolish = Integer.valueOf(value.toString());
                break;
            case 1:
                accepted = Integer.valueOf(value.toString());
                break;
            case 2:
                category = Integer.valueOf(value.toString());
                break;
            case 3:
                checkFlag = Integer.valueOf(value.toString());
                break;
            case 4:
                completed = Integer.valueOf(value.toString());
                break;
            case 5:
                dataType = Integer.valueOf(value.toString());
                break;
            case 6:
                defaultChoose = Integer.valueOf(value.toString());
                break;
            case 7:
                filter = Integer.valueOf(value.toString());
                break;
            case 8:
                // keyword keeps the text exactly as received, with no trimming or parsing.
                keyword = value.toString();
                break;
            case 9:
                pageSize = Integer.valueOf(value.toString());
                break;
            case 10:
                patientId = value.toString();
                break;
            case 11:
                refused = Integer.valueOf(value.toString());
                break;
            case 12:
                sortType = Integer.valueOf(value.toString());
                break;
            case 13:
                // state (13) and status (14) are separate fields parsed the same way; swapping
                // their cases would silently exchange the two values.
                state = Integer.valueOf(value.toString());
                break;
            case 14:
                status = Integer.valueOf(value.toString());
                break;
            case 15:
                submitted = Integer.valueOf(value.toString());
                break;
            case 16:
                type = Integer.valueOf(value.toString());
                break;
            case 17:
                typeCode = value.toString();
                break;
            case 18:
                unread = Integer.valueOf(value.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // These names become the element name written for each filter, so each must match what the
        // service reads. Note that index 16 names type, while index 17 names typeCode, a separate
        // String field.
        switch (index) {
            case 0:
                info.name = "abolish";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "accepted";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "category";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "checkFlag";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "completed";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 5:
                info.name = "dataType";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 6:
                info.name = "defaultChoose";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 7:
                info.name = "filter";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 8:
                // keyword is typed as a string, so it is written as text, unlike the numeric
                // filters around it.
                info.name = "keyword";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 9:
                info.name = "pageSize";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 10:
                info.name = "patientId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 11:
                info.name = "refused";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 12:
                info.name = "sortType";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 13:
                info.name = "state";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 14:
                info.name = "status";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 15:
                info.name = "submitted";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 16:
                info.name = "type";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 17:
                info.name = "typeCode";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            // The last index, 18, must stay in step with getPropertyCount returning 19.
            case 18:
                info.name = "unread";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
