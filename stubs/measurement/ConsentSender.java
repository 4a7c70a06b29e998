// Stand-in for the Play services measurement service connection (R8-renamed): service is the
// connected service or null; onDataReset() notes that the service was reached.
package measurement;

import android.os.RemoteException;

public class ConsentSender {
    public interface Service {
        void resetData(ServiceEvent event) throws RemoteException;

        void sendCurrentScreen(long time, String screenName, String className, String packageName) throws RemoteException;
    }

    public final Object manager;
    public Service service;
    public int resets;

    public ConsentSender(DeferredLinkManager manager) {
        this.manager = manager;
    }

    public void onDataReset() {
        resets++;
    }
}
