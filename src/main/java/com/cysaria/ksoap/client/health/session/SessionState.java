/*
 * Keeps a token and a tenant, both starting as empty strings, plus a set of marked objects.
 * Setting either value clears that set, even when the new value equals the old one.
 */
package com.cysaria.ksoap.client.health.session;

import java.util.HashSet;
import java.util.Set;

public class SessionState {

    private String token = "";

    private String tenant = "";

    private Set<Object> markedItems = new HashSet<>();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        markedItems.clear();
        this.token = token;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        markedItems.clear();
        this.tenant = tenant;
    }

    public boolean isMarked(Object item) {
        return markedItems.contains(item);
    }

    /**
     * Marking an item twice keeps one entry, and unmarking an absent item does nothing. Membership
     * follows the item's equals and hashCode.
     */
    public void setMarked(boolean marked, Object item) {
        if (marked) {
            markedItems.add(item);
        } else {
            markedItems.remove(item);
        }
    }

}
