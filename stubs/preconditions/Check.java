// Stand-in for Play services' Preconditions.checkNotEmpty.
package preconditions;

import android.text.TextUtils;

public final class Check {
    private Check() {
    }

    public static String notEmpty(String value) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }
}
