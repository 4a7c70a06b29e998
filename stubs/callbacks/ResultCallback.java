// Stand-in for Play services' internal callback that receives a location lookup's result.
package callbacks;

public interface ResultCallback {
    void onResult(Object result);
}
