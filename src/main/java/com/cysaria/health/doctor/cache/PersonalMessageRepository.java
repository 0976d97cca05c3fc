/*
 * Reads, updates and deletes per-patient personal message rows through the shared DatabaseManager,
 * and getAll returns them sorted by the message type's ordering. clear closes the database and
 * resets the manager without deleting rows.
 */
package com.cysaria.health.doctor.cache;

import android.content.ContentValues;

import com.cysaria.health.doctor.entity.PersonalMessage;

import java.util.List;

public class PersonalMessageRepository {

    public List<PersonalMessage> getAll() {
        return DatabaseManager.getInstance().getPersonalMessages();
    }

    public void update(String patientID, ContentValues values) {
        DatabaseManager.getInstance().updatePersonalMessage(patientID, values);
    }

    public void delete(String patientID) {
        DatabaseManager.getInstance().deletePersonalMessage(patientID);
    }

    public void clear() {
        DatabaseManager.getInstance().release();
    }
}
