package com.cysaria.health.doctor.auth;

import com.cysaria.health.common.utils.Constants;

public class DiagnosisConfig {

    /**
     * Built from Constants.BASE_URL when this class is initialized.
     */
    public static String firstDiagnosisUrl = Constants.BASE_URL + "/firstDiagnosis/services/soap/firstDiagnosisPC?wsdl";
    public static String runningProcessKey = "running_process_defeasible_introduce";
    public static String emrPrescriptionKey = "emr_prescription_medication_deletable_introduce";
}
