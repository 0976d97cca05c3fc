/*
 * Receives one page of comments. ksoap2 matches each child element by the names from
 * getPropertyInfo and passes its value to setProperty at that index. A response holding several
 * comments elements calls setProperty(0) once per element, so the list grows in document order,
 * while count and offset are parsed from text into Integer. register must be called before parsing
 * so that the nested comments are built as CommentInfo.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of consultation comments (getComments): the comments, the total count and the offset
 * of the page.
 */
public class CommentPage extends BaseEntity {

    /**
     * Starts empty rather than null, so a page without comments yields an empty list. getComments
     * hands out this list itself.
     */
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();
    private Integer count;
    private Integer offset;

    public List<CommentInfo> getComments() {
        return comments;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getOffset() {
        return offset;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "commentPage", getClass());
        // Without this mapping, the cast in setProperty(0) would throw ClassCastException on each
        // comment.
        new CommentInfo().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return comments;
            case 1:
                return count;
            case 2:
                return offset;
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
                comments.add((CommentInfo) value);
                break;
            case 1:
                count = Integer.valueOf(value.toString());
                break;
            case 2:
                offset = Integer.valueOf(value.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "comments";
                info.type = CommentInfo.class;
                break;
            case 1:
                info.name = "count";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "offset";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
