// Stands in for kotlin-reflect's ImplicitReceiver with a member scope.
package descriptors;

public interface DescriptorContext {
    fc.f_2 memberScope();
}
