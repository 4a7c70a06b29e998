// Stand-in for an R8-renamed media3 listener that is told an int value.
package D4;

public interface n_2 {
    void a(int value);
}
