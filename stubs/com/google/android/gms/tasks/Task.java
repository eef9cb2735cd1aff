// Google sign-in stand-in: a finished task, successful when it has a result.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) { this.result = result; }
    /**
     * A real Task can succeed with a null result.
     */
    public boolean isSuccessful() { return result != null; }
    public TResult getResult() { return result; }
}
