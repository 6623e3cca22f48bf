// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage SDK, not served here): a file under
// FirebaseStorage's folder; uploads copy the bytes there and the download URL is that file's file: Uri.
// Uploads give a plain Task of UploadTask.TaskSnapshot (all the app adds to them is a success listener);
// every Task completes on the main looper.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path + "/" + pathString);
    }

    public Task<UploadTask.TaskSnapshot> putBytes(final byte[] bytes) {
        return store(() -> bytes);
    }

    public Task<UploadTask.TaskSnapshot> putFile(final Uri uri) {
        return store(() -> Files.readAllBytes(Paths.get(uri.getPath())));
    }

    public Task<Uri> getDownloadUrl() {
        return Tasks.call(() -> {
            File file = new File(FirebaseStorage.FOLDER, path);
            if (!file.isFile()) throw new FirebaseException("Object does not exist at location: " + path);
            return Uri.fromFile(file);
        });
    }

    private Task<UploadTask.TaskSnapshot> store(final Callable<byte[]> bytes) {
        return Tasks.call(() -> {
            File file = new File(FirebaseStorage.FOLDER, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes.call());
            return new UploadTask.TaskSnapshot();
        });
    }
}
