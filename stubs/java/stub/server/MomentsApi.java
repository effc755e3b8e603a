/*
 * Part of the stand-in for the app's server (see AppServer): the moments answers, computed from
 * the "profiles" (a member's moments page and relations), "applies" (friend applications) and
 * "moments" of the data, relative to the member who asks. Relations are comma-separated ids:
 * fans follow the member, friends and blacks are the member's own lists, no_look may not look.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class MomentsApi {

    /** The privacy settings, in the order of a profile's "privacy" digits. */
    private static final String[] PRIVACY = {"look_all_moments", "stranger_to_circle", "look_album", "stranger_to_photo",
            "look_work", "stranger_to_work", "look_card", "stranger_to_card"};
    private static final String[] MEMBER = {"member_id", "avatar", "nickname", "name", "member_name"};
    private static final String[] PROFILE = {"gender", "friend_to_realname", "moment_cover", "work_in_moments", "work_type", "news", "store"};

    private MomentsApi() {
    }

    static void register(final AppServer server) {
        // Everything a moments page shows; feed "1" adds the friends' moments to one's own.
        server.on("moments/member_detail", (params, login) -> {
            String id = params.getOrDefault("member_id", "");
            JsonObject profile = profile(server, id);
            JsonObject detail = new JsonObject();
            JsonObject member = new JsonObject();
            AppServer.copy(server.member(id), member, MEMBER);
            AppServer.copy(profile, member, PROFILE);
            detail.add("member", member);
            detail.add("album_num", profile.get("album_num"));
            detail.add("work_num", profile.get("work_num"));
            detail.addProperty("fans_num", count(AppServer.string(profile, "fans")));
            detail.addProperty("friend", AppServer.listed(AppServer.string(profile, "friends"), login) ? 1 : 0);
            JsonObject apply = pending(server, id, login);
            detail.addProperty("apply_status", apply == null ? 1 : 0);
            detail.addProperty("apply_id", apply == null ? "" : AppServer.string(apply, "id"));
            detail.addProperty("black_status", blacked(server, login, id) ? "1" : "0");
            detail.addProperty("is_fans", AppServer.listed(AppServer.string(profile, "fans"), login) ? 1 : 0);
            detail.addProperty("hasAuthLook", AppServer.listed(AppServer.string(profile, "no_look"), login) ? "1" : "0");
            detail.addProperty("moment_friend_open", AppServer.string(profile, "moment_friend_open"));
            JsonObject privacy = new JsonObject();
            String digits = AppServer.string(profile, "privacy");
            for (int i = 0; i < PRIVACY.length; i++) {
                privacy.addProperty(PRIVACY[i], digits.charAt(i) - '0');
            }
            detail.add("privacy", privacy);
            boolean feed = "1".equals(params.get("feed"));
            JsonArray moments = new JsonArray();
            int replies = 0;
            String replier = "";
            for (JsonElement element : server.array("moments")) {
                JsonObject moment = element.getAsJsonObject();
                String author = AppServer.string(moment, "member_id");
                if (author.equals(id) || feed && AppServer.listed(AppServer.string(profile, "friends"), author)) {
                    JsonObject row = new JsonObject();
                    row.add("nickname", server.member(author).get("nickname"));
                    row.add("content", moment.get("content"));
                    moments.add(row);
                }
                String news = AppServer.string(moment, "new_replies");
                if (author.equals(login) && !news.isEmpty()) {
                    replies += count(news);
                    replier = news.substring(news.lastIndexOf(',') + 1);
                }
            }
            detail.add("moments", moments);
            if (id.equals(login)) {
                JsonObject remind = new JsonObject();
                remind.addProperty("reply_num", String.valueOf(replies));
                remind.addProperty("reply_avatar", replier.isEmpty() ? "" : AppServer.string(server.member(replier), "avatar"));
                detail.add("remind", remind);
            }
            return detail;
        });
        // The asker accepts an application made to them: both become friends.
        server.on("moments/accept_friend", (params, login) -> {
            JsonObject apply = server.find("applies", "id", params.getOrDefault("apply_id", ""), "申请不存在");
            if (!AppServer.string(apply, "to").equals(login) || apply.get("status").getAsInt() != 0) {
                throw new AppServer.Fail(403, "无法处理该申请");
            }
            String from = AppServer.string(apply, "from");
            apply.addProperty("status", 1);
            with(profile(server, from), "friends", login, true);
            with(profile(server, login), "friends", from, true);
            JsonObject result = new JsonObject();
            result.addProperty("friend", 1);
            result.addProperty("apply_status", 1);
            return result;
        });
        server.on("moments/add_fans", (params, login) -> fans(server, params, login, true));
        server.on("moments/delete_fans", (params, login) -> fans(server, params, login, false));
        server.on("moments/remove_blacklist", (params, login) -> {
            with(profile(server, login), "blacks", params.getOrDefault("member_id", ""), false);
            JsonObject result = new JsonObject();
            result.addProperty("black_status", blacked(server, login, params.getOrDefault("member_id", "")) ? "1" : "0");
            return result;
        });
    }

    private static JsonObject profile(AppServer server, String memberId) {
        return server.find("profiles", "member_id", memberId, "用户不存在");
    }

    private static boolean blacked(AppServer server, String login, String memberId) {
        return AppServer.listed(AppServer.string(profile(server, login), "blacks"), memberId);
    }

    /** The pending application that the member made to the asker, or null. */
    private static JsonObject pending(AppServer server, String memberId, String login) {
        for (JsonElement element : server.array("applies")) {
            JsonObject apply = element.getAsJsonObject();
            if (AppServer.string(apply, "from").equals(memberId) && AppServer.string(apply, "to").equals(login)
                    && apply.get("status").getAsInt() == 0) {
                return apply;
            }
        }
        return null;
    }

    private static JsonObject fans(AppServer server, Map<String, String> params, String login, boolean follow) {
        JsonObject profile = profile(server, params.getOrDefault("member_id", ""));
        with(profile, "fans", login, follow);
        JsonObject result = new JsonObject();
        result.addProperty("is_fans", follow ? 1 : 0);
        result.addProperty("fans_num", count(AppServer.string(profile, "fans")));
        return result;
    }

    /** Adds the id to, or removes it from, the comma-separated list in the field. */
    private static void with(JsonObject object, String field, String id, boolean add) {
        StringBuilder ids = new StringBuilder();
        for (String one : AppServer.string(object, field).split(",")) {
            if (!one.isEmpty() && !one.equals(id)) {
                ids.append(ids.length() > 0 ? "," : "").append(one);
            }
        }
        if (add) {
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        object.addProperty(field, ids.toString());
    }

    private static int count(String ids) {
        return ids.isEmpty() ? 0 : ids.split(",").length;
    }
}
