// Stand-in for Guava's FutureCallback (R8-renamed).
package S5;

public interface a_2 {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
