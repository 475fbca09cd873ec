/** Stand-in for the host library's URL helpers. */
package norian.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Internet {

    public static String url_encode(String str) {
        return URLEncoder.encode(str, StandardCharsets.UTF_8);
    }
}
