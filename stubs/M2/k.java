// Stand-in for Glide's ResourceEncoder (R8-renamed): m() writes a resource to a file, j() says
// which form of it is cached.
package M2;

import java.io.File;

public interface k {
    boolean m(Object data, File file, h_2 options);

    c_2 j(h_2 options);
}
