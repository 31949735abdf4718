/*
 * Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks): the result of a
 * piece of work. Here the work is done before the Task is made, so the Task is already complete
 * and a listener added to it is called at once.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
