/*
 * Represents a comment with its content, type, related object id, author, creation time and state,
 * exposed both through accessors and through the ksoap2 property index. The index follows the
 * field declaration order, from id at 0 to state at 6. KnowledgeCommentVO places its own
 * properties after this class's getPropertyCount, so changing the count here shifts that
 * subclass's indices too.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

/**
 * 健康知识评论
 */
public class KnowledgeComment extends BaseEntity {

    /**
     * ID
     */
    private String id;

    /**
     * 评论内容
     */
    private String content;

    /**
     *  评论类型
     */
    private String commentType;

    /**
     * 相关联的主体ID
     */
    private String objectId;

    /**
     * 评论人（创建人用户ID）
     */
    private String createUser;


    /**
     * 发送时间
     */
    private Date createTime;

    /**
     * 状态
     */
    private Integer state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    @Override
    public void register(org.ksoap2.serialization.SoapSerializationEnvelope envelope) {
        // Maps the knowledgeComment element; the subclass replaces this mapping with its own
        // element name.
        envelope.addMapping("http://ws.service.example", "knowledgeComment", this.getClass());
    }

    @Override
    public Object getProperty(int i) {
        // Reads through the getters, so a subclass that overrides a getter also changes what is
        // written here.
        switch (i) {
            case 0:
                return getId();
            case 1:
                return getContent();
            case 2:
                return getCommentType();
            case 3:
                return getObjectId();
            case 4:
                return getCreateUser();
            case 5:
                return getCreateTime();
            case 6:
                return getState();
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // KnowledgeCommentVO uses this value, 7, as the offset for its extra indices, so it must
        // stay equal to the number of cases in each switch.
        return 7;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Text fields are stored via toString, and createTime at 5 is cast, so it must already be
        // a Date. State at 6 is parsed, so "0" stores 0 and non-numeric text throws
        // NumberFormatException. Indices outside 0 to 6 are ignored.
        switch (i) {
            case 0:
                setId(o.toString());
                break;
            case 1:
                setContent(o.toString());
                break;
            case 2:
                setCommentType(o.toString());
                break;
            case 3:
                setObjectId(o.toString());
                break;
            case 4:
                setCreateUser(o.toString());
                break;
            case 5:
                setCreateTime((Date) o);
                break;
            case 6:
                setState(Integer.parseInt(o.toString()));
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // String is the default; only createTime and state replace it, with Date and integer types
        // matching setProperty.
        propertyInfo.type = PropertyInfo.STRING_CLASS;
        switch (i) {
            case 0:
                propertyInfo.name = "id";
                break;
            case 1:
                propertyInfo.name = "content";
                break;
            case 2:
                propertyInfo.name = "commentType";
                break;
            case 3:
                propertyInfo.name = "objectId";
                break;
            case 4:
                propertyInfo.name = "createUser";
                break;
            case 5:
                propertyInfo.type = new Date().getClass();
                propertyInfo.name = "createTime";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "state";
                break;
        }
    }
}
