/*
 * Bundles a consultation ID with a position and an unread count, three independent values with no
 * checks. A fresh instance holds null, 0 and 0 until the setters are called.
 */
package com.cysaria.health.doctor.entity;

public class UpdateMessageInfo {
    private String consultationID;
    private int position;
    private int unreadCount;

    public String getConsultationID() {
        return consultationID;
    }

    public void setConsultationID(String consultationID) {
        this.consultationID = consultationID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
