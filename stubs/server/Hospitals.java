/* Backend stand-in (stubs/server): the doctor service's associated-hospital operations (a hospital account's login and signatures, linking and unlinking), registered by DoctorSoap. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hospital accounts (seed hospitalUsers: id, hospitalId, userName, password, signs [{id, name,
 * imgUrl}]) and the doctors' links to hospitals (hospitalRelations). Replies are "success:101" or
 * "error:…".
 */
final class Hospitals {

    private Hospitals() {
    }

    /**
     * getHospitalUserInfo(userName, password) → hospitalUserInfo{hospitalId, hospitalName,
     * hospitalUserId, userSignList: userSign{id, imgUrl, name}} of the hospital account, or none
     * when the name or password is wrong.
     */
    static Object userInfo(Data data, SoapService.Call call) {
        JsonObject account = data.find("hospitalUsers", "userName", call.str("userName"));
        if (account == null || !Data.str(account, "password").equals(call.str("password"))) {
            return null;
        }
        JsonObject hospital = data.find("hospitals", "id", Data.str(account, "hospitalId"));
        Map<String, Object> info = Data.bean(account, "hospitalId");
        info.put("hospitalName", Data.str(hospital, "name"));
        info.put("hospitalUserId", Data.str(account, "id"));
        List<Map<String, Object>> signs = new ArrayList<Map<String, Object>>();
        for (JsonElement sign : account.getAsJsonArray("signs")) {
            Map<String, Object> bean = Data.bean(sign.getAsJsonObject(), "id", "imgUrl", "name");
            bean.put("imgUrl", data.url(Data.str(sign.getAsJsonObject(), "imgUrl")));
            signs.add(bean);
        }
        info.put("userSignList", signs);
        return info;
    }

    /** addHospitalRelation(hospitalUserId, hospitalId, signId): links the doctor to the hospital under one of the account's signatures. */
    static Object addRelation(Data data, SoapService.Call call) {
        JsonObject account = data.find("hospitalUsers", "id", call.str("hospitalUserId"));
        String hospitalId = call.str("hospitalId");
        if (account == null || !Data.str(account, "hospitalId").equals(hospitalId)) {
            return "error:no such hospital account";
        }
        JsonObject sign = null;
        for (JsonElement e : account.getAsJsonArray("signs")) {
            if (Data.str(e.getAsJsonObject(), "id").equals(call.str("signId"))) {
                sign = e.getAsJsonObject();
            }
        }
        if (sign == null) {
            return "error:no such signature";
        }
        for (JsonObject relation : data.rows("hospitalRelations")) {
            if (call.session.userId.equals(Data.str(relation, "userId")) && hospitalId.equals(Data.str(relation, "hospitalId"))) {
                return "error:already linked";
            }
        }
        JsonObject relation = new JsonObject();
        relation.addProperty("userId", call.session.userId);
        relation.addProperty("hospitalId", hospitalId);
        relation.addProperty("hospitalName", Data.str(data.find("hospitals", "id", hospitalId), "name"));
        relation.addProperty("hospitalUserId", Data.str(account, "id"));
        relation.addProperty("signId", Data.str(sign, "id"));
        relation.addProperty("signName", Data.str(sign, "name"));
        relation.addProperty("auditing", 0);
        relation.addProperty("state", 1);
        relation.addProperty("updateUser", call.session.userId);
        data.add("hospitalRelations", relation);
        return "success:101";
    }

    /** deleteHospitalRelation(id): removes one of the doctor's links. */
    static Object deleteRelation(Data data, SoapService.Call call) {
        JsonObject relation = data.find("hospitalRelations", "id", call.str("id"));
        if (relation == null || !call.session.userId.equals(Data.str(relation, "userId"))) {
            return "error:no such link";
        }
        data.remove("hospitalRelations", Data.str(relation, "id"));
        return "success:101";
    }
}
