package ch.javasoft.metabolic.mapping.database.kegg.entitydesc;

/**
 * KEGG entries are specified by descriptors. There exists a descriptor for each
 * possible entry within a KEGG entry. Each descriptor (or rather, each entry)
 * is uniquely identified by its {@link #name() name}.<br>
 * As an example, each <i>KEGG Compound</i> has entries like <i>ENTRY</i>,
 * <i>NAME</i> or <i>COMPONENTS</i>. In the <i>COMPONENTS</i> section, you may
 * have more than one entry line.
 */
public interface IEntryDescriptor {

	/*
	 * METHODS
	 */
	/**
	 * Returns the unique entry descriptor name. The name may be distinct to the
	 * keyword, since more than one entry may have the same keyword (at
	 * different places).
	 */
	public String name();

	/**
	 * Returns the descriptor keyword. The keyword is the descriptor describing
	 * the type of entry, for example <i>ENTRY</i> or <i>NAME</i>.
	 */
	public String keyword();

	/**
	 * Returns the entry line parser that is able to parse entry lines.
	 */
	public AbsEntryLineParser lineParser();

	/**
	 * Returns <code>true</code> if and only if this entry descriptor describes
	 * a (link) relation to another KEGG entity.
	 */
	public boolean isRelation();

	/**
	 * Returns the name of the descriptor that need to be valid for the entry
	 * line. This value can only be not <code>null</code> whenever the entry
	 * {@link #isRelation() is a relation}.
	 * 
	 * @see #isRelation()
	 */
	public String pointsTo();

	/**
	 * Returns <code>true</code> if and only if this entry is a mandatory entry,
	 * that always needs to be present within an valid entity.
	 */
	public boolean isMandatory();

	/**
	 * Returns <code>true</code> if and only if there may be just one entry line
	 * exist for this entry, or <code>false</code> if there could be more than
	 * one.
	 */
	public boolean isUnique();
}
