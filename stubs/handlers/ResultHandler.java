// Stand-in for an unidentified library's result handler.
package handlers;

public interface ResultHandler {
    void onResult(Object result);
}
