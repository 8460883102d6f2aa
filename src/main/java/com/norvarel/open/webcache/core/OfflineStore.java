/*
 * Keeps the index of installed packages in a LinkedHashMap keyed by package url and writes it to
 * webcache/modules.json after every change. load must run first, because it sets the file that
 * save writes to; changes made before load stay in memory only. All public methods synchronize on
 * the instance, and readers get copies instead of the live map.
 */
package com.norvarel.open.webcache.core;

import android.content.Context;

import com.google.gson.Gson;
import com.norvarel.open.webcache.model.ModuleList;
import com.norvarel.open.webcache.model.OfflineResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The offline packages on the device, by their url (host + path), kept in a file as
 * {"module": [...]}.
 */
public class OfflineStore {

    private static final OfflineStore INSTANCE = new OfflineStore();
    private static final Gson GSON = new Gson();

    private final Map<String, OfflineResource> resources = new LinkedHashMap<>();
    private File file;

    public static OfflineStore getInstance() {
        return INSTANCE;
    }

    /** Reads the stored list from the app's files. */
    public synchronized void load(Context context) {
        file = new File(context.getFilesDir(), "webcache/modules.json");
        // Cleared first, so a missing or unreadable file leaves an empty index rather than old
        // entries.
        resources.clear();
        if (!file.isFile()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            ModuleList list = GSON.fromJson(reader, ModuleList.class);
            if (list != null && list.getModules() != null) {
                for (OfflineResource resource : list.getModules()) {
                    // A later entry with the same url replaces the earlier one.
                    resources.put(resource.getUrl(), resource);
                }
            }
        } catch (IOException | RuntimeException e) {
            resources.clear();
        }
    }

    /** The package that serves this page: the first whose url the page's url contains. */
    public synchronized OfflineResource getResource(String url) {
        if (url == null) {
            return null;
        }
        // Insertion order decides between nested urls: if "a.com/x" was stored before "a.com/x/y",
        // a page under the latter still matches "a.com/x".
        for (OfflineResource resource : resources.values()) {
            if (url.contains(resource.getUrl())) {
                return resource;
            }
        }
        return null;
    }

    public synchronized Set<String> getOfflineUrls() {
        return new LinkedHashSet<>(resources.keySet());
    }

    public synchronized List<OfflineResource> getResources() {
        return new ArrayList<>(resources.values());
    }

    public synchronized void put(OfflineResource resource) {
        // The Gson round trip stores a copy that holds only OfflineResource's fields, so later
        // changes to the caller's object, such as an OfflineTask, do not reach the index. A url
        // already present keeps its place in the order.
        resources.put(resource.getUrl(), GSON.fromJson(GSON.toJson(resource), OfflineResource.class));
        save();
    }

    public synchronized void remove(OfflineResource resource) {
        resources.remove(resource.getUrl());
        save();
    }

    private void save() {
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(Collections.singletonMap("module", new ArrayList<>(resources.values())), writer);
        } catch (IOException e) {
            // A failed write deletes the file, so the next load starts empty instead of reading
            // half-written JSON.
            file.delete();
        }
    }
}
