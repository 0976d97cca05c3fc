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
        op("getAuditProcess", this::getAuditProcess);
        op("getConsultationCatalog", this::getConsultationCatalog);
        op("getFortune", this::getFortune);
    }

    /**
     * loginByMobile(mobile, password = MD5 hex of the password) → ApiResult. Right credentials
     * start a login (token and signature for the AuthHeader); wrong ones give an ApiResult without
     * id, with the reason in data.
     */
    private Object loginByMobile(Call call) {
        JsonObject doctor = data.find("doctors", "mobile", call.str("mobile"));
        String password = call.str("password");
        JsonObject result = new JsonObject();
        String stored = Data.str(doctor, "password");
        if (stored == null || password == null || !Data.md5Hex(stored).equalsIgnoreCase(password)) {
            result.addProperty("data", "mobile or password wrong");
            return Data.bean(result, "data");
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
        result.addProperty("data", Data.str(doctor, "realName"));
        result.addProperty("id", session.userId);
        result.addProperty("signature", session.signature);
        result.addProperty("token", session.token);
        result.addProperty("userId", session.userId);
        return Data.bean(result, "accid", "auditState", "auditStatus", "auditing", "beAuditing", "data", "id",
                "signature", "token", "userId");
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
     * getFortune() → the wallet of the logged-in doctor: fortuneVO{id, rewardFee, consultationFee,
     * orderFee, totalFee, expense, isLock, state, createTime, userId, operateCode, currentTotalFee},
     * or none when the doctor has no wallet.
     */
    private Object getFortune(Call call) {
        JsonObject fortune = data.find("fortunes", "userId", call.session.userId);
        return fortune == null ? null : Data.bean(fortune, "id", "rewardFee", "consultationFee", "orderFee",
                "totalFee", "expense", "isLock", "state", "createTime", "userId", "operateCode", "currentTotalFee");
    }

    // ---- helpers ----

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

    /** 1 while the user's audit is running, else 0. */
    private int auditing(String userId) {
        JsonObject process = latestProcess(userId, "user");
        return process != null && Data.num(process, "beRunning", 0) == 1 ? 1 : 0;
    }

    static Map<String, Object> auditProcessBean(JsonObject p) {
        return Data.bean(p, "bePassed", "beRefused", "beRunning", "createTime", "createUser", "id", "notes",
                "objectId", "preId", "processType", "state", "updateTime", "updateUser");
    }
}
