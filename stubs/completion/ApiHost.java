// Stand-in for Play services' RemoteCall (renamed): the call made on a connected client, completing
// the given task.
package completion;

public interface ApiHost {
    void accept(Object client, Object completion);
}
