/*
 * Loads a two-column text file into the reference side of a MappingAppDb and shows its elements
 * model in a JXTreeTable. It then checks that setting the database to null empties the tree. All
 * Swing work runs on the event dispatch thread through invokeAndWait.
 */
package ch.javasoft.metabolic.mapping.gui;

import static org.junit.Assert.assertEquals;

import ch.javasoft.metabolic.mapping.database.FileDatabaseTest;
import ch.javasoft.metabolic.mapping.database.text.TextDatabaseSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The elements tree of a side, shown in a tree table as the window shows it.
 */
public class DbElementsTreeTableModelTest {

	@Rule
	public final TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A field rather than a local, so the second lambda can read the tree the first one built.
	 */
	private JXTreeTable tree;

	@Test
	public void noDatabaseEmptiesTheTree() throws Exception {
		final File names = tmp.newFile("names.txt");
		Files.write(names.toPath(), Arrays.asList("Name\tNote", "atp\ta"));
		final MappingAppDb appDb = new MappingAppDb(new MappingApp(null), DatabaseId.RefID);
		SwingUtilities.invokeAndWait(() -> {
			appDb.setDatabase(FileDatabaseTest.reload(new TextDatabaseSupport(), names.getPath(), "tab", "true"));
			tree = new JXTreeTable(appDb.getDatabaseElementsTableModel());
			tree.expandAll();
			// One row for the entity plus one for each of its two columns, Name and Note.
			assertEquals(3, tree.getRowCount());
			appDb.setDatabase(null);
		});
		// A separate invokeAndWait runs after the events queued by setDatabase(null), so the count
		// reflects the emptied model.
		SwingUtilities.invokeAndWait(() -> assertEquals(0, tree.getRowCount()));
	}
}
