// Stand-in for androidx.core's content-receiving view (renamed): a view with the receiver of the
// content committed to it.
package app.widget;

import android.content.Context;
import android.view.View;

import app.input.ReceivedContent;

public class ContentReceiverView extends View {
    /** Takes content and gives back what it did not use, or null. */
    public interface Receiver {
        ReceivedContent onReceiveContent(ContentReceiverView view, ReceivedContent payload);
    }

    public Receiver receiver;

    public ContentReceiverView(Context context) {
        super(context);
    }
}
