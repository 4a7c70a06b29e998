// Stand-in for the Play services measurement piece that sends DMA consent to the service
// (R8-renamed): buildSettings() makes the bundle, service receives it, markSent() records it.
package analytics;

import android.os.Bundle;
import android.os.RemoteException;

public class ConsentSender {
    public final Object manager;
    public Service service;
    public boolean sent;
    private final Bundle consent;

    public interface Service {
        void sendConsent(Bundle settings) throws RemoteException;
    }

    public ConsentSender(DeferredLinkManager manager, Bundle consent) {
        this.manager = manager;
        this.consent = consent;
    }

    public Bundle buildSettings(boolean withDefaults) {
        Bundle settings = new Bundle(consent);
        if (withDefaults) settings.putBoolean("defaults", true);
        return settings;
    }

    public void markSent() {
        sent = true;
    }
}
