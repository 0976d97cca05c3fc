/*
 * Read-only holder for one news item or course: its fields have getters only, so a built item
 * cannot be changed afterwards.
 */
package com.cysaria.health.common.entity.advertise;

/**
 * A news item or course of the news service; createTime is in milliseconds.
 */
public class Advertise {
    private String id;
    private String title;
    private String description;
    private String imgURL;
    private String contentURL;
    /**
     * The constructor does not set it, so an item built here to share has createTime 0.
     */
    private long createTime;

    /**
     * An item to share: its title, thumbnail URL, page URL, id and description.
     */
    public Advertise(String title, String imgURL, String contentURL, String id, String description) {
        this.title = title;
        this.imgURL = imgURL;
        this.contentURL = contentURL;
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgURL() {
        return imgURL;
    }

    public String getContentURL() {
        return contentURL;
    }

    public long getCreateTime() {
        return createTime;
    }
}
