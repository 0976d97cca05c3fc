package com.cysaria.health.doctor.auth;

import com.cysaria.health.common.utils.Constants;

public class DiagnosisConfig {

    /**
     * Built from the diagnosis host when this class is initialized, as SplashActivity builds it
     * (BASE_URL ends with a slash, which made the path start with "//").
     */
    public static String firstDiagnosisUrl = Constants.diagnosisHost + "/firstDiagnosis/services/soap/firstDiagnosisPC?wsdl";
    public static String runningProcessKey = "running_process_defeasible_introduce";
    public static String emrPrescriptionKey = "emr_prescription_medication_deletable_introduce";
}
