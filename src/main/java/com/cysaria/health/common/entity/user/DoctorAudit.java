package com.cysaria.health.common.entity.user;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.entity.AuditProcess;

/**
 * The state of the doctor's verification: passed, refused or being reviewed (beAuditing), with
 * the reviewer's notes. Stored as JSON with Gson.
 */
public class DoctorAudit {
    private String id;
    private int bePassed;
    private int beRefused;
    private int beAuditing;
    private String notes;

    /**
     * From the newest audit process; a null process gives an audit with no id and all flags 0.
     */
    public DoctorAudit(AuditProcess process) {
        if (process != null) {
            id = process.getId();
            bePassed = ValueUtils.toInt(process.getBePassed());
            beRefused = ValueUtils.toInt(process.getBeRefused());
            beAuditing = ValueUtils.toInt(process.getBeRunning());
            notes = process.getNotes();
        }
    }

    public String getId() {
        return id;
    }

    public int getBePassed() {
        return bePassed;
    }

    public int getBeRefused() {
        return beRefused;
    }

    public int getBeAuditing() {
        return beAuditing;
    }

    public void setBeAuditing(int beAuditing) {
        this.beAuditing = beAuditing;
    }

    public String getNotes() {
        return notes;
    }
}
