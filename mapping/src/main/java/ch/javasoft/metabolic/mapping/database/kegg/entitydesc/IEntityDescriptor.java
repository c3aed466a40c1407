package ch.javasoft.metabolic.mapping.database.kegg.entitydesc;

import java.util.List;

/**
 * A KEGG entity descriptor describes the structure of a KEGG entry, along with
 * lookup methods.
 */
public interface IEntityDescriptor {

	/*
	 * METHODS
	 */
	/**
	 * Returns the descriptor of the end-of-entry keyword
	 */
	public String getEndOfEntryKeyword();

	/**
	 * Returns the file name of this entity.
	 * 
	 * @see #getNameOfEntity()
	 */
	public String getFileName();

	/**
	 * Returns the name of this entity, for example 'Enzyme'. Use
	 * {@link #getFileName()} to get the file name of this entity.
	 * 
	 * @see #getFileName()
	 */
	public String getNameOfEntity();

	/**
	 * Returns a list of all entry descriptors for the entity.
	 */
	public List<IEntryDescriptor> getEntryDescriptors();

	/**
	 * Returns a list of all entry descriptors, with an additional option to
	 * include/exclude relations.
	 * 
	 * @param includeRelations <code>true</code> to include relations,
	 *        <code>false</code> to exclude them.
	 */
	public List<IEntryDescriptor> getEntryDescriptors(boolean includeRelations);

	/**
	 * Returns the entry descriptor whose name is equal to the given string.
	 * 
	 * @param entryDescriptrName the entry descriptor name that identifies the
	 *        entry type.
	 * 
	 * @return the descriptor matching the given name, or <code>null</code> if
	 *         such a descriptor does not exist.
	 */
	public IEntryDescriptor getEntryType(String entryDescriptrName);

	/**
	 * Returns <code>true</code> if and only if the given <code>keyword</code>
	 * identifies a KEGG entry at the start of a line.
	 */
	public boolean isKeywordAtLineStart(String keyword);

	/*
	 * INNER/NESTED CLASSES
	 */
	/**
	 * Convenience enumeration with generating factories for KEGG entity
	 * descriptors.
	 * 
	 * @see #getEntityDescriptor()
	 */
	public enum ENTITY_TYPE {

		/**
		 * Generates KEGG <i>Compound</i> descriptions
		 * 
		 * @see EntityDescriptorCompound
		 */
		COMPOUND{
			// Each call builds a new descriptor, so callers that need one shared instance must
			// keep the returned object. The return type is narrowed to AbsEntityDescriptor, which
			// compiles only while that class implements IEntityDescriptor.
			@Override
			public AbsEntityDescriptor getEntityDescriptor() {
				return new EntityDescriptorCompound();
			}
		},

		/**
		 * Generates KEGG <i>Enzyme</i> descriptions
		 * 
		 * @see EntityDescriptorEnzyme
		 */
		ENZYME{
			// Same factory pattern as COMPOUND: a new EntityDescriptorEnzyme on every call, with
			// the narrowed AbsEntityDescriptor return type.
			@Override
			public AbsEntityDescriptor getEntityDescriptor() {
				return new EntityDescriptorEnzyme();
			}
		};

		/**
		 * Returns an <code>IEntityDescriptor</code> for the corresponding KEGG
		 * entity type.
		 * 
		 * @see #COMPOUND
		 * @see #ENZYME
		 */
		public abstract IEntityDescriptor getEntityDescriptor();
	}
}
