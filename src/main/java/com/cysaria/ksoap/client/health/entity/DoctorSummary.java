/*
 * Decodes one page of evaluations. register maps doctorSummary and also registers UserEvaluationVO
 * so nested results elements become that type. pageNo and pageCount are parsed from text, and each
 * results value the envelope hands to setProperty is appended to one list.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of the evaluations patients gave a doctor (getUserEvaluationList).
 */
public class DoctorSummary extends BaseEntity {

    private Integer pageNo;
    private Integer pageCount;
    /**
     * Starts empty and is never replaced, so the getter returns the same list the envelope fills.
     * It is never cleared either, so reusing an instance keeps earlier items.
     */
    private List<UserEvaluationVO> results = new ArrayList<UserEvaluationVO>();

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public List<UserEvaluationVO> getResults() {
        return results;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "doctorSummary", getClass());
        // Without this mapping a results element would not decode to UserEvaluationVO, and the
        // cast in setProperty would throw ClassCastException.
        new UserEvaluationVO().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return pageNo;
            case 1:
                return pageCount;
            case 2:
                return results;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                pageNo = Integer.valueOf(value.toString());
                break;
            case 1:
                pageCount = Integer.valueOf(value.toString());
                break;
            case 2:
                // Appends instead of assigning, so three calls for index 2 leave three evaluations
                // in arrival order.
                results.add((UserEvaluationVO) value);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "pageNo";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "pageCount";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "results";
                info.type = UserEvaluationVO.class;
                break;
        }
    }
}
