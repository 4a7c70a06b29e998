// Stand-in for a Play services measurement service (R8-renamed).
package k5;

public class d1_2 {
}
