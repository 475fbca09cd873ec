/** Stand-in for the host library's error message: prints the exception and shows its text in a dialog. */
package istad.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Message {

    public static void msg(Component cmp, String strTitle, Exception ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(cmp, ex.toString(), strTitle, JOptionPane.ERROR_MESSAGE);
    }
}
