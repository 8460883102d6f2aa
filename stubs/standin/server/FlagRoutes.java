/*
 * STAND-IN: the flag config (A/B switch) service, GET <flag-config host>/v1/getFlags, which
 * FlagConfigLoader calls. It keeps each app's feature switches (set with setFeature, as the
 * service's admin would) and answers the app named by the request's "app_id" with
 * {"code":0,"data":{"features":{name:{"name","enable","use_exp_id"}},"ab_result":{"test_ids":[...]}}};
 * test_ids lists the experiments of those switches. A request without "app_id" gets code 1.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FlagRoutes {

    private static final Map<String, Map<String, JsonObject>> APPS = new HashMap<>();

    private FlagRoutes() {
    }

    static void register() {
        StandInServer.route("flag-config.example/v1/getFlags", FlagRoutes::flags);
        StandInServer.route("flag-config-qa.example/v1/getFlags", FlagRoutes::flags);
    }

    /** Sets an app's switch on (enable 1) or off (0); useExpId names its experiment, or null. */
    public static synchronized void setFeature(String appId, String name, int enable, String useExpId) {
        JsonObject feature = new JsonObject();
        feature.addProperty("name", name);
        feature.addProperty("enable", enable);
        if (useExpId != null) {
            feature.addProperty("use_exp_id", useExpId);
        }
        APPS.computeIfAbsent(appId, id -> new LinkedHashMap<>()).put(name, feature);
    }

    private static synchronized StandInServer.Response flags(StandInServer.Request request) {
        JsonObject answer = new JsonObject();
        String appId = request.param("app_id");
        if (appId == null || appId.isEmpty()) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "app_id missing");
            return StandInServer.Response.json(answer.toString());
        }
        JsonObject features = new JsonObject();
        JsonArray testIds = new JsonArray();
        Map<String, JsonObject> switches = APPS.getOrDefault(appId, new LinkedHashMap<>());
        for (Map.Entry<String, JsonObject> entry : switches.entrySet()) {
            features.add(entry.getKey(), entry.getValue());
            if (entry.getValue().has("use_exp_id")) {
                testIds.add(entry.getValue().get("use_exp_id").getAsString());
            }
        }
        JsonObject abResult = new JsonObject();
        abResult.add("test_ids", testIds);
        JsonObject data = new JsonObject();
        data.add("features", features);
        data.add("ab_result", abResult);
        answer.addProperty("code", 0);
        answer.add("data", data);
        return StandInServer.Response.json(answer.toString());
    }
}
