/** Stand-in for the host library's exception log: prints to standard error. */
package istad.util;

public class Debug {

    public static void log(Exception ex) {
        ex.printStackTrace();
    }
}
