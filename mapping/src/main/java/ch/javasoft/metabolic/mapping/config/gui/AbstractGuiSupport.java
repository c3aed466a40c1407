package ch.javasoft.metabolic.mapping.config.gui;

import ch.javasoft.metabolic.mapping.config.ConfigSupport;

/**
 * Abstract implementations for a basic {@link GuiConfigSupport}, relying on the
 * bare {@link ConfigSupport} as the engine for {@link #convertFromString(String)}
 * and {@link #convertToString(Object)}
 *
 */
public abstract class AbstractGuiSupport implements GuiConfigSupport {

	/**
	 * All string conversion is delegated to this instance. Subclasses implement only the component
	 * methods, so replacing it changes what their components produce and accept.
	 */
	private final ConfigSupport configSupport;
	
	/**
	 * Creates a new instance with the given bare {@link ConfigSupport}
	 */
	public AbstractGuiSupport(ConfigSupport configSupport) {
		this.configSupport = configSupport;
	}

	@Override
	public Object convertFromString(String strValue) {
		return configSupport.convertFromString(strValue);
	}

	@Override
	public String convertToString(Object value) {
		return configSupport.convertToString(value);
	}

}
