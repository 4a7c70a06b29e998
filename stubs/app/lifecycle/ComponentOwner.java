// Stand-in for androidx.lifecycle's LifecycleOwner under the name androidx.activity's renamed
// pieces use.
package app.lifecycle;

public interface ComponentOwner {
}
