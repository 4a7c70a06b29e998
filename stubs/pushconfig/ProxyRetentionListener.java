// Stand-in for firebase-messaging's proxy-retention success listener (renamed): once Play services
// took the setting, it is remembered in the preferences.
package pushconfig;

import android.content.Context;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ProxyRetentionListener implements OnSuccessListener<Object> {
    private final Context context;
    private final boolean enabled;

    public ProxyRetentionListener(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(Object result) {
        PreferencesProvider.get(context).edit().putBoolean("proxy_retention", enabled).apply();
    }
}
