// Stand-in for CameraX's processing packet of an image (renamed): its image format.
package packets;

public class ImagePacket {
    private final int format;
    public final Object data;

    public ImagePacket(int format, Object data) {
        this.format = format;
        this.data = data;
    }

    public int format() {
        return format;
    }
}
