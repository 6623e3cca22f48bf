// Stand-in for com.google.firebase.auth.FirebaseAuthException (Firebase Auth SDK, not served here).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
