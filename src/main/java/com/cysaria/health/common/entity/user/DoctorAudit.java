/*
 * Holds one doctor's audit outcome, copied once from the server's AuditProcess. Only beAuditing
 * can change afterwards, through its setter, so the other fields stay as the newest process gave
 * them.
 */
package com.cysaria.health.common.entity.user;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.entity.AuditProcess;

/**
 * The state of the doctor's verification: passed, refused or still being reviewed, with the
 * reviewer's notes; beAuditing 1 marks a doctor the app has seen verified. Stored as JSON with Gson.
 */
public class DoctorAudit {
    private String id;
    /**
     * bePassed and beRefused are turned into ints by ValueUtils.toInt, and stay 0 when the process
     * is null.
     */
    private int bePassed;
    private int beRefused;
    /**
     * Never filled from the process itself; it stays 0 until setBeAuditing is called.
     */
    private int beAuditing;
    private String notes;

    /**
     * From the newest audit process; a null process gives an audit with no id and all flags 0.
     * beAuditing, which the screens show as verified, is set by the caller (the login's flag, or
     * 1 once the audit has passed); a process still under review leaves it 0.
     */
    public DoctorAudit(AuditProcess process) {
        // Without a process nothing is copied, so id and notes stay null.
        if (process != null) {
            id = process.getId();
            bePassed = ValueUtils.toInt(process.getBePassed());
            beRefused = ValueUtils.toInt(process.getBeRefused());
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
