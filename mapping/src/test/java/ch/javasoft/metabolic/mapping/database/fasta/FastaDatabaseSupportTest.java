/*
 * Loads a two-record FASTA file through the reload helper. It checks that the entity type is named
 * after the file, that each record has the ID, Description and Sequence attributes, and the value
 * of each.
 */
package ch.javasoft.metabolic.mapping.database.fasta;

import static org.junit.Assert.assertEquals;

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
 * A FASTA file read as the Reload button reads it.
 */
public class FastaDatabaseSupportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsRecords() throws Exception {
		final File file = tmp.newFile("proteins.fasta");
		// The first header splits at its first space into ID and description. The blank line
		// between the records is expected to be skipped.
		Files.writeString(file.toPath(), ">sp|P1 Alpha protein  A\nMKV\nLLA\n\n>P2\nGG\n");
		final Database db = FileDatabaseTest.reload(new FastaDatabaseSupport(), file.getPath());
		final List<?> records = db.getEntitySupport("proteins").getEntities();
		assertEquals(2, records.size());
		final Entity p1 = (Entity) records.get(0);
		final Entity p2 = (Entity) records.get(1);
		assertEquals(Arrays.asList("ID", "Description", "Sequence"), p1.getAttrNames());
		// The double space inside the description is kept, and MKV and LLA are joined into one
		// sequence. A header with no description gives null.
		assertEquals(Arrays.asList("sp|P1", "Alpha protein  A", "MKVLLA", "P2", null, "GG"),
				Arrays.asList(p1.getAttrValue("ID"), p1.getAttrValue("Description"), p1.getAttrValue("Sequence"),
						p2.getAttrValue("ID"), p2.getAttrValue("Description"), p2.getAttrValue("Sequence")));
	}
}
