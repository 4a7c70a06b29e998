// Stands in for an R8-renamed Kotlin stdlib name: kotlin.jvm.functions.Function1, the one-argument
// function type a callback dispatcher applies to the value it is handed.
package handlers;

import kotlin.jvm.functions.Function1;

public interface EventCallback extends Function1<Object, Object> {
}
