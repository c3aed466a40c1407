package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;

import java.util.List;

/**
 * A file entity support whose entities are the rows of a table, with one
 * String attribute per column.
 */
public class TableEntitySupport extends FileEntitySupport {

	/**
	 * One name per column; the descriptors merge columns of the same name, so
	 * they cannot say which column a value stands in
	 */
	private final List<String> columnNames;

	/**
	 * Creates an empty entity support with the given columns
	 * 
	 * @param entityName the name of the entities
	 * @param columnNames the attribute names, in column order
	 */
	public TableEntitySupport(String entityName, List<String> columnNames) {
		super(entityName, stringAttributes(columnNames));
		this.columnNames = columnNames;
	}

	private static AttrDesc[] stringAttributes(List<String> columnNames) {
		final AttrDesc[] attributes = new AttrDesc[columnNames.size()];
		for (int col = 0; col < attributes.length; col++) {
			// Every column becomes an optional, non-unique String NAME attribute, whatever its
			// content.
			attributes[col] = new AttrDescImpl<String>(String.class, columnNames.get(col), AttrCategory.NAME, null, false, false);
		}
		return attributes;
	}

	/**
	 * Adds an entity holding the values of a row, in column order. An empty
	 * value is left unset, so that it matches nothing; values past the last
	 * column are ignored, and a row without any value adds no entity.
	 */
	public void addRow(List<String> values) {
		final Entity entity = createEntity();
		boolean anyValue = false;
		// A short row leaves its trailing columns unset. A long row's extra values are dropped.
		for (int col = 0; col < Math.min(values.size(), columnNames.size()); col++) {
			if (values.get(col).length() > 0) {
				// Values are set by name, so if two columns share a name, the later column's value
				// wins.
				entity.setAttrValue(columnNames.get(col), values.get(col));
				anyValue = true;
			}
		}
		// A row of empty values would give an entity with nothing to match, so it is left out.
		if (anyValue) {
			getEntities().add(entity);
		}
	}
}
