/** Stand-in for the host library's captioned text field. */
package istad.swing;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabeledField extends JPanel {
    JLabel     label = new JLabel();
    JTextField field = new JTextField();

    public LabeledField() {
        super(new FlowLayout(FlowLayout.RIGHT));
        add(label);
        add(field);
    }

    public void setCaption(String strCaption) {
        label.setText(strCaption);
    }

    public void setColumns(int nColumns) {
        field.setColumns(nColumns);
    }

    public void setValue(String strValue) {
        field.setText(strValue);
    }

    public String getValue() {
        return field.getText();
    }
}
