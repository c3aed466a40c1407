package ch.javasoft.metabolic.mapping.config.gui;

import ch.javasoft.metabolic.mapping.config.ConfigSupport;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * GUI {@link ConfigSupport} relying on a single line text field
 */
public class TextFieldConfigSupport extends AbstractGuiSupport {
	/**
	 * Preferred width in columns, applied to every field this class creates.
	 */
	private final int columns;

	/**
	 * Creates a new {@link TextFieldConfigSupport} with give {@link ConfigSupport}
	 * 
	 * @param support a {@link ConfigSupport} instance for the String to Object and reverse conversion
	 * @param columns the number of columns of the text field
	 * @see JTextField#JTextField(int)
	 */
	public TextFieldConfigSupport(ConfigSupport support, int columns) {
		super(support);
		this.columns = columns;
	}

	@Override
	public JTextField createComponent(Object defaultValue) {
		String strValue = convertToString(defaultValue);
		// A null string selects the constructor without text, leaving the field empty.
		return strValue == null ? new JTextField(columns) : new JTextField(strValue, columns);
	}

	/**
	 * Returns the text of the given component, which must be a {@link JTextField},
	 * converted to an object with this {@link ConfigSupport}
	 */
	@Override
	public Object getFromComponent(JComponent comp) {
		String text = ((JTextField) comp).getText();
		// An empty field hands the support an empty string rather than null; how that converts
		// depends on the support.
		return convertFromString(text);
	}

	/**
	 * Put the given value (converted to String with this {@link ConfigSupport}) as
	 * text of this component, which must be a {@link JTextField}
	 */
	@Override
	public void putToComponent(JComponent comp, Object value) {
		String strValue = convertToString(value);
		((JTextField) comp).setText(strValue == null ? "" : strValue);
	}

}
