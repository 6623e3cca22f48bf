// Stand-in for com.google.firebase.storage.UploadTask (Firebase Storage SDK, not served here): only its
// TaskSnapshot, the result of the stand-in's uploads (StorageReference.putBytes and putFile).
package com.google.firebase.storage;

public class UploadTask {
    /** What a finished upload reports; the callers only wait for it. */
    public static class TaskSnapshot {
    }
}
