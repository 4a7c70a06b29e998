/*
 * Turns name-resolver indices into names: a ClassId from the class name and its local flag at that
 * index, or a Name from the string.
 */
package app.metadata

import app.deserialization.NameResolver
import app.names.ClassId
import app.names.Name

public fun getClassId(nameResolver: NameResolver, classIndex: Int): ClassId {
    return ClassId.create(nameResolver.getClassName(classIndex), nameResolver.isLocalClassName(classIndex))
}

public fun getFqName(nameResolver: NameResolver, fqNameIndex: Int): Name {
    return Name.of(nameResolver.getString(fqNameIndex))
}
