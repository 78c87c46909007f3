// Stand-in for the Play In-App Review API (com.google.android.play.core 1.x), which no registry
// here serves. The fake manager's flow completes successfully, as the real testing fake does.
package com.google.android.play.core.tasks;

/**
 * The outcome of an asynchronous call. A listener added after the task is done is called at once.
 */
public class Task<ResultT> {

    private final ResultT result;
    private final Exception exception;

    private Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new Task<>(result, null);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public ResultT getResult() {
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
