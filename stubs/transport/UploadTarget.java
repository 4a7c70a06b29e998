// Stand-in for datatransport's TransportContext as the uploader names it: the destination an upload
// goes to.
package transport;

public class UploadTarget extends TransportContext {
}
