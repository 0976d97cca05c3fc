/*
 * On start, the app publishes itself through getInstance, creates the patient, message and
 * network-status holders, builds all SOAP clients and initialises the signalling client. The
 * doctor and the audit are read lazily from DoctorPreferences and written back on every set;
 * clearLoginInfo drops both. initApiClient replaces the client fields as a whole, so the getters
 * return the clients of the latest build.
 */
package com.cysaria.health.doctor.app;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.entity.NetworkStatusRecord;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.doctor.auth.DiagnosisConfig;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.ksoap.client.diagnosis.service.DiagnosisService;
import com.cysaria.ksoap.client.diagnosis.service.DiagnosisServiceFactory;
import com.cysaria.ksoap.client.health.emrinstance.EmrInstanceClientFactory;
import com.cysaria.ksoap.client.health.emrinstance.EmrInstanceService;
import com.cysaria.ksoap.client.health.service.HealthCommonServiceFactory;
import com.cysaria.ksoap.client.health.service.HealthCommonWebService;
import com.cysaria.ksoap.client.health.service.PrescriptionService;
import com.cysaria.ksoap.client.health.service.ShoppingServiceFactory;
import com.cysaria.ksoap.client.health.service2.DoctorService;
import com.cysaria.ksoap.client.health.service2.DoctorServiceFactory;

/**
 * The doctor app's Application: holds the signed-in doctor and the audit, the SOAP clients built
 * from the URLs in Constants, and the patient and message caches.
 */
public class App extends CommonApplication implements ServiceClientProvider {
    /**
     * Static reference set first thing in onCreate; it is null before the Application is created.
     */
    private static App instance;

    private Doctor doctor;
    private DoctorAudit doctorAudit;

    private HealthCommonWebService commonWebService;
    private DoctorService doctorService;
    private DiagnosisService diagnosisService;
    private EmrInstanceService recordService;
    /**
     * A second DiagnosisService type from another package, so it is written out in full.
     */
    private com.cysaria.ksoap.client.health.diagnosis.DiagnosisService consultService;
    /**
     * Built by the shopping factory and exposed through ServiceClientProvider.getServiceClient.
     */
    private PrescriptionService serviceClient;

    private PatientCache chatManager;
    private MessageCache messageCache;
    private NetworkStatusRecord networkStatus;

    @Override
    public void onCreate() {
        // Set before super.onCreate so that code reached from there can already use App.
        instance = this;
        super.onCreate();
        // Created once per process; getChatManager, getMessageCache and getNetworkStatus return
        // null only before onCreate reaches here.
        chatManager = new PatientCache();
        messageCache = new MessageCache();
        networkStatus = new NetworkStatusRecord();
        initApiClient();
        AgoraManager.getInstance().init(this, "user_doctor");
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Builds every SOAP client again from the current URLs in Constants and DiagnosisConfig, so a
     * switch of the server environment takes effect.
     */
    @Override
    public void initApiClient() {
        // The common module's clients are rebuilt first, then these; a caller that holds a client
        // from an earlier build keeps the old one.
        super.initApiClient();
        commonWebService = HealthCommonServiceFactory.create(Constants.commonWsdlUrl);
        doctorService = DoctorServiceFactory.createService(Constants.doctorWsdlUrl);
        diagnosisService = DiagnosisServiceFactory.create(DiagnosisConfig.firstDiagnosisUrl);
        recordService = EmrInstanceClientFactory.createClient(Constants.emrInstanceWsdlUrl);
        consultService = com.cysaria.ksoap.client.health.diagnosis.DiagnosisServiceFactory
                .createService(Constants.diagnosisWsdlUrl);
        serviceClient = ShoppingServiceFactory.create(Constants.shoppingWsdlUrl);
    }

    @Override
    public PrescriptionService getServiceClient() {
        return serviceClient;
    }

    public HealthCommonWebService getCommonWebService() {
        return commonWebService;
    }

    public DoctorService getDoctorService() {
        return doctorService;
    }

    public DiagnosisService getDiagnosisService() {
        return diagnosisService;
    }

    public EmrInstanceService getRecordService() {
        return recordService;
    }

    public com.cysaria.ksoap.client.health.diagnosis.DiagnosisService getConsultService() {
        return consultService;
    }

    /**
     * Until a doctor is set, the one stored by the last login is loaded; a doctor is always
     * returned, with empty fields when none is stored.
     */
    public Doctor getDoctor() {
        if (doctor == null) {
            // Kept in the field, so later calls do not read preferences again until clearLoginInfo
            // sets it back to null.
            doctor = DoctorPreferences.loadDoctor(this);
        }
        return doctor;
    }

    /**
     * Keeps the doctor, also as the common module's user, and stores it for the next start.
     */
    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
        // setUser makes the common module's user the same object as this doctor.
        setUser(doctor);
        DoctorPreferences.saveDoctor(this, doctor);
    }

    /**
     * null when no audit has been set or stored.
     */
    public DoctorAudit getDoctorAudit() {
        if (doctorAudit == null) {
            // Preferences are read only while the field is null. If no audit is stored, the field
            // stays null, and every call reads preferences again until an audit is set.
            doctorAudit = DoctorPreferences.loadDoctorAudit(this);
        }
        return doctorAudit;
    }

    public void setDoctorAudit(DoctorAudit doctorAudit) {
        this.doctorAudit = doctorAudit;
        DoctorPreferences.saveDoctorAudit(this, doctorAudit);
    }

    /**
     * Stores one value of the login info under a Constants.KEY_* key; an empty value is not
     * written.
     */
    public void saveLoginInfo(String key, String value) {
        DoctorPreferences.saveSecret(this, key, value);
    }

    /**
     * Forgets the doctor and the audit, here and in the stored login info, so the next start
     * lands on the login screen.
     */
    public void clearLoginInfo() {
        // Nulling the fields makes the next getDoctor and getDoctorAudit read preferences again,
        // after clearDoctor has emptied them.
        doctor = null;
        doctorAudit = null;
        DoctorPreferences.clearDoctor(this);
        // Clears the common module's user too, mirroring setDoctor.
        setUser(null);
    }

    public PatientCache getChatManager() {
        return chatManager;
    }

    public MessageCache getMessageCache() {
        return messageCache;
    }

    public NetworkStatusRecord getNetworkStatus() {
        return networkStatus;
    }
}
