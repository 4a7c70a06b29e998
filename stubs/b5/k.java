// Stand-in for a Play services location API client (R8-renamed).
package b5;

public class k {
}
