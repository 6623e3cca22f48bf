// Stand-in for com.google.firebase.auth.FirebaseAuthUserCollisionException (Firebase Auth SDK, not served here).
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
