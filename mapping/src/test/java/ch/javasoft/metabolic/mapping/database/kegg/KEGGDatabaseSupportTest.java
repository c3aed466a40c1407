/*
 * Writes small KEGG flat files named compound and enzyme into a temporary folder and loads them
 * with the folder as the only configuration value. Records end at "///". Lines indented past the
 * field name continue the field above. The first test checks the types, the attribute categories
 * in order, the compound-to-enzyme relation and how continued fields become values. The second
 * expects a ConfigException that names the file for a missing file and for a record without ENTRY.
 */
package ch.javasoft.metabolic.mapping.database.kegg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.ConfigException;
import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.EntitySupport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Folders of small KEGG files, loaded as the Reload button does it.
 */
public class KEGGDatabaseSupportTest {

	@Rule
	public final TemporaryFolder tmp = new TemporaryFolder();

	private static Database load(File folder) {
		// Unlike the file sources, the folder is passed directly, with no text conversion.
		return new KEGGDatabaseSupport().createDatabase(Collections.<String, Object> singletonMap(KEGGDatabaseSupport.CONFIG_KEGG_FOLDER, folder));
	}

	private static void write(File folder, String fileName, String... lines) throws IOException {
		Files.write(new File(folder, fileName).toPath(), Arrays.asList(lines));
	}

	/**
	 * Collects categories in descriptor order, so the asserts check the order of the attributes
	 * too.
	 */
	private static List<AttrCategory> categories(EntitySupport<?> support) {
		final List<AttrCategory> categories = new ArrayList<AttrCategory>();
		for (AttrDesc desc : support.getAttributeDescriptorList()) {
			categories.add(desc.category());
		}
		return categories;
	}

	@Test
	public void readsCompoundsAndEnzymes() throws IOException {
		final File folder = tmp.getRoot();
		// C00001 spreads NAME and ENZYME over continuation lines, and it has a REMARK that is not
		// expected among the four attributes.
		write(folder, "compound",
				"ENTRY       C00001                      Compound",
				"NAME        H2O;",
				"            Water",
				"FORMULA     H2O",
				"REMARK      Same as: D00001",
				"            of no entry",
				"ENZYME      1.1.1.1         3.1.1.1",
				"            3.5.1.1",
				"///",
				"ENTRY       C00002                      Compound",
				"NAME        ATP",
				"///");
		// the last record ends with the file
		write(folder, "enzyme",
				"ENTRY       EC 1.1.1.1                  Enzyme",
				"NAME        alcohol dehydrogenase;",
				"            aldehyde reductase",
				"CLASS       Oxidoreductases",
				"SYSNAME     alcohol:NAD+",
				"            oxidoreductase",
				"///",
				"ENTRY       EC 3.1.1.1                  Enzyme",
				"NAME        carboxylesterase");
		final Database db = load(folder);
		// Compound is expected before Enzyme.
		assertEquals(Arrays.asList("Compound", "Enzyme"), new ArrayList<String>(db.supportedEntities()));

		final EntitySupport<?> compounds = db.getEntitySupport("Compound");
		assertEquals(Arrays.asList(AttrCategory.ID, AttrCategory.NAME, AttrCategory.FORMULA, AttrCategory.RELATION), categories(compounds));
		// ENZYME is the RELATION attribute and is expected to reference the Enzyme type.
		assertEquals("Enzyme", compounds.getAttributeDesc("ENZYME").pointsTo());
		assertEquals(2, compounds.getEntities().size());
		final Entity water = compounds.getEntities().get(0);
		assertEquals("C00001", water.getAttrValue("ENTRY"));
		// The ";" ending "H2O;" separates names, so the two NAME lines give two elements, without
		// the ";".
		assertArrayEquals(new String[] { "H2O", "Water" }, (String[]) water.getAttrValue("NAME"));
		assertEquals("H2O", water.getAttrValue("FORMULA"));
		// Two numbers on the first line are split at whitespace, and the continuation line adds
		// the third.
		assertArrayEquals(new String[] { "1.1.1.1", "3.1.1.1", "3.5.1.1" }, (String[]) water.getAttrValue("ENZYME"));
		final Entity atp = compounds.getEntities().get(1);
		assertEquals("C00002", atp.getAttrValue("ENTRY"));
		// A compound without an ENZYME line has null, not an empty array.
		assertNull(atp.getAttrValue("ENZYME"));

		final EntitySupport<?> enzymes = db.getEntitySupport("Enzyme");
		// Enzyme has an ID and two NAME-category attributes, NAME and SYSNAME. CLASS is not among
		// them.
		assertEquals(Arrays.asList(AttrCategory.ID, AttrCategory.NAME, AttrCategory.NAME), categories(enzymes));
		final Entity adh = enzymes.getEntities().get(0);
		// The "EC " prefix of the entry is expected to be dropped.
		assertEquals("1.1.1.1", adh.getAttrValue("ENTRY"));
		assertArrayEquals(new String[] { "alcohol dehydrogenase", "aldehyde reductase" }, (String[]) adh.getAttrValue("NAME"));
		// SYSNAME continuation lines are joined with one space into a single string, while NAME
		// becomes an array.
		assertEquals("alcohol:NAD+ oxidoreductase", adh.getAttrValue("SYSNAME"));
		assertEquals(2, enzymes.getEntities().size());
		assertEquals("3.1.1.1", enzymes.getEntities().get(1).getAttrValue("ENTRY"));
	}

	@Test
	public void refusesMissingFileAndRecordWithoutEntry() throws IOException {
		final File folder = tmp.getRoot();
		// The folder is still empty, so compound is the file reported missing.
		assertConfigException(folder, "compound");
		// Once compound is readable, the missing enzyme file is reported.
		write(folder, "compound", "ENTRY       C00001", "///");
		assertConfigException(folder, "enzyme");
		// The second record has NAME but no ENTRY, and the message must also mention ENTRY.
		write(folder, "enzyme", "ENTRY       EC 1.1.1.1", "///", "NAME        carboxylesterase", "///");
		assertTrue(assertConfigException(folder, "enzyme").contains("ENTRY"));
	}

	private static String assertConfigException(File folder, String fileName) {
		try {
			load(folder);
			fail("no ConfigException");
			// fail throws AssertionError, so this return is never reached.
			return null;
		} catch (ConfigException ex) {
			// The separator prefix means the file name must appear as part of a path, not just as
			// a word somewhere in the message.
			assertTrue(ex.getMessage(), ex.getMessage().contains(File.separator + fileName));
			return ex.getMessage();
		}
	}
}
