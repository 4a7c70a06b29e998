// Stand-in for a kotlin-reflect package fragment that can find its classes.
package descriptors;

import packages.PackageFragment;

public interface ClassFinderFragment extends PackageFragment {
    ClassFinder getClassFinder();
}
