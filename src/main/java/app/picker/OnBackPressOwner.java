/*
 * ComponentOwner that also exposes a PrefsReplies object through getOnBackPressedDispatcher.
 */
package app.picker;

import app.lifecycle.ComponentOwner;

public interface OnBackPressOwner
extends ComponentOwner {

    PrefsReplies getOnBackPressedDispatcher();
}
