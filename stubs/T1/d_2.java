// Stand-in for WorkManager's WorkSpec (R8-renamed): a unit of work by id and worker class.
package T1;

public final class d_2 {
    public final String id;
    public final String workerClassName;

    public d_2(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }
}
