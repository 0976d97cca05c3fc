/*
 * Creates and migrates the SQLite schema that caches a doctor's consultations, invites, personal
 * and system messages and answer drafts. One static helper is built on the first getInstance call
 * from the application context, and its file name is fixed from the doctor signed in at that
 * moment. onCreate builds the version 8 schema directly, while onUpgrade walks older files forward
 * to the same tables. closeDatabase closes the file and clears the static instance, so a later
 * getInstance opens a fresh helper.
 */
package com.cysaria.health.doctor.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cysaria.health.doctor.app.App;

class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files with their
     * stored version, so each schema change needs a matching guarded step there.
     */
    private static final int DATABASE_VERSION = 8;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, buildDatabaseName(), null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    // one database file per signed-in doctor
    private static String buildDatabaseName() {
        return App.getInstance().getDoctor().getId() + "_health.db";
    }

    /**
     * Runs only when the doctor's file does not exist yet. These statements must produce the same
     * tables and columns that onUpgrade reaches from any older version, because the manager reads
     * every column by name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE uers (nick TEXT, avatar TEXT, username TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE consultation (type INTEGER, id TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE consultation_comment (consultation_id TEXT, comment_content TEXT, attachment_id TEXT, type INTEGER, state INTEGER, create_time TEXT, update_time TEXT, img_url_list TEXT, id TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE medical_record (patient_id TEXT, local_file_path TEXT, type TEXT, be_complete INTEGER, local_hospital_name TEXT, remote_hospital_name TEXT, create_time_str TEXT, description TEXT, diagnosis_result TEXT, id TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE invite_message (patient_id TEXT PRIMARY KEY, id TEXT, patient_chat_id TEXT, patient_name TEXT, patient_avatar TEXT, patient_group_id TEXT, doctor_id TEXT, doctor_chat_id TEXT, doctor_name TEXT, doctor_avatar TEXT, doctor_group_id TEXT, reason TEXT, status INTEGER, type INTEGER, is_unread INTEGER, time TEXT); ");
        db.execSQL("CREATE TABLE consultation_message (id INTEGER PRIMARY KEY AUTOINCREMENT, consultation_id TEXT, process_id TEXT, title TEXT, comment_content TEXT, patient_id TEXT, patient_chat_id TEXT, patient_name TEXT, patient_avatar TEXT, doctor_id TEXT, doctor_chat_id TEXT, doctor_name TEXT, doctor_avatar TEXT, status INTEGER, type INTEGER, unread_count INTEGER, new_update_time TEXT, update_time INTEGER); ");
        db.execSQL("CREATE TABLE personal_message (patient_id TEXT PRIMARY KEY, id TEXT, patient_chat_id TEXT, patient_name TEXT, patient_avatar TEXT, patient_group_id TEXT, doctor_id TEXT, doctor_chat_id TEXT, doctor_name TEXT, doctor_avatar TEXT, doctor_group_id TEXT, last_message TEXT, time TEXT, unread_count INTEGER); ");
        db.execSQL("CREATE TABLE system_message (id INTEGER PRIMARY KEY AUTOINCREMENT, action_code TEXT, content TEXT, time TEXT, status INTEGER); ");
        db.execSQL("CREATE TABLE user_answer_manuscript (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, question_id TEXT, question_title TEXT, answer_content TEXT, edit_time TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative and keyed on oldVersion alone. For example, a file at version 3
        // runs the blocks for below 4 through below 8: it adds is_unread, creates personal_message
        // and system_message, empties three message tables and creates user_answer_manuscript.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE consultation_message (id INTEGER PRIMARY KEY AUTOINCREMENT, consultation_id TEXT, process_id TEXT, title TEXT, comment_content TEXT, patient_id TEXT, patient_chat_id TEXT, patient_name TEXT, patient_avatar TEXT, doctor_id TEXT, doctor_chat_id TEXT, doctor_name TEXT, doctor_avatar TEXT, status INTEGER, type INTEGER, unread_count INTEGER, new_update_time TEXT, update_time INTEGER); ");
        }
        // A version 1 file already gets new_update_time from the CREATE in the block above. The >=
        // 2 guard keeps this ALTER from adding that column a second time and failing.
        if (oldVersion >= 2 && oldVersion < 3) {
            db.execSQL("ALTER TABLE consultation_message ADD COLUMN new_update_time TEXT;");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE invite_message ADD COLUMN is_unread INTEGER;");
        }
        if (oldVersion < 5) {
            db.execSQL("CREATE TABLE personal_message (patient_id TEXT PRIMARY KEY, id TEXT, patient_chat_id TEXT, patient_name TEXT, patient_avatar TEXT, patient_group_id TEXT, doctor_id TEXT, doctor_chat_id TEXT, doctor_name TEXT, doctor_avatar TEXT, doctor_group_id TEXT, last_message TEXT, time TEXT, unread_count INTEGER); ");
        }
        if (oldVersion < 6) {
            db.execSQL("CREATE TABLE system_message (id INTEGER PRIMARY KEY AUTOINCREMENT, action_code TEXT, content TEXT, time TEXT, status INTEGER); ");
        }
        if (oldVersion < 7) {
            // Every file older than version 7 loses its cached invite, consultation and personal
            // message rows; the other tables keep their data.
            db.execSQL("delete from invite_message");
            db.execSQL("delete from consultation_message");
            db.execSQL("delete from personal_message");
        }
        if (oldVersion < 8) {
            db.execSQL("CREATE TABLE user_answer_manuscript (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, question_id TEXT, question_title TEXT, answer_content TEXT, edit_time TEXT);");
        }
    }

    /**
     * This also nulls the static instance, so the next getInstance builds a new helper whose file
     * name reflects whoever is signed in then. Any failure while opening or closing is printed and
     * then ignored.
     */
    public void closeDatabase() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
