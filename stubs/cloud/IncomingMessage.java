// Stand-in for Play services' cloud message (renamed): the intent a proxied notification came with.
package cloud;

import android.content.Intent;

public class IncomingMessage {
    public final Intent data;

    public IncomingMessage(Intent data) {
        this.data = data;
    }
}
