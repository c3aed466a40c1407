/*
 * Keeps a database support's configuration properties, each mapped to the ConfigSupport that
 * converts its string value, in registration order. Subclasses supply getName, which toString and
 * hashCode use.
 */
package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.metabolic.mapping.DatabaseSupport;
import ch.javasoft.metabolic.mapping.config.ConfigSupport;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbsDatabaseSupport implements DatabaseSupport {

	private final Map<String, ConfigSupport> configSupports = new LinkedHashMap<String, ConfigSupport>();
	
	/**
	 * A repeated property name replaces the earlier converter but keeps that name's original
	 * position in the order.
	 */
	protected void addConfigSupport(String propertyName, ConfigSupport configSupport) {
		configSupports.put(propertyName, configSupport);
	}

	@Override
	public Map<String, ConfigSupport> getConfigNameSupportMappings() {
		return Collections.unmodifiableMap(configSupports);
	}

	@Override
	public ConfigSupport getConfigSupportFor(String propertyName) {
		// Returns null for a property name that was never registered.
		return configSupports.get(propertyName);
	}

	@Override
	public Set<String> getConfigPropertyNames() {
		return getConfigNameSupportMappings().keySet();
	}
	
	
	@Override
	public String toString() {
		return getName();
	}
	
	@Override
	public int hashCode() {
		return getName().hashCode();
	}
	
}
