// Stand-in for Firebase Storage, which no registry here serves: see README.md.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

/** A path in the storage: the object stored there, or a folder of them. */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Stores the content behind uri, read through the app's ContentResolver, at this path. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(storage.context.getContentResolver(), uri, file());
    }

    /** The stored object's URL; fails where nothing is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.<Uri>forException(new FileNotFoundException("No object at " + path));
    }

    private File file() {
        return new File(storage.root, path);
    }
}
