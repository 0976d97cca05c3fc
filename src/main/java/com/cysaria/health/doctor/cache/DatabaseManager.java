/*
 * Reads and writes the doctor's cached messages and answer drafts in SQLite on behalf of the
 * repository classes in this package. Each method takes a database from one shared DatabaseHelper.
 * Writes map entity getters into ContentValues, and reads rebuild entities column by column from a
 * Cursor, sorting each result list with the entity's own ordering. Most methods are synchronized
 * on the single manager. A doctor must be signed in before first use, and release resets both this
 * manager and the helper, so the next getInstance opens the file of whoever is then signed in.
 */
package com.cysaria.health.doctor.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.entity.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseManager {

    /**
     * Every method shares this helper. After a method closes the database, the next
     * getReadableDatabase or getWritableDatabase call on the helper reopens the file.
     */
    private DatabaseHelper helper;

    /**
     * Created when the class loads, so App.getInstance() must already have a signed-in doctor;
     * the helper names its file from that doctor's id.
     */
    private static DatabaseManager instance = new DatabaseManager();

    private DatabaseManager() {
        helper = DatabaseHelper.getInstance(App.getInstance().getApplicationContext());
    }

    /**
     * The eagerly created field covers the first call. The null check only rebuilds the manager
     * after release has cleared it.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * The id column is left out so SQLite assigns the next autoincrement value. The stored time
     * must be numeric text for readSystemMessages to parse it back.
     */
    synchronized void insertSystemMessage(SystemMessage message) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("action_code", message.getActionCode());
        values.put("content", message.getContent());
        values.put("time", message.getTime());
        values.put("status", message.getStatus());
        if (db.isOpen()) {
            db.insert("system_message", null, values);
        }
        db.close();
    }

    /**
     * A null message does nothing. Otherwise the row whose id equals message.getId() is removed
     * and the database is closed afterwards.
     */
    synchronized void deleteSystemMessage(SystemMessage message) {
        if (message != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                db.delete("system_message", "id = ?", new String[]{message.getId()});
            }
            db.close();
        }
    }

    /**
     * Returns every system message and closes the database after the cursor has been read.
     */
    synchronized List<SystemMessage> getSystemMessages() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<SystemMessage> messages = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from system_message", null);
            readSystemMessages(cursor, messages);
        }
        db.close();
        return messages;
    }

    /**
     * Consumes and closes the cursor. The time text is parsed with Long.valueOf, which throws
     * NumberFormatException on null or non-numeric text, and action_code is read as an int. The
     * size check only skips sorting an empty list.
     */
    private void readSystemMessages(Cursor cursor, List<SystemMessage> messageList) {
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            int code = cursor.getInt(cursor.getColumnIndex("action_code"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            long time = Long.valueOf(cursor.getString(cursor.getColumnIndex("time")));
            int status = cursor.getInt(cursor.getColumnIndex("status"));

            messageList.add(new SystemMessage(id, code, content, time, status));
        }
        if (messageList.size() != 0) {
            Collections.sort(messageList);
        }
        cursor.close();
    }

    /**
     * With no where clause the values are written to every system_message row. For example, a
     * ContentValues holding only status sets that status on all stored messages at once.
     */
    public void updateSystemMessages(ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            db.update("system_message", values, null, null);
        }
        db.close();
    }

    /**
     * putIfNotEmpty drops null or empty strings, so on insert those columns stay NULL and on
     * update they keep their stored values. isNeedInsertDB chooses between adding a row and
     * updating the rows that match the consultation id; an update that matches nothing writes no
     * row. The database is left open afterwards.
     */
    synchronized void saveConsultationMessage(ConsultationMessage message) {
        if (message != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            putIfNotEmpty(values, "consultation_id", message.getConsultationID());
            putIfNotEmpty(values, "process_id", message.getConsultationProcessID());
            putIfNotEmpty(values, "title", message.getConsultationTitle());
            putIfNotEmpty(values, "comment_content", message.getConsultationCommentContent());
            putIfNotEmpty(values, "doctor_id", message.getDoctorID());
            putIfNotEmpty(values, "doctor_chat_id", message.getDoctorChatID());
            putIfNotEmpty(values, "doctor_name", message.getDoctorName());
            putIfNotEmpty(values, "doctor_avatar", message.getDoctorAvatar());
            putIfNotEmpty(values, "patient_id", message.getPatientID());
            putIfNotEmpty(values, "patient_chat_id", message.getPatientChatID());
            putIfNotEmpty(values, "patient_name", message.getPatientName());
            putIfNotEmpty(values, "patient_avatar", message.getPatientAvatar());
            values.put("status", message.getConsultationStatus());
            values.put("type", message.getConsultationType());
            values.put("new_update_time", message.getTime());
            values.put("unread_count", message.getUnreadCount());
            if (db.isOpen()) {
                if (message.isNeedInsertDB()) {
                    db.insert("consultation_message", null, values);
                } else {
                    db.update("consultation_message", values, "consultation_id = ?", new String[]{message.getConsultationID()});
                }
            }
        }
    }

    /**
     * Each row's new_update_time text becomes the message time. When that text is null or empty,
     * the current clock is used instead, so such rows look freshly updated on every read.
     * Collections.sort is stable, so rows that the message ordering treats as equal keep the
     * query's update_time desc order.
     */
    synchronized List<ConsultationMessage> getConsultationMessages() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ConsultationMessage> consultationList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from consultation_message order by update_time desc", null);
            while (cursor.moveToNext()) {
                String consultationId = cursor.getString(cursor.getColumnIndex("consultation_id"));
                String processId = cursor.getString(cursor.getColumnIndex("process_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String content = cursor.getString(cursor.getColumnIndex("comment_content"));
                String doctorID = cursor.getString(cursor.getColumnIndex("doctor_id"));
                String doctorChatID = cursor.getString(cursor.getColumnIndex("doctor_chat_id"));
                String doctorName = cursor.getString(cursor.getColumnIndex("doctor_name"));
                String doctorAvatar = cursor.getString(cursor.getColumnIndex("doctor_avatar"));
                String patientID = cursor.getString(cursor.getColumnIndex("patient_id"));
                String patientChatID = cursor.getString(cursor.getColumnIndex("patient_chat_id"));
                String patientName = cursor.getString(cursor.getColumnIndex("patient_name"));
                String patientAvatar = cursor.getString(cursor.getColumnIndex("patient_avatar"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                String newUpdateTime = cursor.getString(cursor.getColumnIndex("new_update_time"));
                long updateTime;
                if (TextUtils.isEmpty(newUpdateTime)) {
                    updateTime = System.currentTimeMillis();
                } else {
                    updateTime = Long.valueOf(newUpdateTime);
                }
                consultationList.add(new ConsultationMessage(consultationId, processId, title, content, doctorID, doctorChatID, doctorName, doctorAvatar,
                        patientID, patientChatID, patientName, patientAvatar, status, type, updateTime, unreadCount));
            }
            cursor.close();
        }
        Collections.sort(consultationList);
        return consultationList;
    }

    /**
     * Changes only unread_count, on every row with this consultation id.
     */
    synchronized void updateConsultationUnreadCount(String consultationID, int unreadCount) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("unread_count", unreadCount);
            db.update("consultation_message", values, "consultation_id =?", new String[]{consultationID});
        }
    }

    /**
     * The argument is compared with consultation_id, so callers pass a consultation id.
     */
    synchronized void deleteConsultationMessage(String userID) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("consultation_message", "consultation_id = ?", new String[]{userID});
        }
    }

    /**
     * patient_id is the primary key, so replace deletes any earlier invite for the same patient
     * and inserts this one. Columns skipped by putIfNotEmpty therefore end up NULL instead of
     * keeping their old values. The time goes in as text through String.valueOf, and a null
     * message throws at the first getter.
     */
    synchronized void saveInviteMessage(InviteMessage message) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        putIfNotEmpty(values, "id", message.getId());
        putIfNotEmpty(values, "doctor_id", message.getDoctorID());
        putIfNotEmpty(values, "doctor_chat_id", message.getDoctorChatID());
        putIfNotEmpty(values, "doctor_name", message.getDoctorName());
        putIfNotEmpty(values, "doctor_avatar", message.getDoctorAvatar());
        putIfNotEmpty(values, "doctor_group_id", message.getDoctorGroupID());
        putIfNotEmpty(values, "patient_id", message.getPatientID());
        putIfNotEmpty(values, "patient_chat_id", message.getPatientChatID());
        putIfNotEmpty(values, "patient_name", message.getPatientName());
        putIfNotEmpty(values, "patient_avatar", message.getPatientAvatar());
        putIfNotEmpty(values, "patient_group_id", message.getPatientGroupID());
        putIfNotEmpty(values, "reason", message.getReason());
        putIfNotEmpty(values, "time", String.valueOf(message.getTime()));
        values.put("status", message.getStatus());
        values.put("type", message.getType());
        // Stored as 1 or 0; readInviteMessages treats any value other than 1 as read.
        values.put("is_unread", message.isUnread() ? 1 : 0);
        if (db.isOpen()) {
            db.replace("invite_message", null, values);
        }
    }

    synchronized List<InviteMessage> getInviteMessages() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<InviteMessage> messageList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from invite_message", null);
            readInviteMessages(cursor, messageList);
        }
        return messageList;
    }

    /**
     * Consumes and closes the cursor. A null or non-numeric time throws NumberFormatException, and
     * the list is then ordered by InviteMessage's own comparison.
     */
    private void readInviteMessages(Cursor cursor, List<InviteMessage> messageList) {
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String doctorID = cursor.getString(cursor.getColumnIndex("doctor_id"));
            String doctorChatID = cursor.getString(cursor.getColumnIndex("doctor_chat_id"));
            String doctorName = cursor.getString(cursor.getColumnIndex("doctor_name"));
            String doctorAvatar = cursor.getString(cursor.getColumnIndex("doctor_avatar"));
            String doctorGroupID = cursor.getString(cursor.getColumnIndex("doctor_group_id"));
            String patientID = cursor.getString(cursor.getColumnIndex("patient_id"));
            String patientChatID = cursor.getString(cursor.getColumnIndex("patient_chat_id"));
            String patientName = cursor.getString(cursor.getColumnIndex("patient_name"));
            String patientAvatar = cursor.getString(cursor.getColumnIndex("patient_avatar"));
            String patientGroupID = cursor.getString(cursor.getColumnIndex("patient_group_id"));
            String reason = cursor.getString(cursor.getColumnIndex("reason"));
            long time = Long.valueOf(cursor.getString(cursor.getColumnIndex("time")));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            boolean is_unread = cursor.getInt(cursor.getColumnIndex("is_unread")) == 1;
            messageList.add(new InviteMessage(id, doctorID, doctorChatID, doctorName, doctorAvatar, doctorGroupID, patientID, patientChatID,
                    patientName, patientAvatar, patientGroupID, reason, time, status, type, is_unread));
        }
        if (messageList.size() != 0) {
            Collections.sort(messageList);
        }
        cursor.close();
    }

    /**
     * Only the columns present in values change. String.valueOf turns a null patientID into the
     * text null, which then matches only a row holding that text.
     */
    synchronized void updateInviteMessage(String patientID, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            db.update("invite_message", values, "patient_id = ?", new String[]{String.valueOf(patientID)});
        }
    }

    synchronized void deleteInviteMessage(String patientID) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("invite_message", "patient_id = ?", new String[]{patientID});
        }
    }

    /**
     * There is at most one row per patient because patient_id is the table's primary key. The
     * result comes back ordered by PersonalMessage's comparison.
     */
    synchronized List<PersonalMessage> getPersonalMessages() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<PersonalMessage> messageList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from personal_message", null);
            readPersonalMessages(cursor, messageList);
        }
        return messageList;
    }

    /**
     * Follows the same mapping as readInviteMessages, but reads last_message and unread_count in
     * place of reason, status, type and is_unread. The time text must be numeric here as well.
     */
    private void readPersonalMessages(Cursor cursor, List<PersonalMessage> messageList) {
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String doctorID = cursor.getString(cursor.getColumnIndex("doctor_id"));
            String doctorChatID = cursor.getString(cursor.getColumnIndex("doctor_chat_id"));
            String doctorName = cursor.getString(cursor.getColumnIndex("doctor_name"));
            String doctorAvatar = cursor.getString(cursor.getColumnIndex("doctor_avatar"));
            String doctorGroupID = cursor.getString(cursor.getColumnIndex("doctor_group_id"));
            String patientID = cursor.getString(cursor.getColumnIndex("patient_id"));
            String patientChatID = cursor.getString(cursor.getColumnIndex("patient_chat_id"));
            String patientName = cursor.getString(cursor.getColumnIndex("patient_name"));
            String patientAvatar = cursor.getString(cursor.getColumnIndex("patient_avatar"));
            String patientGroupID = cursor.getString(cursor.getColumnIndex("patient_group_id"));
            String lastMessage = cursor.getString(cursor.getColumnIndex("last_message"));
            long time = Long.valueOf(cursor.getString(cursor.getColumnIndex("time")));
            int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
            messageList.add(new PersonalMessage(id, doctorID, doctorChatID, doctorName, doctorAvatar, doctorGroupID, patientID, patientChatID,
                    patientName, patientAvatar, patientGroupID, lastMessage, time, unreadCount));
        }
        if (messageList.size() != 0) {
            Collections.sort(messageList);
        }
        cursor.close();
    }

    /**
     * Changes only the columns present in values for this patient's row; a null patientID is
     * matched as the text null.
     */
    synchronized void updatePersonalMessage(String patientID, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            db.update("personal_message", values, "patient_id = ?", new String[]{String.valueOf(patientID)});
        }
    }

    synchronized void deletePersonalMessage(String patientID) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("personal_message", "patient_id = ?", new String[]{patientID});
        }
    }

    /**
     * A null manuscript id makes SQLite assign a new autoincrement id, while an existing id makes
     * replace overwrite that row. The method returns false only when replace reports -1.
     */
    boolean saveAnswerManuscript(AnswerManuscript manuscript) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", manuscript.getId());
        values.put("user_id", manuscript.getUserID());
        values.put("question_id", manuscript.getQuestionID());
        values.put("question_title", manuscript.getQuestionTitle());
        values.put("answer_content", manuscript.getAnswerContent());
        values.put("edit_time", manuscript.getAnswerEditTime());
        if (db.isOpen()) {
            long id = db.replace("user_answer_manuscript", null, values);
            if (id == -1) {
                // a failed write leaves the database open
                return false;
            }
        }
        db.close();
        return true;
    }

    /**
     * Returns the first draft that the signed-in doctor saved for this question, or null when none
     * exists.
     */
    AnswerManuscript getAnswerManuscript(String questionID) {
        AnswerManuscript manuscript = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            // App.getInstance().getDoctor() must be non-null here, or this throws.
            Cursor cursor = db.query("user_answer_manuscript", null, "user_id = ? and question_id = ?", new String[]{App.getInstance().getDoctor().getId(), questionID}, null, null, null, null);
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String userID = cursor.getString(cursor.getColumnIndex("user_id"));
                String queID = cursor.getString(cursor.getColumnIndex("question_id"));
                String questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                String answerContent = cursor.getString(cursor.getColumnIndex("answer_content"));
                String editTime = cursor.getString(cursor.getColumnIndex("edit_time"));
                manuscript = new AnswerManuscript();
                manuscript.setId(id);
                manuscript.setUserID(userID);
                manuscript.setQuestionID(queID);
                manuscript.setQuestionTitle(questionTitle);
                manuscript.setAnswerContent(answerContent);
                manuscript.setAnswerEditTime(editTime);
                cursor.close();
                db.close();
            }
        }
        return manuscript;
    }

    /**
     * Removes every draft that the signed-in doctor saved for this question, then closes the
     * database.
     */
    void deleteAnswerManuscript(String questionID) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("user_answer_manuscript", "user_id = ? and question_id = ?", new String[]{App.getInstance().getDoctor().getId(), questionID});
        }
        db.close();
    }

    /**
     * Skips null and empty strings, so those keys are absent from the ContentValues.
     */
    private void putIfNotEmpty(ContentValues values, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            values.put(key, value);
        }
    }

    /**
     * tableName is placed directly into the SQL text, so it must be one of the tables created in
     * DatabaseHelper. All rows are deleted, but the table itself remains.
     */
    public void clearTable(String tableName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from " + tableName);
        db.close();
    }

    /**
     * Closes the helper's database and clears both singletons. For example, after doctor A signs
     * out and doctor B signs in, the next getInstance builds a helper that opens B's file.
     */
    public synchronized void release() {
        if (helper != null) {
            helper.closeDatabase();
        }
        instance = null;
    }
}
