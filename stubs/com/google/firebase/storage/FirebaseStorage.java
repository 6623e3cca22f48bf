// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage SDK, not served here): files are kept
// in a folder on this machine, <java.io.tmpdir>/firebase-storage-standin.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    static final File FOLDER = new File(System.getProperty("java.io.tmpdir"), "firebase-storage-standin");
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
