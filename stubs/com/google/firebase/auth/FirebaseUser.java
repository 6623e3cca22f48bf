// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth SDK, not served here): an account of the
// in-memory sign-in stand-in (FirebaseAuth).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    final String password;
    private String displayName;

    FirebaseUser(String uid, String password, String displayName) {
        this.uid = uid;
        this.password = password;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<Void> updateProfile(final UserProfileChangeRequest request) {
        return Tasks.call(() -> {
            // A request built without setDisplayName clears the name here; Firebase Auth leaves it
            // unchanged.
            displayName = request.displayName;
            return null;
        });
    }

    public Task<Void> delete() {
        return Tasks.call(() -> {
            FirebaseAuth.getInstance().remove(this);
            return null;
        });
    }
}
