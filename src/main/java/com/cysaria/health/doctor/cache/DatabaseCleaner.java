/*
 * Closes the shared database and resets the manager singleton; rows stay.
 */
package com.cysaria.health.doctor.cache;

public class DatabaseCleaner {

    public void clear() {
        DatabaseManager.getInstance().release();
    }
}
