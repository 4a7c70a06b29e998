// Stand-in for the Google Maps plugin's map data handler (renamed): its message handler.
package mapdata;

import android.os.Handler;
import android.os.Looper;

public class MapDataHandler {
    public static class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }
    }
}
