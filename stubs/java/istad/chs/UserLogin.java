/** Stand-in for the host program's login: the user is always logged in. */
package istad.chs;

import java.awt.Component;

public class UserLogin {

    public static UserContext getContext(Component cmp, int nRights, int nOptions) {
        return new UserContext();
    }
}
