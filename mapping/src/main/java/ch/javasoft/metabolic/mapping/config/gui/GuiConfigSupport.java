package ch.javasoft.metabolic.mapping.config.gui;

import ch.javasoft.metabolic.mapping.config.ConfigSupport;

import javax.swing.JComponent;

/**
 * The {@link GuiConfigSupport} interface defines an extension to the basic {@link ConfigSupport},
 * which adds support for creation of a {@link JComponent} from a given default value,
 * allows for extracting the value from a {@link JComponent}, and putting the value of a {@link JComponent}.
 * Some implementations may require a {@link JComponent} of a certain type to do that.
 */
public interface GuiConfigSupport extends ConfigSupport {

	/**
	 * Creates a component for the default value, or an empty component if
	 * <tt>defaultValue</tt> was <tt>null</tt>.
	 */
	public JComponent createComponent(Object defaultValue);

	/**
	 * Returns the value from the given component
	 * 
	 * @throws RuntimeException
	 *             if the component data cannot be interpreted as configuration
	 *             value
	 */
	public Object getFromComponent(JComponent comp);

	/**
	 * Put the value to the given component
	 * 
	 * @throws RuntimeException
	 *             if <tt>value</tt> cannot be represented by the component
	 */
	public void putToComponent(JComponent comp, Object value);
}
