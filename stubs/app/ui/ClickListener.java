// Stand-in for Play services' OnSuccessListener (renamed): told the value of a task that succeeded.
package app.ui;

public interface ClickListener {
    void onSuccess(Object value);
}
