// Stands in for an R8-renamed Kotlin stdlib name: kotlin.jvm.functions.Function2, the two-argument
// function type, here over plain objects.
package app.actions;

import kotlin.jvm.functions.Function2;

public interface BiFunctionAction extends Function2<Object, Object, Object> {
}
