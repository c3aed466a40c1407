package ch.javasoft.metabolic.mapping.database.kegg;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.ConfigException;
import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.config.gui.FileGuiSupport;
import ch.javasoft.metabolic.mapping.database.FileDatabase;
import ch.javasoft.metabolic.mapping.database.FileDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.FileEntitySupport;
import ch.javasoft.metabolic.mapping.database.kegg.entitydesc.IEntityDescriptor;
import ch.javasoft.metabolic.mapping.database.kegg.entitydesc.IEntryDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The database support for a folder of KEGG flat files, with one entity per
 * {@link IEntityDescriptor.ENTITY_TYPE}, read from the file its descriptor
 * names
 */
public class KEGGDatabaseSupport extends FileDatabaseSupport {

	/*
	 * CONSTANTS
	 */
	/**
	 * The database name
	 */
	public static final String NAME = "KEGG";

	/**
	 * The configuration key for the folder holding the KEGG files
	 */
	public static final String CONFIG_KEGG_FOLDER = "KEGG Folder";

	/**
	 * The number of columns at the start of a line that hold the keyword
	 */
	private static final int KEYWORD_COLUMNS = 12;

	/*
	 * CONSTRUCTORS
	 */
	/**
	 * Creates a new database support for a folder of KEGG files
	 */
	public KEGGDatabaseSupport() {
		addConfigSupport(CONFIG_KEGG_FOLDER, FileGuiSupport.getFolderSupport());
	}

	/*
	 * METHODS
	 */
	@Override
	public Database createDatabase(Map<String, Object> configValues) throws ConfigException {
		final File folder = getFile(configValues, CONFIG_KEGG_FOLDER);
		final List<FileEntitySupport> supports = new ArrayList<FileEntitySupport>();
		// Every entity type is read, so one missing or unreadable file fails the whole database.
		for (IEntityDescriptor.ENTITY_TYPE type : IEntityDescriptor.ENTITY_TYPE.values()) {
			supports.add(readEntities(folder, type.getEntityDescriptor()));
		}
		return new FileDatabase(folder, supports.toArray(new FileEntitySupport[supports.size()]));
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * Reads the entities from the descriptor's file in the given folder. A
	 * keyword opens an entry, lines starting blank continue it, and the end of
	 * entry keyword or the end of the file ends a record.
	 */
	private static FileEntitySupport readEntities(File folder, IEntityDescriptor desc) throws ConfigException {
		final File file = new File(folder, desc.getFileName());
		// canRead is false for a missing file too, so this also covers a folder without the file.
		if (!file.canRead()) {
			throw new ConfigException("cannot read the KEGG " + desc.getNameOfEntity() + " file " + file.getAbsolutePath()
					+ ", choose the folder that holds the KEGG files");
		}
		// the entry descriptors of the KEGG entities are their attribute descriptors
		final FileEntitySupport support = new FileEntitySupport(desc.getNameOfEntity(), desc.getEntryDescriptors().toArray(new AttrDesc[0]));
		final Map<String, List<String>> record = new HashMap<String, List<String>>();
		List<String> lines = null;
		for (String line : readLines(file)) {
			// The keyword is the first 12 columns, or the whole line if it is shorter. "ENTRY
			// C00001" gives "ENTRY       ".
			final String keyword = line.substring(0, Math.min(KEYWORD_COLUMNS, line.length()));
			// The end of entry keyword is compared after trimming, so trailing blanks after it
			// still end the record.
			if (keyword.trim().equals(desc.getEndOfEntryKeyword())) {
				addEntity(support, desc, record, file);
				// Continuation lines after the end keyword are dropped until the next keyword
				// opens an entry.
				lines = null;
			} else {
				if (desc.isKeywordAtLineStart(keyword)) {
					lines = new ArrayList<String>();
					// A keyword repeated within one record replaces its earlier lines.
					record.put(keyword.trim(), lines);
				}
				if (lines != null) {
					// Only the text after the keyword columns is kept, trimmed. A line of 12
					// columns or fewer adds an empty string.
					lines.add(line.substring(keyword.length()).trim());
				}
			}
		}
		// The last record is added even without a closing end keyword. A file ending with one
		// leaves the record empty here.
		if (!record.isEmpty()) {
			addEntity(support, desc, record, file);
		}
		return support;
	}

	/**
	 * Adds the entity of the given record, its entry lines by keyword, to the
	 * support, and clears the record. Keywords that the descriptor does not
	 * list are skipped.
	 */
	private static void addEntity(FileEntitySupport support, IEntityDescriptor desc, Map<String, List<String>> record, File file) throws ConfigException {
		final Entity entity = support.createEntity();
		for (IEntryDescriptor entry : desc.getEntryDescriptors()) {
			final List<String> lines = record.get(entry.keyword());
			if (lines != null) {
				// The attribute is set by the entry's name, which is also the name of the
				// support's attribute descriptor.
				entity.setAttrValue(entry.name(), entry.lineParser().parse(lines));
			} else if (entry.isMandatory()) {
				// The number is the 1-based position of the record among those added so far.
				throw new ConfigException("record " + (support.getEntities().size() + 1) + " in KEGG file " + file.getAbsolutePath()
						+ " has no " + entry.keyword() + " line, add one or remove the record");
			}
		}
		support.getEntities().add(entity);
		// The map is reused for every record, so it must be emptied before the next one starts.
		record.clear();
	}
}
