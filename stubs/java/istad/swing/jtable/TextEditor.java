/** Stand-in for the host library's text cell editor: a column of this class edits as text and hands a String to the model. */
package istad.swing.jtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class TextEditor extends DefaultCellEditor {

    public TextEditor() {
        super(new JTextField());
    }
}
