// Stands in for the call a component injects into (Kotlin's Continuation shape).
package app.inject;

public interface Call<T> {
}
