/* Backend stand-in (stubs/server): the doctor's patients — looking one up, their uploads and reports, following and signing them, and the groups of signed patients; registered by CommonSoap, DoctorSoap and Rest. */
package server;

import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: patients, concerns (a doctor follows a patient: userId, objectId), familyFriends (a
 * doctor signed a patient: userId, friendId, groupId, "-1" for no group), friendGroups (the
 * doctor's groups), humanEmrData (a patient's uploads, whose files are the attachments of the
 * upload's attachmentId, their groupId), snapshotTypes and snapshots (reports, with the PDF in
 * file, Base64). Changes answer "success:101" (the code the app takes for done), refusals "error:…".
 */
final class Patients {

    private Patients() {
    }

    /** getHealthUserSimpleInfo(id) → the HealthUser of that patient, or none. */
    static Object simpleInfo(Data data, SoapService.Call call) {
        JsonObject patient = data.find("patients", "id", call.str("id"));
        return patient == null ? null : CommonSoap.healthUser(patient);
    }

    /** getHumanEmrData(humanId) → that patient's uploads as repeated humanEmrData, newest first. */
    static Object emrData(Data data, SoapService.Call call) {
        List<JsonObject> uploads = new ArrayList<JsonObject>();
        for (JsonObject row : data.rows("humanEmrData")) {
            if (String.valueOf(call.str("humanId")).equals(Data.str(row, "humanId"))) {
                uploads.add(row);
            }
        }
        uploads.sort((a, b) -> String.valueOf(Data.str(b, "dataSrcTime")).compareTo(String.valueOf(Data.str(a, "dataSrcTime"))));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject row : uploads) {
            list.add(Data.bean(row, "id", "type", "title", "humanId", "description", "attachmentId", "dataSrcTime", "state"));
        }
        return list;
    }

    /** GET health/attachment/info/{attachmentId} → {hashMapList: [{id, suffix}]}, the files of that upload. */
    static Rest.Reply attachmentInfo(Data data, String attachmentId) {
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
        for (JsonObject file : data.rows("attachments")) {
            if (attachmentId.equals(Data.str(file, "groupId"))) {
                files.add(Data.bean(file, "id", "suffix"));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("hashMapList", files);
        return Rest.Reply.json(reply);
    }

    /** getSnapshotTypes() → the report types as repeated snapshotType{backgroundColor, fontColor, name, type}. */
    static Object snapshotTypes(Data data, SoapService.Call call) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject row : data.rows("snapshotTypes")) {
            list.add(Data.bean(row, "backgroundColor", "backgroundUrl", "fontColor", "name", "type"));
        }
        return list;
    }

    /**
     * getHumanSnapshotInfo(humanInfo{id, identityCard}, snapshotType, page) → snapshotPage{pageIndex,
     * pageCount, snapshots} (10 a page, newest first) of that person's reports of that type; the
     * person is found by the identity card, else by the patient id.
     */
    static Object humanSnapshots(Data data, SoapService.Call call) {
        Element human = call.child("humanInfo");
        String card = text(human, "identityCard");
        if (card == null || card.isEmpty()) {
            card = Data.str(data.find("patients", "id", text(human, "id")), "identityCard");
        }
        List<JsonObject> reports = new ArrayList<JsonObject>();
        for (JsonObject row : data.rows("snapshots")) {
            if (card != null && card.equals(Data.str(row, "humanIdentityCard"))
                    && String.valueOf(call.str("snapshotType")).equalsIgnoreCase(Data.str(row, "typeCode"))) {
                reports.add(row);
            }
        }
        reports.sort((a, b) -> String.valueOf(Data.str(b, "createTimeStr")).compareTo(String.valueOf(Data.str(a, "createTimeStr"))));
        int page = Math.max(1, call.integer("page", 1));
        List<Map<String, Object>> snapshots = new ArrayList<Map<String, Object>>();
        for (JsonObject row : Data.page(reports, page, 10)) {
            snapshots.add(Data.bean(row, "id", "typeCode", "beComplete", "humanRealName", "humanSex", "humanAge",
                    "humanIdentityCard", "localHospitalName", "remoteHospitalName", "createTimeStr", "updateTimeStr", "diagnosisResult"));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("pageIndex", page);
        result.put("pageCount", Data.pageCount(reports.size(), 10));
        result.put("snapshots", snapshots);
        return result;
    }

    /** getSnapshotFile(typeCode, snapshotId) → wsFile{count, data (Base64), name, offset, suffix} of the report's PDF, or none. */
    static Object snapshotFile(Data data, SoapService.Call call) {
        JsonObject report = data.find("snapshots", "id", call.str("snapshotId"));
        if (report == null || Data.str(report, "file") == null
                || !String.valueOf(call.str("typeCode")).equalsIgnoreCase(Data.str(report, "typeCode"))) {
            return null;
        }
        Map<String, Object> file = new LinkedHashMap<String, Object>();
        file.put("count", Base64.getDecoder().decode(Data.str(report, "file")).length);
        file.put("data", Data.str(report, "file"));
        file.put("name", Data.str(report, "id") + ".pdf");
        file.put("offset", 0);
        file.put("suffix", "pdf");
        return file;
    }

    // ---- following and signing ----

    /** addConcern(id) → the logged-in doctor follows that patient. */
    static Object addConcern(Data data, SoapService.Call call) {
        String id = call.str("id");
        if (data.find("patients", "id", id) == null) {
            return "error:no such patient";
        }
        JsonObject concern = link(data, "concerns", "objectId", call.session.userId, id);
        if (concern == null) {
            concern = new JsonObject();
            concern.addProperty("userId", call.session.userId);
            concern.addProperty("objectId", id);
            concern.addProperty("createTime", Data.now());
            data.add("concerns", concern);
        }
        return "success:101";
    }

    /** cancelConcern(id) → the logged-in doctor no longer follows that patient. */
    static Object cancelConcern(Data data, SoapService.Call call) {
        JsonObject concern = link(data, "concerns", "objectId", call.session.userId, call.str("id"));
        return concern != null && data.remove("concerns", Data.str(concern, "id")) ? "success:101" : "error:not followed";
    }

    /**
     * addFamilyFriend(friendId, friendGroupId, groupId) → the logged-in doctor signs that patient,
     * into the doctor's group groupId ("-1", no group, when empty or unknown).
     */
    static Object addFamilyFriend(Data data, SoapService.Call call) {
        String id = call.str("friendId");
        if (data.find("patients", "id", id) == null) {
            return "error:no such patient";
        }
        JsonObject friend = link(data, "familyFriends", "friendId", call.session.userId, id);
        if (friend == null) {
            friend = new JsonObject();
            friend.addProperty("userId", call.session.userId);
            friend.addProperty("friendId", id);
            friend.addProperty("groupId", group(data, call.session.userId, call.str("groupId")) == null ? "-1" : call.str("groupId"));
            friend.addProperty("friendGroupId", call.str("friendGroupId"));
            friend.addProperty("createTime", Data.now());
            data.add("familyFriends", friend);
        }
        return "success:101";
    }

    /** deleteFamilyFriend(friendId) → the logged-in doctor no longer has that patient signed. */
    static Object deleteFamilyFriend(Data data, SoapService.Call call) {
        JsonObject friend = link(data, "familyFriends", "friendId", call.session.userId, call.str("friendId"));
        return friend != null && data.remove("familyFriends", Data.str(friend, "id")) ? "success:101" : "error:not signed";
    }

    /** moveGroupFamilyFriend(friendId, groupId) → the signed patient is in that group of the doctor (none sent, or "-1": no group). */
    static Object moveFamilyFriend(Data data, SoapService.Call call) {
        JsonObject friend = link(data, "familyFriends", "friendId", call.session.userId, call.str("friendId"));
        String groupId = call.str("groupId") == null || call.str("groupId").isEmpty() ? "-1" : call.str("groupId");
        if (friend == null || !"-1".equals(groupId) && group(data, call.session.userId, groupId) == null) {
            return "error:no such patient or group";
        }
        friend.addProperty("groupId", groupId);
        return "success:101";
    }

    // ---- groups ----

    /** addFamilyFriendGroup(groupName) → a new group of the logged-in doctor. */
    static Object addGroup(Data data, SoapService.Call call) {
        String name = call.str("groupName");
        if (name == null || name.trim().isEmpty()) {
            return "error:group name is empty";
        }
        JsonObject group = new JsonObject();
        group.addProperty("userId", call.session.userId);
        group.addProperty("name", name.trim());
        group.addProperty("type", "custom");
        group.addProperty("state", 1);
        group.addProperty("createTime", Data.now());
        group.addProperty("updateTime", Data.now());
        data.add("friendGroups", group);
        return "success:101";
    }

    /** renameFamilyFriendGroup(groupId, groupName) → the doctor's group has that name. */
    static Object renameGroup(Data data, SoapService.Call call) {
        JsonObject group = group(data, call.session.userId, call.str("groupId"));
        String name = call.str("groupName");
        if (group == null || name == null || name.trim().isEmpty()) {
            return "error:no such group or empty name";
        }
        group.addProperty("name", name.trim());
        group.addProperty("updateTime", Data.now());
        return "success:101";
    }

    /** deleteFamilyFriendGroup(groupId) → the doctor's group is gone; its patients are in no group ("-1"). */
    static Object deleteGroup(Data data, SoapService.Call call) {
        JsonObject group = group(data, call.session.userId, call.str("groupId"));
        if (group == null) {
            return "error:no such group";
        }
        for (JsonObject friend : data.rows("familyFriends")) {
            if (call.str("groupId").equals(Data.str(friend, "groupId"))) {
                friend.addProperty("groupId", "-1");
            }
        }
        data.remove("friendGroups", Data.str(group, "id"));
        return "success:101";
    }

    private static JsonObject group(Data data, String userId, String groupId) {
        JsonObject group = data.find("friendGroups", "id", groupId);
        return group != null && userId.equals(Data.str(group, "userId")) ? group : null;
    }

    /** The row of the table linking that doctor to that patient (through the field), or null. */
    private static JsonObject link(Data data, String table, String field, String userId, String patientId) {
        for (JsonObject row : data.rows(table)) {
            if (userId.equals(Data.str(row, "userId")) && patientId != null && patientId.equals(Data.str(row, field))) {
                return row;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element e = SoapService.child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }
}
