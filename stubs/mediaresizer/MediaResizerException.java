// Stand-in for the media resizer's failure, with a detail message set after it is made.
package mediaresizer;

public class MediaResizerException extends RuntimeException {
    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String getMessage() {
        return detail;
    }
}
