// Stand-in for Glide's EncodeStrategy (R8-renamed).
package M2;

public enum c_2 {
    SOURCE,
    TRANSFORMED,
    NONE
}
