/*
 * Saves and restores the logged-in doctor's profile in the main SharedPreferences file. The
 * password is stored AES-encrypted as hex, and a password in the legacy encoding is moved to that
 * form the first time the doctor is loaded. The audit record is kept as Gson JSON in the same
 * file, while flags and check/notice timestamps live in two separate files. Because of that split,
 * clearDoctor leaves flags and timestamps untouched.
 */
package com.cysaria.health.doctor.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cysaria.health.common.entity.District;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.utils.AesHelper;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.utils.SecretCodec;
import com.cysaria.health.common.utils.SecretLib;
import com.cysaria.health.common.utils.ValueUtils;

public class DoctorPreferences {

    /**
     * Returns a new Doctor whose string fields default to "" when their keys are absent. Migration
     * must run before the password is read: apply() updates the in-memory SharedPreferences at
     * once, so the read on the next lines already sees the migrated value.
     */
    public static Doctor loadDoctor(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Doctor doctor = new Doctor();
        // Migrate a password stored in the legacy encoding to AES storage
        String oldPassword = sp.getString(Constants.KEY_DOCTOR_OLD_PASSWORD, "");
        oldPassword = SecretCodec.decodeWithKey(oldPassword);
        // An absent legacy value, or one that decodes to empty, skips migration.
        if (!TextUtils.isEmpty(oldPassword)) {
            // Blanking the legacy key makes the migration run at most once per stored password.
            sp.edit().putString(Constants.KEY_DOCTOR_OLD_PASSWORD, "").apply();
            String encrypt = AesHelper.encryptToHex(oldPassword, SecretLib.getHighLevelSecretKey(context));
            saveSecret(context, Constants.KEY_DOCTOR_PASSWORD, encrypt);
        }
        String dbPassword = sp.getString(Constants.KEY_DOCTOR_PASSWORD, "");
        String password = AesHelper.decryptFromHex(dbPassword, SecretLib.getHighLevelSecretKey(context));
        doctor.setPassword(ValueUtils.orEmpty(password));
        doctor.setId(sp.getString(Constants.KEY_DOCTOR_ID, ""));
        doctor.setAccount(sp.getString(Constants.KEY_DOCTOR_ACCOUNT, ""));
        doctor.setChatID(sp.getString(Constants.KEY_DOCTOR_CHAT_ID, ""));
        doctor.setNickName(sp.getString(Constants.KEY_DOCTOR_NICK_NAME, ""));
        doctor.setAvatar(sp.getString(Constants.KEY_DOCTOR_AVATAR, ""));
        doctor.setPhone(sp.getString(Constants.KEY_DOCTOR_PHONE, ""));
        doctor.setEmail(sp.getString(Constants.KEY_DOCTOR_EMAIL, ""));
        doctor.setRealName(sp.getString(Constants.KEY_DOCTOR_REAL_NAME, ""));
        doctor.setIdentityCard(sp.getString(Constants.KEY_DOCTOR_IDENTITY_CARD, ""));
        // Gson returns null for an empty string, so a doctor saved without a district loads with a
        // null district.
        doctor.setDistrict(new Gson().fromJson(sp.getString(Constants.KEY_DOCTOR_DISTRICT, ""), District.class));
        doctor.setHospitalName(sp.getString(Constants.KEY_DOCTOR_HOSPITAL_NAME, ""));
        doctor.setDescription(sp.getString(Constants.KEY_DOCTOR_DESCRIPTION, ""));
        doctor.setPost(sp.getString(Constants.KEY_DOCTOR_POST, ""));
        doctor.setDefaultDeliveryAddressID(sp.getString(Constants.KEY_DOCTOR_DEFAULT_DELIVERY_ADDRESS_ID, ""));
        return doctor;
    }

    /**
     * Wipes every key in the main file, including the password and the audit record. Flags and
     * timestamps survive because they live in other files.
     */
    public static void clearDoctor(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Empty fields are skipped rather than written, so a blank value in doctor leaves the
     * previously stored value in place. The legacy password key is always blanked.
     */
    public static void saveDoctor(Context context, Doctor doctor) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        String encrypt = AesHelper.encryptToHex(doctor.getPassword(), SecretLib.getHighLevelSecretKey(context));
        editor.putString(Constants.KEY_DOCTOR_OLD_PASSWORD, "");
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_PASSWORD, encrypt);
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_ID, doctor.getId());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_ACCOUNT, doctor.getAccount());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_CHAT_ID, doctor.getChatID());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_NICK_NAME, doctor.getNickName());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_AVATAR, doctor.getAvatarId());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_PHONE, doctor.getPhone());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_EMAIL, doctor.getEmail());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_REAL_NAME, doctor.getRealName());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_IDENTITY_CARD, doctor.getIdentityCard());
        // A null district serializes to the text "null". That text is not empty, so it is stored,
        // and it reads back as null.
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_DISTRICT, new Gson().toJson(doctor.getDistrict()));
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_HOSPITAL_NAME, doctor.getHospitalName());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_DESCRIPTION, doctor.getDescription());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_POST, doctor.getPost());
        putIfNotEmpty(editor, Constants.KEY_DOCTOR_DEFAULT_DELIVERY_ADDRESS_ID, doctor.getDefaultDeliveryAddressID());
        editor.apply();
    }

    /**
     * A null audit is ignored. The JSON goes to the main file through saveSecret, so clearDoctor
     * removes it too.
     */
    public static void saveDoctorAudit(Context context, DoctorAudit audit) {
        if (audit != null) {
            String json = new Gson().toJson(audit);
            saveSecret(context, Constants.KEY_DOCTOR_AUDIT, json);
        }
    }

    /**
     * Reads the value as plain Gson JSON and returns null when nothing is stored.
     */
    public static DoctorAudit loadDoctorAudit(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String dbString = sp.getString(Constants.KEY_DOCTOR_AUDIT, "");

        if (!TextUtils.isEmpty(dbString)) {
            DoctorAudit result = new Gson().fromJson(dbString, DoctorAudit.class);
            return result;
        }
        return null;
    }

    /**
     * Only ever stores true; nothing in this class resets a flag. getFlag reports false for any
     * flag that was never set.
     */
    public static void setFlag(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.FLAGS_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(flag, true);
        editor.apply();
    }

    public static boolean getFlag(Context context, String flag) {
        SharedPreferences sp = context.getSharedPreferences(Constants.FLAGS_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(flag, false);
    }

    /**
     * Returns 0 until saveLastCheckTime has run at least once.
     */
    public static long getLastCheckTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constants.CHECK_TIME_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getLong(Constants.KEY_LAST_CHECK_TIME, 0);
    }

    /**
     * Stores the current wall-clock time in epoch milliseconds.
     */
    public static void saveLastCheckTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.CHECK_TIME_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(Constants.KEY_LAST_CHECK_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Returns 0 until saveLastNoticeTime has run at least once.
     */
    public static long getLastNoticeTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constants.CHECK_TIME_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getLong(Constants.KEY_LAST_NOTICE_TIME, 0);
    }

    public static void saveLastNoticeTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.CHECK_TIME_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(Constants.KEY_LAST_NOTICE_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * An empty value is skipped, so this method cannot clear a key. The write is applied
     * asynchronously.
     */
    public static void saveSecret(Context context, String key, String entity) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        putIfNotEmpty(editor, key, entity);
        editor.apply();
    }

    /**
     * Null and "" are both skipped, which keeps whatever value the key already held.
     */
    private static void putIfNotEmpty(SharedPreferences.Editor editor, String key, String value) {
        if(!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        }
    }
}
