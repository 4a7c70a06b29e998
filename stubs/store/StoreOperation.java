// Stand-in for datatransport's critical-section work (renamed): perform runs it.
package store;

public interface StoreOperation {
    Object perform();
}
