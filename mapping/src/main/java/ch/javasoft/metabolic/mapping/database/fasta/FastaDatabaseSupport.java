package ch.javasoft.metabolic.mapping.database.fasta;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.ConfigException;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.FileDatabase;
import ch.javasoft.metabolic.mapping.database.FileEntitySupport;
import ch.javasoft.metabolic.mapping.database.SingleFileDatabaseSupport;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;

import java.io.File;
import java.util.Map;

/**
 * The database support for a FASTA file. The file holds one entity, named
 * after the file, whose rows are the records: the first word of the header
 * line is the ID, the rest of it the description, and the lines up to the
 * next header line give the sequence.
 */
public class FastaDatabaseSupport extends SingleFileDatabaseSupport {

	/**
	 * The database name
	 */
	public static final String NAME = "FASTA file";

	/**
	 * The ID is unique and mandatory, the sequence mandatory, and the description optional.
	 */
	private static final AttrDesc<String> ID = new AttrDescImpl<String>(String.class, "ID", AttrCategory.ID, null, true, true);
	private static final AttrDesc<String> DESCRIPTION = new AttrDescImpl<String>(String.class, "Description", AttrCategory.NAME, null, false, false);
	private static final AttrDesc<String> SEQUENCE = new AttrDescImpl<String>(String.class, "Sequence", AttrCategory.FORMULA, null, false, true);

	/**
	 * Creates the database support for FASTA files
	 */
	public FastaDatabaseSupport() {
		super(NAME, "FASTA Files", ".fasta", ".fa", ".faa");
	}

	@Override
	protected FileDatabase readDatabase(File file, Map<String, Object> configValues) throws ConfigException {
		final FileEntitySupport support = new FileEntitySupport(entityName(file), new AttrDesc[] {ID, DESCRIPTION, SEQUENCE});
		Entity record = null;
		for (String line : readLines(file)) {
			if (line.startsWith(">")) {
				// For example, ">P1 some protein" gives ["P1", "some protein"]. A bare ">" gives
				// [""], so the ID is the empty string.
				final String[] header = line.substring(1).trim().split("\\s+", 2);
				record = support.createEntity();
				record.setAttrValue(ID, header[0]);
				record.setAttrValue(DESCRIPTION, header.length > 1 ? header[1] : null);
				// The sequence starts empty so that lines can be appended. A header with no
				// sequence lines keeps "".
				record.setAttrValue(SEQUENCE, "");
				// The record is added as soon as its header is read, then filled by the lines that
				// follow.
				support.getEntities().add(record);
			} else if (record != null) {
				// Lines are trimmed and joined, so "ACG" and "TTA" give "ACGTTA"; blank lines add
				// nothing.
				record.setAttrValue(SEQUENCE, SEQUENCE.getValue(record) + line.trim());
			} else if (line.trim().length() > 0) {
				throw new ConfigException("not a FASTA file, its first record must start with a '>' header line: " + file.getAbsolutePath());
			}
		}
		return new FileDatabase(file, support);
	}
}
