// Stand-in for an R8-renamed HiveMQ listener entry: r counts its registration (0 before, 1
// after), p is the flow it completes, events what it was handed.
package J7;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class b_2 {
    public final AtomicInteger r = new AtomicInteger();
    public r7.c_2 p;
    public final List<i8.b_2> events = new ArrayList<>();
}
