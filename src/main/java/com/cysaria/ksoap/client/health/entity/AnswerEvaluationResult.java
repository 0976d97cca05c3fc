/*
 * Receives a comment page from SOAP through four ksoap2 properties: the items at index 0, then
 * pageIndex, pageCount and totalCount. register maps this class and has KnowledgeCommentVO
 * register itself, so the envelope can build the items. Each item arrives as its own setProperty
 * call at index 0, which appends it to list.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of answer comments (getCommentVOPage): the items in list, with the page index, the page count and the total count.
 */
public class AnswerEvaluationResult extends BaseEntity {

    /**
     * Starts empty and only grows, so a response with no items leaves it empty, never null.
     */
    private List<KnowledgeCommentVO> list = new ArrayList<KnowledgeCommentVO>();
    private Integer pageIndex;
    private Integer pageCount;
    private Integer totalCount;

    public List<KnowledgeCommentVO> getList() {
        return list;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "answerEvaluationResult", getClass());
        // The cast in setProperty needs the items to be built as KnowledgeCommentVO, which this
        // mapping provides.
        new KnowledgeCommentVO().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return list;
            case 1:
                return pageIndex;
            case 2:
                return pageCount;
            case 3:
                return totalCount;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // Appends instead of replacing: three item elements give three calls and a list of
                // three. Parsing a second response into the same object adds to the old items.
                list.add((KnowledgeCommentVO) value);
                break;
            case 1:
                // Text that is not a whole number throws NumberFormatException; the field stays
                // null if its element is missing.
                pageIndex = Integer.valueOf(value.toString());
                break;
            case 2:
                pageCount = Integer.valueOf(value.toString());
                break;
            case 3:
                totalCount = Integer.valueOf(value.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "list";
                // The item class is given as the type, so each list element is read as one
                // KnowledgeCommentVO.
                info.type = KnowledgeCommentVO.class;
                break;
            case 1:
                info.name = "pageIndex";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "pageCount";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "totalCount";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
