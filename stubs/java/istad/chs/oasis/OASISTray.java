/** Stand-in for the host program's tray notifications: prints them. */
package istad.chs.oasis;

public class OASISTray {

    public static void showInformation(String strTitle, String strText) {
        System.out.println("[tray] " + strTitle + ": " + strText);
    }

    public static void showError(String strTitle, String strText) {
        System.out.println("[tray error] " + strTitle + ": " + strText);
    }
}
