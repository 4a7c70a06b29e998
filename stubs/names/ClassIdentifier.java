// Stand-in for kotlin-reflect's ClassId (renamed): a class's package and relative name.
package names;

import naming.FqName;

public final class ClassIdentifier {
    private final FqName packageFqName;
    private final String relativeName;

    public ClassIdentifier(FqName packageFqName, String relativeName) {
        this.packageFqName = packageFqName;
        this.relativeName = relativeName;
    }

    public FqName getPackageFqName() {
        return packageFqName;
    }

    public String getRelativeName() {
        return relativeName;
    }
}
