/* Stand-in for Realm's query: field equality over the stored models of one class, read by reflection. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final List<E> candidates;

    RealmQuery(List<E> candidates) {
        this.candidates = new ArrayList<>(candidates);
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        // An undefined field name throws only once some candidate is checked, whereas Realm throws
        // at once.
        candidates.removeIf(item -> !Objects.equals(Realm.fieldValue(item, fieldName), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(candidates);
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + type.getName());
    }
}
