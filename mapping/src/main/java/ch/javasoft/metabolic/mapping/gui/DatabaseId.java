package ch.javasoft.metabolic.mapping.gui;

/**
 * An enum to distinguish the {@link MappingAppDb} roles (user or reference) and
 * have a suiting identification char sequence
 */
public enum DatabaseId {
	/**
	 * The identification is used as a prefix for preference keys of the user or reference
	 * database.
	 */
	RefID("refdb_"),
	UserID("udb_")
	;
	private final String id;
	private DatabaseId(String id) {
		this.id = id;
	}
	public String getIdentification() {
		return id;
	}
}
