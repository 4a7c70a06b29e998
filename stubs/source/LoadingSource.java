// Stand-in for media3's SequenceableLoader (renamed): a loader that reports how far it has loaded,
// whether it is loading, and can be told to continue from a position.
package source;

public interface LoadingSource {
    long earliestStartUs();

    long getLatestEnd();

    boolean isLoading();

    boolean advance(long positionUs);

    void seekAll(long positionUs);
}
