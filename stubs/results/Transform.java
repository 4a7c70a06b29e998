// Stand-in for the firebase_analytics plugin's reply callback (renamed): gets the call's result or
// its error.
package results;

public interface Transform {
    void success(Object result);

    void error(Throwable error);
}
