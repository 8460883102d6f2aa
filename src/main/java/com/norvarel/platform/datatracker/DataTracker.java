/*
 * Event builders collect fields, and Request.send then stamps them with the provider's app data,
 * picks the address and topic, and hands them to a static pending queue. One daemon thread does
 * all posting: it flushes the queue on the provider's fixed period or as soon as the batch count
 * is reached, and it runs immediate posts one at a time. The provider and the executor both come
 * from init, which must run before any event is tracked.
 */
package com.norvarel.platform.datatracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.platform.datatracker.utils.TrackerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Tracks events and posts them through the app's provider. An event goes to the address of its
 * kind as {"topic": topic, "events": [event, ...]}, the topic being the request's, else a "topic"
 * field of its map, else the provider's for that kind. track() waits for a batch (IStrategy) or the post period;
 * trackImmediate() posts at once. Events tracked before init are dropped.
 */
public class DataTracker {

    private static final String TAG = "DataTracker";

    private static final Object LOCK = new Object();
    /**
     * Guarded by LOCK, because track() may run on any thread while the executor drains the queue.
     */
    private static final List<Pending> PENDING = new ArrayList<>();
    private static ScheduledExecutorService executor;

    public static void init(Context context, IDataTrackerProvider provider) {
        TrackerConfig.get().set(context.getApplicationContext(), provider);
        synchronized (LOCK) {
            // The executor and its period are set only by the first init; later calls replace the
            // provider but keep the first strategy's period.
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread thread = new Thread(r, TAG);
                    // A daemon thread, so a pending flush never keeps the process alive.
                    thread.setDaemon(true);
                    return thread;
                });
                long period = provider.getTrackerStrategy().getPostPeriodSeconds();
                // The first flush comes one period after init; the period must be positive, or
                // scheduleAtFixedRate throws.
                executor.scheduleAtFixedRate(DataTracker::flush, period, period, TimeUnit.SECONDS);
            }
        }
    }

    /** A plain event, posted to the server address under the default topic. */
    public static DataTrackerRequest newEvent() {
        return new DataTrackerRequest();
    }

    /** An event of the inno protocol (3.0), posted to the inno address under the inno topic. */
    public static InnoDataTrackerRequest newInnoEvent() {
        return new InnoDataTrackerRequest();
    }

    /** A command event: a command number with its fields, posted to the command address. */
    public static CmdDataTrackerRequest newCmdEvent() {
        return new CmdDataTrackerRequest();
    }

    private static final class Pending {
        final String url;
        final String topic;
        final JSONObject event;

        Pending(String url, String topic, JSONObject event) {
            this.url = url;
            this.topic = topic;
            this.event = event;
        }
    }

    private static void enqueue(Pending pending, boolean immediate) {
        IDataTrackerProvider provider = TrackerConfig.get().getProvider();
        // Immediate events skip the queue and are posted alone, but still on the executor thread,
        // so they never block the caller.
        if (immediate) {
            List<Pending> one = new ArrayList<>();
            one.add(pending);
            executor.execute(() -> post(one));
            return;
        }
        boolean full;
        synchronized (LOCK) {
            PENDING.add(pending);
            // With a batch count of 20, the 20th queued event triggers a flush. Events added
            // before that flush runs go out with it, and any further flush then finds nothing to
            // post.
            full = PENDING.size() >= provider.getTrackerStrategy().getBatchEventCount();
        }
        if (full) {
            executor.execute(DataTracker::flush);
        }
    }

    private static void flush() {
        List<Pending> all;
        synchronized (LOCK) {
            // Copied and cleared under the lock and posted outside it, so tracking is never
            // blocked by the network.
            all = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        post(all);
    }

    /** Posts the events by address and topic, at most the strategy's count in one post. */
    private static void post(List<Pending> events) {
        IDataTrackerProvider provider = TrackerConfig.get().getProvider();
        // At least 1, because a step of zero would never leave the split loop below.
        int max = Math.max(1, provider.getTrackerStrategy().getPostMaxEventCount());
        Map<String, List<Pending>> groups = new LinkedHashMap<>();
        for (Pending pending : events) {
            // Events with the same address and topic share a body; the map keeps the order in
            // which each pair first appeared.
            String key = pending.url + "\n" + pending.topic;
            List<Pending> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(pending);
        }
        for (List<Pending> group : groups.values()) {
            for (int from = 0; from < group.size(); from += max) {
                // With a max of 10, a group of 25 events goes out as 10, 10 and 5.
                List<Pending> part = group.subList(from, Math.min(group.size(), from + max));
                try {
                    JSONArray array = new JSONArray();
                    for (Pending pending : part) {
                        array.put(pending.event);
                    }
                    JSONObject body = new JSONObject();
                    // Every event in a part has the same address and topic, so the first event's
                    // values stand for the whole part.
                    body.put("topic", part.get(0).topic);
                    body.put("events", array);
                    HashMap<String, String> headers = TrackerUtils.getPostHead("", "");
                    headers.put("Content-Type", "application/json");
                    provider.postString(part.get(0).url, headers, body.toString(), new LogCallback(provider));
                } catch (Exception e) {
                    // Failures are logged per part; the other parts are still posted, and the
                    // failed events are not queued again.
                    Log.w(TAG, "post failed", e);
                }
            }
        }
    }

    private static final class LogCallback implements HttpRequestCallback {
        private final IDataTrackerProvider provider;

        LogCallback(IDataTrackerProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onSuccess(int statusCode, String response) {
            // Successful posts are logged only in debug mode, while failures and cancels are
            // always logged.
            if (provider.isDebugMode()) {
                Log.d(TAG, "posted: " + statusCode + " " + response);
            }
        }

        @Override
        public void onFailed(String error, Throwable e) {
            Log.w(TAG, "post failed: " + error, e);
        }

        @Override
        public void onCancel() {
            Log.w(TAG, "post cancelled");
        }
    }

    /**
     * A tracked event under construction: its fields, then track() or trackImmediate().
     */
    public abstract static class Request<R extends Request<R>> {

        /**
         * Fields are added to the event in the order they were set; setting a name again
         * overwrites its value.
         */
        final Map<String, Object> fields = new LinkedHashMap<>();
        String topic;

        @SuppressWarnings("unchecked")
        R put(String name, Object value) {
            fields.put(name, value);
            // The cast returns the concrete builder type, so chained calls keep the subclass
            // methods.
            return (R) this;
        }

        @SuppressWarnings("unchecked")
        public R topic(String topic) {
            this.topic = topic;
            return (R) this;
        }

        public R action(String action) {
            return put("action", action);
        }

        abstract String address(IDataTrackerProvider provider);

        abstract String defaultTopic(IDataTrackerProvider provider);

        public void track() {
            send(false);
        }

        public void trackImmediate() {
            send(true);
        }

        private void send(boolean immediate) {
            IDataTrackerProvider provider = TrackerConfig.get().getProvider();
            if (provider == null) {
                Log.w(TAG, "not initialised, event dropped: " + fields);
                return;
            }
            try {
                JSONObject event = new JSONObject();
                for (Map.Entry<String, Object> field : fields.entrySet()) {
                    // JSONObject.wrap turns maps and collections, such as extend_info, into nested
                    // JSON objects and arrays.
                    event.put(field.getKey(), JSONObject.wrap(field.getValue()));
                }
                // Added after the builder's fields, so these four always override a field of the
                // same name.
                event.put("app_name", provider.getAppName());
                event.put("member_id", provider.getMemberId());
                event.put("vest_name", provider.getVestName());
                event.put("timestamp", provider.getGlobalTimestamp());
                String eventTopic = topic;
                // A "topic" field counts only when it is a String, and it stays inside the event
                // as well.
                if (TextUtils.isEmpty(eventTopic) && fields.get("topic") instanceof String) {
                    eventTopic = (String) fields.get("topic");
                }
                if (TextUtils.isEmpty(eventTopic)) {
                    eventTopic = defaultTopic(provider);
                }
                // The address is read from the provider now, so events queued before a provider
                // change still go to the old address.
                enqueue(new Pending(address(provider), eventTopic, event), immediate);
            } catch (Exception e) {
                // Any failure while building, such as a JSONException for a NaN or infinite
                // number, ends here and the event is lost.
                Log.w(TAG, "event dropped", e);
            }
        }
    }

    /** The fields of plain and inno events. */
    public abstract static class EventRequest<R extends EventRequest<R>> extends Request<R> {

        public R app(String app) {
            return put("app", app);
        }

        public R page(String page) {
            return put("page", page);
        }

        public R module(String module) {
            return put("module", module);
        }

        public R event(String event) {
            return put("event", event);
        }

        public R referer(String referer) {
            return put("referer", referer);
        }

        public R platform(String platform) {
            return put("platform", platform);
        }

        public R extendInfo(Map<String, ?> extendInfo) {
            // The map itself is stored and wrapped only at send, so changes made to it before
            // track() are included.
            return put("extend_info", extendInfo);
        }
    }

    public static class DataTrackerRequest extends EventRequest<DataTrackerRequest> {

        public DataTrackerRequest element(String element) {
            return put("element", element);
        }

        @Override
        String address(IDataTrackerProvider provider) {
            // Plain events go to the server address with "/report" appended; inno and command
            // events use their addresses as given.
            return provider.getServerAddress() + "/report";
        }

        @Override
        String defaultTopic(IDataTrackerProvider provider) {
            return provider.getDefaultTopic();
        }
    }

    public static class InnoDataTrackerRequest extends EventRequest<InnoDataTrackerRequest> {

        public InnoDataTrackerRequest refModuleId(String refModuleId) {
            return put("ref_module_id", refModuleId);
        }

        public InnoDataTrackerRequest referEventId(String referEventId) {
            return put("refer_event_id", referEventId);
        }

        @Override
        String address(IDataTrackerProvider provider) {
            return provider.getInnoServerAddress();
        }

        @Override
        String defaultTopic(IDataTrackerProvider provider) {
            return provider.getInnoTopic();
        }
    }

    public static class CmdDataTrackerRequest extends Request<CmdDataTrackerRequest> {

        public CmdDataTrackerRequest cmd(int cmd) {
            // Stored as an Integer, so the event holds a JSON number.
            return put("cmd", cmd);
        }

        public CmdDataTrackerRequest metric(String metric) {
            return put("metric", metric);
        }

        /** Each entry becomes a field of the event. */
        public CmdDataTrackerRequest map(Map<String, ?> map) {
            // Null is ignored; entries are copied in and replace fields of the same name,
            // including cmd or a "topic" used for routing.
            if (map != null) {
                fields.putAll(map);
            }
            return this;
        }

        @Override
        String address(IDataTrackerProvider provider) {
            return provider.getCmdServerAddress();
        }

        @Override
        String defaultTopic(IDataTrackerProvider provider) {
            return provider.getCmdTopic();
        }
    }
}
