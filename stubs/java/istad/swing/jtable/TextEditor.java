package istad.swing.jtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/** Stand-in for the host library's text cell editor: a column of this class edits as text and hands a String to the model. */
public class TextEditor extends DefaultCellEditor {

    public TextEditor() {
        super(new JTextField());
    }
}
