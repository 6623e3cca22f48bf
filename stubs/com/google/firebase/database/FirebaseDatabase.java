// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database SDK, not served here).
// One in-memory JSON tree per process: text, whole numbers (Long), other numbers (Double) and maps.
// Writes apply at once; listener calls are posted to the main looper, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime, pushCount;
    private static final Object NOTHING_SEEN = new Object(); // "before" of a new listener: unlike any data, even none

    private Object root; // null or a TreeMap tree, never changed once published (each write copies the maps on its path)
    private final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** Stand-in only (server.LocalServer.loadSampleData): replaces the whole tree and drops every listener. */
    public void reset(Object tree) {
        for (Registration r : registrations) r.active = false;
        registrations.clear();
        root = toTree(tree);
    }

    /** A ValueEventListener or ChildEventListener at a path; a single-value one is dropped after its one call. */
    static final class Registration {
        final List<String> path;
        final Object listener;
        final boolean once;
        boolean active = true;

        Registration(List<String> path, Object listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }

    /** Applies the written values (by path), then posts the events of every listener whose data changed. */
    void write(Map<List<String>, Object> changes) {
        Object before = root;
        for (Map.Entry<List<String>, Object> change : changes.entrySet()) {
            root = put(root, change.getKey(), 0, toTree(change.getValue()));
        }
        for (Registration r : new ArrayList<>(registrations)) {
            if (!r.once) dispatch(r, at(before, r.path), at(root, r.path));
        }
    }

    /** Registers the listener and posts its first events: the current data, or every existing child as added. */
    void addListener(List<String> path, Object listener, boolean once) {
        Registration r = new Registration(path, listener, once);
        registrations.add(r);
        dispatch(r, NOTHING_SEEN, at(root, path));
    }

    void removeListener(List<String> path, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.path.equals(path)) {
                r.active = false;
                it.remove();
            }
        }
    }

    private void dispatch(final Registration r, Object before, Object after) {
        if (Objects.equals(before, after)) return;
        if (r.listener instanceof ValueEventListener) {
            final DataSnapshot s = snapshot(r.path, after);
            post(r, () -> ((ValueEventListener) r.listener).onDataChange(s));
            return;
        }
        final ChildEventListener listener = (ChildEventListener) r.listener;
        NavigableMap<String, Object> old = children(before), now = children(after);
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                final DataSnapshot s = snapshot(childPath(r.path, e.getKey()), e.getValue());
                post(r, () -> listener.onChildRemoved(s));
            }
        }
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object was = old.get(e.getKey());
            if (e.getValue().equals(was)) continue;
            final DataSnapshot s = snapshot(childPath(r.path, e.getKey()), e.getValue());
            final String previous = now.lowerKey(e.getKey());
            if (was == null) post(r, () -> listener.onChildAdded(s, previous));
            else post(r, () -> listener.onChildChanged(s, previous));
        }
    }

    private void post(final Registration r, final Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!r.active) return;
            if (r.once) {
                r.active = false;
                registrations.remove(r);
            }
            event.run();
        });
    }

    private DataSnapshot snapshot(List<String> path, Object value) {
        return new DataSnapshot(new DatabaseReference(this, path), value);
    }

    private static List<String> childPath(List<String> path, String key) {
        List<String> p = new ArrayList<>(path);
        p.add(key);
        return Collections.unmodifiableList(p);
    }

    @SuppressWarnings("unchecked")
    static NavigableMap<String, Object> children(Object node) {
        return node instanceof NavigableMap ? (NavigableMap<String, Object>) node : new TreeMap<String, Object>();
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = new TreeMap<>(children(node));
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    /** Turns a written value into tree form; a whole Double (as Gson reads numbers) is kept as a Long, as the service does. */
    private static Object toTree(Object v) {
        if (v == null || v instanceof String) return v;
        if (v instanceof Integer || v instanceof Long) return ((Number) v).longValue();
        if (v instanceof Double) {
            double d = (Double) v;
            return d == Math.rint(d) ? (Object) (long) d : v;
        }
        if (ServerValue.TIMESTAMP.equals(v)) return System.currentTimeMillis();
        if (v instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object c = toTree(e.getValue());
                if (c != null) map.put(String.valueOf(e.getKey()), c);
            }
            return map.isEmpty() ? null : map;
        }
        throw new DatabaseException("Invalid value of type " + v.getClass().getName());
    }

    /** A copy of a tree value for callers (maps come out as ordered maps they may change). */
    static Object copyOut(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children(node).entrySet()) copy.put(e.getKey(), copyOut(e.getValue()));
        return copy;
    }

    /** 20-character keys: 8 characters of write time, then 12 of a count, so later keys sort after earlier ones. */
    static String nextPushId() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime);
        return base64(lastPushTime, 8) + base64(++pushCount, 12);
    }

    private static String base64(long n, int length) {
        char[] c = new char[length];
        for (int i = length - 1; i >= 0; i--, n /= 64) c[i] = PUSH_CHARS.charAt((int) (n % 64));
        return new String(c);
    }
}
