// Stand-in for an R8-renamed HiveMQ holder whose value is read before a null failure.
package E7;

public class b_2 {
    public Object a;
}
