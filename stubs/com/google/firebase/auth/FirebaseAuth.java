// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth SDK, a sign-in service, not served here):
// e-mail/password accounts kept in memory for the life of the process, no tokens. Results come as real
// Tasks completed on the main looper, failing with the service's reasons.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        return Tasks.call(() -> {
            checkEmail(email);
            if (password.length() < 6) {
                // Each refusal here is a plain FirebaseAuthException with only a message, unlike
                // Firebase Auth, which raises typed subclasses such as
                // FirebaseAuthWeakPasswordException or FirebaseAuthUserCollisionException with
                // error codes.
                throw new FirebaseAuthException("The given password is invalid. [ Password should be at least 6 characters ]");
            }
            if (usersByEmail.containsKey(key(email))) {
                throw new FirebaseAuthException("The email address is already in use by another account.");
            }
            return signedIn(addUser(UUID.randomUUID().toString().replace("-", ""), email, password, null));
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        return Tasks.call(() -> {
            // A null e-mail fails the Task and an empty one is called badly formatted, unlike
            // Firebase Auth, which throws IllegalArgumentException at the call.
            checkEmail(email);
            FirebaseUser user = usersByEmail.get(key(email));
            if (user == null) {
                throw new FirebaseAuthException("There is no user record corresponding to this identifier. The user may have been deleted.");
            }
            if (!user.password.equals(password)) {
                throw new FirebaseAuthException("The password is invalid or the user does not have a password.");
            }
            return signedIn(user);
        });
    }

    /** Stand-in only (server.LocalServer.loadSampleData): forgets every account and signs out. */
    public void reset() {
        usersByEmail.clear();
        currentUser = null;
    }

    /** Stand-in only (server.LocalServer.loadSampleData, tests): adds an account without signing it in. */
    public FirebaseUser addUser(String uid, String email, String password, String displayName) {
        FirebaseUser user = new FirebaseUser(uid, password, displayName);
        usersByEmail.put(key(email), user);
        return user;
    }

    void remove(FirebaseUser user) {
        usersByEmail.values().remove(user);
        if (currentUser == user) currentUser = null;
    }

    private AuthResult signedIn(FirebaseUser user) {
        currentUser = user;
        return new AuthResult() { };
    }

    private static void checkEmail(String email) throws FirebaseAuthException {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+")) {
            throw new FirebaseAuthException("The email address is badly formatted.");
        }
    }

    private static String key(String email) {
        return email.toLowerCase(Locale.ROOT);
    }
}
