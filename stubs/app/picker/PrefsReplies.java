// Stand-in for androidx.activity's OnBackPressedDispatcher under the name its renamed pieces use:
// it is bound to the activity once the activity is created.
package app.picker;

public final class PrefsReplies {
    public ActivityHost host;

    public void attach(ActivityHost host) {
        this.host = host;
    }
}
