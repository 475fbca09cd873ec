/** Stand-in for the host library's string helpers. */
package istad.util;

public class StringExtras {

    public static boolean isBlankNULL(String str) {
        return str == null || str.isBlank();
    }
}
