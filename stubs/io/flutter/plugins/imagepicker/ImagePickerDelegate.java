// Stand-in for the image_picker plugin's delegate (not served): it keeps the result of the picker
// activity it is handed.
package io.flutter.plugins.imagepicker;

import android.content.Intent;

public class ImagePickerDelegate {
    public int resultCode;
    public Intent data;

    /** Hands the picker's result to the delegate. */
    public static void c(ImagePickerDelegate delegate, int resultCode, Intent data) {
        delegate.resultCode = resultCode;
        delegate.data = data;
    }
}
