/*
 * Backs a two-column Swing table that pairs each OASIS territory ID with its Cree code, both
 * loaded once from the primary configuration when the model is built. Edits change the
 * TerritoryMap objects in that list in place, and nothing reaches storage until save writes the
 * list back and saves the configuration.
 */
package ingen.oasis.specialization.cree.supervisor;

import istad.chs.UserContext;
import istad.swing.jtable.TextEditor;

import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TerritoryModel implements TableModel {
	Configuration cfg;
	List<TerritoryMap> territories;
	static final int COL_OASIS = 0;
	static final int COL_CREE = 1;
	static final int COLS = 2;
	public TerritoryModel(UserContext uctx) throws Exception {
		cfg = ConfigurationFactory.getInstance().getPrimaryConfiguration(uctx);
		territories = cfg.getTerritories(uctx);
	}
	/**
	 * Listeners are not kept, so this model fires no change events.
	 */
	@Override
	public void addTableModelListener(TableModelListener l) {
	}

	@Override
	public Class<?> getColumnClass(int column) {
		Class c = null;
		switch (column) {
		case COL_OASIS: c = TextEditor.class;
			break;
		case COL_CREE: c = TextEditor.class;
			break;
		}
		return c;
	}

	@Override
	public int getColumnCount() {
		return COLS;
	}

	@Override
	public String getColumnName(int column) {
		String cname = null;
		switch (column) {
		case COL_OASIS: cname = "OASIS";
			break;
		case COL_CREE: cname = "Cree";
			break;
		}
		return cname;
	}

	@Override
	public int getRowCount() {
		return territories.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object value = null;
		// The row must be between 0 and getRowCount() - 1, or the list lookup throws.
		TerritoryMap t = territories.get(row);
		switch (column) {
		case COL_OASIS: value = t.getTerritory().getTerritoryID();
			break;
		case COL_CREE: value = t.getCreeCode();
			break;
		}
		return value;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the Cree column can be edited, so setValueAt ignores the OASIS column.
		boolean b = false;
		switch (column) {
		case COL_OASIS: b = false;
			break;
		case COL_CREE: b = true;
			break;
		}
		return b;
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {

	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		TerritoryMap t = territories.get(row);
		switch (column) {
		case COL_OASIS: 
			break;
		// The cast expects the editor to supply a String.
		case COL_CREE: t.setCreeCode((String) value);
			break;
		}
	}
	/**
	 * Exceptions from either step reach the caller.
	 */
	public void save(UserContext uctx) throws Exception {
		cfg.setTerritories(territories);
		cfg.save(uctx);
	}

}
