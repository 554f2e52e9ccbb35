// Stand-in for Firebase Storage, which no registry here serves: see README.md.
package com.google.firebase.storage;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One upload, run on its own thread. Its listeners are called on the main thread, as on a device:
 * progress as the bytes are written, then success, or failure where the content can't be read or
 * stored.
 */
public class UploadTask {
    private static final int CHUNK = 64 * 1024;

    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    UploadTask(final ContentResolver resolver, final Uri uri, final File target) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(resolver, uri, target);
            }
        }, "upload " + target.getName()).start();
    }

    private void upload(ContentResolver resolver, Uri uri, File target) {
        try {
            byte[] bytes;
            try (InputStream in = resolver.openInputStream(uri)) {
                bytes = IOUtils.toByteArray(in);
            }
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                for (int done = 0; done < bytes.length; ) {
                    int count = Math.min(CHUNK, bytes.length - done);
                    out.write(bytes, done, count);
                    done += count;
                    progress(new TaskSnapshot(done, bytes.length));
                }
            }
            // The task calls its listeners on the main thread, after the progress posted before.
            result.setResult(new TaskSnapshot(bytes.length, bytes.length));
        } catch (IOException | RuntimeException e) {
            target.delete();
            result.setException(e);
        }
    }

    private void progress(final TaskSnapshot snapshot) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
            }
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        result.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        result.getTask().addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
