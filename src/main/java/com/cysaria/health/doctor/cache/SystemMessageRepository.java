/*
 * Forwards system message storage to the shared DatabaseManager. The database assigns each saved
 * message its id, and delete later matches on that id.
 */
package com.cysaria.health.doctor.cache;

import android.content.ContentValues;

import com.cysaria.health.doctor.entity.SystemMessage;

import java.util.List;

public class SystemMessageRepository {

    public void save(SystemMessage message) {
        DatabaseManager.getInstance().insertSystemMessage(message);
    }

    public void delete(SystemMessage message) {
        DatabaseManager.getInstance().deleteSystemMessage(message);
    }

    public List<SystemMessage> getAll() {
        return DatabaseManager.getInstance().getSystemMessages();
    }

    public void clear() {
        DatabaseManager.getInstance().release();
    }

    /**
     * Applies the values to every stored system message, because no row filter is passed down.
     */
    public void update(ContentValues contentValues) {
        DatabaseManager.getInstance().updateSystemMessages(contentValues);
    }
}
