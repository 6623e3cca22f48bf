// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID SDK, not served here): one push
// token for this install, made on first use and kept for the life of the process.
package com.google.firebase.iid;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            StringBuilder t = new StringBuilder("local-push-token-");
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 32; i++) t.append(Character.forDigit(random.nextInt(16), 16));
            token = t.toString();
        }
        return token;
    }
}
