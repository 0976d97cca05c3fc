/* Backend stand-in (stubs/server): the first-diagnosis SOAP service (…/firstDiagnosis/services/soap/firstDiagnosis and …PC), one method per operation. */
package server;

import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Operations of the first-diagnosis (remote workstation) service. Its clients send no login
 * token, so the doctor is named by the request. A remote case (seed emrCases) is waiting while
 * its processState is 1, running once received (processState 2), done when processBeDone is 1 and
 * voided when processBeError is 1.
 */
final class FirstDiagnosisSoap extends SoapService {

    FirstDiagnosisSoap(Data data) {
        super(data, false);
        openOp("login", this::login);
        openOp("pageListPatientInfoForRemote2", this::pageListPatientInfoForRemote2);
    }

    /**
     * login(userName = the doctor's mobile or id, password = MD5 hex of the password) →
     * FirstDiagnosisInfo{hospitalName, labList: [Laboratory{identifyingCode, roleName}], user{id}},
     * or no return for wrong credentials.
     */
    private Object login(Call call) {
        String userName = call.str("userName");
        JsonObject doctor = data.find("doctors", "mobile", userName);
        if (doctor == null) {
            doctor = data.find("doctors", "id", userName);
        }
        String password = call.str("password");
        if (!Data.passwordIs(doctor, password)) {
            return null;
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("hospitalName", Data.str(doctor, "hospitalName"));
        List<Map<String, Object>> labs = new ArrayList<Map<String, Object>>();
        for (JsonObject lab : data.rows("laboratories")) {
            Map<String, Object> l = new LinkedHashMap<String, Object>();
            l.put("identifyingCode", Data.str(lab, "code"));
            l.put("roleName", Data.str(lab, "name"));
            labs.add(l);
        }
        info.put("labList", labs);
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("id", Data.str(doctor, "id"));
        info.put("user", user);
        return info;
    }

    /**
     * pageListPatientInfoForRemote2(diaCondtionInfo{page, pageSize, processStatus = BE_WAITING |
     * BE_RUNNING | BE_DONE | BE_ERROR, doctorId, humanRealName, emrInstanceId, conditionStartTime,
     * conditionEndTime (yyyy-MM-dd or yyyy/MM/dd, by the case's creation day)}) →
     * PageEmrInstance2{page, pageSize, pageCount, itemCount, emrInstanceBO2List: [EmrInstanceBO2]},
     * newest case first.
     */
    private Object pageListPatientInfoForRemote2(Call call) {
        Element condition = call.child("diaCondtionInfo");
        int page = Math.max(1, integer(condition, "page", 1));
        int pageSize = integer(condition, "pageSize", 10);
        if (pageSize <= 0) {
            pageSize = 10;
        }
        String status = text(condition, "processStatus");
        String doctorId = text(condition, "doctorId");
        String name = text(condition, "humanRealName");
        String instanceId = text(condition, "emrInstanceId");
        String start = day(text(condition, "conditionStartTime"));
        String end = day(text(condition, "conditionEndTime"));
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (JsonObject c : data.rows("emrCases")) {
            String created = day(Data.str(c, "createTime"));
            if (doctorId != null && !doctorId.isEmpty() && !doctorId.equals(Data.str(c, "doctorId"))
                    || name != null && !name.isEmpty() && !String.valueOf(Data.str(c, "humanRealName")).contains(name)
                    || instanceId != null && !instanceId.isEmpty() && !instanceId.equals(Data.str(c, "id"))
                    || status != null && !status.isEmpty() && !status.equals(status(c))
                    || start != null && created != null && created.compareTo(start) < 0
                    || end != null && created != null && created.compareTo(end) > 0) {
                continue;
            }
            Map<String, Object> bo = Data.bean(c, "id", "processId");
            bo.put("processCreateTime", Data.str(c, "createTime"));
            bo.putAll(Data.bean(c, "processBeDone", "processBeError", "processBeRunning", "humanRealName", "humanSex",
                    "humanAge", "humanMobile", "humanIdentityCard", "infoHospitalName", "infoSocialNumber"));
            all.add(bo);
        }
        Collections.sort(all, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(b.get("processCreateTime")).compareTo(String.valueOf(a.get("processCreateTime")));
            }
        });
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("page", page);
        result.put("pageSize", pageSize);
        result.put("pageCount", Data.pageCount(all.size(), pageSize));
        result.put("itemCount", all.size());
        result.put("emrInstanceBO2List", Data.page(all, page, pageSize));
        return result;
    }

    /** The process status name of a remote case. */
    private static String status(JsonObject c) {
        if (Data.num(c, "processBeError", 0) == 1) {
            return "BE_ERROR";
        }
        if (Data.num(c, "processBeDone", 0) == 1) {
            return "BE_DONE";
        }
        return Data.num(c, "processState", 1) == 1 ? "BE_WAITING" : "BE_RUNNING";
    }

    /** "yyyy-MM-dd" of a date written as yyyy-MM-dd…, yyyy/MM/dd… or an xsd:dateTime; null for none. */
    private static String day(String date) {
        if (date == null || date.trim().length() < 10) {
            return null;
        }
        return date.trim().substring(0, 10).replace('/', '-');
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    private static int integer(Element parent, String name, int dflt) {
        String s = text(parent, name);
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
