// Stands in for an R8-renamed Kotlin stdlib name: kotlin.jvm.functions.Function0, the no-argument
// function type, here of an action without a result.
package app.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ActionHandler extends Function0<Unit> {
}
