// Stand-in for the Firebase Realtime Database (firebase-database, not served), a small working in-memory tree: the one database of the process; listeners are told on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /**
     * The whole tree lives only in this map, so it is not stored or shared and is lost when the
     * process ends, unlike the library's server-synced database.
     */
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Listener {
        final DatabaseReference ref;
        final ValueEventListener listener;

        Listener(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The location at path ("" or "/" is the root). */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        // Keys are not checked for the characters the library rejects ('.', '#', '$', '[', ']'),
        // and empty segments are dropped rather than refused.
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    synchronized void set(List<String> path, Object value) {
        Object node = toTree(value);
        if (path.isEmpty()) {
            root.clear();
            if (node instanceof Map) {
                root.putAll(castMap(node));
            }
        } else {
            // Walk down, making maps where needed, then put or remove the last key.
            List<Map<String, Object>> parents = new ArrayList<>();
            Map<String, Object> map = root;
            for (int i = 0; i < path.size() - 1; i++) {
                parents.add(map);
                Object next = map.get(path.get(i));
                if (!(next instanceof Map)) {
                    if (node == null) {
                        notifyAbout(path);
                        return;
                    }
                    next = new TreeMap<String, Object>();
                    map.put(path.get(i), next);
                }
                map = castMap(next);
            }
            String last = path.get(path.size() - 1);
            if (node == null) {
                map.remove(last);
            } else {
                map.put(last, node);
            }
            // Empty maps do not exist in the tree: prune them upwards.
            for (int i = parents.size() - 1; i >= 0 && map.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                map = parents.get(i);
            }
        }
        notifyAbout(path);
    }

    synchronized void listen(DatabaseReference ref, ValueEventListener listener, boolean once) {
        if (!once) {
            listeners.add(new Listener(ref, listener));
        }
        post(ref, listener, once);
    }

    synchronized void unlisten(ValueEventListener listener) {
        // Removes the listener from every location, while the library removes it only from the
        // reference it is called on.
        for (Iterator<Listener> it = listeners.iterator(); it.hasNext(); ) {
            if (it.next().listener == listener) {
                it.remove();
            }
        }
    }

    /**
     * Every write at, above or below a listened location posts an event, even when the value there
     * is unchanged, while the library raises one only when the data changes.
     */
    private void notifyAbout(List<String> changed) {
        for (Listener l : listeners) {
            List<String> at = l.ref.path();
            int n = Math.min(at.size(), changed.size());
            if (at.subList(0, n).equals(changed.subList(0, n))) {
                post(l.ref, l.listener, false);
            }
        }
    }

    private void post(DatabaseReference ref, ValueEventListener listener, boolean once) {
        final Object value = copy(valueAt(ref.path()));
        mainHandler.post(() -> {
            if (once || isListening(listener)) {
                listener.onDataChange(new DataSnapshot(ref, value));
            }
        });
    }

    private synchronized boolean isListening(ValueEventListener listener) {
        for (Listener l : listeners) {
            if (l.listener == listener) {
                return true;
            }
        }
        return false;
    }

    private Object valueAt(List<String> path) {
        Object node = root.isEmpty() ? null : root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) {
        return (Map<String, Object>) map;
    }

    /** A deep copy of a tree node. */
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) e.getKey(), copy(e.getValue()));
        }
        return copy;
    }

    /** Turns a written value into a tree node: null, String, Boolean, Long, Double or a map. */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof Collection || value.getClass().isArray()) {
            List<?> list = value instanceof Collection ? new ArrayList<>((Collection<?>) value)
                    : value instanceof Object[] ? Arrays.asList((Object[]) value) : primitives(value);
            for (int i = 0; i < list.size(); i++) {
                put(map, String.valueOf(i), list.get(i));
            }
        } else {
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                        || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                String property = name.startsWith("get") && name.length() > 3 ? name.substring(3)
                        : name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class
                        ? name.substring(2) : null;
                if (property != null) {
                    try {
                        put(map, Character.toLowerCase(property.charAt(0)) + property.substring(1), m.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Cannot read " + name + " of " + value.getClass(), e);
                    }
                }
            }
            for (Field f : value.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !map.containsKey(f.getName())) {
                    try {
                        put(map, f.getName(), f.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException("Cannot read " + f.getName() + " of " + value.getClass(), e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object node = toTree(value);
        if (node != null) {
            map.put(key, node);
        }
    }

    private static List<Object> primitives(Object array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Array.getLength(array); i++) {
            list.add(Array.get(array, i));
        }
        return list;
    }
}
