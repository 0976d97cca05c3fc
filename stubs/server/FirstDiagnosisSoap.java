/* Backend stand-in (stubs/server): the first-diagnosis SOAP service (…/firstDiagnosis/services/soap/firstDiagnosis and …PC), one method per operation. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Operations of the first-diagnosis (remote workstation) service. Its clients send no login
 * token, so the doctor is named by the request. A remote case (seed emrCases) is waiting until a
 * doctor receives it, running once received (processBeRunning 1), done when processBeDone is 1 and
 * voided when processBeError is 1. A seed case's createDaysAgo makes its createTime that many days
 * before the server's start.
 */
final class FirstDiagnosisSoap extends SoapService {

    FirstDiagnosisSoap(Data data) {
        super(data, false);
        openOp("login", this::login);
        openOp("pageListPatientInfoForRemote2", this::pageListPatientInfoForRemote2);
        openOp("setProcessBeError", this::setProcessBeError);
        openOp("getInfoByInstanceId", this::getInfoByInstanceId);
        openOp("receiveConnection2", this::receiveConnection2);
        openOp("uploadDiagnosisInfo", this::uploadDiagnosisInfo);
        openOp("finishProcess", this::finishProcess);
        openOp("queryRecipeList", this::queryRecipeList);
        openOp("savePatientRecipe", this::savePatientRecipe);
        openOp("querySnapshotList", this::querySnapshotList);
        openOp("getHumanSnapshotInfo", this::getHumanSnapshotInfo);
        for (JsonObject c : data.rows("emrCases")) {
            if (c.has("createDaysAgo")) {
                c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(
                        new Date(System.currentTimeMillis() - Data.num(c, "createDaysAgo", 0) * 86400000L)));
            }
        }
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
        return Data.num(c, "processBeRunning", 0) == 1 ? "BE_RUNNING" : "BE_WAITING";
    }

    /** setProcessBeError(emrInstanceId, userId) → 1 when the doctor's running case is voided, else 0. */
    private Object setProcessBeError(Call call) {
        JsonObject c = data.find("emrCases", "id", call.str("emrInstanceId"));
        if (c == null || !"BE_RUNNING".equals(status(c)) || !String.valueOf(call.str("userId")).equals(Data.str(c, "doctorId"))) {
            return 0;
        }
        c.addProperty("processBeError", 1);
        c.addProperty("processBeRunning", 0);
        return 1;
    }

    /** getInfoByInstanceId(instanceId) → InstanceContent of the case, nothing for an unknown one. */
    private Object getInfoByInstanceId(Call call) {
        JsonObject c = data.find("emrCases", "id", call.str("instanceId"));
        if (c == null) {
            return null;
        }
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        content.put("instanceId", Data.str(c, "id"));
        content.putAll(Data.bean(c, CONTENT));
        content.put("userId", Data.str(c, "doctorId"));
        content.putAll(Data.bean(c, "localHospitalName", "remoteHospitalName", "diagnosisTime", "localUserName",
                "remoteUserName", "localPresentComplain"));
        return content;
    }

    /** The written fields of a case, in InstanceContent's order. */
    private static final String[] CONTENT = {"localComplain", "localTouch", "localBaseTouch", "remoteComplain",
            "remoteTouch", "remoteOffer", "remoteOfferContent", "remoteDiagnosis", "remoteRecipe", "remoteAdvice",
            "allergyHistory", "doctorType"};

    /**
     * receiveConnection2(userId, emrInstanceId, MAC) → 1 when the doctor receives a waiting case of
     * theirs (or has received it already), which makes it running; 0 for any other case.
     */
    private Object receiveConnection2(Call call) {
        JsonObject c = data.find("emrCases", "id", call.str("emrInstanceId"));
        String status = c == null ? null : status(c);
        if (c == null || !String.valueOf(call.str("userId")).equals(Data.str(c, "doctorId"))
                || !"BE_WAITING".equals(status) && !"BE_RUNNING".equals(status)) {
            return 0;
        }
        c.addProperty("processBeRunning", 1);
        c.addProperty("MAC", call.str("MAC"));
        return 1;
    }

    /**
     * uploadDiagnosisInfo(instanceContent) → 0 when the remote doctor's fields sent (the remote*
     * ones, allergyHistory, doctorType) are written into the running case, 1 when it is no running case.
     */
    private Object uploadDiagnosisInfo(Call call) {
        Element content = call.child("instanceContent");
        JsonObject c = data.find("emrCases", "id", text(content, "instanceId"));
        if (c == null || !"BE_RUNNING".equals(status(c))) {
            return 1;
        }
        for (String field : CONTENT) {
            String value = text(content, field);
            if (value != null && (field.startsWith("remote") || field.equals("allergyHistory") || field.equals("doctorType"))) {
                c.addProperty(field, value);
            }
        }
        c.addProperty("diagnosisTime", Data.now());
        return 0;
    }

    /** finishProcess(userId, remoteProcessId) → true when the doctor's running case of that process is done now. */
    private Object finishProcess(Call call) {
        JsonObject c = data.find("emrCases", "processId", call.str("remoteProcessId"));
        if (c == null || !"BE_RUNNING".equals(status(c)) || !String.valueOf(call.str("userId")).equals(Data.str(c, "doctorId"))) {
            return false;
        }
        c.addProperty("processBeDone", 1);
        c.addProperty("processBeRunning", 0);
        c.addProperty("beComplete", 1);
        return true;
    }

    /** queryRecipeList(patientRecipeOrder{instanceId}) → the case's PatientRecipeOrder{instanceId, recipeId}s, oldest first. */
    private Object queryRecipeList(Call call) {
        String instanceId = text(call.child("patientRecipeOrder"), "instanceId");
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (JsonObject o : data.rows("recipeOrders")) {
            if (o.get("instanceId").getAsString().equals(instanceId)) {
                orders.add(Data.bean(o, "instanceId", "recipeId"));
            }
        }
        return orders;
    }

    /** savePatientRecipe(patientRecipeOrder{instanceId, recipeId}) → true when the case now has that recipe. */
    private Object savePatientRecipe(Call call) {
        Element order = call.child("patientRecipeOrder");
        String instanceId = text(order, "instanceId");
        String recipeId = text(order, "recipeId");
        if (data.find("emrCases", "id", instanceId) == null || recipeId == null || recipeId.isEmpty()) {
            return false;
        }
        JsonObject row = new JsonObject();
        row.addProperty("instanceId", instanceId);
        row.addProperty("recipeId", recipeId);
        data.add("recipeOrders", row);
        return true;
    }

    /** querySnapshotList(emrInstanceId) → the URLs of the case's paper report images. */
    private Object querySnapshotList(Call call) {
        List<String> urls = new ArrayList<String>();
        JsonObject c = data.find("emrCases", "id", call.str("emrInstanceId"));
        if (c != null && c.has("paperReports")) {
            for (JsonElement e : c.getAsJsonArray("paperReports")) {
                urls.add(data.url(e.getAsString()));
            }
        }
        return urls;
    }

    /**
     * getHumanSnapshotInfo(emrHuman{realName, identityCard}, snapshotType, page, pageSize) →
     * PageSnapshotInfo{itemCount, list: [SnapshotInfo], page, pageCount, pageSize} of that person's
     * system reports (seed snapshots) of that type, newest first.
     */
    private Object getHumanSnapshotInfo(Call call) {
        Element human = call.child("emrHuman");
        String card = text(human, "identityCard");
        String type = call.str("snapshotType");
        int page = Math.max(1, call.integer("page", 1));
        int pageSize = Math.max(1, call.integer("pageSize", 10));
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (JsonObject s : data.rows("snapshots")) {
            if (String.valueOf(card).equals(Data.str(s, "humanIdentityCard")) && String.valueOf(type).equalsIgnoreCase(Data.str(s, "typeCode"))) {
                all.add(Data.bean(s, "beComplete", "createTimeStr", "diagnosisReason", "diagnosisResult", "diagnosisUser",
                        "humanAge", "humanIdentityCard", "humanRealName", "humanSex", "id", "localHospitalName",
                        "remoteHospitalName", "typeCode", "updateTimeStr"));
            }
        }
        Collections.sort(all, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(b.get("createTimeStr")).compareTo(String.valueOf(a.get("createTimeStr")));
            }
        });
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("itemCount", all.size());
        result.put("list", Data.page(all, page, pageSize));
        result.put("page", page);
        result.put("pageCount", Data.pageCount(all.size(), pageSize));
        result.put("pageSize", pageSize);
        return result;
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
