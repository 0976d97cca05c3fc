/*
 * Read-only holder of the version check answer; no code here assigns the three fields, which are
 * only exposed through getters.
 */
package com.cysaria.health.common.network.model;

/**
 * Answer of the version check. The server reuses generic field names: preId is the latest
 * version name (empty when nothing is newer), id the download URL of that version and objectId
 * its release notes.
 */
public class VersionCheckResult {
    private String id;
    private String preId;
    private String objectId;

    public String getId() {
        return id;
    }

    public String getPreId() {
        return preId;
    }

    public String getObjectId() {
        return objectId;
    }
}
