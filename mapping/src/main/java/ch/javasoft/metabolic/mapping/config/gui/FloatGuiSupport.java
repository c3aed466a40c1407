package ch.javasoft.metabolic.mapping.config.gui;

import ch.javasoft.metabolic.mapping.config.FloatSupport;

import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class FloatGuiSupport extends AbstractGuiSupport {

	public FloatGuiSupport() {
		super(new FloatSupport());
	}

	@Override
	public JFormattedTextField createComponent(Object defaultValue) {
		// Parsing follows the default locale, so the decimal separator depends on the user's
		// locale.
		JFormattedTextField fld = new JFormattedTextField(NumberFormat.getNumberInstance());
		fld.setValue(defaultValue);
		return fld;
	}

	@Override
	public Object getFromComponent(JComponent comp) {
		Number value = (Number) ((JFormattedTextField) comp).getValue();
		// The formatter may yield a Long or a Double; floatValue turns either into a Float. An empty
		// field gives null.
		return value == null ? null : value.floatValue();
	}

	@Override
	public void putToComponent(JComponent comp, Object value) {
		((JFormattedTextField) comp).setValue(value);
	}

}
