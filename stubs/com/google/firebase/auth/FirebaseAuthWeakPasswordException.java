// Stand-in for com.google.firebase.auth.FirebaseAuthWeakPasswordException (Firebase Auth SDK, not served here).
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {
    public FirebaseAuthWeakPasswordException(String message) {
        super(message);
    }
}
