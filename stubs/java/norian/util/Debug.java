/** Stand-in for the host library's debug log: prints to standard error. */
package norian.util;

public class Debug {
    static final Debug one = new Debug();

    public static Debug getInstance() {
        return one;
    }

    public void log(String strText) {
        System.err.println(strText);
    }
}
