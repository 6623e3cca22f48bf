// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth SDK, a sign-in service, not served here):
// e-mail/password accounts kept in memory for the life of the process, no tokens. Results come as real
// Tasks completed on the main looper, failing with the service's reasons.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, FirebaseUser> usersByEmail = new LinkedHashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        checkNotEmpty(email, password);
        return later(() -> {
            synchronized (this) {
                checkEmail(email);
                if (password.length() < 6) {
                    throw new FirebaseAuthException("The given password is invalid. [ Password should be at least 6 characters ]");
                }
                if (usersByEmail.containsKey(key(email))) {
                    throw new FirebaseAuthException("The email address is already in use by another account.");
                }
                return signedIn(addUser(newUid(), email, password, null));
            }
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        checkNotEmpty(email, password);
        return later(() -> {
            synchronized (this) {
                checkEmail(email);
                FirebaseUser user = usersByEmail.get(key(email));
                if (user == null) {
                    throw new FirebaseAuthException("There is no user record corresponding to this identifier. The user may have been deleted.");
                }
                if (!user.password.equals(password)) {
                    throw new FirebaseAuthException("The password is invalid or the user does not have a password.");
                }
                return signedIn(user);
            }
        });
    }

    /** Stand-in only (server.LocalServer.loadSampleData): forgets every account and signs out. */
    public synchronized void reset() {
        usersByEmail.clear();
        currentUser = null;
    }

    /** Stand-in only (server.LocalServer.loadSampleData): adds an account without signing it in. */
    public synchronized FirebaseUser addUser(String uid, String email, String password, String displayName) {
        FirebaseUser user = new FirebaseUser(uid, password, displayName);
        usersByEmail.put(key(email), user);
        return user;
    }

    synchronized void remove(FirebaseUser user) {
        usersByEmail.values().remove(user);
        if (currentUser == user) currentUser = null;
    }

    private AuthResult signedIn(final FirebaseUser user) {
        currentUser = user;
        return () -> user;
    }

    private static void checkNotEmpty(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    private static void checkEmail(String email) throws FirebaseAuthException {
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+")) {
            throw new FirebaseAuthException("The email address is badly formatted.");
        }
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        return uid.toString();
    }

    /** Runs the work on the main looper and completes the returned Task with its result or its exception. */
    static <T> Task<T> later(final Callable<T> work) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
