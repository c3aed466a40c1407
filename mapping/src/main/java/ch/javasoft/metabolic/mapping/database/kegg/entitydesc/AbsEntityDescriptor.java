package ch.javasoft.metabolic.mapping.database.kegg.entitydesc;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class of the KEGG entity descriptors. Its entry descriptors are the
 * attribute descriptors of the entity, named and keyed as the entries.
 */
public abstract class AbsEntityDescriptor implements IEntityDescriptor {

	private final String fileName;
	private final String nameOfEntity;
	private final List<IEntryDescriptor> entryDescriptors;

	/**
	 * Creates a descriptor of the given file and entity with the given entries
	 */
	protected AbsEntityDescriptor(String fileName, String nameOfEntity, EntryDescriptor... entryDescriptors) {
		this.fileName = fileName;
		this.nameOfEntity = nameOfEntity;
		// Arrays.asList gives a fixed-size view, so callers of getEntryDescriptors cannot add or
		// remove entries.
		this.entryDescriptors = Arrays.<IEntryDescriptor> asList(entryDescriptors);
	}

	@Override
	public String getEndOfEntryKeyword() {
		// KEGGDatabaseSupport compares this with the trimmed keyword columns of each line.
		return "///";
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public String getNameOfEntity() {
		return nameOfEntity;
	}

	@Override
	public List<IEntryDescriptor> getEntryDescriptors() {
		return entryDescriptors;
	}

	@Override
	public List<IEntryDescriptor> getEntryDescriptors(boolean includeRelations) {
		// A new list is built on each call, so changing it leaves the descriptor untouched.
		final List<IEntryDescriptor> list = new ArrayList<IEntryDescriptor>();
		for (IEntryDescriptor entry : entryDescriptors) {
			if (includeRelations || !entry.isRelation()) {
				list.add(entry);
			}
		}
		return list;
	}

	@Override
	public IEntryDescriptor getEntryType(String entryDescriptrName) {
		for (IEntryDescriptor entry : entryDescriptors) {
			// The first entry with that name wins; null is returned if there is none.
			if (entry.name().equals(entryDescriptrName)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Here <code>keyword</code> is the text in the keyword columns of a line:
	 * it opens an entry unless it starts blank.
	 */
	@Override
	public boolean isKeywordAtLineStart(String keyword) {
		// An empty keyword opens nothing, and a keyword starting with whitespace marks a
		// continuation line.
		return keyword.length() > 0 && !Character.isWhitespace(keyword.charAt(0));
	}

	/**
	 * An entry whose keyword is its name, read as the entity's attribute of
	 * that name. The identifier entry alone is mandatory and unique.
	 */
	protected static class EntryDescriptor extends AttrDescImpl implements IEntryDescriptor {

		private final AbsEntryLineParser lineParser;

		/**
		 * Creates an entry descriptor
		 * 
		 * @param name the name and keyword
		 * @param lineParser the parser of the entry lines
		 * @param category the category of the attribute
		 * @param pointsTo the entity a relation points to, or <tt>null</tt>
		 */
		protected EntryDescriptor(String name, AbsEntryLineParser lineParser, AttrCategory category, String pointsTo) {
			// The type comes from the line parser so parsed values fit the attribute. Only ID
			// entries are unique and mandatory, so KEGG records without the ID line are rejected.
			super(lineParser.type(), name, category, pointsTo, category == AttrCategory.ID, category == AttrCategory.ID);
			this.lineParser = lineParser;
		}

		@Override
		public String keyword() {
			// The keyword in the file must equal the attribute name exactly.
			return name();
		}

		@Override
		public AbsEntryLineParser lineParser() {
			return lineParser;
		}

		@Override
		public boolean isRelation() {
			return pointsTo() != null;
		}
	}
}
