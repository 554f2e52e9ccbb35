// Stand-in for Firebase Storage, which no registry here serves: see README.md.
// It keeps each stored object as a file under the app's files/firebase-storage on this machine.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {
    final Context context;
    final File root;

    private FirebaseStorage(Context context) {
        this.context = context;
        this.root = new File(context.getFilesDir(), "firebase-storage");
    }

    /** The storage of the running app: no caller hands it a Context, so it asks the framework. */
    public static FirebaseStorage getInstance() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return new FirebaseStorage((Context) application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running app to store for", e);
        }
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
