/*
 * Routes consultation message reads and writes to the shared DatabaseManager. save inserts or
 * updates depending on the message's own flag, and getAll returns the stored rows ordered by the
 * message type's own comparison.
 */
package com.cysaria.health.doctor.cache;

import com.cysaria.health.common.entity.message.ConsultationMessage;

import java.util.List;

public class ConsultationMessageRepository {

    public void save(ConsultationMessage message) {
        DatabaseManager.getInstance().saveConsultationMessage(message);
    }

    public List<ConsultationMessage> getAll() {
        return DatabaseManager.getInstance().getConsultationMessages();
    }

    public void updateUnreadCount(String consultationID, int unreadCount) {
        DatabaseManager.getInstance().updateConsultationUnreadCount(consultationID, unreadCount);
    }

    public void delete(String consultationID) {
        DatabaseManager.getInstance().deleteConsultationMessage(consultationID);
    }

    /**
     * Closes the database and resets the manager singleton; stored rows remain in the file.
     */
    public void clear() {
        DatabaseManager.getInstance().release();
    }
}
