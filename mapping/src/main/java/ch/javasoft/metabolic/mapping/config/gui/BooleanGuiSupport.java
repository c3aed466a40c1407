/*
 * Edits a Boolean configuration value with a check box, and uses BooleanSupport to interpret
 * default and stored values.
 */
package ch.javasoft.metabolic.mapping.config.gui;

import ch.javasoft.metabolic.mapping.config.BooleanSupport;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class BooleanGuiSupport extends AbstractGuiSupport {

	public BooleanGuiSupport() {
		super(new BooleanSupport());
	}

	@Override
	public JCheckBox createComponent(Object defaultValue) {
		JCheckBox fld = new JCheckBox();
		fld.setSelected(getBooleanValue(defaultValue));
		return fld;
	}

	@Override
	public Object getFromComponent(JComponent comp) {
		return ((JCheckBox) comp).isSelected();
	}

	@Override
	public void putToComponent(JComponent comp, Object value) {
		((JCheckBox) comp).setSelected(getBooleanValue(value));
	}

	/**
	 * Any value is turned into text and parsed again, so Boolean.TRUE and the string "TRUE" both
	 * select the box, while null or unrecognized text leaves it cleared.
	 */
	private boolean getBooleanValue(Object value) {
		return value == null ? false : ((Boolean) convertFromString(value.toString())).booleanValue();
	}

}
