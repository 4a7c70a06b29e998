// Stand-in for kotlin-reflect's PackageFragmentProvider (renamed): adds a package's fragments to a
// list.
package packages;

import java.util.Collection;
import naming.FqName;

public interface FragmentProvider {
    void collectPackageFragments(FqName fqName, Collection<PackageFragment> into);
}
