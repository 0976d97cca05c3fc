/*
 * Extends the comment entity with a head photo id and a user name, appending them after the
 * parent's seven properties and sending every other index to the parent. Each override subtracts
 * the parent's count, so indices 7 and 8 become cases 0 and 1 here, while indices 0 to 6 fall to
 * the default branch.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

/**
 * 健康知识评论
 */
public class KnowledgeCommentVO extends KnowledgeComment {

    /**
     * 头像
     */
    private String headPhotoId;
    /**
     * 用户名
     */
    private String userName;

    public String getHeadPhotoId() {
        return headPhotoId;
    }

    public void setHeadPhotoId(String headPhotoId) {
        this.headPhotoId = headPhotoId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void register(org.ksoap2.serialization.SoapSerializationEnvelope envelope) {
        // Registers under its own knowledgeCommentVO element name, without calling the parent's
        // register.
        envelope.addMapping("http://ws.service.example", "knowledgeCommentVO", this.getClass());
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        propertyInfo.type = PropertyInfo.STRING_CLASS;
        // For i = 3 the offset is -4, so the default branch passes the original i, not the offset,
        // to the parent.
        switch (i - super.getPropertyCount()) {
            case 0:
                propertyInfo.name = "headPhotoId";
                break;
            case 1:
                propertyInfo.name = "userName";
                break;
            default:
                // 使用父类的属性顺序
                super.getPropertyInfo(i, hashtable, propertyInfo);
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Calls the parent's count directly, giving 7 + 2 = 9.
        return super.getPropertyCount() + 2;
    }

    @Override
    public Object getProperty(int i) {
        switch (i - super.getPropertyCount()) {
            case 0:
                return getHeadPhotoId();
            case 1:
                return getUserName();
            default:
                return super.getProperty(i);
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i - super.getPropertyCount()) {
            case 0:
                setHeadPhotoId(o.toString());
                break;
            case 1:
                setUserName(o.toString());
                break;
            default:
                // 使用父类的赋值
                super.setProperty(i, o);
                break;
        }
    }
}
