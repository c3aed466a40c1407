/*
 * Writes a small file into a JUnit temporary folder and loads it through FileDatabaseTest.reload
 * with TextDatabaseSupport, giving the separator and header flag as strings. It then checks the
 * rows of the single entity "names". One test covers a tab-separated file with a header, quoting
 * and a blank line; the other covers a semicolon file without a header.
 */
package ch.javasoft.metabolic.mapping.database.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.FileDatabaseTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Text files read as the Reload button reads them.
 */
public class TextDatabaseSupportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call writes a new file, and the assertion requires that the file gives exactly one
	 * entity, "names".
	 */
	private List<?> read(String fileName, String content, String separator, String header) throws Exception {
		final File file = tmp.newFile(fileName);
		Files.writeString(file.toPath(), content);
		final Database db = FileDatabaseTest.reload(new TextDatabaseSupport(), file.getPath(), separator, header);
		assertEquals(Arrays.asList("names"), Arrays.asList(db.supportedEntities().toArray()));
		return db.getEntitySupport("names").getEntities();
	}

	@Test
	public void readsExportedFileWithHeaderAndQuotes() throws Exception {
		// Traced: quotes around header names are dropped, the doubled quotes inside C1's quoted
		// Name become single quotes, and the comma stays inside the field. The empty line is
		// skipped, so only two rows remain.
		final List<?> rows = read("names.txt", "\"ID\"\t\"Name\"\tNote\nC1\t\"L-Glu, \"\"a\"\"\"\t\n\n\"C2\"\tATP\tx\n", "tab", "true");
		assertEquals(2, rows.size());
		final Entity c1 = (Entity) rows.get(0);
		assertEquals(Arrays.asList("ID", "Name", "Note"), c1.getAttrNames());
		assertEquals(Arrays.asList("C1", "L-Glu, \"a\""), Arrays.asList(c1.getAttrValue("ID"), c1.getAttrValue("Name")));
		// C1's trailing empty Note field leaves the attribute unset rather than set to an empty
		// string.
		assertFalse(c1.isAttributeValueSet("Note"));
		assertEquals(Arrays.asList("C2", "ATP", "x"), Arrays.asList(((Entity) rows.get(1)).getAttrValue("ID"),
				((Entity) rows.get(1)).getAttrValue("Name"), ((Entity) rows.get(1)).getAttrValue("Note")));
	}

	@Test
	public void namesColumnsByNumberWithoutHeader() throws Exception {
		final List<?> rows = read("names.csv", "C1;\"a;b\"\nC2;c\n", "semicolon", "false");
		assertEquals(2, rows.size());
		final Entity c1 = (Entity) rows.get(0);
		// Without a header, columns are named by their 1-based position.
		assertEquals(Arrays.asList("1", "2"), c1.getAttrNames());
		assertEquals(Arrays.asList("C1", "a;b"), Arrays.asList(c1.getAttrValue("1"), c1.getAttrValue("2")));
	}
}
