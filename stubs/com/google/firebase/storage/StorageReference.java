// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage SDK, not served here): a file under
// FirebaseStorage's folder; uploads copy the bytes there and the download URL is that file's file: Uri.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String p = path;
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) p = p.isEmpty() ? part : p + "/" + part;
        }
        return new StorageReference(storage, p);
    }

    public UploadTask putBytes(byte[] bytes) {
        try {
            store(bytes);
            return finished(new UploadTask.TaskSnapshot(), null);
        } catch (IOException e) {
            return finished(null, e);
        }
    }

    public UploadTask putFile(Uri uri) {
        try {
            if (!"file".equals(uri.getScheme())) throw new IOException("Only file: Uris can be uploaded here: " + uri);
            byte[] bytes = Files.readAllBytes(new File(uri.getPath()).toPath());
            store(bytes);
            return finished(new UploadTask.TaskSnapshot(), null);
        } catch (IOException e) {
            return finished(null, e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        final File file = file();
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (file.isFile()) source.setResult(Uri.fromFile(file));
            else source.setException(new FirebaseException("Object does not exist at location: " + path));
        });
        return source.getTask();
    }

    private File file() {
        return new File(storage.folder, path);
    }

    private void store(byte[] bytes) throws IOException {
        File file = file();
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("Cannot create " + parent);
        Files.write(file.toPath(), bytes);
    }

    private static UploadTask finished(final UploadTask.TaskSnapshot snapshot, final Exception error) {
        final TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) source.setResult(snapshot);
            else source.setException(error);
        });
        return new UploadTask(source.getTask());
    }
}
