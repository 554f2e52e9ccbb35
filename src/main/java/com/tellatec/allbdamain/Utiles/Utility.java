/*
 * Checks the storage read permission and, when it is missing, starts the system request and
 * answers false so that the caller holds off its picker.
 */
package com.tellatec.allbdamain.Utiles;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Utility {
    /**
     * The request code sent with the request, which a permission result callback compares against
     * to tell this request apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /** True when the app may read storage; else it asks for that permission and answers false. */
    public static boolean checkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Only this path casts, so a non-Activity context works while the permission is granted
        // but throws ClassCastException once it is missing.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        return false;
    }
}
