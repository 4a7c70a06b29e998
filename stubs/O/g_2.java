// Stand-in for an unidentified library source a task is made for.
package O;

public class g_2 {
}
