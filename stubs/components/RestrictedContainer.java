// Stand-in for Firebase's RestrictedComponentContainer under a second renamed name; RestrictedLookup
// is the container itself.
package components;

public interface RestrictedContainer extends SourceRequest {
}
