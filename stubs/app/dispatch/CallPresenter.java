// Stand-in for a Play services connection callback (R8-renamed): told when the service connection
// is lost.
package app.dispatch;

public interface CallPresenter {
    void onDisconnected(String reason);
}
