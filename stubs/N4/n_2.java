// Stand-in for Play services' RemoteCall (R8-renamed): the call made on a connected client,
// completing the given task.
package N4;

public interface n_2 {
    void accept(Object client, Object completion);
}
