// Stand-in for a library consumer (renamed); it is the app's ValueConsumer, so the app's tasks can
// hand it their value.
package app.futures;

public interface ValueListener extends app.functions.ValueConsumer {
}
