package ch.javasoft.metabolic.mapping.export;

import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.gui.DbElementsTreeTableModel;
import ch.javasoft.metabolic.mapping.gui.MappingApp;
import ch.javasoft.metabolic.mapping.gui.MappingAppDbTable;
import ch.javasoft.metabolic.mapping.gui.table.ArrayRenderer;
import ch.javasoft.metabolic.mapping.gui.table.MatchColumn;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Exports the current user entity: a line per row with the attributes ticked
 * Export in the user elements tree (the match columns under their export
 * names), followed by the attributes ticked Export in the reference tree of
 * the matched reference entity, named <tt>entity.attribute</tt>. The values
 * are written as the tables show them.
 */
public class Exporter {

	private Exception renderingException;

	/**
	 * Writes the current user entity with the given writer, and closes it
	 * 
	 * @throws IOException if writing fails
	 */
	public void export(CsvExportWriter writer, MappingApp app) throws IOException {
		// Reset for each export, so getRenderingException reports only this run.
		renderingException = null;
		try {
			final MappingAppDbTable tblU = app.usr.getCurrentTable();
			final MappingAppDbTable tblR = app.ref.getCurrentTable();
			final List<String> colsU = app.usr.getDatabaseElementsTableModel().getAttributeNamesForTrueValues(
					tblU.getEntityName(), DbElementsTreeTableModel.COL_EXPORT);
			// Without a current reference table, no reference columns are written.
			final List<String> colsR = tblR == null ? Collections.<String> emptyList()
					: app.ref.getDatabaseElementsTableModel().getAttributeNamesForTrueValues(tblR.getEntityName(), DbElementsTreeTableModel.COL_EXPORT);
			final List<String> header = new ArrayList<String>();
			for (String col : colsU) {
				header.add(getExportName(col));
			}
			for (String col : colsR) {
				// Reference columns are named entity.attribute, e.g. "Enzyme.Name".
				header.add(tblR.getEntityName() + "." + col);
			}
			writer.writeHeader(header);
			final JXTable tableU = tblU.getJXTable();
			final List<TableColumnExt> columnsU = new ArrayList<TableColumnExt>();
			for (String col : colsU) {
				// Columns are looked up by attribute name, which must be the column identifier in
				// the table.
				columnsU.add(tableU.getColumnExt(col));
			}
			final JXTable tableR = tblR == null ? null : tblR.getJXTable();
			final List<TableColumnExt> columnsR = new ArrayList<TableColumnExt>();
			for (String col : colsR) {
				columnsR.add(tableR.getColumnExt(col));
			}
			for (int row = 0; row < tblU.getRowCount(); row++) {
				final List<String> values = new ArrayList<String>();
				for (TableColumnExt column : columnsU) {
					// The model index is used, so hidden or moved view columns still read the
					// right value.
					values.add(render(tableU, column, tblU.getValueAt(row, column.getModelIndex())));
				}
				final Entity ref = tblU.getMatchedEntity(row);
				// Reference values are written only if the row's match is an entity of the
				// reference table shown. Otherwise empty strings keep the column count.
				final boolean matched = tblR != null && ref != null && ref.getType().equals(tblR.getEntityName());
				for (int i = 0; i < colsR.size(); i++) {
					values.add(matched ? render(tableR, columnsR.get(i), ref.getAttrValue(colsR.get(i))) : "");
				}
				writer.writeLine(values);
			}
		} finally {
			// The writer is closed even when reading or writing fails.
			writer.close();
		}
	}

	/**
	 * Returns the exception of the last value that failed to render in the
	 * last export, or <tt>null</tt> if all values rendered
	 */
	public Exception getRenderingException() {
		return renderingException;
	}

	private static String getExportName(String columnName) {
		for (MatchColumn col : MatchColumn.values()) {
			if (col.getColumnName().equals(columnName)) {
				return col.getExportName();
			}
		}
		return columnName;
	}

	/**
	 * Returns the text that the given column of the table shows for the
	 * value; if it fails to render, the value's plain text
	 */
	private String render(JXTable table, TableColumnExt column, Object value) {
		try {
			final TableCellRenderer renderer = column.getCellRenderer() != null ? column.getCellRenderer()
					: table.getDefaultRenderer(table.getModel().getColumnClass(column.getModelIndex()));
			// Rendered as an unselected, unfocused cell, so selection styling does not change the
			// text.
			final Component comp = renderer.getTableCellRendererComponent(table, value, false, false, 0, 0);
			// Renderers that are not labels give no text, so the value's plain text is used.
			return comp instanceof JLabel ? ((JLabel) comp).getText() : ArrayRenderer.getText(value);
		} catch (RuntimeException ex) {
			// Only the last failure is kept, and the export goes on with plain text.
			renderingException = ex;
			return ArrayRenderer.getText(value);
		}
	}
}
