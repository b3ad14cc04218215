/*
 * Stand-in for firebase-database (not served): a path in the in-memory tree of FirebaseDatabase; push() makes
 * a new child with a unique, time-ordered key, setValue() stores a value there.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Firebase, push keys here are a dash plus a base-36 millisecond count, and setValue stores
 * in memory at once and returns an already completed task, even for null.
 */
public class DatabaseReference {
    private static long lastKey;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastKey = Math.max(lastKey + 1, System.currentTimeMillis());
            return child("-" + Long.toString(lastKey, 36));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        synchronized (database.root) {
            Map<String, Object> node = database.root;
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length - 1; i++) {
                node = (Map<String, Object>) node.computeIfAbsent(parts[i], k -> new LinkedHashMap<String, Object>());
            }
            node.put(parts[parts.length - 1], value);
        }
        return Tasks.forResult(null);
    }
}
