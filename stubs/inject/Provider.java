// Stand-in for javax.inject's Provider as the app's build renamed it: gives an instance.
package inject;

public interface Provider {
    Object get();
}
