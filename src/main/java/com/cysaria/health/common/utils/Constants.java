/*
 * Central table of server addresses and preference names. HOST is read once, when the class is
 * initialized, from a system property with a default. The final URL fields and the assignable
 * health and diagnosis fields are all built from HOST at that moment. The preference file names
 * and keys are fixed strings that code using SharedPreferences shares.
 */
package com.cysaria.health.common.utils;

/**
 * Hosts, URLs, preference file names and preference keys.
 * Every host comes from the one setting, the system property "cysaria.server"
 * (default "http://127.0.0.1:8080"); the SOAP services keep their paths under it.
 * The lower-case URL fields stay assignable (SplashActivity switches the server environment).
 */
public class Constants {

    /** Scheme, host and port of the backend, without a trailing slash. */
    public static final String HOST = System.getProperty("cysaria.server", "http://127.0.0.1:8080");

    /** Root of the backend, with a trailing slash. */
    public static final String BASE_URL = HOST + "/";

    /**
     * These start equal to HOST but, unlike it, can be reassigned at run time.
     */
    public static String healthHost = HOST;
    public static String diagnosisHost = HOST;
    /**
     * The base URLs and WSDL URLs below are concatenated once during class initialization.
     * Assigning healthHost or diagnosisHost later does not change them, so each derived field has
     * to be reassigned as well.
     */
    public static String healthBaseUrl = healthHost + "/";
    public static String diagnosisBaseUrl = diagnosisHost + "/";

    /**
     * The health SOAP services (common, doctor, shopping, diagnosis) share healthBaseUrl and
     * differ only in the last path segment.
     */
    public static String commonWsdlUrl = healthBaseUrl + "health/services/soap/health/common?wsdl";
    public static String doctorWsdlUrl = healthBaseUrl + "health/services/soap/health/doctor?wsdl";
    /**
     * Unlike the other SOAP URLs, this one is built on diagnosisBaseUrl and has its own path root.
     */
    public static String emrInstanceWsdlUrl = diagnosisBaseUrl + "firstDiagnosis/services/soap/emrInstance?wsdl";
    public static String shoppingWsdlUrl = healthBaseUrl + "health/services/soap/health/shopping?wsdl";
    public static String diagnosisWsdlUrl = healthBaseUrl + "health/services/soap/health/diagnosis?wsdl";

    /**
     * Final and built from BASE_URL, so it keeps the startup server even after healthBaseUrl or
     * commonWsdlUrl are reassigned.
     */
    public static final String WEB_SERVICE_URL = BASE_URL + "health/services/soap/health/common?wsdl";
    /** Retrofit base URL of the attachment info service (ends with a slash). */
    public static final String ATTACHMENT_BASE_URL = BASE_URL;
    /** Upload host; UploadApi adds the slash. */
    public static final String UPLOAD_BASE_URL = HOST;
    /** Retrofit base URL of the drug store (its paths are absolute). */
    public static final String DRUG_BASE_URL = BASE_URL;

    // SharedPreferences file names
    public static final String SHARED_PREFERENCES_NAME = "doctor_prefs";
    public static final String CHECK_TIME_SHARED_PREFERENCES_NAME = "check_time_prefs";
    public static final String FLAGS_SHARED_PREFERENCES_NAME = "flags_prefs";
    public static final String USER_PREFS_NAME = "user_prefs";
    public static final String PREFS_PRESCRIPTION = "prescription_prefs";
    public static final String PREFS_DRAFT_PRESCRIPTION = "draft_prescription_prefs";

    // Keys of the doctor preferences
    public static final String KEY_DOCTOR_ID = "doctor_id";
    public static final String KEY_DOCTOR_ACCOUNT = "doctor_account";
    public static final String KEY_DOCTOR_PHONE = "doctor_phone";
    public static final String KEY_DOCTOR_PASSWORD = "doctor_password";
    public static final String KEY_DOCTOR_OLD_PASSWORD = "doctor_old_password";
    public static final String KEY_DOCTOR_REAL_NAME = "doctor_real_name";
    public static final String KEY_DOCTOR_NICK_NAME = "doctor_nick_name";
    public static final String KEY_DOCTOR_AVATAR = "doctor_avatar";
    public static final String KEY_DOCTOR_AUDIT = "doctor_audit";
    public static final String KEY_DOCTOR_CHAT_ID = "doctor_chat_id";
    public static final String KEY_DOCTOR_DESCRIPTION = "doctor_description";
    public static final String KEY_DOCTOR_DISTRICT = "doctor_district";
    public static final String KEY_DOCTOR_EMAIL = "doctor_email";
    public static final String KEY_DOCTOR_HOSPITAL_NAME = "doctor_hospital_name";
    public static final String KEY_DOCTOR_IDENTITY_CARD = "doctor_identity_card";
    public static final String KEY_DOCTOR_POST = "doctor_post";
    public static final String KEY_DOCTOR_DEFAULT_DELIVERY_ADDRESS_ID = "doctor_default_delivery_address_id";

    // Keys of the user preferences
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_NICK_NAME = "nick_name";
    public static final String KEY_CHAT_ID = "chat_id";
    public static final String KEY_AVATAR = "avatar";

    // Check times
    public static final String KEY_LAST_CHECK_TIME = "last_check_time";
    public static final String KEY_LAST_NOTICE_TIME = "last_notice_time";

    // Prescriptions and medications
    public static final String KEY_LAST_PRESCRIPTION_ID = "last_prescription_id";
    public static final String KEY_MEDICATIONS = "medications";
    public static final String KEY_COMMON_MEDICATIONS = "common_medications";
    public static final String KEY_SEARCH_HISTORY = "search_history";

    // Flags of guides already shown
    public static final String KEY_GUIDE_ADD_ASSOCIATED_HOSPITAL = "guide_add_associated_hospital";
    public static final String KEY_RUNNING_CONSULTATION_GUIDE = "running_consultation_guide";
    public static final String MY_PATIENT_GUIDE_SHOWN = "my_patient_guide_shown";

    /**
     * Private, so callers reach the value only through getSecretKey.
     */
    private static final String SECRET_KEY = "cysaria.health";

    /** Key mixed into the strings that SecretCodec encodes. */
    public static String getSecretKey() {
        return SECRET_KEY;
    }
}
