// Stand-in name for Play services' Task (com.google.android.gms.tasks.Task), under the name the code
// uses: a Task that hands every call on to the real task it wraps.
package tasks;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class ApiResult<TResult> extends Task<TResult> {
    private final Task<TResult> task;

    public ApiResult(Task<TResult> task) {
        this.task = task;
    }

    @Override public Task<TResult> addOnCanceledListener(OnCanceledListener l) { task.addOnCanceledListener(l); return this; }
    @Override public Task<TResult> addOnCanceledListener(Activity a, OnCanceledListener l) { task.addOnCanceledListener(a, l); return this; }
    @Override public Task<TResult> addOnCanceledListener(Executor e, OnCanceledListener l) { task.addOnCanceledListener(e, l); return this; }
    @Override public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> l) { task.addOnCompleteListener(l); return this; }
    @Override public Task<TResult> addOnCompleteListener(Activity a, OnCompleteListener<TResult> l) { task.addOnCompleteListener(a, l); return this; }
    @Override public Task<TResult> addOnCompleteListener(Executor e, OnCompleteListener<TResult> l) { task.addOnCompleteListener(e, l); return this; }
    @Override public Task<TResult> addOnFailureListener(OnFailureListener l) { task.addOnFailureListener(l); return this; }
    @Override public Task<TResult> addOnFailureListener(Activity a, OnFailureListener l) { task.addOnFailureListener(a, l); return this; }
    @Override public Task<TResult> addOnFailureListener(Executor e, OnFailureListener l) { task.addOnFailureListener(e, l); return this; }
    @Override public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> l) { task.addOnSuccessListener(l); return this; }
    @Override public Task<TResult> addOnSuccessListener(Activity a, OnSuccessListener<? super TResult> l) { task.addOnSuccessListener(a, l); return this; }
    @Override public Task<TResult> addOnSuccessListener(Executor e, OnSuccessListener<? super TResult> l) { task.addOnSuccessListener(e, l); return this; }
    @Override public <R> Task<R> continueWith(Continuation<TResult, R> c) { return task.continueWith(c); }
    @Override public <R> Task<R> continueWith(Executor e, Continuation<TResult, R> c) { return task.continueWith(e, c); }
    @Override public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> c) { return task.continueWithTask(c); }
    @Override public <R> Task<R> continueWithTask(Executor e, Continuation<TResult, Task<R>> c) { return task.continueWithTask(e, c); }
    @Override public <R> Task<R> onSuccessTask(SuccessContinuation<TResult, R> c) { return task.onSuccessTask(c); }
    @Override public <R> Task<R> onSuccessTask(Executor e, SuccessContinuation<TResult, R> c) { return task.onSuccessTask(e, c); }
    @Override public Exception getException() { return task.getException(); }
    @Override public TResult getResult() { return task.getResult(); }
    @Override public <X extends Throwable> TResult getResult(Class<X> type) throws X { return task.getResult(type); }
    @Override public boolean isCanceled() { return task.isCanceled(); }
    @Override public boolean isComplete() { return task.isComplete(); }
    @Override public boolean isSuccessful() { return task.isSuccessful(); }
    /** The task's result, as the success listener reads it. */
    public TResult value() { return task.getResult(); }
}
