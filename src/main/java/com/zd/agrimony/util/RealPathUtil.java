/*
 * getPath picks its route by scheme and provider. File Uris give their path directly. Document
 * Uris from three known providers become a built path or a MediaStore query through getDataColumn.
 * Other content Uris are queried for the DATA column as they are. Any other scheme or provider
 * gives null.
 */
package com.zd.agrimony.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

/**
 * The file system path behind a picked file's Uri, or null when it has none (such as a file that
 * lives only in a cloud provider).
 */
public class RealPathUtil {

    private static final String TAG = "RealPathUtil";

    public static String getPath(Context context, Uri uri) {
        Log.d(TAG, "getPath " + uri);
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids here have the form "kind:rest"; an id with no colon gives a one-element
            // array.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // "primary:Download/report.pdf" is a path on the shared storage.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        // Only the primary volume is mapped; other volume ids get null. The length
                        // check keeps split[1] in range.
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" id already holds the path after its 4-character prefix.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    // Otherwise the id is expected to be a numeric row id on the public downloads
                    // table; a non-numeric id gives null instead of throwing.
                    try {
                        return getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    if (split.length < 2) {
                        return null;
                    }
                    // Kinds other than image, video and audio are looked up in the general files
                    // table.
                    Uri contentUri = MediaStore.Files.getContentUri("external");
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // split[1] is the row id and goes in as a selection argument, not into the
                    // selection text.
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // Content Uris that are not documents, such as plain MediaStore Uris, are queried
        // directly.
        return getDataColumn(context, uri, null, null);
    }

    /**
     * The DATA column of the row the Uri (and selection) names, or null when the provider has no
     * such row or column.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            // A null cursor or one with no rows gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Query failures end here in null instead of reaching the caller.
            Log.d(TAG, "getDataColumn: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
