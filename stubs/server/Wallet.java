/* Backend stand-in (stubs/server): the wallet operations (records, pay password, WeChat binding, withdrawal), registered by CommonSoap and DoctorSoap. */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The wallet of a user (table fortunes: currentTotalFee is the balance in fen), its records (table
 * fortuneRecords: isInOut 0 income, 1 expense; source FORTUNE_CONSULTATION, FORTUNE_ORDER,
 * FORTUNE_REWARD or FORTUNE_EXPENSE; result SUCCESS, WAITING, FAIL or REFUSED) and its security
 * (table serveSecurity: the pay password as MD5 hex, the bound WeChat account). WeChat's side of
 * the binding, turning an authorisation code into an account, is the table wechatAuthCodes; a code
 * is good once. String replies are "success:…" or "error:…".
 */
final class Wallet {

    /** the smallest withdrawal, in fen */
    static final int MIN_EXPENSE = 100;

    private Wallet() {
    }

    /** A record as the client's FortuneRecordVO bean: id, createTime, fromUser (HealthUser), isInOut, operateMoney, result, source. */
    static Map<String, Object> recordBean(Data data, JsonObject r) {
        Map<String, Object> record = Data.bean(r, "id", "createTime");
        // fromUser is the paying user as a HealthUser bean (a patient, else a doctor)
        JsonObject from = data.find("patients", "id", Data.str(r, "fromUser"));
        if (from == null) {
            from = data.find("doctors", "id", Data.str(r, "fromUser"));
        }
        if (from != null) {
            record.put("fromUser", Data.bean(from, "chatId", "headPhotoId", "id", "identityCard", "mobile", "name",
                    "realName", "state", "mail", "sex", "birthday"));
        }
        record.putAll(Data.bean(r, "isInOut", "operateMoney", "result", "source"));
        return record;
    }

    /** getFortuneRecordDetail(id) → one record of the logged-in user as FortuneRecordVO, or none. */
    static Object recordDetail(Data data, SoapService.Call call) {
        JsonObject r = ownRecord(data, call);
        return r == null ? null : recordBean(data, r);
    }

    /**
     * getExpenseDetail(id) → one withdrawal record of the logged-in user as fortuneProcessVO{id,
     * createTime, failReason, isInOut, beforeMoney, afterMoney, operateMoney, thirdId, userId,
     * source, result, userWxName}, or none.
     */
    static Object expenseDetail(Data data, SoapService.Call call) {
        JsonObject r = ownRecord(data, call);
        if (r == null || !"FORTUNE_EXPENSE".equals(Data.str(r, "source"))) {
            return null;
        }
        return Data.bean(r, "id", "createTime", "failReason", "isInOut", "beforeMoney", "afterMoney", "operateMoney",
                "thirdId", "userId", "source", "result", "userWxName");
    }

    /** getSecurityAndBind(userType) → "success:" and the settings as JSON {status, wx_nickname, binded_wx, has_servePassword}. */
    static Object securityAndBind(Data data, SoapService.Call call) {
        JsonObject security = security(data, call);
        JsonObject settings = new JsonObject();
        settings.addProperty("status", "ok");
        boolean bound = Data.str(security, "wxOpenId") != null;
        if (bound) {
            settings.addProperty("wx_nickname", Data.str(security, "wxNickname"));
        }
        settings.addProperty("binded_wx", bound ? 1 : 0);
        settings.addProperty("has_servePassword", Data.str(security, "servePassword") != null ? 1 : 0);
        return "success:" + settings;
    }

    /** updateServeSecurity(loginPassword, servePassword, userType): sets the pay password when the login password is right. */
    static Object updateServeSecurity(Data data, SoapService.Call call) {
        JsonObject user = data.find("doctors", "id", call.session.userId);
        String given = call.str("loginPassword");
        String servePassword = call.str("servePassword");
        // the app sends the login password as typed
        if (given == null || !Data.passwordIs(user, Data.md5Hex(given))) {
            return "error:login password wrong";
        }
        if (servePassword == null || servePassword.trim().isEmpty()) {
            return "error:no pay password";
        }
        security(data, call).addProperty("servePassword", servePassword.trim().toLowerCase());
        return "success:" + call.session.userId;
    }

    /** bindWeixinAccount(code, userType): binds the WeChat account that the authorisation code stands for. */
    static Object bindWeixin(Data data, SoapService.Call call) {
        JsonObject auth = data.find("wechatAuthCodes", "code", call.str("code"));
        if (auth == null || Data.str(auth, "usedBy") != null) {
            return "error:invalid code";
        }
        auth.addProperty("usedBy", call.session.userId);
        JsonObject security = security(data, call);
        security.addProperty("wxOpenId", Data.str(auth, "openId"));
        security.addProperty("wxNickname", Data.str(auth, "nickname"));
        return "success:" + Data.str(auth, "nickname");
    }

    /** unBindWeixin(): forgets the bound WeChat account. */
    static Object unbindWeixin(Data data, SoapService.Call call) {
        JsonObject security = security(data, call);
        if (Data.str(security, "wxOpenId") == null) {
            return "error:not bound";
        }
        security.remove("wxOpenId");
        security.remove("wxNickname");
        return "success:" + call.session.userId;
    }

    /**
     * applyFortuneExpense(expense in fen, servePassword as MD5 hex, userType): with the right pay
     * password and a bound WeChat account, takes the amount (at least MIN_EXPENSE, at most the
     * balance) off the balance and adds a waiting withdrawal record; "success:" and its id.
     */
    static Object applyExpense(Data data, SoapService.Call call) {
        JsonObject security = security(data, call);
        String servePassword = Data.str(security, "servePassword");
        String given = call.str("servePassword");
        if (servePassword == null || given == null || !servePassword.equalsIgnoreCase(given.trim())) {
            return "error:pay password wrong";
        }
        if (Data.str(security, "wxOpenId") == null) {
            return "error:wechat not bound";
        }
        JsonObject fortune = data.find("fortunes", "userId", call.session.userId);
        int expense = call.integer("expense", 0);
        int balance = Data.num(fortune, "currentTotalFee", 0);
        if (expense < MIN_EXPENSE) {
            return "error:amount below minimum";
        }
        if (fortune == null || expense > balance) {
            return "error:balance not enough";
        }
        fortune.addProperty("currentTotalFee", balance - expense);
        fortune.addProperty("expense", Data.num(fortune, "expense", 0) + expense);
        JsonObject record = new JsonObject();
        record.addProperty("userId", call.session.userId);
        record.addProperty("isInOut", 1);
        record.addProperty("operateMoney", expense);
        record.addProperty("beforeMoney", balance);
        record.addProperty("afterMoney", balance - expense);
        record.addProperty("source", "FORTUNE_EXPENSE");
        record.addProperty("result", "WAITING");
        record.addProperty("userWxName", Data.str(security, "wxNickname"));
        record.addProperty("createTime", Data.now());
        return "success:" + Data.str(data.add("fortuneRecords", record), "id");
    }

    private static JsonObject ownRecord(Data data, SoapService.Call call) {
        JsonObject r = data.find("fortuneRecords", "id", call.str("id"));
        return r != null && call.session.userId.equals(Data.str(r, "userId")) ? r : null;
    }

    /** The security record of the logged-in user, made empty on first use. */
    private static JsonObject security(Data data, SoapService.Call call) {
        JsonObject security = data.find("serveSecurity", "userId", call.session.userId);
        if (security == null) {
            security = new JsonObject();
            security.addProperty("userId", call.session.userId);
            data.add("serveSecurity", security);
        }
        return security;
    }
}
