// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database SDK, not served here).
// One in-memory JSON tree per process: text, whole numbers (Long), other numbers (Double), booleans and maps.
// Writes apply at once; listener calls and completions are posted to the main looper, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastPushRandom = new int[12];

    /** Children are ordered as the service orders keys: 32-bit integer keys first (by value), then text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = intKey(a), y = intKey(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null) return -1;
            if (y != null) return 1;
            return a.compareTo(b);
        }
    };

    private Object root; // null or an unmodified-after-publishing TreeMap tree (each write copies the maps on its path)
    private final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** Stand-in only (server.LocalServer.loadSampleData): replaces the whole tree and drops every listener. */
    public synchronized void reset(Object tree) {
        for (Registration r : registrations) r.active = false;
        registrations.clear();
        root = toTree(tree);
    }

    static final class Registration {
        final List<String> path;
        final ValueEventListener value;
        final ChildEventListener child;
        final boolean once;
        boolean active = true;

        Registration(List<String> path, ValueEventListener value, ChildEventListener child, boolean once) {
            this.path = path;
            this.value = value;
            this.child = child;
            this.once = once;
        }
    }

    synchronized void write(Map<List<String>, Object> changes) {
        Object before = root;
        for (Map.Entry<List<String>, Object> change : changes.entrySet()) {
            root = put(root, change.getKey(), 0, change.getValue());
        }
        for (Registration r : new ArrayList<>(registrations)) {
            if (!r.once) dispatch(r, at(before, r.path), at(root, r.path));
        }
    }

    synchronized void addValueListener(List<String> path, final ValueEventListener listener, boolean once) {
        Registration r = new Registration(path, Objects.requireNonNull(listener, "listener must not be null"), null, once);
        registrations.add(r);
        final DataSnapshot current = snapshot(path, at(root, path));
        post(r, () -> listener.onDataChange(current));
    }

    synchronized void addChildListener(List<String> path, final ChildEventListener listener) {
        Registration r = new Registration(path, null, Objects.requireNonNull(listener, "listener must not be null"), false);
        registrations.add(r);
        String previous = null;
        for (Map.Entry<String, Object> e : children(at(root, path)).entrySet()) {
            final DataSnapshot s = snapshot(childPath(path, e.getKey()), e.getValue());
            final String p = previous;
            post(r, () -> listener.onChildAdded(s, p));
            previous = e.getKey();
        }
    }

    synchronized void removeListener(List<String> path, Object listener) {
        Objects.requireNonNull(listener, "listener must not be null");
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if ((r.value == listener || r.child == listener) && r.path.equals(path)) {
                r.active = false;
                it.remove();
            }
        }
    }

    private synchronized void unregister(Registration r) {
        r.active = false;
        registrations.remove(r);
    }

    private void dispatch(final Registration r, Object before, Object after) {
        if (Objects.equals(before, after)) return;
        if (r.value != null) {
            final DataSnapshot s = snapshot(r.path, after);
            post(r, () -> r.value.onDataChange(s));
            return;
        }
        NavigableMap<String, Object> old = children(before), now = children(after);
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                final DataSnapshot s = snapshot(childPath(r.path, e.getKey()), e.getValue());
                post(r, () -> r.child.onChildRemoved(s));
            }
        }
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object was = old.get(e.getKey());
            if (e.getValue().equals(was)) continue;
            final DataSnapshot s = snapshot(childPath(r.path, e.getKey()), e.getValue());
            final String previous = now.lowerKey(e.getKey());
            if (was == null) post(r, () -> r.child.onChildAdded(s, previous));
            else post(r, () -> r.child.onChildChanged(s, previous));
        }
    }

    private void post(final Registration r, final Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!r.active) return;
            if (r.once) unregister(r);
            event.run();
        });
    }

    /** A Task (and an optional CompletionListener) that completes on the main looper after the write's events. */
    static Task<Void> completed(final DatabaseReference ref, final DatabaseReference.CompletionListener listener) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onComplete(null, ref);
            source.setResult(null);
        });
        return source.getTask();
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
        return node instanceof NavigableMap ? (NavigableMap<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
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
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll(children(node));
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    /** Turns a written value into tree form; a whole Double is kept as a Long, as the service does. */
    static Object toTree(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.0e18 ? (Object) (long) d : (Object) d;
        }
        if (ServerValue.TIMESTAMP.equals(v)) return System.currentTimeMillis();
        if (v instanceof Map || v instanceof List) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            if (v instanceof List) {
                List<?> list = (List<?>) v;
                for (int i = 0; i < list.size(); i++) {
                    Object c = toTree(list.get(i));
                    if (c != null) map.put(String.valueOf(i), c);
                }
            } else {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    Object c = toTree(e.getValue());
                    if (c != null) map.put(checkKey(String.valueOf(e.getKey())), c);
                }
            }
            return map.isEmpty() ? null : map;
        }
        throw new DatabaseException("Invalid value of type " + v.getClass().getName()
                + ": the database keeps text, numbers, booleans, maps and lists");
    }

    /** A copy of a tree value for callers (maps come out as ordered maps they may change). */
    static Object copyOut(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children(node).entrySet()) copy.put(e.getKey(), copyOut(e.getValue()));
        return copy;
    }

    static List<String> parsePath(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(checkKey(key));
        }
        return keys;
    }

    private static String checkKey(String key) {
        if (key.isEmpty() || key.matches(".*[./#$\\[\\]].*")) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not be empty or contain '/', '.', '#', '$', '[', or ']'");
        }
        return key;
    }

    private static Long intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? n : null;
    }

    /** 20-character keys: 8 characters of write time, then 12 random ones (counted up within one millisecond). */
    static synchronized String nextPushId() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastPushRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastPushRandom[i] == 63) lastPushRandom[i--] = 0;
            if (i >= 0) lastPushRandom[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        return new String(id);
    }
}
