// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth SDK, not served here): the app only waits for it.
package com.google.firebase.auth;

public interface AuthResult {
}
