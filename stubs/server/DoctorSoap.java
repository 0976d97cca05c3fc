/* Backend stand-in (stubs/server): the doctor SOAP service (…/health/services/soap/health/doctor), one method per operation. */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Operations of the doctor service; their element shapes are those the client's beans read. */
final class DoctorSoap extends SoapService {

    DoctorSoap(Data data) {
        super(data, true);
        openOp("loginByMobile", this::loginByMobile);
        openOp("checkName", this::checkName);
        openOp("createDoctor", this::createDoctor);
        openOp("resetPassword", this::resetPassword);
        op("updateDoctor", this::updateDoctor);
        op("getAuditProcess", this::getAuditProcess);
        op("getConsultationCatalog", this::getConsultationCatalog);
        op("updateConsultationCatalog", this::updateConsultationCatalog);
        op("updateUserAbilityType", this::updateUserAbilityType);
        op("getFortune", this::getFortune);
        op("getFortuneRecordVO", this::getFortuneRecordVO);
        op("getCertificates", this::getCertificates);
        op("addCertificate", this::addCertificate);
        op("submitAudit", this::submitAudit);
        op("findConsultations", this::findConsultations);
        op("getConsultation", this::getConsultation);
        op("getConsultationData", this::getConsultationData);
        op("acceptConsultation", this::acceptConsultation);
        op("refuseConsultation", this::refuseConsultation);
        op("getAnswerListById", call -> Knowledge.myAnswers(data, call));
        op("updateKnowledgeAnswer", call -> Knowledge.saveAnswer(data, call));
        op("getComments", this::getComments);
        op("addComment", this::addComment);
        op("getConsultationDiagnosis", this::getConsultationDiagnosis);
        op("doConsultationDiagnosis", this::doConsultationDiagnosis);
        op("getHospitalRelation", this::getHospitalRelation);
        op("getHospitalUserInfo", call -> Hospitals.userInfo(data, call));
        op("addHospitalRelation", call -> Hospitals.addRelation(data, call));
        op("deleteHospitalRelation", call -> Hospitals.deleteRelation(data, call));
        op("getHumanEmrData", call -> Patients.emrData(data, call));
        op("getHumanSnapshotInfo", call -> Patients.humanSnapshots(data, call));
    }

    /**
     * loginByMobile(mobile, password = MD5 hex of the password) → ApiResult. Right credentials
     * start a login (token and signature for the AuthHeader); wrong ones are refused with the Fault
     * "AUTH SOAP USER ERROR.", which every caller of the client's authenticate gets as null.
     */
    private Object loginByMobile(Call call) throws Fault {
        JsonObject doctor = data.find("doctors", "mobile", call.str("mobile"));
        String password = call.str("password");
        JsonObject result = new JsonObject();
        if (!Data.passwordIs(doctor, password)) {
            throw new Fault(USER_ERROR);
        }
        Data.Session session = new Data.Session();
        session.token = data.randomHex(16);
        session.signature = data.randomHex(16);
        session.userId = Data.str(doctor, "id");
        session.userType = Data.str(doctor, "type");
        data.sessions.put(session.token, session);
        int auditing = auditing(session.userId);
        for (String field : new String[] {"auditState", "auditStatus", "auditing", "beAuditing"}) {
            result.addProperty(field, auditing);
        }
        result.addProperty("accid", session.userId);
        // data: the doctor's details (UserAllInfoVO) as JSON
        result.addProperty("data", new com.google.gson.Gson().toJson(CommonSoap.doctorInfo(data, doctor)));
        result.addProperty("id", session.userId);
        result.addProperty("signature", session.signature);
        result.addProperty("token", session.token);
        result.addProperty("userId", session.userId);
        return Data.bean(result, "accid", "auditState", "auditStatus", "auditing", "beAuditing", "data", "id",
                "signature", "token", "userId");
    }

    /** checkName(loginName) → "success:101" when an account already has that login name (or mobile), else "error:free". */
    private Object checkName(Call call) {
        String name = call.str("loginName");
        return data.find("doctors", "username", name) != null || data.find("doctors", "mobile", name) != null
                ? "success:101" : "error:free";
    }

    /**
     * createDoctor(userDoctor{username, password, mobile}, checkId, checkCode) → "success:101" and
     * a new doctor account, when checkCode is the code of check checkId issued to that mobile and
     * no account has the mobile or login name yet; the check is used up.
     */
    private Object createDoctor(Call call) {
        org.w3c.dom.Element vo = call.child("userDoctor");
        String mobile = text(vo, "mobile");
        String username = text(vo, "username");
        String password = text(vo, "password");
        if (!takeCheck(call.str("checkId"), mobile, call.str("checkCode"))) {
            return "error:201";
        }
        if (data.find("doctors", "mobile", mobile) != null || username == null
                || data.find("doctors", "username", username) != null) {
            return "error:204";
        }
        if (password == null || password.isEmpty()) {
            return "error:password empty";
        }
        JsonObject doctor = new JsonObject();
        doctor.addProperty("id", data.newId());
        doctor.addProperty("type", "user_doctor");
        doctor.addProperty("username", username);
        doctor.addProperty("mobile", mobile);
        doctor.addProperty("password", password);
        doctor.addProperty("name", mobile);
        doctor.addProperty("chatId", "doctor_" + Data.str(doctor, "id"));
        doctor.addProperty("state", 1);
        data.add("doctors", doctor);
        return "success:101";
    }

    /**
     * resetPassword(userName = mobile, checkId, checkCode, newPassword = MD5 hex) → "success:101"
     * and the account's password changed, when the code is the one issued to that mobile;
     * "error:202" when no account has the mobile, "error:201" for a wrong code.
     */
    private Object resetPassword(Call call) {
        String mobile = call.str("userName");
        JsonObject doctor = data.find("doctors", "mobile", mobile);
        if (doctor == null) {
            return "error:202";
        }
        String password = call.str("newPassword");
        if (password == null || password.isEmpty() || !takeCheck(call.str("checkId"), mobile, call.str("checkCode"))) {
            return "error:201";
        }
        doctor.addProperty("passwordMd5", password);
        return "success:101";
    }

    /**
     * updateDoctor(userDoctor, updateType) → "success:101" when userDoctor.id (or userId) is the
     * logged-in doctor: each field sent replaces the stored one (avatar or avatarPath is the photo
     * id, name the real name, password comes as MD5 hex); "error:not yourself" otherwise.
     */
    private Object updateDoctor(Call call) {
        org.w3c.dom.Element vo = call.child("userDoctor");
        JsonObject doctor = data.find("doctors", "id", call.session.userId);
        // the screens name the doctor by id or by userId
        String self = text(vo, "id") != null ? text(vo, "id") : text(vo, "userId");
        if (doctor == null || !call.session.userId.equals(self)) {
            return "error:not yourself";
        }
        for (org.w3c.dom.Node n = vo.getFirstChild(); n != null; n = n.getNextSibling()) {
            String field = n.getLocalName() == null ? n.getNodeName() : n.getLocalName();
            if (!(n instanceof org.w3c.dom.Element) || field.equals("id") || field.equals("userId") || field.equals("skills")) {
                continue;
            }
            String value = n.getTextContent();
            // name is the real name; the avatar (avatar or avatarPath) is the photo id
            doctor.addProperty(field.equals("avatar") || field.equals("avatarPath") ? "headPhotoId"
                    : field.equals("password") ? "passwordMd5" : field.equals("name") ? "realName" : field, value);
        }
        doctor.addProperty("updateTime", Data.now());
        return "success:101";
    }

    private static String text(org.w3c.dom.Element parent, String name) {
        org.w3c.dom.Element e = child(parent, name);
        return e == null ? null : e.getTextContent();
    }

    /** Uses up the SMS check with that id when it went to that mobile with that code; false otherwise. */
    private boolean takeCheck(String checkId, String mobile, String code) {
        JsonObject check = data.find("mobileChecks", "id", checkId);
        if (check == null || mobile == null || !mobile.equals(Data.str(check, "mobile"))
                || code == null || !code.trim().equals(Data.str(check, "code"))) {
            return false;
        }
        return data.remove("mobileChecks", checkId);
    }

    /** getAuditProcess(objectId, type) → the newest AuditProcess of that object and type, or none. */
    private Object getAuditProcess(Call call) {
        JsonObject process = latestProcess(call.str("objectId"), call.str("type"));
        return process == null ? null : auditProcessBean(process);
    }

    /**
     * getConsultationCatalog() → the consultation types (catalogs) of the logged-in doctor:
     * repeated consultationCatalog{id, code (IMAGE, VEDIO), type, price in yuan, status, open, userId}.
     */
    private Object getConsultationCatalog(Call call) {
        List<Map<String, Object>> catalogs = new ArrayList<Map<String, Object>>();
        for (JsonObject c : data.rows("consultationCatalogs")) {
            if (call.session.userId.equals(Data.str(c, "userId"))) {
                Map<String, Object> catalog = Data.bean(c, "id", "code", "type", "price", "status", "open", "userId");
                // the seed keeps cents, the client reads yuan
                catalog.put("price", Data.num(c, "price", 0) / 100.0);
                catalogs.add(catalog);
            }
        }
        return catalogs;
    }

    /**
     * updateConsultationCatalog(userId, repeated consultationCatalogList{id, code, type, price in
     * yuan, status, open, userId}) → "success:101" once each catalog of the logged-in doctor is
     * saved: open sets its status and open flag, price (0 to 10000 yuan) is kept in cents. A
     * catalog is found by its id, else by its code (the app sends the code as type); a new code
     * adds one.
     */
    private Object updateConsultationCatalog(Call call) {
        if (!call.session.userId.equals(call.str("userId"))) {
            return "error:not your catalog";
        }
        for (org.w3c.dom.Node n = call.op.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof org.w3c.dom.Element) || !"consultationCatalogList".equals(n.getLocalName())) {
                continue;
            }
            org.w3c.dom.Element item = (org.w3c.dom.Element) n;
            String code = filled(item, "code") != null ? filled(item, "code") : filled(item, "type");
            float price;
            try {
                price = Float.parseFloat(filled(item, "price"));
            } catch (RuntimeException e) {
                return "error:no price";
            }
            if (code == null || price < 0 || price > 10000) {
                return "error:bad catalog";
            }
            JsonObject catalog = data.find("consultationCatalogs", "id", filled(item, "id"));
            for (JsonObject c : data.rows("consultationCatalogs")) {
                if (catalog == null && call.session.userId.equals(Data.str(c, "userId")) && code.equals(Data.str(c, "code"))) {
                    catalog = c;
                }
            }
            if (catalog == null) {
                catalog = new JsonObject();
                catalog.addProperty("userId", call.session.userId);
                catalog.addProperty("code", code);
                catalog.addProperty("type", "consultation");
                data.add("consultationCatalogs", catalog);
            } else if (!call.session.userId.equals(Data.str(catalog, "userId"))) {
                return "error:not your catalog";
            }
            int open = "1".equals(filled(item, "open")) ? 1 : 0;
            catalog.addProperty("open", open);
            catalog.addProperty("status", open);
            catalog.addProperty("price", Math.round(price * 100));
        }
        return "success:101";
    }

    /**
     * updateUserAbilityType(userId, repeated abilityTypeNameList) → "success:101" once the
     * logged-in doctor's skills are the names sent (blank and repeated names left out), in order.
     */
    private Object updateUserAbilityType(Call call) {
        if (!call.session.userId.equals(call.str("userId"))) {
            return "error:not yourself";
        }
        java.util.Set<String> names = new java.util.LinkedHashSet<String>();
        for (org.w3c.dom.Node n = call.op.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element && "abilityTypeNameList".equals(n.getLocalName())
                    && !n.getTextContent().trim().isEmpty()) {
                names.add(n.getTextContent().trim());
            }
        }
        for (JsonObject skill : data.rows("doctorSkills")) {
            if (call.session.userId.equals(Data.str(skill, "userId"))) {
                data.remove("doctorSkills", Data.str(skill, "id"));
            }
        }
        for (String name : names) {
            JsonObject skill = new JsonObject();
            skill.addProperty("userId", call.session.userId);
            skill.addProperty("name", name);
            data.add("doctorSkills", skill);
        }
        return "success:101";
    }

    /** The trimmed text of that child, null when it is absent or empty. */
    private static String filled(org.w3c.dom.Element parent, String name) {
        org.w3c.dom.Element e = child(parent, name);
        return e == null || e.getTextContent().trim().isEmpty() ? null : e.getTextContent().trim();
    }

    /**
     * getFortune() → the wallet of the logged-in doctor: fortuneVO{id, rewardFee, consultationFee,
     * orderFee, totalFee, expense, isLock, state, createTime, userId, operateCode, currentTotalFee},
     * or none when the doctor has no wallet.
     */
    private Object getFortune(Call call) {
        JsonObject fortune = data.find("fortunes", "userId", call.session.userId);
        return fortune == null ? null : Data.bean(fortune, "id", "rewardFee", "consultationFee", "orderFee",
                "totalFee", "expense", "isLock", "state", "createTime", "userId", "operateCode", "currentTotalFee");
    }

    /**
     * getFortuneRecordVO(page, condition) → one page (1-based, 10 a page) of the logged-in doctor's
     * wallet records, newest first: caseListResult{pageNo, pageCount, totalCount, records
     * (FortuneRecordVO beans: id, createTime, fromUser (HealthUser bean), isInOut, operateMoney in
     * fen, result, source)}.
     */
    private Object getFortuneRecordVO(Call call) {
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject r : data.rows("fortuneRecords")) {
            if (call.session.userId.equals(Data.str(r, "userId"))) {
                matching.add(r);
            }
        }
        matching.sort((x, y) -> Long.compare(Data.millis(Data.str(y, "createTime")), Data.millis(Data.str(x, "createTime"))));
        int page = Math.max(1, call.integer("page", 1));
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (JsonObject r : Data.page(matching, page, 10)) {
            records.add(Wallet.recordBean(data, r));
        }
        Map<String, Object> result = new java.util.LinkedHashMap<String, Object>();
        result.put("pageNo", page);
        result.put("pageCount", Data.pageCount(matching.size(), 10));
        result.put("totalCount", matching.size());
        result.put("records", records);
        return result;
    }

    /**
     * getCertificates(type) → the certificate files the doctor whose id the client sends as type
     * (else the logged-in one) has submitted for verification: UserCertificate beans {userId, path,
     * filePath}.
     */
    private Object getCertificates(Call call) {
        String userId = call.str("type");
        if (userId == null || userId.isEmpty()) {
            userId = call.session.userId;
        }
        List<Map<String, Object>> certificates = new ArrayList<Map<String, Object>>();
        for (JsonObject c : data.rows("certificates")) {
            if (userId.equals(Data.str(c, "userId"))) {
                certificates.add(Data.bean(c, "userId", "path", "filePath"));
            }
        }
        return certificates;
    }

    /**
     * addCertificate(userCertificate{userId, path, filePath}) → "success:101": the logged-in
     * doctor's certificate at that path now holds the uploaded file filePath; without a path (or
     * with an unknown one) the file is added as a new certificate.
     */
    private Object addCertificate(Call call) {
        org.w3c.dom.Element item = call.child("userCertificate");
        String file = filled(item, "filePath");
        if (item == null || file == null) {
            return "error:no file";
        }
        JsonObject certificate = null;
        for (JsonObject c : data.rows("certificates")) {
            if (call.session.userId.equals(Data.str(c, "userId")) && Data.str(c, "path").equals(filled(item, "path"))) {
                certificate = c;
            }
        }
        if (certificate == null) {
            certificate = new JsonObject();
            certificate.addProperty("userId", call.session.userId);
            data.add("certificates", certificate);
        }
        certificate.addProperty("path", file);
        certificate.addProperty("filePath", file);
        return "success:101";
    }

    /**
     * submitAudit(objectId, type) → "success:101" once a new audit process of the logged-in
     * doctor is under review (beRunning 1); it becomes the newest one getAuditProcess answers.
     */
    private Object submitAudit(Call call) {
        if (!call.session.userId.equals(call.str("objectId"))) {
            return "error:not yourself";
        }
        JsonObject process = new JsonObject();
        process.addProperty("objectId", call.session.userId);
        process.addProperty("processType", call.str("type"));
        process.addProperty("preId", "");
        process.addProperty("bePassed", 0);
        process.addProperty("beRefused", 0);
        process.addProperty("beRunning", 1);
        process.addProperty("state", 1);
        process.addProperty("notes", "");
        process.addProperty("createUser", call.session.userId);
        process.addProperty("createTime", Data.now());
        data.add("auditProcesses", process);
        return "success:101";
    }

    /**
     * findConsultations(page, condition) → one page (1-based, condition.pageSize or 10) of the
     * logged-in doctor's consultations, newest first: consultationPage{consultRooms (ConsultRoom
     * beans), currentPage, totalPage, total (= page count), offset (= current page)}. The condition filters by accepted (running or
     * done), completed (done), refused (error), patientId, typeCode and keyword (title,
     * description, patient name); status 1 keeps the waiting ones, checkFlag 1 the running ones not yet done,
     * dataType 1 the done ones and abolish 0 those not refused; an absent field does not filter.
     */
    private Object findConsultations(Call call) {
        org.w3c.dom.Element condition = call.child("condition");
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject c : data.rows("consultations")) {
            if (call.session.userId.equals(Data.str(c, "doctorId")) && matches(c, condition)) {
                matching.add(c);
            }
        }
        matching.sort((x, y) -> Long.compare(Data.millis(Data.str(y, "createTime")), Data.millis(Data.str(x, "createTime"))));
        int page = Math.max(1, call.integer("page", 1));
        int size = conditionInt(condition, "pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        List<Map<String, Object>> rooms = new ArrayList<Map<String, Object>>();
        for (JsonObject c : Data.page(matching, page, size)) {
            rooms.add(consultRoom(c));
        }
        Map<String, Object> result = new java.util.LinkedHashMap<String, Object>();
        result.put("consultRooms", rooms);
        result.put("currentPage", page);
        result.put("totalPage", Data.pageCount(matching.size(), size));
        // the client reads offset as the current page and total as the page count
        result.put("total", Data.pageCount(matching.size(), size));
        result.put("offset", page);
        return result;
    }

    /** getConsultation(id) → the ConsultRoom of the doctor's consultation with that id or process id, or none. */
    private Object getConsultation(Call call) {
        JsonObject c = consultation(call.session.userId, call.str("id"));
        return c == null ? null : consultRoom(c);
    }

    /**
     * getConsultationData(reqId) → what the patient sent with the request, as repeated
     * consultationRequestData{id, consultationRequestId, title, value}: its type, description and
     * fee (yuan).
     */
    private Object getConsultationData(Call call) {
        JsonObject c = consultation(call.session.userId, call.str("reqId"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (c != null) {
            String id = Data.str(c, "id");
            String[][] rows = {{"typeCode", Data.str(c, "typeCode")}, {"description", Data.str(c, "description")},
                    {"fee", String.valueOf(Data.num(c, "fee", 0) / 100.0)}};
            for (int i = 0; i < rows.length; i++) {
                if (rows[i][1] == null) {
                    continue;
                }
                Map<String, Object> item = new java.util.LinkedHashMap<String, Object>();
                item.put("id", id + "-" + (i + 1));
                item.put("consultationRequestId", id);
                item.put("title", rows[i][0]);
                item.put("value", rows[i][1]);
                list.add(item);
            }
        }
        return list;
    }

    /** acceptConsultation(id = process id) → "success:101" when the consultation was waiting; it now runs. */
    private Object acceptConsultation(Call call) {
        return moveWaiting(call, "beRunning");
    }

    /** refuseConsultation(id = process id) → "success:101" when the consultation was waiting; it is now refused (error). */
    private Object refuseConsultation(Call call) {
        return moveWaiting(call, "beError");
    }

    /**
     * getComments(page, conditionComment{consultationId}) → one page (20) of the comments of the
     * doctor's consultation, newest first: commentPage{comments (CommentInfo{consultationId, type
     * (1 from the doctor, 0 from the patient), content, attachment}), count (= page count), offset
     * (= current page)}.
     */
    private Object getComments(Call call) {
        org.w3c.dom.Element condition = call.child("conditionComment");
        org.w3c.dom.Element id = condition == null ? null : child(condition, "consultationId");
        JsonObject c = consultation(call.session.userId, id == null ? null : id.getTextContent());
        List<JsonObject> matching = new ArrayList<JsonObject>();
        if (c != null) {
            for (JsonObject comment : data.rows("comments")) {
                if (Data.str(c, "id").equals(Data.str(comment, "consultationId"))) {
                    matching.add(comment);
                }
            }
        }
        matching.sort((x, y) -> Long.compare(Data.millis(Data.str(y, "createTime")), Data.millis(Data.str(x, "createTime"))));
        int page = Math.max(1, call.integer("page", 1));
        List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
        for (JsonObject comment : Data.page(matching, page, 20)) {
            Map<String, Object> info = new java.util.LinkedHashMap<String, Object>();
            info.put("consultationId", Data.str(comment, "consultationId"));
            info.put("type", call.session.userId.equals(Data.str(comment, "userId")) ? 1 : 0);
            String content = Data.str(comment, "content");
            if (content != null && !content.isEmpty()) {
                info.put("content", content);
            }
            String attachment = Data.str(comment, "attachment");
            if (attachment != null && !attachment.isEmpty()) {
                info.put("attachment", attachment);
            }
            comments.add(info);
        }
        Map<String, Object> result = new java.util.LinkedHashMap<String, Object>();
        result.put("comments", comments);
        result.put("count", Data.pageCount(matching.size(), 20));
        result.put("offset", page);
        return result;
    }

    /**
     * addComment(comment{consultationId, type, content, attachment}) → "success:101" when the
     * comment went to a running consultation of the doctor.
     */
    private Object addComment(Call call) {
        org.w3c.dom.Element comment = call.child("comment");
        JsonObject c = runningConsultation(call, comment, "consultationId");
        if (c == null) {
            return "error:no running consultation";
        }
        org.w3c.dom.Element content = child(comment, "content");
        org.w3c.dom.Element attachment = child(comment, "attachment");
        boolean image = attachment != null && !attachment.getTextContent().isEmpty();
        if (!image && (content == null || content.getTextContent().trim().isEmpty())) {
            return "error:empty comment";
        }
        JsonObject row = new JsonObject();
        row.addProperty("consultationId", Data.str(c, "id"));
        row.addProperty("userId", call.session.userId);
        row.addProperty("type", image ? "image" : "text");
        row.addProperty("content", content == null ? "" : content.getTextContent());
        row.addProperty("attachment", image ? attachment.getTextContent() : "");
        row.addProperty("createTime", Data.now());
        data.add("comments", row);
        return "success:101";
    }

    /**
     * getConsultationDiagnosis(processId) → the diagnosis written for the doctor's consultation with
     * that process (or consultation) id: diagnosis{consultationId, processId, doctorId, content,
     * result, medications}, or none.
     */
    private Object getConsultationDiagnosis(Call call) {
        JsonObject c = consultation(call.session.userId, call.str("processId"));
        JsonObject d = c == null ? null : data.find("diagnoses", "consultationId", Data.str(c, "id"));
        if (d == null) {
            return null;
        }
        Map<String, Object> diagnosis = Data.bean(d, "consultationId", "processId", "doctorId");
        diagnosis.put("content", Data.str(d, "result"));
        diagnosis.putAll(Data.bean(d, "result", "medications"));
        return diagnosis;
    }

    /**
     * doConsultationDiagnosis(diagnosis{consultationId, processId, doctorId, content, medications})
     * → "success:101" when it went to a running consultation of the doctor with a non-empty
     * content: the diagnosis is kept and the consultation is done (complete); its flags add up, as
     * the app reads them (done before running): it stays beRunning 1 with beDone 1.
     */
    private Object doConsultationDiagnosis(Call call) {
        org.w3c.dom.Element diagnosis = call.child("diagnosis");
        JsonObject c = runningConsultation(call, diagnosis, "processId");
        if (c == null) {
            return "error:no running consultation";
        }
        org.w3c.dom.Element content = child(diagnosis, "content");
        if (content == null || content.getTextContent().trim().isEmpty()) {
            return "error:empty diagnosis";
        }
        org.w3c.dom.Element medications = child(diagnosis, "medications");
        JsonObject row = new JsonObject();
        row.addProperty("consultationId", Data.str(c, "id"));
        row.addProperty("processId", Data.str(c, "processId"));
        row.addProperty("doctorId", call.session.userId);
        row.addProperty("result", content.getTextContent());
        row.addProperty("medications", medications == null ? "" : medications.getTextContent());
        row.addProperty("createTime", Data.now());
        data.add("diagnoses", row);
        c.addProperty("beDone", 1);
        c.addProperty("updateTime", Data.now());
        return "success:101";
    }

    // ---- helpers ----

    private Object moveWaiting(Call call, String to) {
        JsonObject c = consultation(call.session.userId, call.str("id"));
        if (c == null) {
            return "error:no such consultation";
        }
        if (Data.num(c, "beWaiting", 0) != 1) {
            return "error:consultation is not waiting";
        }
        c.addProperty("beWaiting", 0);
        c.addProperty(to, 1);
        c.addProperty("updateTime", Data.now());
        return "success:101";
    }

    /** The doctor's running, not yet done consultation named by the element's child of that name (its id or processId), or null. */
    private JsonObject runningConsultation(Call call, org.w3c.dom.Element element, String name) {
        org.w3c.dom.Element id = element == null ? null : child(element, name);
        JsonObject c = consultation(call.session.userId, id == null ? null : id.getTextContent());
        return c == null || Data.num(c, "beRunning", 0) != 1 || Data.num(c, "beDone", 0) == 1 ? null : c;
    }

    /** The doctor's consultation whose id or processId is the given id, or null. */
    private JsonObject consultation(String doctorId, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject c : data.rows("consultations")) {
            if (doctorId.equals(Data.str(c, "doctorId")) && (id.equals(Data.str(c, "id")) || id.equals(Data.str(c, "processId")))) {
                return c;
            }
        }
        return null;
    }

    private static int conditionInt(org.w3c.dom.Element condition, String name, int dflt) {
        org.w3c.dom.Element e = condition == null ? null : child(condition, name);
        try {
            return e == null || e.getTextContent().trim().isEmpty() ? dflt : Integer.parseInt(e.getTextContent().trim());
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    private boolean matches(JsonObject c, org.w3c.dom.Element condition) {
        boolean running = Data.num(c, "beRunning", 0) == 1;
        boolean done = Data.num(c, "beDone", 0) == 1;
        boolean error = Data.num(c, "beError", 0) == 1;
        int accepted = conditionInt(condition, "accepted", -1);
        int completed = conditionInt(condition, "completed", -1);
        int refused = conditionInt(condition, "refused", -1);
        if (accepted != -1 && (accepted == 1) != (running || done)
                || completed != -1 && (completed == 1) != done
                || refused != -1 && (refused == 1) != error
                || conditionInt(condition, "status", 0) == 1 && Data.num(c, "beWaiting", 0) != 1
                || conditionInt(condition, "checkFlag", 0) == 1 && (!running || done)
                || conditionInt(condition, "dataType", 0) == 1 && !done
                || conditionInt(condition, "abolish", -1) == 0 && error) {
            return false;
        }
        org.w3c.dom.Element patientId = condition == null ? null : child(condition, "patientId");
        if (patientId != null && !patientId.getTextContent().isEmpty() && !patientId.getTextContent().equals(Data.str(c, "patientId"))) {
            return false;
        }
        org.w3c.dom.Element typeCode = condition == null ? null : child(condition, "typeCode");
        if (typeCode != null && !typeCode.getTextContent().isEmpty() && !typeCode.getTextContent().equals(Data.str(c, "typeCode"))) {
            return false;
        }
        org.w3c.dom.Element keyword = condition == null ? null : child(condition, "keyword");
        if (keyword != null && !keyword.getTextContent().isEmpty()) {
            JsonObject patient = data.find("patients", "id", Data.str(c, "patientId"));
            String text = Data.str(c, "title") + " " + Data.str(c, "description") + " " + Data.str(patient, "realName")
                    + " " + Data.str(patient, "name");
            return text.contains(keyword.getTextContent());
        }
        return true;
    }

    /** ConsultRoom{chatId, title, consultationInfo, consultationProcess, patientInfo, doctorInfo} of a consultation. */
    private Map<String, Object> consultRoom(JsonObject c) {
        Map<String, Object> room = new java.util.LinkedHashMap<String, Object>();
        room.put("chatId", Data.str(c, "chatId"));
        room.put("title", Data.str(c, "title"));
        room.put("consultationInfo", Data.bean(c, "id", "title", "description", "typeCode"));
        Map<String, Object> process = new java.util.LinkedHashMap<String, Object>();
        process.put("id", Data.str(c, "processId"));
        process.put("consultationRequestId", Data.str(c, "id"));
        process.putAll(Data.bean(c, "beWaiting", "beRunning", "beDone", "beError", "state", "createTime", "updateTime"));
        room.put("consultationProcess", process);
        JsonObject patient = data.find("patients", "id", Data.str(c, "patientId"));
        if (patient != null) {
            room.put("patientInfo", Data.bean(patient, "chatId", "headPhotoId", "id", "identityCard", "mobile", "name",
                    "realName", "state", "mail", "sex", "birthday"));
        }
        JsonObject doctor = data.find("doctors", "id", Data.str(c, "doctorId"));
        if (doctor != null) {
            Map<String, Object> info = Data.bean(doctor, "id");
            info.put("userId", Data.str(doctor, "id"));
            info.putAll(Data.bean(doctor, "mobile", "name", "nickName", "hospitalName", "laboratoryCode", "title"));
            room.put("doctorInfo", info);
        }
        return room;
    }


    private JsonObject latestProcess(String objectId, String type) {
        JsonObject latest = null;
        for (JsonObject p : data.rows("auditProcesses")) {
            if (objectId != null && objectId.equals(Data.str(p, "objectId"))
                    && (type == null || type.equals(Data.str(p, "processType")))
                    && (latest == null || Data.millis(Data.str(p, "createTime")) >= Data.millis(Data.str(latest, "createTime")))) {
                latest = p;
            }
        }
        return latest;
    }

    /** 1 once the user's latest audit has passed, else 0 (the app shows 1 as verified). */
    private int auditing(String userId) {
        JsonObject process = latestProcess(userId, "user");
        return process != null && Data.num(process, "bePassed", 0) == 1 ? 1 : 0;
    }

    static Map<String, Object> auditProcessBean(JsonObject p) {
        return Data.bean(p, "bePassed", "beRefused", "beRunning", "createTime", "createUser", "id", "notes",
                "objectId", "preId", "processType", "state", "updateTime", "updateUser");
    }

    /**
     * getHospitalRelation() → the logged-in doctor's links to associated hospitals, as
     * UserHospitalRelation{id, userId, hospitalId, hospitalName, hospitalUserId, signId, signName,
     * auditing, state, updateUser}.
     */
    private Object getHospitalRelation(Call call) {
        List<Map<String, Object>> relations = new ArrayList<Map<String, Object>>();
        for (JsonObject relation : data.rows("hospitalRelations")) {
            if (call.session.userId.equals(Data.str(relation, "userId"))) {
                relations.add(Data.bean(relation, "id", "userId", "hospitalId", "hospitalName", "hospitalUserId",
                        "signId", "signName", "auditing", "state", "updateUser"));
            }
        }
        return relations;
    }
}
