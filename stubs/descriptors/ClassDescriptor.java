// Stand-in for kotlin-reflect's ClassDescriptor as a class finder returns it.
package descriptors;

public interface ClassDescriptor {
}
