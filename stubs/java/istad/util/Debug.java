package istad.util;

/** Stand-in for the host library's exception log: prints to standard error. */
public class Debug {

    public static void log(Exception ex) {
        ex.printStackTrace();
    }
}
