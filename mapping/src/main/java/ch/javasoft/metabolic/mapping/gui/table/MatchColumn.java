package ch.javasoft.metabolic.mapping.gui.table;

import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.matching.MatchResult;

import javax.swing.table.TableCellRenderer;

/**
 * The match columns of the user tables: the matched reference entity, the
 * score, the strategy and the run of each row's match. Each has a column name,
 * the name of its column in the export, and, where the plain text of its
 * value is not enough, a renderer.
 */
public enum MatchColumn {
	/**
	 * The matched reference entity, shown by its first attribute value
	 */
	MATCH("Match", "match", Entity.class, new ArrayRenderer() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void setValue(Object value) {
			// The cast requires this column's values to be Entity or null. The attribute names are
			// read in the order getAttrNames gives them.
			final Entity entity = (Entity) value;
			Object first = null;
			// A null entity, or one whose attributes are all null, shows as an empty cell.
			if (entity != null) {
				for (String attrName : entity.getAttrNames()) {
					first = entity.getAttrValue(attrName);
					// Stops at the first value that is not null, so a later attribute is shown
					// only if every earlier one is empty.
					if (first != null) {
						break;
					}
				}
			}
			// Going through the array renderer joins an array value, so a multi-valued first
			// attribute shows as "a, b".
			super.setValue(first);
		}
	}) {
		@Override
		public Object getValue(MatchResult result) {
			return result.getRefEntity();
		}
	},
	/**
	 * The score of the match
	 */
	SCORE("Match Score", "match_score", Float.class, null) {
		@Override
		public Object getValue(MatchResult result) {
			// The value should agree with the column class, because the table picks its default
			// renderer from that class when the renderer is null.
			return result.getScore();
		}
	},
	/**
	 * The name of the strategy that found the match
	 */
	STRATEGY("Match Strategy", "match_strategy", String.class, null) {
		@Override
		public Object getValue(MatchResult result) {
			return result.getStrategy();
		}
	},
	/**
	 * The run that found the match
	 */
	RUN("Match Run", "match_run", Integer.class, null) {
		@Override
		public Object getValue(MatchResult result) {
			return result.getRun();
		}
	};

	private final String columnName;
	private final String exportName;
	private final Class<?> columnClass;
	private final TableCellRenderer renderer;

	private MatchColumn(String columnName, String exportName, Class<?> columnClass, TableCellRenderer renderer) {
		this.columnName = columnName;
		this.exportName = exportName;
		this.columnClass = columnClass;
		this.renderer = renderer;
	}

	/**
	 * Returns the name of the column in the tables
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * Returns the name of the column in the export
	 */
	public String getExportName() {
		return exportName;
	}

	/**
	 * Returns the class of the column values
	 */
	public Class<?> getColumnClass() {
		return columnClass;
	}

	/**
	 * Returns the renderer of the column, or <tt>null</tt> for the table's
	 * default renderer of the column class
	 */
	public TableCellRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Returns the value of this column for the given match
	 */
	public abstract Object getValue(MatchResult result);

	/**
	 * Returns the match column with the given export name, or <tt>null</tt>
	 */
	public static MatchColumn getByExportName(String exportName) {
		// Compares with equals on the stored name, so the lookup is case sensitive. A null
		// argument finds nothing and gives null.
		for (MatchColumn col : values()) {
			if (col.exportName.equals(exportName)) {
				return col;
			}
		}
		return null;
	}
}
