// Stand-in for CameraX's settable future (renamed): its holder keeps the completer set from outside.
package settable;

import futures.FutureAdapter;

public class SettableResult {
    public static class Holder {
        public FutureAdapter.Completer completer;
    }
}
