// Stand-in for kotlin-reflect's packageFragments helper (renamed): a provider's fragments of one
// package, in a new list.
package lookup;

import java.util.ArrayList;
import java.util.List;
import naming.FqName;
import packages.FragmentProvider;
import packages.PackageFragment;

public final class Fragments {
    private Fragments() {
    }

    public static List<PackageFragment> collectFragments(FragmentProvider provider, FqName fqName) {
        ArrayList<PackageFragment> fragments = new ArrayList<>();
        provider.collectPackageFragments(fqName, fragments);
        return fragments;
    }
}
