// Stand-in for com.google.firebase.database.ServerValue (Firebase Realtime Database SDK, not served here):
// TIMESTAMP is a placeholder that the database stand-in replaces with the time of the write.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
