/*
 * Part of the stand-in for the app's server (see AppServer): the office answers, computed from
 * the "approvals" of the data. An approval is a member's out record; its checkers decide it.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OaApi {

    private OaApi() {
    }

    static void register(final AppServer server) {
        // The confidential levels of the member who asks.
        server.on("oa/member_level", (params, login) -> {
            JsonObject level = new JsonObject();
            level.addProperty("levels", AppServer.string(server.member(login), "levels"));
            return level;
        });
        server.on("oa/out_member_list", (params, login) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : server.array("approvals")) {
                JsonObject approval = element.getAsJsonObject();
                JsonObject member = server.member(AppServer.string(approval, "member_id"));
                JsonObject row = new JsonObject();
                AppServer.copy(member, row, "member_id", "name", "avatar");
                // The app reads the out record's id from this field.
                row.add("address", approval.get("id"));
                row.add("approve_data", ids(approval));
                rows.add(row);
            }
            return AppServer.page(rows, AppServer.number(params, "page", 0), AppServer.number(params, "pagesize", 30));
        });
        server.on("oa/out_record_info", (params, login) -> {
            JsonObject approval = approval(server, params);
            JsonObject member = server.member(AppServer.string(approval, "member_id"));
            JsonObject record = new JsonObject();
            AppServer.copy(member, record, "avatar", "name", "nickname");
            AppServer.copy(approval, record, "year", "mouth", "day", "stime", "etime", "remark");
            // Both travel as JSON text; an absent or empty one is "".
            record.addProperty("out_explain", approval.has("out_explain") && approval.getAsJsonArray("out_explain").size() > 0 ? approval.get("out_explain").toString() : "");
            record.addProperty("explain", approval.has("explain") ? approval.get("explain").toString() : "");
            JsonObject info = ids(approval);
            info.add("id", approval.get("id"));
            info.add("member_id", member.get("member_id"));
            info.addProperty("show_record", AppServer.string(member, "show_record"));
            info.add("record_data", record);
            return info;
        });
        server.on("oa/approve_detail", (params, login) -> row(server, approval(server, params), login));
        // A checker of a pending approval agrees (status 1) or refuses (status 2).
        server.on("oa/approve_decide", (params, login) -> {
            JsonObject approval = approval(server, params);
            if (!canDecide(approval, login)) {
                throw new AppServer.Fail(403, "您无权审批此申请");
            }
            int status = AppServer.number(params, "status", 0);
            if (status != 1 && status != 2) {
                throw new AppServer.Fail(400, "审批结果无效");
            }
            approval.addProperty("status", status);
            return row(server, approval, login);
        });
        // type 0: the approvals that wait for the asker's decision; type 1: those the asker's
        // checkers decided. Pages start at 1.
        server.on("oa/approve_list", (params, login) -> {
            boolean decided = AppServer.number(params, "type", 0) == 1;
            JsonArray rows = new JsonArray();
            for (JsonElement element : server.array("approvals")) {
                JsonObject approval = element.getAsJsonObject();
                if (AppServer.listed(AppServer.string(approval, "checker_ids"), login)
                        && (approval.get("status").getAsInt() != 0) == decided) {
                    rows.add(row(server, approval, login));
                }
            }
            return AppServer.page(rows, AppServer.number(params, "page", 1) - 1, AppServer.number(params, "pagesize", 10));
        });
    }

    private static JsonObject approval(AppServer server, java.util.Map<String, String> params) {
        return server.find("approvals", "id", params.getOrDefault("id", ""), "审批不存在");
    }

    private static JsonObject ids(JsonObject approval) {
        JsonObject ids = new JsonObject();
        ids.addProperty("checker_ids", AppServer.string(approval, "checker_ids"));
        ids.addProperty("notice_ids", AppServer.string(approval, "notice_ids"));
        return ids;
    }

    private static boolean canDecide(JsonObject approval, String login) {
        return approval.get("status").getAsInt() == 0 && AppServer.listed(AppServer.string(approval, "checker_ids"), login);
    }

    /** An approval as the approval screens show it, with whether the asker can decide it. */
    private static JsonObject row(AppServer server, JsonObject approval, String login) {
        JsonObject row = new JsonObject();
        AppServer.copy(approval, row, "id", "remark", "status");
        row.add("name", server.member(AppServer.string(approval, "member_id")).get("name"));
        row.addProperty("time", AppServer.string(approval, "year") + "-" + AppServer.string(approval, "mouth") + "-"
                + AppServer.string(approval, "day") + " " + AppServer.string(approval, "stime") + "~" + AppServer.string(approval, "etime"));
        row.addProperty("can_decide", canDecide(approval, login));
        return row;
    }
}
