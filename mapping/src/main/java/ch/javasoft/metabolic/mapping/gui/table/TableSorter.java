package ch.javasoft.metabolic.mapping.gui.table;

import java.util.Comparator;

/**
 * Orders the values of a table column: <tt>null</tt> first, numbers by their
 * value, anything else, arrays included, by its text as the table shows it,
 * ignoring case.
 */
public class TableSorter implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			// Null sorts before any value and equals only null; for example, compare(null, 3) is
			// -1.
			return o1 == null ? (o2 == null ? 0 : -1) : 1;
		}
		if (o1 instanceof Number && o2 instanceof Number) {
			// Mixed number types compare by value, so Integer 2 sorts before Float 2.5f.
			return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
		}
		return ArrayRenderer.getText(o1).compareToIgnoreCase(ArrayRenderer.getText(o2));
	}
}
