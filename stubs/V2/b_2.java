// Stand-in for Glide's BitmapEncoder (R8-renamed): writes a bitmap resource to a file as PNG.
package V2;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b_2 {
    public boolean m(d_2 resource, File file, M2.h_2 options) {
        Bitmap bitmap = (Bitmap) resource.get();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
