package ch.javasoft.metabolic.mapping.gui.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an array value as its elements separated by comma, e.g. "a, b, c".
 */
public class ArrayRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	protected void setValue(Object value) {
		super.setValue(getText(value));
	}

	/**
	 * Returns the elements of an array value separated by comma, the string
	 * form of any other value, or the empty string for <tt>null</tt>
	 */
	public static String getText(Object value) {
		// Array values are joined element by element; anything else, arrays of primitives
		// included, falls through to its string form.
		if (value instanceof Object[]) {
			final StringBuilder sb = new StringBuilder();
			for (Object element : (Object[]) value) {
				// No separator is written while the text is still empty, so {"a", "b"} gives "a,
				// b". A null element appears as "null".
				sb.append(sb.length() == 0 ? "" : ", ").append(element);
			}
			return sb.toString();
		}
		return value == null ? "" : value.toString();
	}
}
