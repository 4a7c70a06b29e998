// Stand-in name for Play services' TaskCompletionSource (com.google.android.gms.tasks), under the
// name the location pieces use; the real class does the work.
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ResultSource<TResult> extends TaskCompletionSource<TResult> {
}
