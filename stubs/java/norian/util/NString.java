/** Stand-in for the host library's null-safe string checks. */
package norian.util;

import java.util.Objects;

public class NString {

    public static boolean blank(String str) {
        return str == null || str.isBlank();
    }

    public static boolean equals(String str1, String str2) {
        return Objects.equals(str1, str2);
    }
}
