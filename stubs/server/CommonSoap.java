/* Backend stand-in (stubs/server): the common SOAP service (…/health/services/soap/health/common), one method per operation. */
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Operations of the common service; their element shapes are those the client's beans read. */
final class CommonSoap extends SoapService {

    CommonSoap(Data data) {
        super(data, true);
        op("getMessageContent", this::getMessageContent);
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

    /** The record of the logged-in user (a doctor or a patient). */
    private JsonObject user(Data.Session session) {
        JsonObject user = data.find("doctors", "id", session.userId);
        return user != null ? user : data.find("patients", "id", session.userId);
    }
}
