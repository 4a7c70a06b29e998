// Stands in for kotlin-reflect's ReceiverValue: a value of some type that members are called on.
package descriptors;

public interface ParentContext {
    wc.B_2 getType();
}
