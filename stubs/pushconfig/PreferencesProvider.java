// Stand-in for firebase-messaging's preferences (renamed): its shared preferences file.
package pushconfig;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesProvider {
    private PreferencesProvider() {}

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
