// Stands in for kotlin-reflect's KotlinBuiltIns: the built-in types a function's return type is
// checked against.
package app.builtins

import app.types.CallEventListener

interface TypeProvider {
    val unitType: CallEventListener
    val booleanType: CallEventListener
    val intType: CallEventListener
}
