// Stand-in for Play services' ResultHolder (renamed): takes a call's status.
package remote;

import com.google.android.gms.common.api.Status;

public interface ResultSink {
    void setResult(Status status);

    void setFailure(Status status);
}
