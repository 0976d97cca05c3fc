/* Backend stand-in (stubs/server): the common SOAP service (…/health/services/soap/health/common), one method per operation. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Operations of the common service; their element shapes are those the client's beans read. */
final class CommonSoap extends SoapService {

    CommonSoap(Data data) {
        super(data, true);
        openOp("sendMobileCheck", this::sendMobileCheck);
        op("getMessageContent", this::getMessageContent);
        op("buildMediaToken", this::buildMediaToken);
        op("getDoctorDetailInfo", this::getDoctorDetailInfo);
        op("getDetailCountByDoctorId", this::getDetailCountByDoctorId);
        op("getUserEvaluationAvg", this::getUserEvaluationAvg);
        op("getUserEvaluationList", this::getUserEvaluationList);
        op("pageReward", this::pageReward);
        op("getQuestionPage", call -> Knowledge.questionPage(data, call));
        op("getQuestionDetail", call -> Knowledge.questionDetail(data, call));
        op("getAnswerPage", call -> Knowledge.answerPage(data, call));
        op("getAnswerDetail", call -> Knowledge.answerDetail(data, call));
        op("deleteAnswerById", call -> Knowledge.deleteAnswer(data, call));
        op("addLikeOrOppose", call -> Knowledge.likeOrOppose(data, call));
        op("getCommentVOPage", call -> Knowledge.commentPage(data, call));
        op("addAnswerComment", call -> Knowledge.addComment(data, call));
        op("deleteCommentById", call -> Knowledge.deleteComment(data, call));
        op("uploadFile", this::uploadFile);
        op("shareObject", call -> Shares.shareObject(data, call));
        op("listConcernUser", this::listConcernUser);
        op("listFamilyFriendUser", this::listFamilyFriendUser);
        op("listFamilyFriendGroup", this::listFamilyFriendGroup);
        op("getHealthUserSimpleInfo", call -> Patients.simpleInfo(data, call));
        op("getSnapshotTypes", call -> Patients.snapshotTypes(data, call));
        op("getSnapshotFile", call -> Patients.snapshotFile(data, call));
        op("addConcern", call -> Patients.addConcern(data, call));
        op("cancelConcern", call -> Patients.cancelConcern(data, call));
        op("addFamilyFriend", call -> Patients.addFamilyFriend(data, call));
        op("deleteFamilyFriend", call -> Patients.deleteFamilyFriend(data, call));
        op("moveGroupFamilyFriend", call -> Patients.moveFamilyFriend(data, call));
        op("addFamilyFriendGroup", call -> Patients.addGroup(data, call));
        op("renameFamilyFriendGroup", call -> Patients.renameGroup(data, call));
        op("deleteFamilyFriendGroup", call -> Patients.deleteGroup(data, call));
        op("getUserChatId", this::getUserChatId);
        op("getFortuneRecordDetail", call -> Wallet.recordDetail(data, call));
        op("getExpenseDetail", call -> Wallet.expenseDetail(data, call));
        op("getSecurityAndBind", call -> Wallet.securityAndBind(data, call));
        op("updateServeSecurity", call -> Wallet.updateServeSecurity(data, call));
        op("bindWeixinAccount", call -> Wallet.bindWeixin(data, call));
        op("unBindWeixin", call -> Wallet.unbindWeixin(data, call));
        op("applyFortuneExpense", call -> Wallet.applyExpense(data, call));
        op("findHealthUser", this::findHealthUser);
    }

    /**
     * findHealthUser(page, conditionJson) → one page (1-based, 10 a page) of the patients whose
     * fields equal every text field of the condition (a HealthUser as JSON, e.g. {"mobile": …}):
     * answerPage{pageIndex, pageCount, users (HealthUser beans)}.
     */
    private Object findHealthUser(Call call) {
        JsonObject condition;
        try {
            condition = JsonParser.parseString(call.str("conditionJson")).getAsJsonObject();
        } catch (RuntimeException e) {
            condition = new JsonObject();
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (JsonObject patient : data.rows("patients")) {
            boolean matches = true;
            for (Map.Entry<String, JsonElement> field : condition.entrySet()) {
                if (field.getValue().isJsonPrimitive() && field.getValue().getAsJsonPrimitive().isString()) {
                    matches &= field.getValue().getAsString().equals(Data.str(patient, field.getKey()));
                }
            }
            if (matches) {
                found.add(healthUser(patient));
            }
        }
        int page = Math.max(1, call.integer("page", 1));
        Map<String, Object> answerPage = new LinkedHashMap<String, Object>();
        answerPage.put("pageIndex", page);
        answerPage.put("pageCount", Data.pageCount(found.size(), 10));
        answerPage.put("users", Data.page(found, page, 10));
        return answerPage;
    }

    /**
     * getUserChatId(userId, userType, imType) → "success:" and the signalling account (chatId) of
     * that user, a patient for userType health_user, else a doctor; "error:" when there is none.
     */
    private Object getUserChatId(Call call) {
        JsonObject user = data.find("health_user".equals(call.str("userType")) ? "patients" : "doctors", "id",
                call.str("userId"));
        String chatId = Data.str(user, "chatId");
        return chatId == null || chatId.isEmpty() ? "error:no such user" : "success:" + chatId;
    }

    /**
     * sendMobileCheck(mobile) → "success:<checkId>-300": a new 6-digit code is issued to that
     * mobile and sent to it as an SMS (a relay message of kind "sms" to the mobile, the code as
     * extra); registration and password reset name the check by its id and the code the user read.
     */
    private Object sendMobileCheck(Call call) {
        String mobile = call.str("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return "error:mobile format";
        }
        JsonObject check = new JsonObject();
        check.addProperty("mobile", mobile);
        check.addProperty("code", String.format(Locale.ROOT, "%06d", Long.parseLong(data.randomHex(3), 16) % 1000000));
        check.addProperty("createTime", Data.now());
        data.add("mobileChecks", check);
        Rest.queue(data, mobile, "sms", "health", "", Data.str(check, "code"));
        return "success:" + Data.str(check, "id") + "-300";
    }

    /**
     * uploadFile(wsFile{count, data (base64), name, suffix, offset}, pid) → "success:<id>": the
     * bytes are kept (table attachments) and served at /health/attachment/image/<id>; a file
     * without data is refused.
     */
    private Object uploadFile(Call call) {
        org.w3c.dom.Element file = call.child("wsFile");
        org.w3c.dom.Element bytes = child(file, "data");
        if (bytes == null || bytes.getTextContent().trim().isEmpty()) {
            return "error:no file data";
        }
        JsonObject row = new JsonObject();
        row.addProperty("name", child(file, "name") == null ? "" : child(file, "name").getTextContent());
        row.addProperty("userId", call.session.userId);
        row.addProperty("content", bytes.getTextContent().replaceAll("\\s", ""));
        return "success:" + Data.str(data.add("attachments", row), "id");
    }

    /**
     * buildMediaToken(paramOne = the channel, paramTwo, paramThree, tokenType, imType,
     * otherParams) → MessageContent{code, desc, info{accid, name, token}}: a new token for the
     * logged-in user to join that video channel (kept in mediaTokens); code 400 without a channel.
     */
    private Object buildMediaToken(Call call) {
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        String channel = call.str("paramOne");
        if (channel == null || channel.isEmpty()) {
            content.put("code", 400);
            content.put("desc", "no channel");
            return content;
        }
        JsonObject grant = new JsonObject();
        grant.addProperty("channel", channel);
        grant.addProperty("userId", call.session.userId);
        grant.addProperty("token", data.randomHex(16));
        grant.addProperty("createTime", Data.now());
        data.add("mediaTokens", grant);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("accid", Data.str(user(call.session), "chatId"));
        info.put("name", channel);
        info.put("token", Data.str(grant, "token"));
        content.put("code", 200);
        content.put("desc", "success");
        content.put("info", info);
        return content;
    }

    /**
     * getMessageContent(userType, imType) → MessageContent{code, desc, info{accid, name, token}}:
     * the signalling account of the logged-in user, when the user is of that type. The signalling
     * token is made once per login.
     */
    private Object getMessageContent(Call call) {
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        String userType = call.str("userType");
        JsonObject user = user(call.session);
        if (user == null || userType == null || !userType.equals(call.session.userType)) {
            content.put("code", 404);
            content.put("desc", "no account of type " + userType);
            return content;
        }
        if (call.session.imToken == null) {
            call.session.imToken = data.randomHex(16);
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("accid", Data.str(user, "chatId"));
        info.put("name", Data.str(user, "name"));
        info.put("token", call.session.imToken);
        content.put("code", 200);
        content.put("desc", "success");
        content.put("info", info);
        return content;
    }

    /**
     * getDoctorDetailInfo(id) → UserAllInfoVO{id, userId, username, mobile, name, nickName, gender,
     * birthday, identityCard, email, province, city, town, hospitalName, laboratoryCode, title,
     * description, introduce, avatar, avatarUrl, skills: [UserSkill{name, skillName}]} of that
     * doctor, or none when there is no such doctor. The password never leaves the server.
     */
    private Object getDoctorDetailInfo(Call call) {
        JsonObject doctor = data.find("doctors", "id", call.str("id"));
        return doctor == null ? null : doctorInfo(data, doctor);
    }

    /** A doctor record as a UserAllInfoVO bean (name is the real name); the password never leaves the server. */
    static Map<String, Object> doctorInfo(Data data, JsonObject doctor) {
        Map<String, Object> info = Data.bean(doctor, "id");
        info.put("userId", Data.str(doctor, "id"));
        info.put("username", Data.str(doctor, "mobile"));
        info.putAll(Data.bean(doctor, "mobile"));
        info.put("name", Data.str(doctor, "realName"));
        info.putAll(Data.bean(doctor, "nickName", "gender", "birthday", "identityCard", "email",
                "province", "city", "town", "hospitalName", "laboratoryCode", "title", "description", "introduce"));
        String avatar = Data.str(doctor, "headPhotoId");
        if (avatar != null && !avatar.isEmpty()) {
            info.put("avatar", avatar);
            // a stored photo id is an uploaded image of this server
            info.put("avatarUrl", data.url(avatar.startsWith("http") || avatar.startsWith("/") ? avatar
                    : "/health/attachment/image/" + avatar));
        }
        List<Map<String, Object>> skills = new ArrayList<Map<String, Object>>();
        for (JsonObject skill : data.rows("doctorSkills")) {
            if (Data.str(doctor, "id").equals(Data.str(skill, "userId"))) {
                Map<String, Object> s = new LinkedHashMap<String, Object>();
                // the ability type's name, which the editor sends back
                s.put("name", Data.str(skill, "name"));
                s.put("skillName", Data.str(skill, "name"));
                skills.add(s);
            }
        }
        info.put("skills", skills);
        return info;
    }

    /**
     * getDetailCountByDoctorId(id) → "success" and a JSON object of counts for that doctor:
     * consultationCount (consultations), rewardCount (rewards paid to the doctor),
     * userEvaluationCount (patients' evaluations).
     */
    private Object getDetailCountByDoctorId(Call call) {
        String id = call.str("id");
        JsonObject counts = new JsonObject();
        counts.addProperty("consultationCount", String.valueOf(count("consultations", "doctorId", id)));
        counts.addProperty("rewardCount", String.valueOf(count("rewards", "toId", id)));
        counts.addProperty("userEvaluationCount", String.valueOf(count("evaluations", "doctorId", id)));
        return "success:" + counts;
    }

    /**
     * getUserEvaluationAvg(userId) → the doctor's average evaluation score with one decimal, or
     * an empty answer when nobody has evaluated the doctor yet.
     */
    private Object getUserEvaluationAvg(Call call) {
        String id = call.str("userId");
        int n = 0;
        double sum = 0;
        for (JsonObject e : data.rows("evaluations")) {
            if (id != null && id.equals(Data.str(e, "doctorId"))) {
                n++;
                sum += Data.num(e, "score", 0);
            }
        }
        return n == 0 ? "" : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    /**
     * getUserEvaluationList(userId, page) → one page (1-based, 10 a page) of the patients'
     * evaluations of that doctor, newest first: doctorSummary{pageNo, pageCount, results
     * (userEvaluationVO{content, star, createTime, createUserName, createUserPhotoId})}.
     */
    private Object getUserEvaluationList(Call call) {
        List<JsonObject> matching = newestFirst("evaluations", "doctorId", call.str("userId"));
        int page = Math.max(1, call.integer("page", 1));
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        for (JsonObject e : Data.page(matching, page, 10)) {
            Map<String, Object> vo = Data.bean(e, "content");
            vo.put("star", Data.num(e, "score", 0));
            vo.put("createTime", Data.str(e, "createTime"));
            JsonObject patient = data.find("patients", "id", Data.str(e, "userId"));
            vo.put("createUserName", Data.str(patient, "realName"));
            vo.put("createUserPhotoId", Data.str(patient, "headPhotoId"));
            results.add(vo);
        }
        Map<String, Object> summary = new LinkedHashMap<String, Object>();
        summary.put("pageNo", page);
        summary.put("pageCount", Data.pageCount(matching.size(), 10));
        summary.put("results", results);
        return summary;
    }

    /**
     * pageReward(page, pageSize, condition, otherParams) → one page (1-based, pageSize or 10) of
     * the rewards patients paid to the logged-in doctor, newest first: conditionPage{pageIndex,
     * totalPages, records (reward beans, amounts in cents)}.
     */
    private Object pageReward(Call call) {
        List<JsonObject> matching = newestFirst("rewards", "toId", call.session.userId);
        int page = Math.max(1, call.integer("page", 1));
        int size = call.integer("pageSize", 10) > 0 ? call.integer("pageSize", 10) : 10;
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (JsonObject r : Data.page(matching, page, size)) {
            records.add(Data.bean(r, "id", "type", "payType", "payState", "fromId", "toId", "ip", "amountPayable",
                    "amountPaid", "createTime", "state", "paidTime"));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("pageIndex", page);
        result.put("totalPages", Data.pageCount(matching.size(), size));
        result.put("records", records);
        return result;
    }

    /** The rows of a table whose field is that value, newest createTime first. */
    private List<JsonObject> newestFirst(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : data.rows(table)) {
            if (value != null && value.equals(Data.str(row, field))) {
                rows.add(row);
            }
        }
        rows.sort((x, y) -> Long.compare(Data.millis(Data.str(y, "createTime")), Data.millis(Data.str(x, "createTime"))));
        return rows;
    }

    private int count(String table, String field, String value) {
        int n = 0;
        for (JsonObject row : data.rows(table)) {
            if (value != null && value.equals(Data.str(row, field))) {
                n++;
            }
        }
        return n;
    }

    /**
     * listConcernUser() → the patients the logged-in doctor follows, as HealthUser{id, name,
     * realName, mobile, identityCard, mail, chatId, headPhotoId, state, sex, birthday}, in the order
     * they were followed.
     */
    private Object listConcernUser(Call call) {
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        for (JsonObject concern : data.rows("concerns")) {
            if (call.session.userId.equals(Data.str(concern, "userId"))) {
                JsonObject patient = data.find("patients", "id", Data.str(concern, "objectId"));
                if (patient != null) {
                    users.add(healthUser(patient));
                }
            }
        }
        return users;
    }

    /**
     * listFamilyFriendUser() → the patients signed by the logged-in doctor, as HealthUserVO: the
     * HealthUser fields and appendData, the id of the group the patient is in ("-1" for none).
     */
    private Object listFamilyFriendUser(Call call) {
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        for (JsonObject friend : data.rows("familyFriends")) {
            if (call.session.userId.equals(Data.str(friend, "userId"))) {
                JsonObject patient = data.find("patients", "id", Data.str(friend, "friendId"));
                if (patient != null) {
                    Map<String, Object> user = healthUser(patient);
                    user.put("appendData", Data.str(friend, "groupId"));
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * listFamilyFriendGroup() → the logged-in doctor's patient groups, as FriendGroup{id, userId,
     * name, type, state, createTime, updateTime}.
     */
    private Object listFamilyFriendGroup(Call call) {
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (JsonObject group : data.rows("friendGroups")) {
            if (call.session.userId.equals(Data.str(group, "userId"))) {
                groups.add(Data.bean(group, "id", "userId", "name", "type", "state", "createTime", "updateTime"));
            }
        }
        return groups;
    }

    /** A patient record as a HealthUser bean; the password never leaves the server. */
    static Map<String, Object> healthUser(JsonObject patient) {
        return Data.bean(patient, "chatId", "headPhotoId", "id", "identityCard", "mobile", "name", "realName",
                "state", "mail", "sex", "birthday");
    }

    /** The record of the logged-in user (a doctor or a patient). */
    private JsonObject user(Data.Session session) {
        JsonObject user = data.find("doctors", "id", session.userId);
        return user != null ? user : data.find("patients", "id", session.userId);
    }
}
