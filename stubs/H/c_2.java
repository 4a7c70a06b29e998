// Stand-in for an R8-renamed CameraX config holding the entries a.
package H;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final List<Object> a = new ArrayList<>();
}
