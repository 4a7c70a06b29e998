// Stand-in for kotlin-reflect's ClassDescriptorFactory lookup (renamed): finds a class by id.
package descriptors;

import names.ClassIdentifier;

public interface ClassFinder {
    ClassDescriptor findClass(ClassIdentifier classId);
}
