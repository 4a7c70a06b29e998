// Stand-in for androidx.core's ViewCompat.performReceiveContent (renamed): hands content to the
// view's receiver and gives back what it left; a view without a receiver leaves all of it.
package app.input;

import app.widget.ContentReceiverView;

public final class ContentCommitter {
    private ContentCommitter() {
    }

    public static ReceivedContent receiveContent(ContentReceiverView view, ReceivedContent payload) {
        if (view.receiver == null) {
            return payload;
        }
        return view.receiver.onReceiveContent(view, payload);
    }
}
