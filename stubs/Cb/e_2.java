// Stands in for kotlin-reflect's ClassDescriptor (R8-renamed); r() is its default type.
package Cb;

public interface e_2 extends a_2 {
    wc.B_2 r();
}
