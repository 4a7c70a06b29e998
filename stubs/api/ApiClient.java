// Stand-in for Play services' GoogleApiClient: the location operations here only hold on to it.
package api;

public interface ApiClient {
}
