// Stand-in for Glide's Resource (R8-renamed).
package O2;

public interface u_2 {
    Object get();
}
