// Stands in for an R8-renamed Kotlin stdlib name: kotlin.jvm.functions.Function1, the one-argument
// function type, here over plain objects.
package app.actions;

import kotlin.jvm.functions.Function1;

public interface Transform extends Function1<Object, Object> {
}
