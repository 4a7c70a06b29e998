// Stands in for kotlin-reflect's SimpleType (R8-renamed): the type a receiver or class has.
package wc;

public abstract class B_2 {
}
