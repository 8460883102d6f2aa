/*
 * STAND-IN: the data-tracker collection servers (DataTracker's posts through the app's tracker
 * provider). Each host's /report takes {"topic": topic, "events": [event, ...]} and answers
 * {"code":0,"message":"ok","data":{"topic":topic,"count":n}}; a body that is not such JSON gets
 * status 400 with code 1.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class TrackerRoutes {

    /** The hosts of DataTrackerProvider and TrackerProvider. */
    private static final String[] HOSTS = {
            "log-service.example", "cmd-log.example", "inno-log.example",
            "public.datatracker.example", "cmd.datatracker.example", "inno.datatracker.example"};

    private TrackerRoutes() {
    }

    static void register() {
        for (String host : HOSTS) {
            StandInServer.route(host + "/report", TrackerRoutes::report);
        }
    }

    /** The events posted so far under this topic, oldest first. */
    public static List<JsonObject> events(String topic) {
        List<JsonObject> events = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.requests()) {
            if (!"/report".equals(request.path)) {
                continue;
            }
            try {
                JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
                if (body.has("topic") && topic.equals(body.get("topic").getAsString())) {
                    body.getAsJsonArray("events").forEach(event -> events.add(event.getAsJsonObject()));
                }
            } catch (RuntimeException e) {
                // not a tracker post
            }
        }
        return events;
    }

    private static StandInServer.Response report(StandInServer.Request request) {
        JsonObject body;
        try {
            body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            body.getAsJsonArray("events").size();
        } catch (RuntimeException e) {
            return new StandInServer.Response(400, "application/json; charset=utf-8",
                    "{\"code\":1,\"message\":\"bad report\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        JsonObject data = new JsonObject();
        data.add("topic", body.get("topic"));
        data.addProperty("count", body.getAsJsonArray("events").size());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return StandInServer.Response.json(answer.toString());
    }
}
