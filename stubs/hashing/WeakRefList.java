// Stand-in for androidx.collection's SimpleArrayMap storage: sorted key hashes, the keys in the same
// order, and how many entries are used.
package hashing;

public class WeakRefList {
    public int[] hashes = new int[0];
    public Object[] keys = new Object[0];
    public int entryCount;
}
