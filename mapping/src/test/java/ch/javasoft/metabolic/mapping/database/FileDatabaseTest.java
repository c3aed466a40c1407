/*
 * Checks that the text, FASTA and Excel data sources refuse an empty path, a missing file and
 * content they cannot read, with a ConfigException each time. The reload helper builds a support's
 * configuration the way the data source panel does: each text goes into the property's component
 * and the value is read back. The per-format tests reuse it.
 */
package ch.javasoft.metabolic.mapping.database;

import static org.junit.Assert.fail;

import ch.javasoft.metabolic.mapping.ConfigException;
import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.DatabaseSupport;
import ch.javasoft.metabolic.mapping.config.ConfigSupport;
import ch.javasoft.metabolic.mapping.config.gui.GuiConfigSupport;
import ch.javasoft.metabolic.mapping.database.excel.ExcelDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.fasta.FastaDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.text.TextDatabaseSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file data sources refuse what they cannot read, as the Reload button
 * calls them.
 */
public class FileDatabaseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the database as the data source panel does, from the text form
	 * of each property value (as the preferences hold it) in property order
	 */
	public static Database reload(DatabaseSupport support, String... texts) {
		// A LinkedHashMap keeps the support's property order, which the texts must follow.
		final Map<String, Object> config = new LinkedHashMap<String, Object>();
		int i = 0;
		// Texts beyond the number of properties are ignored. Too few texts make texts[i++] throw
		// ArrayIndexOutOfBoundsException.
		for (Map.Entry<String, ConfigSupport> property : support.getConfigNameSupportMappings().entrySet()) {
			final GuiConfigSupport gui = (GuiConfigSupport) property.getValue();
			config.put(property.getKey(), gui.getFromComponent(gui.createComponent(texts[i++])));
		}
		return support.createDatabase(config);
	}

	@Test
	public void refusesEmptyFieldMissingFileAndUnreadableContent() throws Exception {
		final File missing = new File(tmp.getRoot(), "missing.txt");
		// Each row pairs a support with content it is expected to refuse: an empty text file,
		// FASTA with sequence lines before the first header, and an empty file that is no
		// workbook.
		final Object[][] supportAndBadContent = {
				{ new TextDatabaseSupport(), "" },
				{ new FastaDatabaseSupport(), "MKV\n>P1\nGG\n" },
				{ new ExcelDatabaseSupport(), "" } };
		for (Object[] row : supportAndBadContent) {
			final File bad = tmp.newFile();
			Files.writeString(bad.toPath(), (String) row[1]);
			// Three cases per support: the empty field, a path that does not exist, and the bad
			// file.
			for (String path : new String[] { "", missing.getPath(), bad.getPath() }) {
				try {
					reload((DatabaseSupport) row[0], path, "tab", "true");
					// Reaching this line means the support accepted the path, and the message
					// names which path it was.
					fail(row[0] + " read \"" + path + "\"");
				} catch (ConfigException ex) {
					// expected
				}
			}
		}
	}
}
