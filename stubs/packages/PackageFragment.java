// Stand-in for kotlin-reflect's PackageFragmentDescriptor (renamed): part of a package's contents.
package packages;

public interface PackageFragment {
}
