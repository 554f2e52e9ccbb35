// Stand-in for Firebase Storage, which no registry here serves: see README.md.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
