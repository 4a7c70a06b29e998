// Stands in for kotlin-reflect's StandardNames entry that value-class checks leave out.
package builtins

import naming.FqName

object SpecialNames {
    val EXCLUDED_CLASS_NAME = FqName("kotlin.Result")
}
