// Stand-in for Play services tasks: an already completed, successful task that calls its listeners at once.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // The listener is called at once on the caller's thread, whereas Play services' Task calls
        // it on the main thread.
        listener.onSuccess(result);
        return this;
    }

    /** The task never fails, so no failure listener is called. */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
