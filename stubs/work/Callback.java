// Stand-in for a library's dispatch callback (renamed): told the result of a dispatched payload.
package work;

public interface Callback {
    void onResult(Object result);
}
