/* Backend stand-in (stubs/server): the knowledge Q&A operations (questions, answers, their comments and likes), registered by CommonSoap and DoctorSoap. */
package server;

import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Questions, answers and comments of the seed (tables questions, answers, knowledgeComments) and
 * the likes given (table answerLikes, filled by addLikeOrOppose). Pages are 1-based; pageSize
 * defaults to 20; lists are newest first.
 */
final class Knowledge {

    private Knowledge() {
    }

    /**
     * getQuestionPage(page, pageSize, condition) → KnowledgeQuestionResult{list of
     * KnowledgeQuestionVO, pageIndex, pageCount, totalCount}; condition.title, when sent, must be
     * in the title or content.
     */
    static Object questionPage(Data data, SoapService.Call call) {
        String title = text(call.child("condition"), "title");
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject q : newestFirst(data.rows("questions"))) {
            if (title == null || title.isEmpty() || (Data.str(q, "title") + " " + Data.str(q, "content")).contains(title)) {
                matching.add(q);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int page = page(call);
        int size = size(call);
        for (JsonObject q : Data.page(matching, page, size)) {
            list.add(question(data, call, q));
        }
        return page(list, page, size, matching.size());
    }

    /** getQuestionDetail(questionId) → KnowledgeQuestionVO, or none. */
    static Object questionDetail(Data data, SoapService.Call call) {
        JsonObject q = data.find("questions", "id", call.str("questionId"));
        return q == null ? null : question(data, call, q);
    }

    /** getAnswerPage(page, pageSize, condition{questionId}) → AnswerPage2{list of KnowledgeAnswerVO, …}. */
    static Object answerPage(Data data, SoapService.Call call) {
        String questionId = text(call.child("condition"), "questionId");
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject a : newestFirst(data.rows("answers"))) {
            if (questionId == null || questionId.equals(Data.str(a, "questionId"))) {
                matching.add(a);
            }
        }
        return answers(data, call, matching);
    }

    /** getAnswerListById(page, pageSize) → AnswerPage2 of the logged-in doctor's answers. */
    static Object myAnswers(Data data, SoapService.Call call) {
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject a : newestFirst(data.rows("answers"))) {
            if (call.session.userId.equals(Data.str(a, "createUser"))) {
                matching.add(a);
            }
        }
        return answers(data, call, matching);
    }

    /** getAnswerDetail(answerId) → KnowledgeAnswerVO, or none. */
    static Object answerDetail(Data data, SoapService.Call call) {
        JsonObject a = data.find("answers", "id", call.str("answerId"));
        return a == null ? null : answer(data, call, a);
    }

    /**
     * updateKnowledgeAnswer(knowledgeAnswer{id, questionId, content}) → "success:id of the answer":
     * publishes the user's answer to that question, or changes it when the user has answered it
     * already (or names its id); an empty answer or an unknown question is refused.
     */
    static Object saveAnswer(Data data, SoapService.Call call) {
        Element sent = call.child("knowledgeAnswer");
        String content = text(sent, "content");
        JsonObject a = data.find("answers", "id", text(sent, "id"));
        String questionId = a != null ? Data.str(a, "questionId") : text(sent, "questionId");
        if (data.find("questions", "id", questionId) == null) {
            return "error:no such question";
        }
        if (content == null || content.trim().isEmpty()) {
            return "error:empty answer";
        }
        for (JsonObject mine : data.rows("answers")) {
            if (a == null && questionId.equals(Data.str(mine, "questionId")) && call.session.userId.equals(Data.str(mine, "createUser"))) {
                a = mine;
            }
        }
        if (a != null && !call.session.userId.equals(Data.str(a, "createUser"))) {
            return "error:not this user's answer";
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("questionId", questionId);
            a.addProperty("createUser", call.session.userId);
            a.addProperty("createTime", Data.now());
            a.addProperty("state", 1);
            a.addProperty("likeNum", 0);
            a.addProperty("opposeNum", 0);
            data.add("answers", a);
        }
        a.addProperty("content", content);
        a.addProperty("updateTime", Data.now());
        return "success:" + Data.str(a, "id");
    }

    /** deleteAnswerById(answerId) → "success:id" when it is the user's own answer; its comments and likes go too. */
    static Object deleteAnswer(Data data, SoapService.Call call) {
        String id = call.str("answerId");
        JsonObject a = data.find("answers", "id", id);
        if (a == null || !call.session.userId.equals(Data.str(a, "createUser"))) {
            return "error:no such answer of this user";
        }
        data.remove("answers", id);
        for (JsonObject c : data.rows("knowledgeComments")) {
            if (id.equals(Data.str(c, "objectId"))) {
                data.remove("knowledgeComments", Data.str(c, "id"));
            }
        }
        for (JsonObject l : data.rows("answerLikes")) {
            if (id.equals(Data.str(l, "answerId"))) {
                data.remove("answerLikes", Data.str(l, "id"));
            }
        }
        JsonObject q = data.find("questions", "id", Data.str(a, "questionId"));
        if (q != null) {
            q.addProperty("answerNum", Math.max(0, Data.num(q, "answerNum", 1) - 1));
        }
        return "success:" + id;
    }

    /**
     * addLikeOrOppose(answerId, commentType, likeOrOppose: 1 like, 0 oppose) → "success:answerId";
     * a user gives one of the two once per answer.
     */
    static Object likeOrOppose(Data data, SoapService.Call call) {
        String id = call.str("answerId");
        JsonObject a = data.find("answers", "id", id);
        if (a == null) {
            return "error:no such answer";
        }
        if (like(data, id, call.session.userId) != null) {
            return "error:already given";
        }
        // In this stub, any likeOrOppose value other than 1 is stored and counted as an oppose,
        // and a request without one counts as a like.
        int likeOrOppose = call.integer("likeOrOppose", 1) == 1 ? 1 : 0;
        JsonObject row = new JsonObject();
        row.addProperty("answerId", id);
        row.addProperty("userId", call.session.userId);
        row.addProperty("commentType", call.str("commentType"));
        row.addProperty("likeOrOppose", likeOrOppose);
        row.addProperty("createTime", Data.now());
        data.add("answerLikes", row);
        String counter = likeOrOppose == 1 ? "likeNum" : "opposeNum";
        a.addProperty(counter, Data.num(a, counter, 0) + 1);
        return "success:" + id;
    }

    /**
     * getCommentVOPage(page, pageSize, condition{objectId}) → AnswerEvaluationResult{list of
     * KnowledgeCommentVO, …}, the comments of that answer.
     */
    static Object commentPage(Data data, SoapService.Call call) {
        String objectId = text(call.child("condition"), "objectId");
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject c : newestFirst(data.rows("knowledgeComments"))) {
            if (objectId == null || objectId.equals(Data.str(c, "objectId"))) {
                matching.add(c);
            }
        }
        int page = page(call);
        int size = size(call);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject c : Data.page(matching, page, size)) {
            Map<String, Object> vo = Data.bean(c, "id", "content", "commentType", "objectId", "createUser", "createTime", "state");
            JsonObject user = user(data, Data.str(c, "createUser"));
            if (user != null) {
                String photo = Data.str(user, "headPhotoId");
                if (photo != null && !photo.isEmpty()) {
                    vo.put("headPhotoId", photo);
                }
                vo.put("userName", Data.str(user, "realName") != null ? Data.str(user, "realName") : Data.str(user, "name"));
            }
            list.add(vo);
        }
        return page(list, page, size, matching.size());
    }

    /** addAnswerComment(answerId, content) → "success:id of the new comment". */
    static Object addComment(Data data, SoapService.Call call) {
        String answerId = call.str("answerId");
        String content = call.str("content");
        if (data.find("answers", "id", answerId) == null) {
            return "error:no such answer";
        }
        if (content == null || content.trim().isEmpty()) {
            return "error:empty comment";
        }
        JsonObject row = new JsonObject();
        row.addProperty("objectId", answerId);
        // In this stub, every new comment gets the fixed commentType "answer", whatever the
        // request holds.
        row.addProperty("commentType", "answer");
        row.addProperty("content", content);
        row.addProperty("createUser", call.session.userId);
        row.addProperty("createTime", Data.now());
        row.addProperty("state", 1);
        return "success:" + Data.str(data.add("knowledgeComments", row), "id");
    }

    /** deleteCommentById(commentId) → "success:id" when it is the user's own comment. */
    static Object deleteComment(Data data, SoapService.Call call) {
        String id = call.str("commentId");
        JsonObject c = data.find("knowledgeComments", "id", id);
        if (c == null || !call.session.userId.equals(Data.str(c, "createUser"))) {
            return "error:no such comment of this user";
        }
        data.remove("knowledgeComments", id);
        return "success:" + id;
    }

    // ---- helpers ----

    private static Object answers(Data data, SoapService.Call call, List<JsonObject> matching) {
        int page = page(call);
        int size = size(call);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject a : Data.page(matching, page, size)) {
            list.add(answer(data, call, a));
        }
        return page(list, page, size, matching.size());
    }

    /** KnowledgeQuestionVO; marker is the question id and answerIds the answer's id when the user has answered it. */
    private static Map<String, Object> question(Data data, SoapService.Call call, JsonObject q) {
        Map<String, Object> vo = Data.bean(q, "id", "title");
        vo.put("updateTime", Data.str(q, q.has("updateTime") ? "updateTime" : "createTime"));
        vo.put("content", Data.str(q, "content"));
        String questionId = Data.str(q, "id");
        int answers = 0;
        for (JsonObject a : data.rows("answers")) {
            if (questionId.equals(Data.str(a, "questionId"))) {
                answers++;
                if (call.session.userId.equals(Data.str(a, "createUser"))) {
                    vo.put("answerIds", Data.str(a, "id"));
                    vo.put("marker", questionId);
                }
            }
        }
        vo.put("answerNum", answers);
        return vo;
    }

    private static Map<String, Object> answer(Data data, SoapService.Call call, JsonObject a) {
        Map<String, Object> vo = Data.bean(a, "id", "questionId", "likeNum");
        String id = Data.str(a, "id");
        int comments = 0;
        for (JsonObject c : data.rows("knowledgeComments")) {
            if (id.equals(Data.str(c, "objectId"))) {
                comments++;
            }
        }
        vo.put("commentNum", comments);
        vo.putAll(Data.bean(a, "createTime", "updateTime"));
        // a picture address of the content on this server (the seed's) gets its host, as Data.url gives it
        vo.put("content", Data.str(a, "content").replace("src=\"/", "src=\"" + data.url("/")));
        JsonObject like = like(data, id, call.session.userId);
        vo.put("hasLiked", like != null && Data.num(like, "likeOrOppose", 0) == 1 ? 1 : 0);
        vo.put("hasOpposed", like != null && Data.num(like, "likeOrOppose", 1) == 0 ? 1 : 0);
        JsonObject doctor = data.find("doctors", "id", Data.str(a, "createUser"));
        if (doctor != null) {
            String photo = Data.str(doctor, "headPhotoId");
            if (photo != null && !photo.isEmpty()) {
                vo.put("doctorHeadPhotoId", photo);
            }
            vo.put("doctorName", Data.str(doctor, "realName"));
            vo.put("doctorHospital", Data.str(doctor, "hospitalName"));
            vo.put("doctorLab", Data.str(doctor, "laboratoryCode"));
            vo.put("doctorPost", Data.str(doctor, "title"));
        }
        JsonObject q = data.find("questions", "id", Data.str(a, "questionId"));
        if (q != null) {
            vo.put("questionTitle", Data.str(q, "title"));
            vo.put("questionContent", Data.str(q, "content"));
        }
        vo.values().removeIf(v -> v == null);
        return vo;
    }

    private static JsonObject like(Data data, String answerId, String userId) {
        for (JsonObject l : data.rows("answerLikes")) {
            if (answerId.equals(Data.str(l, "answerId")) && userId.equals(Data.str(l, "userId"))) {
                return l;
            }
        }
        return null;
    }

    private static JsonObject user(Data data, String id) {
        JsonObject user = data.find("doctors", "id", id);
        return user != null ? user : data.find("patients", "id", id);
    }

    private static Map<String, Object> page(List<Map<String, Object>> list, int page, int size, int total) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("list", list);
        result.put("pageIndex", page);
        result.put("pageCount", Data.pageCount(total, size));
        result.put("totalCount", total);
        return result;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((x, y) -> Long.compare(Data.millis(Data.str(y, "createTime")), Data.millis(Data.str(x, "createTime"))));
        return rows;
    }

    private static int page(SoapService.Call call) {
        return Math.max(1, call.integer("page", 1));
    }

    private static int size(SoapService.Call call) {
        int size = call.integer("pageSize", 20);
        return size <= 0 ? 20 : size;
    }

    private static String text(Element parent, String name) {
        Element e = parent == null ? null : SoapService.child(parent, name);
        return e == null ? null : e.getTextContent();
    }
}
