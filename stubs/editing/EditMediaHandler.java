// Stand-in for a plugin's media-edit request (renamed): the request code its result returns under.
package editing;

public class EditMediaHandler {
    public final int requestCode;

    public EditMediaHandler(int requestCode) {
        this.requestCode = requestCode;
    }
}
