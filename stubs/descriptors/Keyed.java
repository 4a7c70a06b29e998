// Stands in for kotlin-reflect's ThisClassReceiver: a receiver that is an instance of a class.
package descriptors;

public interface Keyed {
    Cb.e_2 classDescriptor();
}
