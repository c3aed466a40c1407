package ch.javasoft.metabolic.mapping.database.text;

import ch.javasoft.metabolic.mapping.ConfigException;
import ch.javasoft.metabolic.mapping.config.gui.BooleanGuiSupport;
import ch.javasoft.metabolic.mapping.config.gui.ComboBoxConfigSupport;
import ch.javasoft.metabolic.mapping.database.FileDatabase;
import ch.javasoft.metabolic.mapping.database.SingleFileDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.TableEntitySupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The database support for a text file whose lines are the rows of a table,
 * with columns separated by tab, comma or semicolon. The file holds one
 * entity, named after the file, with one String attribute per column.
 */
public class TextDatabaseSupport extends SingleFileDatabaseSupport {

	/**
	 * The database name
	 */
	public static final String NAME = "Text file";

	private static final String CONFIG_SEPARATOR = "Column separator";
	private static final String CONFIG_HEADER = "First line names the columns";

	/**
	 * The combo box entries, each naming the separator at the same index in
	 * {@link #SEPARATORS}
	 */
	private static final String[] SEPARATOR_NAMES = {"tab", "comma", "semicolon"};
	/**
	 * Must stay in the same order as SEPARATOR_NAMES. For example, index 1 ("comma") picks ','.
	 */
	private static final String SEPARATORS = "\t,;";

	/**
	 * Creates the database support for text files
	 */
	public TextDatabaseSupport() {
		super(NAME, "Text Files", ".txt", ".csv");
		addConfigSupport(CONFIG_SEPARATOR, new ComboBoxConfigSupport(SEPARATOR_NAMES));
		addConfigSupport(CONFIG_HEADER, new BooleanGuiSupport());
	}

	@Override
	protected FileDatabase readDatabase(File file, Map<String, Object> configValues) throws ConfigException {
		// The chosen name is mapped to its character by index. A name not in SEPARATOR_NAMES gives
		// index -1, and charAt then throws StringIndexOutOfBoundsException.
		final char separator = SEPARATORS.charAt(Arrays.asList(SEPARATOR_NAMES).indexOf(getValue(configValues, CONFIG_SEPARATOR)));
		// a separator followed by an even number of quotes stands outside quotes
		final Pattern split = Pattern.compile(Pattern.quote(String.valueOf(separator)) + "(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
		final List<List<String>> rows = new ArrayList<List<String>>();
		for (String line : readLines(file)) {
			final List<String> values = new ArrayList<String>();
			// Limit -1 keeps trailing empty values, so "a,b," gives three columns.
			for (String value : split.split(line, -1)) {
				// Only values that both start and end with a quote are unquoted, and a doubled
				// quote inside becomes one. "\"x\"\"y\"" gives x"y. A lone quote stays as it is.
				values.add(value.length() > 1 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1).replace("\"\"", "\"") : value);
			}
			rows.add(values);
		}
		if (rows.isEmpty()) {
			throw new ConfigException("the file is empty, choose a file with at least one line: " + file.getAbsolutePath());
		}
		final List<String> numbers = new ArrayList<String>();
		// Without a header, the columns are named "1", "2", ... up to the number of values in the
		// first line.
		for (int col = 1; col <= rows.get(0).size(); col++) {
			numbers.add(String.valueOf(col));
		}
		final TableEntitySupport support = new TableEntitySupport(entityName(file),
				(Boolean) getValue(configValues, CONFIG_HEADER) ? rows.remove(0) : numbers);
		for (List<String> row : rows) {
			support.addRow(row);
		}
		return new FileDatabase(file, support);
	}

	private static Object getValue(Map<String, Object> configValues, String propertyName) throws ConfigException {
		final Object value = configValues.get(propertyName);
		if (value == null) {
			throw new ConfigException("missing configuration value: " + propertyName);
		}
		return value;
	}
}
