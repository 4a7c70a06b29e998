// Stand-in for androidx.core's ContextCompat permission check (renamed).
package compat;

import android.content.Context;
import android.os.Process;

public final class Permissions {
    private Permissions() {}

    /** 0 when granted, -1 when denied. */
    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
