/*
 * Stand-in for Realm (io.realm), whose runtime is served only for Android devices: an in-memory store of
 * model objects per class, kept for the process, with transactions that commit or roll back, upserts by the
 * @PrimaryKey field, and equality queries. Only the members the app calls.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * All instances share one static map, so uncommitted writes show to every instance, unlike Realm,
 * which isolates a write transaction; cancelling puts back the whole map copied at
 * beginTransaction.
 */
public class Realm {
    private static final Map<Class<?>, List<Object>> STORE = new LinkedHashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private Map<Class<?>, List<Object>> snapshot;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Does nothing here, unlike Realm, whose init must come before any other call.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        synchronized (STORE) {
            List<E> items = new ArrayList<>();
            for (Object o : STORE.getOrDefault(type, new ArrayList<>())) items.add(type.cast(o));
            return new RealmQuery<>(items);
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (snapshot != null) throw new IllegalStateException("The Realm is already in a write transaction");
        synchronized (STORE) {
            snapshot = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : STORE.entrySet()) snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public void commitTransaction() {
        snapshot = null;
    }

    public void cancelTransaction() {
        if (snapshot == null) throw new IllegalStateException("No write transaction to cancel");
        synchronized (STORE) {
            STORE.clear();
            STORE.putAll(snapshot);
        }
        snapshot = null;
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (snapshot == null) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        synchronized (STORE) {
            List<Object> items = STORE.computeIfAbsent(object.getClass(), k -> new ArrayList<>());
            Field key = primaryKey(object.getClass());
            Object id = key == null ? null : fieldValue(object, key.getName());
            for (int i = 0; key != null && i < items.size(); i++) {
                if (Objects.equals(fieldValue(items.get(i), key.getName()), id)) {
                    items.set(i, object);
                    return object;
                }
            }
            items.add(object);
        }
        return object;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E object : objects) out.add(copyToRealmOrUpdate(object));
        return out;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Object fieldValue(Object item, String name) {
        try {
            return RealmQuery.field(item.getClass(), name).get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
