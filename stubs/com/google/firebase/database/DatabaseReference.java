// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database SDK, not served here):
// a location in the in-memory tree of FirebaseDatabase; '/' in child paths goes down several levels.
// Write Tasks (and CompletionListeners) complete on the main looper after the write's listener calls.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final List<String> path;

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        // Keys are not checked here; Firebase rejects '.', '#', '$', '[' and ']' with
        // DatabaseException.
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) p.add(key);
        }
        return new DatabaseReference(database, Collections.unmodifiableList(p));
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.nextPushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Booleans, Lists and plain objects make FirebaseDatabase.toTree throw DatabaseException,
     * while Firebase stores them.
     */
    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap(path, value), null);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(Collections.singletonMap(path, value), listener);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> changes = new LinkedHashMap<>();
        // Overlapping paths are applied in map order; Firebase rejects such an update.
        for (Map.Entry<String, Object> e : update.entrySet()) changes.put(child(e.getKey()).path, e.getValue());
        return write(changes, null);
    }

    private Task<Void> write(Map<List<String>, Object> changes, final CompletionListener listener) {
        database.write(changes);
        return Tasks.call(() -> {
            if (listener != null) listener.onComplete(null, this);
            return null;
        });
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }
}
