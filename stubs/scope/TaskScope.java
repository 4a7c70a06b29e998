// Stand-in for an unidentified library's task scope: the tasks started in it.
package scope;

import java.util.ArrayList;
import java.util.List;

public class TaskScope {
    public final List<Object> started = new ArrayList<>();
}
