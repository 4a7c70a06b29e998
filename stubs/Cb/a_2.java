// Stands in for kotlin-reflect's DeclarationDescriptor (R8-renamed).
package Cb;

public interface a_2 {
}
