/*
 * What the stand-in server records for the tests to read (requests received, grants asked, events posted).
 * The server answers from the Robolectric sandbox that started it, but a test may run in another sandbox
 * (another graphics mode, other shadows or runner), which has its own copy of every class: a list in a route's
 * static field is seen by the tests of the server's sandbox only. So the list is kept once per JVM, in the
 * system properties, as JSON text (a type all sandboxes share), and each sandbox reads it as its own JSONObjects.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Recorded extends AbstractList<JSONObject> {
    private final List<String> items;

    Recorded(String name) {
        items = shared(name, CopyOnWriteArrayList::new);
    }

    /** A map of lists of text kept once per JVM under the name. */
    static Map<String, List<String>> map(String name) {
        return shared(name, ConcurrentHashMap::new);
    }

    @SuppressWarnings("unchecked")
    private static <T> T shared(String name, java.util.function.Supplier<T> make) {
        return (T) System.getProperties().computeIfAbsent("standin.recorded." + name, k -> make.get());
    }

    @Override
    public JSONObject get(int index) {
        try {
            return new JSONObject(items.get(index));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean add(JSONObject item) {
        return items.add(item.toString());
    }
}
