/* Backend stand-in (stubs/server): the EMR-instance SOAP service (…/firstDiagnosis/services/soap/emrInstance) that shows an associated hospital's own patients, one method per operation. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An associated hospital's departments (seed hospitalLaboratories) and its patients' records
 * (seed hospitalEmrs: one record a patient visit, in a department, with its examination and the
 * remote hospital's answer), and the pictures added to a record (table emrSnapshots). Only a
 * doctor linked to the hospital (hospitalRelations) sees them.
 */
final class EmrInstanceSoap extends SoapService {

    EmrInstanceSoap(Data data) {
        super(data, true);
        op("getLaboratory", this::getLaboratory);
        op("queryEmrInstance", this::queryEmrInstance);
        op("getDetail", this::getDetail);
        op("getImgSnapshotUrl", this::getImgSnapshotUrl);
        op("uploadFile", call -> {
            String id = Files.store(data, call.child("wsFile"));
            return id == null ? "error:empty file" : "success:" + id;
        });
        op("addImgSnapshot", this::addImgSnapshot);
    }

    /**
     * getLaboratory(hospitalUserId, hospitalId, type) → the departments of that hospital, as
     * simpleLaboratory{code, name, refCode}, when the hospital account belongs to it and the doctor
     * is linked to it; else none.
     */
    private Object getLaboratory(Call call) {
        List<Map<String, Object>> laboratories = new ArrayList<Map<String, Object>>();
        String hospitalId = call.str("hospitalId");
        JsonObject account = data.find("hospitalUsers", "id", call.str("hospitalUserId"));
        if (account == null || !Data.str(account, "hospitalId").equals(hospitalId) || !linked(call, hospitalId)) {
            return laboratories;
        }
        for (JsonObject laboratory : data.rows("hospitalLaboratories")) {
            if (hospitalId.equals(Data.str(laboratory, "hospitalId"))) {
                laboratories.add(Data.bean(laboratory, "code", "name", "refCode"));
            }
        }
        return laboratories;
    }

    /**
     * queryEmrInstance(condition{localHospitalId, localLabCode, startTime, endTime (yyyy-MM-dd),
     * humanRealName (part of it), humanAge, humanSex, page, rows}) → pageEmrInstance{page,
     * pageSize, pageCount, itemCount, list: emrInstanceBO}, newest first.
     */
    private Object queryEmrInstance(Call call) {
        Element condition = call.child("condition");
        String hospitalId = text(condition, "localHospitalId");
        String start = text(condition, "startTime");
        String end = text(condition, "endTime");
        List<JsonObject> matching = new ArrayList<JsonObject>();
        if (hospitalId != null && linked(call, hospitalId)) {
            for (JsonObject emr : data.rows("hospitalEmrs")) {
                String day = String.valueOf(Data.str(emr, "createTime")).substring(0, 10);
                if (hospitalId.equals(Data.str(emr, "localHospitalId"))
                        && same(text(condition, "localLabCode"), Data.str(emr, "localLabCode"))
                        && (empty(start) || day.compareTo(start) >= 0) && (empty(end) || day.compareTo(end) <= 0)
                        && (empty(text(condition, "humanRealName"))
                                || String.valueOf(Data.str(emr, "humanRealName")).contains(text(condition, "humanRealName")))
                        && same(text(condition, "humanAge"), Data.str(emr, "humanAge"))
                        && same(text(condition, "humanSex"), Data.str(emr, "humanSex"))) {
                    matching.add(emr);
                }
            }
        }
        matching.sort((x, y) -> Long.compare(Data.millis(Data.str(y, "createTime")), Data.millis(Data.str(x, "createTime"))));
        int page = Math.max(1, number(text(condition, "page"), 1));
        int rows = Math.max(1, number(text(condition, "rows"), 10));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject emr : Data.page(matching, page, rows)) {
            Map<String, Object> bean = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> field : emr.entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    bean.put(field.getKey(), field.getValue());
                }
            }
            bean.put("processCreateTime", emr.get("createTime"));
            list.add(bean);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("itemCount", matching.size());
        result.put("list", list);
        result.put("page", page);
        result.put("pageCount", Data.pageCount(matching.size(), rows));
        result.put("pageSize", rows);
        return result;
    }

    /**
     * getDetail(emrInstanceId, processId) → emrInstanceDetail{emrInfoBO (the patient), emrInstance,
     * localHospital, remoteHospital, localBaseTouchVO (complaint), localComplainVO (the
     * examination as JSON), remoteTouchVO, remoteComplainVO, remoteAdviceVO, remoteDiagnosisVO,
     * remoteRecipeVO}, each record part as {content}; none for an unknown or unlinked record.
     */
    private Object getDetail(Call call) {
        JsonObject emr = visible(call, call.str("emrInstanceId"));
        if (emr == null) {
            return null;
        }
        Map<String, Object> detail = new LinkedHashMap<String, Object>();
        detail.put("emrInfoBO", Data.bean(emr, "humanAge", "humanIdentityCard", "humanMobile", "humanRealName", "humanSex"));
        detail.put("emrInstance", Data.bean(emr, "id", "processId"));
        detail.put("localBaseTouchVO", content(emr, "localComplain"));
        detail.put("localComplainVO", content(emr, "localExamination"));
        detail.put("localHospital", hospital(Data.str(emr, "localHospitalId")));
        detail.put("remoteAdviceVO", content(emr, "remoteAdvice"));
        detail.put("remoteComplainVO", content(emr, "remoteComplain"));
        detail.put("remoteDiagnosisVO", content(emr, "remoteDiagnosis"));
        detail.put("remoteHospital", hospital(Data.str(emr, "remoteHospitalId")));
        detail.put("remoteRecipeVO", content(emr, "remoteRecipe"));
        detail.put("remoteTouchVO", content(emr, "remoteTouch"));
        return detail;
    }

    /** getImgSnapshotUrl(emrInstanceId) → the addresses of the pictures added to that record, oldest first. */
    private Object getImgSnapshotUrl(Call call) {
        List<String> urls = new ArrayList<String>();
        String id = call.str("emrInstanceId");
        if (visible(call, id) != null) {
            for (JsonObject snapshot : data.rows("emrSnapshots")) {
                if (id.equals(Data.str(snapshot, "emrInstanceId"))) {
                    urls.add(Files.url(data, Data.str(snapshot, "attachmentId")));
                }
            }
        }
        return urls;
    }

    /** addImgSnapshot(emrInstanceId, laboratoryCode, sheetCode, attachmentId): adds an uploaded picture to the record. */
    private Object addImgSnapshot(Call call) {
        String attachmentId = call.str("attachmentId");
        if (visible(call, call.str("emrInstanceId")) == null || data.find("files", "id", attachmentId) == null) {
            return "error:no such record or file";
        }
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("emrInstanceId", call.str("emrInstanceId"));
        snapshot.addProperty("laboratoryCode", call.str("laboratoryCode"));
        snapshot.addProperty("sheetCode", call.str("sheetCode"));
        snapshot.addProperty("attachmentId", attachmentId);
        snapshot.addProperty("createUser", call.session.userId);
        snapshot.addProperty("createTime", Data.now());
        data.add("emrSnapshots", snapshot);
        return "success:101";
    }

    /** The record of that id when the doctor is linked to its hospital. */
    private JsonObject visible(Call call, String id) {
        JsonObject emr = data.find("hospitalEmrs", "id", id);
        return emr != null && linked(call, Data.str(emr, "localHospitalId")) ? emr : null;
    }

    private boolean linked(Call call, String hospitalId) {
        for (JsonObject relation : data.rows("hospitalRelations")) {
            if (call.session.userId.equals(Data.str(relation, "userId")) && hospitalId.equals(Data.str(relation, "hospitalId"))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> hospital(String id) {
        JsonObject hospital = data.find("hospitals", "id", id);
        return hospital == null ? null : Data.bean(hospital, "id", "name");
    }

    private static Map<String, Object> content(JsonObject emr, String field) {
        String content = Data.str(emr, field);
        if (content == null) {
            return null;
        }
        Map<String, Object> part = new LinkedHashMap<String, Object>();
        part.put("content", content);
        return part;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** An empty condition matches everything. */
    private static boolean same(String condition, String value) {
        return empty(condition) || condition.equals(value);
    }

    private static int number(String s, int dflt) {
        try {
            return empty(s) ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent();
    }
}
