// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database SDK, not served here):
// an unchanging view of one location of the in-memory tree, typed reads as the service does them.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        DatabaseReference child = ref.child(path);
        return new DataSnapshot(child, FirebaseDatabase.at(value, child.path.subList(ref.path.size(), child.path.size())));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(value).entrySet()) {
            list.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
        }
        return list;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** String, Long, Double, Boolean, a Map of these, or null when there is no data. */
    public Object getValue() {
        return FirebaseDatabase.copyOut(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (type == Object.class) return (T) getValue();
        if (type == String.class || type == Boolean.class) {
            if (type.isInstance(value)) return (T) value;
        } else if (type == Map.class) {
            if (value instanceof Map) return (T) getValue();
        } else if (type == Long.class || type == Integer.class || type == Double.class || type == Float.class) {
            if (value instanceof Number) return (T) number((Number) value, type);
        } else {
            throw new DatabaseException("Class " + type.getName() + " is not read by the database stand-in");
        }
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getSimpleName());
    }

    private static Object number(Number n, Class<?> type) {
        if (type == Long.class) return n.longValue();
        if (type == Double.class) return n.doubleValue();
        if (type == Float.class) return n.floatValue();
        if (n.doubleValue() < Integer.MIN_VALUE || n.doubleValue() > Integer.MAX_VALUE) {
            throw new DatabaseException("Numeric value out of 32-bit integer range: " + n);
        }
        return n.intValue();
    }
}
