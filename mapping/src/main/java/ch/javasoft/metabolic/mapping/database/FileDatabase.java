package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.metabolic.mapping.EntitySupport;

import java.io.File;

/**
 * A database read from a file or folder, named after it.
 */
public class FileDatabase extends AbsDatabase {

	/**
	 * Creates a database named after the given file or folder, holding the given entity
	 * supports in their order
	 */
	public FileDatabase(File file, EntitySupport<?>... supports) {
		// The database is named after the last path element only, e.g. the folder name or
		// "data.xlsx".
		super(file.getName());
		// The supports keep the order given here.
		for (EntitySupport<?> support : supports) {
			addEntitySupport(support);
		}
	}
}
