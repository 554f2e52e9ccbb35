package com.tellatec.allbdamain.Utiles;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Finds the file behind a picked Uri, so that the forms can measure and read it.
 */
public class FilePathHelper {

    /** The file path behind the Uri: a file Uri's own, or the one its provider gives; else null. */
    public String getPathnew(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return getPath(uri, context);
    }

    /** The path that the Uri's provider gives in its data column, or null where it has none. */
    public String getPath(Uri uri, Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Copies the Uri's content into a file of the app's and returns that file's path. */
    public String getFilePathFromURI(Uri uri, Context context) {
        // java.io.tmpdir, the app's cache on a device.
        File copy = new File(System.getProperty("java.io.tmpdir"), "picked-" + UUID.randomUUID());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The path is still given: the forms find the file missing when they measure it.
            Log.d("Constraints", "getFilePathFromURI: " + e.getMessage());
        }
        return copy.getAbsolutePath();
    }
}
