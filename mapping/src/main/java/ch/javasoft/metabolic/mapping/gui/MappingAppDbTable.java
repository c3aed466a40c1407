package ch.javasoft.metabolic.mapping.gui;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.EntitySupport;
import ch.javasoft.metabolic.mapping.gui.table.MatchColumn;
import ch.javasoft.metabolic.mapping.matching.MatchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The table model of one entity: its attributes are the columns and its
 * entities the rows. On the user side, the match columns come last, and the
 * attributes named like a match column's export name are left out. The table
 * keeps the match result of each row. Row numbers are those of the model, not
 * of the sorted view.
 */
public class MappingAppDbTable extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final MappingAppDb appDb;
	private final String entityName;
	private final List<AttrDesc> attributes = new ArrayList<AttrDesc>();
	private final MatchColumn[] matchColumns;
	private final List<Entity> entities;
	private final MatchResult[] matchResults;

	/**
	 * Creates the table of the entities of the given support
	 */
	MappingAppDbTable(MappingAppDb appDb, EntitySupport<?> support) {
		this.appDb = appDb;
		this.entityName = support.entityName();
		final boolean user = appDb.dbId == DatabaseId.UserID;
		for (AttrDesc desc : support.getAttributeDescriptorList()) {
			// On the user side, an attribute named like a match column's export name is left out,
			// so that value shows only once, as a match column.
			if (!user || MatchColumn.getByExportName(desc.name()) == null) {
				attributes.add(desc);
			}
		}
		// Columns are the kept attributes, then the match columns. With 3 attributes and 2 match
		// columns, column 4 is matchColumns[1].
		matchColumns = user ? MatchColumn.values() : new MatchColumn[0];
		// This copy fixes the rows and their order for the life of the table. matchResults is
		// sized to it and indexed by the same rows.
		entities = new ArrayList<Entity>(support.getEntities());
		// A null slot means the row has no match.
		matchResults = new MatchResult[entities.size()];
	}

	/**
	 * Returns the name of the entity
	 */
	public String getEntityName() {
		return entityName;
	}

	@Override
	public int getRowCount() {
		return entities.size();
	}

	@Override
	public int getColumnCount() {
		return attributes.size() + matchColumns.length;
	}

	@Override
	public String getColumnName(int column) {
		return column < attributes.size() ? attributes.get(column).name() : matchColumns[column - attributes.size()].getColumnName();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column < attributes.size() ? attributes.get(column).type() : matchColumns[column - attributes.size()].getColumnClass();
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (column < attributes.size()) {
			return attributes.get(column).getValue(entities.get(row));
		}
		final MatchResult result = matchResults[row];
		// In the match columns, an unmatched row shows null.
		return result == null ? null : matchColumns[column - attributes.size()].getValue(result);
	}

	/**
	 * Returns the entity of the given row
	 */
	public Entity getEntity(int row) {
		return entities.get(row);
	}

	/**
	 * Returns the entities in the order of the model rows
	 */
	public List<Entity> getEntitiesUnsorted() {
		return entities;
	}

	/**
	 * Returns the table showing this model in the data tab pane
	 */
	public JXTable getJXTable() {
		// The entity's tab must exist and hold a JScrollPane whose view is the JXTable. With no
		// tab the index is -1, and getComponentAt throws.
		final JScrollPane scroll = (JScrollPane) appDb.dataPane.getComponentAt(appDb.getTabIndex(entityName));
		return (JXTable) scroll.getViewport().getView();
	}

	/**
	 * Returns the selected rows, in ascending order
	 */
	public int[] getSelectedRows() {
		final JXTable table = getJXTable();
		final int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			// The view may be sorted, so each view index is turned into a model row.
			rows[i] = table.convertRowIndexToModel(rows[i]);
		}
		// Sorting is needed again because model order can differ from view order: view rows 0 and
		// 1 may be model rows 5 and 2, returned as 2, 5.
		Arrays.sort(rows);
		return rows;
	}

	/**
	 * Returns the entities of the selected rows
	 */
	public Entity[] getSelectedEntities() {
		final int[] rows = getSelectedRows();
		final Entity[] selected = new Entity[rows.length];
		for (int i = 0; i < rows.length; i++) {
			selected[i] = entities.get(rows[i]);
		}
		return selected;
	}

	/**
	 * Selects the given row, and only it, and scrolls to it
	 */
	public void setSelectedRow(int row) {
		final JXTable table = getJXTable();
		// The model row is turned back into a view row before it is selected and scrolled to.
		final int viewRow = table.convertRowIndexToView(row);
		table.setRowSelectionInterval(viewRow, viewRow);
		table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
	}

	/**
	 * Selects the row of the given entity and scrolls to it
	 * 
	 * @return <tt>false</tt> if the entity is not in this table
	 */
	public boolean setSelectedEntity(Entity entity) {
		// indexOf goes by equals and takes the first equal entity.
		final int row = entities.indexOf(entity);
		if (row < 0) {
			return false;
		}
		setSelectedRow(row);
		return true;
	}

	/**
	 * Returns <tt>true</tt> if the given row has a match
	 */
	public boolean hasMatch(int row) {
		return matchResults[row] != null;
	}

	/**
	 * Returns the reference entity matched with the given row, or
	 * <tt>null</tt>
	 */
	public Entity getMatchedEntity(int row) {
		return hasMatch(row) ? matchResults[row].getRefEntity() : null;
	}

	/**
	 * Returns the number of rows with a match
	 * 
	 * @param selectedOnly <tt>true</tt> to count the selected rows only
	 */
	public int getMatchCount(boolean selectedOnly) {
		final int[] rows = selectedOnly ? getSelectedRows() : null;
		int count = 0;
		// When rows is null, every model row is counted.
		for (int i = 0; i < (rows == null ? matchResults.length : rows.length); i++) {
			count += hasMatch(rows == null ? i : rows[i]) ? 1 : 0;
		}
		return count;
	}

	/**
	 * Returns the highest run of the matches, or 0 if there is none
	 */
	public int getMaxRun() {
		int max = 0;
		for (MatchResult result : matchResults) {
			// Rows without a match are skipped. Runs of 0 or below leave the result at 0.
			max = result == null ? max : Math.max(max, result.getRun());
		}
		return max;
	}

	/**
	 * Sets each of the given matches at the row of its user entity
	 */
	public void setMatchResults(MatchResult[] results) {
		for (MatchResult result : results) {
			// Each user entity must be a row of this table, or indexOf gives -1 and the store
			// throws. A later result for the same entity overwrites an earlier one.
			matchResults[entities.indexOf(result.getUserEntity())] = result;
		}
		// One event covers the whole table, since any row may have changed.
		fireTableDataChanged();
	}

	/**
	 * Sets the match of the given row
	 */
	public void setMatchResultAt(MatchResult result, int row) {
		matchResults[row] = result;
		fireTableRowsUpdated(row, row);
	}

	/**
	 * Clears the matches of the given rows
	 */
	public void clearMatchResultsAt(int[] rows) {
		for (int row : rows) {
			// These are model rows, as getSelectedRows returns them.
			matchResults[row] = null;
		}
		fireTableDataChanged();
	}

	/**
	 * Clears the matches of the given run
	 */
	public void clearMatchResultsOfRun(int run) {
		for (int row = 0; row < matchResults.length; row++) {
			if (hasMatch(row) && matchResults[row].getRun() == run) {
				matchResults[row] = null;
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Clears the matches scoring less than the given score
	 */
	public void clearMatchResultsBelowScore(float score) {
		for (int row = 0; row < matchResults.length; row++) {
			// A match scoring exactly the given score is kept.
			if (hasMatch(row) && matchResults[row].getScore() < score) {
				matchResults[row] = null;
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Clears all matches
	 */
	public void clearMatchResults() {
		Arrays.fill(matchResults, null);
		fireTableDataChanged();
	}
}
