/** Stand-in for the host library's BigDecimal helpers. */
package istad.math;

import java.math.BigDecimal;

public class BDMath {

    /** A null counts as zero. */
    public static boolean isZero(BigDecimal bd) {
        return bd == null || bd.signum() == 0;
    }
}
