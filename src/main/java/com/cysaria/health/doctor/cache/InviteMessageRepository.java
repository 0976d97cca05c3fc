/*
 * Forwards invite message storage to the shared DatabaseManager, where rows are keyed by patient
 * id. save replaces any invite for the same patient, and update and delete target that patient's
 * row.
 */
package com.cysaria.health.doctor.cache;

import android.content.ContentValues;

import com.cysaria.health.common.entity.message.InviteMessage;

import java.util.List;

public class InviteMessageRepository {

    public void save(InviteMessage message) {
        DatabaseManager.getInstance().saveInviteMessage(message);
    }

    public List<InviteMessage> getAll() {
        return DatabaseManager.getInstance().getInviteMessages();
    }

    public void update(String patientID, ContentValues values) {
        DatabaseManager.getInstance().updateInviteMessage(patientID, values);
    }

    public void delete(String patientID) {
        DatabaseManager.getInstance().deleteInviteMessage(patientID);
    }

    /**
     * Closes the database and resets the manager; no rows are deleted.
     */
    public void clear() {
        DatabaseManager.getInstance().release();
    }
}
