// Stand-in for a Play services callable (renamed): compute() gives the task's result.
package work;

public interface Computation {
    Object compute() throws Exception;
}
