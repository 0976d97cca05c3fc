/*
 * Every public method is synchronized on the cache, so a change to a kept list and its database
 * row is never interleaved with another call. Each list is loaded by its private accessor only
 * while its field is null. Methods that cannot update the kept entry in place set the field to
 * null, so the next access reloads from the store. Lookups use the indexOf helpers, which match
 * keys with TextUtils.equals.
 */
package com.cysaria.health.doctor.app;

import android.content.ContentValues;
import android.text.TextUtils;

import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.doctor.cache.ConsultationMessageRepository;
import com.cysaria.health.doctor.cache.InviteMessageRepository;
import com.cysaria.health.doctor.cache.PersonalMessageRepository;
import com.cysaria.health.doctor.cache.SystemMessageRepository;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.entity.SystemMessage;
import com.cysaria.health.doctor.entity.UpdateMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's consultation, invite, personal and system messages. Each list is read from the
 * doctor's database on first use and kept here; every change goes to both. The getters return
 * copies, newest first. Consultations are keyed by consultation id, invites and personal messages
 * by patient id, system messages by their row id.
 */
public class MessageCache {
    /**
     * The stores behind the four lists; every database read and write goes through them.
     */
    private final ConsultationMessageRepository consultationStore = new ConsultationMessageRepository();
    private final InviteMessageRepository inviteStore = new InviteMessageRepository();
    private final PersonalMessageRepository personalStore = new PersonalMessageRepository();
    private final SystemMessageRepository systemStore = new SystemMessageRepository();

    /**
     * null means not loaded yet, or dropped for a reload; the private accessors fill these fields.
     */
    private List<ConsultationMessage> consultationMessages;
    private List<InviteMessage> inviteMessages;
    private List<PersonalMessage> personalMessages;
    private List<SystemMessage> systemMessages;

    public synchronized List<ConsultationMessage> getConsultationMessages() {
        // Returns a copy, so callers may sort or change their list without touching the cache.
        return new ArrayList<>(consultations());
    }

    public synchronized List<InviteMessage> getInviteMessages() {
        return new ArrayList<>(invites());
    }

    public synchronized List<PersonalMessage> getPersonalMessages() {
        return new ArrayList<>(personals());
    }

    public synchronized List<SystemMessage> getSystemMessages() {
        return new ArrayList<>(systems());
    }

    /**
     * Puts the message first, in place of an earlier one of the same consultation. A received
     * message adds one to the unread count it takes over; a message of the doctor's own (accept or
     * refuse) keeps it. The returned info holds the earlier position (-1 when there was none) and
     * the earlier unread count.
     */
    public synchronized UpdateMessageInfo addConsultationMessage(ConsultationMessage message) {
        List<ConsultationMessage> list = consultations();
        int index = indexOfConsultation(list, message.getConsultationID());
        int unreadCount = 0;
        if (index >= 0) {
            // Example: the consultation sits at index 2 with 3 unread. It is removed, the info
            // reports position 2 and count 3, and a received message enters with 4.
            unreadCount = list.remove(index).getUnreadCount();
        }
        UpdateMessageInfo info = new UpdateMessageInfo();
        info.setConsultationID(message.getConsultationID());
        info.setPosition(index);
        info.setUnreadCount(unreadCount);

        // For a new consultation the count starts at 0, so a received message enters with 1 and a
        // local one with 0.
        message.setUnreadCount(message.isLocalConsultationMessage() ? unreadCount : unreadCount + 1);
        // True only when no earlier entry existed for this consultation.
        message.setNeedInsertDB(index < 0);
        consultationStore.save(message);
        // Newest first: the message always goes to index 0, whatever its earlier position was.
        list.add(0, message);
        return info;
    }

    /**
     * Sets the consultation's unread count to 0; true when it had unread messages.
     */
    public synchronized boolean markConsultationRead(String consultationId) {
        List<ConsultationMessage> list = consultations();
        int index = indexOfConsultation(list, consultationId);
        // Returns false without a database write when the consultation is unknown or already read.
        if (index < 0 || list.get(index).getUnreadCount() <= 0) {
            return false;
        }
        list.get(index).setUnreadCount(0);
        consultationStore.updateUnreadCount(consultationId, 0);
        return true;
    }

    /**
     * Deletes the message's consultation; the index is the one in the caller's list and only
     * names the same entry.
     */
    public synchronized void removeConsultationAt(ConsultationMessage message, int index) {
        List<ConsultationMessage> list = consultations();
        int position = indexOfConsultation(list, message.getConsultationID());
        if (position >= 0) {
            list.remove(position);
        }
        // The database row is deleted even when the consultation was not in the kept list.
        consultationStore.delete(message.getConsultationID());
    }

    /**
     * Puts the invite first, in place of an earlier one from the same patient. The returned info
     * holds the earlier position (-1 when there was none) and an unread count of 1 when the earlier
     * invite was still unread, else 0.
     */
    public synchronized UpdateMessageInfo addInviteMessage(InviteMessage invite) {
        List<InviteMessage> list = invites();
        int index = indexOfInvite(list, invite.getPatientID());
        int unreadCount = 0;
        // Invites keep an unread flag rather than a count, so the reported count is 0 or 1;
        // because of the &&, remove runs only when index is non-negative.
        if (index >= 0 && list.remove(index).isUnread()) {
            unreadCount = 1;
        }
        UpdateMessageInfo info = new UpdateMessageInfo();
        // Here the info's consultation id field carries the patient id.
        info.setConsultationID(invite.getPatientID());
        info.setPosition(index);
        info.setUnreadCount(unreadCount);

        inviteStore.save(invite);
        list.add(0, invite);
        return info;
    }

    /**
     * Stores the invite as it is, replacing the one from the same patient.
     */
    public synchronized void saveInviteMessage(InviteMessage invite) {
        List<InviteMessage> list = invites();
        int index = indexOfInvite(list, invite.getPatientID());
        if (index >= 0) {
            // Unlike addInviteMessage, an existing invite keeps its position; only a new invite
            // goes first.
            list.set(index, invite);
        } else {
            list.add(0, invite);
        }
        inviteStore.save(invite);
    }

    /**
     * Stores the invite's new status and marks it read.
     */
    public synchronized void updateInviteStatus(InviteMessage invite) {
        ContentValues values = new ContentValues();
        values.put("status", invite.getStatus());
        values.put("is_unread", 0);
        // Only the status and is_unread columns of this patient's row change; the kept list is not
        // edited directly.
        inviteStore.update(invite.getPatientID(), values);
        // Read again so the kept invite carries the stored values.
        inviteMessages = null;
    }

    /**
     * Deletes the invite of the message's patient; the position is the one in the caller's list.
     */
    public synchronized void removeInviteAt(InviteMessage invite, int position) {
        List<InviteMessage> list = invites();
        int index = indexOfInvite(list, invite.getPatientID());
        if (index >= 0) {
            list.remove(index);
        }
        // The kept list can match a null or empty id, but the database delete is skipped for such
        // an id.
        if (!TextUtils.isEmpty(invite.getPatientID())) {
            inviteStore.delete(invite.getPatientID());
        }
    }

    /**
     * Sets the unread count of the patient's personal messages to 0 and returns what it was.
     */
    public synchronized int markPersonalRead(String patientId) {
        List<PersonalMessage> list = personals();
        int index = indexOfPersonal(list, patientId);
        // For an unknown patient, returns 0 and writes nothing.
        if (index < 0) {
            return 0;
        }
        PersonalMessage message = list.get(index);
        int unreadCount = message.getUnreadCount();
        message.setUnreadCount(0);
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);
        // The row is written with 0 even when the count already was 0.
        personalStore.update(patientId, values);
        return unreadCount;
    }

    public synchronized void removePersonalMessage(String patientId) {
        List<PersonalMessage> list = personals();
        int index = indexOfPersonal(list, patientId);
        if (index >= 0) {
            list.remove(index);
        }
        // Deleted from the store even when the patient was not in the kept list.
        personalStore.delete(patientId);
    }

    /**
     * Deletes the patient's personal messages; the position is the one in the caller's list.
     */
    public synchronized void removePersonalAt(String patientId, int position) {
        // position is not used; matching goes by patient id.
        removePersonalMessage(patientId);
    }

    /**
     * The store write comes first; the kept list is dropped rather than appended to, and the next
     * getSystemMessages reloads it.
     */
    public synchronized void addSystemMessage(SystemMessage message) {
        systemStore.save(message);
        // Read again so the kept message carries the row id the database gave it.
        systemMessages = null;
    }

    /**
     * Deletes the message; the position is the one in the caller's list.
     */
    public synchronized void removeSystemAt(SystemMessage message, int position) {
        List<SystemMessage> list = systems();
        for (int i = 0; i < list.size(); i++) {
            // Only the first entry with the same id is removed; the store delete receives the
            // message object itself.
            if (TextUtils.equals(list.get(i).getId(), message.getId())) {
                list.remove(i);
                break;
            }
        }
        systemStore.delete(message);
    }

    /**
     * Marks every system message read and returns how many were unread.
     */
    public synchronized int markAllSystemRead() {
        int unreadCount = 0;
        for (SystemMessage message : systems()) {
            if (message.isUnread()) {
                unreadCount++;
                // Example: 5 messages with 2 unread mark those 2 as read in memory and return 2.
                message.setStatus(SystemMessage.STATUS_READ);
            }
        }
        if (unreadCount > 0) {
            ContentValues values = new ContentValues();
            values.put("status", SystemMessage.STATUS_READ);
            // A single update with no key writes the read status to every stored system message;
            // it runs only when at least one message was unread.
            systemStore.update(values);
        }
        return unreadCount;
    }

    /**
     * Forgets the kept lists and closes the database, so the next use reads the database of the
     * doctor signed in then. The stored messages stay.
     */
    public synchronized void clear() {
        consultationMessages = null;
        inviteMessages = null;
        personalMessages = null;
        systemMessages = null;
        // Only the consultation store is cleared here.
        consultationStore.clear();
    }

    private List<ConsultationMessage> consultations() {
        if (consultationMessages == null) {
            // Copied into an ArrayList owned here, so adds and removes work whatever kind of list
            // the store returns.
            consultationMessages = new ArrayList<>(consultationStore.getAll());
        }
        return consultationMessages;
    }

    private List<InviteMessage> invites() {
        if (inviteMessages == null) {
            inviteMessages = new ArrayList<>(inviteStore.getAll());
        }
        return inviteMessages;
    }

    private List<PersonalMessage> personals() {
        if (personalMessages == null) {
            personalMessages = new ArrayList<>(personalStore.getAll());
        }
        return personalMessages;
    }

    private List<SystemMessage> systems() {
        if (systemMessages == null) {
            systemMessages = new ArrayList<>(systemStore.getAll());
        }
        return systemMessages;
    }

    private static int indexOfConsultation(List<ConsultationMessage> list, String consultationId) {
        // Linear search. TextUtils.equals also matches two null ids, and -1 means the id is
        // absent.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getConsultationID(), consultationId)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfInvite(List<InviteMessage> list, String patientId) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getPatientID(), patientId)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfPersonal(List<PersonalMessage> list, String patientId) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getPatientID(), patientId)) {
                return i;
            }
        }
        return -1;
    }
}
