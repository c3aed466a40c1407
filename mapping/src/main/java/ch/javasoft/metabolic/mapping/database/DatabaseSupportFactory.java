package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.metabolic.mapping.DatabaseSupport;
import ch.javasoft.metabolic.mapping.database.excel.ExcelDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.fasta.FastaDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.kegg.KEGGDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.oma.OmaDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.text.TextDatabaseSupport;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Factory for {@link DatabaseSupport} instances. Contains all
 * {@link DatabaseSupport}s that are known to the application.
 * 
 */
public class DatabaseSupportFactory {

	/**
	 * Shared instance, created on the first getFactory call unless setFactory was called first.
	 */
	private static DatabaseSupportFactory statFactory;

	/**
	 * Sets the database support factory. If this method hasn't been called, the {@link #getFactory()}
	 * method will create a default factory with all default supported databases.
	 * 
	 * @param factory the database factory to be used
	 * @see #getFactory()
	 */
	public static void setFactory(DatabaseSupportFactory factory) {
		// Passing null makes the next getFactory call create a new default factory.
		statFactory = factory;
	}

	/**
	 * Returns the database factory. If not yet set, a default database factory
	 * will be created with all default supported databases, and set to be the
	 * one subsequently returned by this method.
	 * 
	 * @see #setFactory(DatabaseSupportFactory)
	 */
	public static DatabaseSupportFactory getFactory() {
		if (statFactory == null) {
			statFactory = new DatabaseSupportFactory();
		}
		return statFactory;
	}

	/**
	 * Keyed by support name in insertion order; the name set and the collection follow that order.
	 */
	private final Map<String, DatabaseSupport> mSupports = new LinkedHashMap<String, DatabaseSupport>();

	public Set<String> getDatabaseSupportNames() {
		return Collections.unmodifiableSet(mSupports.keySet());
	}

	public DatabaseSupport getDatabaseSupport(String supportName) {
		// Returns null for an unknown name.
		return mSupports.get(supportName);
	}

	public Collection<DatabaseSupport> getDatabaseSupports() {
		return Collections.unmodifiableCollection(mSupports.values());
	}

	protected void addDatabaseSupport(DatabaseSupport support) {
		// A support whose name already exists replaces the earlier one but keeps its position.
		mSupports.put(support.getName(), support);
	}

	/**
	 * Creates a database factory with all default supported databases.
	 * 
	 * @see #getFactory()
	 * @see ExcelDatabaseSupport
	 * @see KEGGDatabaseSupport
	 * @see TextDatabaseSupport
	 */
	protected DatabaseSupportFactory() {
		// This calls an overridable method from the constructor, so a subclass override runs
		// before the subclass's own fields are initialized.
		initDefaultDatabaseSupports();
	}

	/**
	 * Initializes all database supports known by default (KEGG, Excel, text, Fasta, OMA)
	 * @see ExcelDatabaseSupport#NAME
	 * @see KEGGDatabaseSupport#NAME
	 * @see TextDatabaseSupport#NAME
	 * @see FastaDatabaseSupport#NAME
	 */
	protected void initDefaultDatabaseSupports() {
		// Registration order here is the order reported by getDatabaseSupportNames.
		addDatabaseSupport(new KEGGDatabaseSupport());
		addDatabaseSupport(new ExcelDatabaseSupport());
		addDatabaseSupport(new TextDatabaseSupport());
		addDatabaseSupport(new FastaDatabaseSupport());
		addDatabaseSupport(new OmaDatabaseSupport());
	}
}
