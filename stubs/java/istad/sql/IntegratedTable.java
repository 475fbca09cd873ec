/** Stand-in for the host library's table component: a scroll pane holding a JTable. */
package istad.sql;

import istad.swing.jtable.TextEditor;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class IntegratedTable extends JScrollPane {
    JTable table = new JTable();

    public IntegratedTable() {
        table.setDefaultEditor(TextEditor.class, new TextEditor());
        setViewportView(table);
    }

    public void setModel(TableModel tm) {
        table.setModel(tm);
    }

    /** Typing in the table jumps to the matching row when on; this stand-in has no such search to turn on or off. */
    public void setTypeAndFind(boolean b) {
    }

    /** Sizes the view to the table's rows. */
    public void rightSize() {
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
    }
}
