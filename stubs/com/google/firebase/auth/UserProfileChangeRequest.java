// Stand-in for com.google.firebase.auth.UserProfileChangeRequest (Firebase Auth SDK, not served here).
package com.google.firebase.auth;

/**
 * Holds only a display name; Firebase's request also takes a photo Uri.
 */
public class UserProfileChangeRequest {
    String displayName;

    public static class Builder {
        private final UserProfileChangeRequest request = new UserProfileChangeRequest();

        public Builder setDisplayName(String displayName) {
            request.displayName = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            return request;
        }
    }
}
