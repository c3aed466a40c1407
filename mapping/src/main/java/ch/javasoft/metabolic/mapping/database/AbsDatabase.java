/*
 * Holds a named database together with its entity supports, keyed by entity name in registration
 * order. Subclasses register supports with addEntitySupport, and getEntitySupport then looks them
 * up by name. An unknown name throws an exception that lists the registered names.
 */
package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.EntitySupport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AbsDatabase implements Database {
	
	private final String name;
	private final Map<String, EntitySupport> supportsByName = new LinkedHashMap<String, EntitySupport>();

	protected AbsDatabase(String name) {
		this.name = name;
	}

	public EntitySupport<?> getEntitySupport(String entityName) {
		EntitySupport e = supportsByName.get(entityName);
		if (e == null) {
			throw new IllegalArgumentException(
					"this database doesnt support entities of type \""
							+ entityName
							+ "\". Supported types are: "
							+ supportedEntities().toString());
		}
		return e;
	}

	protected void addEntitySupport(EntitySupport<?> support) {
		// Duplicate entity names are rejected instead of being replaced, so each name maps to
		// exactly one support.
		if (supportsByName.containsKey(support.entityName())) {
			throw new IllegalArgumentException(
					"such an entity support already exists for this database: "
							+ support.entityName());
		}
		supportsByName.put(support.entityName(), support);
	}

	public String name() {
		return name;
	}

	/**
	 * Returns the map's live key set in registration order, so supports added later show up in it
	 * too.
	 */
	public Set<String> supportedEntities() {
		return supportsByName.keySet();
	}

}
