package ch.javasoft.metabolic.mapping.config.gui;

import ch.javasoft.metabolic.mapping.config.ConfigSupport;
import ch.javasoft.metabolic.mapping.config.StringSupport;

import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * {@link ComboBoxConfigSupport} relies on a {@link ConfigSupport} for the String
 * and Object conversion, and has a list of values for the combo box.
 * {@link #getFromComponent(JComponent)} returns the object selected from the combo box and
 * {@link #putToComponent(JComponent, Object)} tries to select the value representing this object
 * in the combo box.
 */
public class ComboBoxConfigSupport extends AbstractGuiSupport {

	/**
	 * Read only when a component is created, so changing it later does not affect combo boxes that
	 * already exist.
	 */
	private boolean editable;
	/**
	 * Entry order is the order shown in the combo box, and the first entry is the fallback
	 * selection.
	 */
	private final Object[] comboEntries;
	
	/**
	 * Creates a new {@link ComboBoxConfigSupport} with the given collection of
	 * values, using a {@link StringSupport} for string to object conversion
	 * 
	 * @param comboEntries the values for the combo box, with {@link StringSupport} for configuration string conversion
	 * @see #ComboBoxConfigSupport(Object[])
	 */
	public ComboBoxConfigSupport(Collection<?> comboEntries) {
		// The order given by the collection's toArray becomes the combo box order.
		this(comboEntries.toArray());
	}

	/**
	 * Creates a new {@link ComboBoxConfigSupport} with the given array of
	 * values, using a {@link StringSupport} for string to object conversion
	 * 
	 * @param comboEntries the values for the combo box, with {@link StringSupport} for configuration string conversion
	 * @see #ComboBoxConfigSupport(ConfigSupport, Object[])
	 */
	public ComboBoxConfigSupport(Object[] comboEntries) {
		this(new StringSupport(), comboEntries);
	}

	/**
	 * Creates a new {@link ComboBoxConfigSupport} with the given collection of
	 * values, using the given {@link ConfigSupport} for string to object conversion
	 * 
	 * @param support the configuration string conversion
	 * @param comboEntries the values for the combo box that can be converted with <tt>support</tt>
	 * @see #ComboBoxConfigSupport(ConfigSupport, Object[])
	 */
	public ComboBoxConfigSupport(ConfigSupport support, Collection<?> comboEntries) {
		this(support, comboEntries.toArray());
	}

	/**
	 * Creates a new {@link ComboBoxConfigSupport} with the given array of values
	 * 
	 * @param support the configuration string conversion
	 * @param comboEntries the values for the combo box that can be converted with <tt>support</tt>
	 */
	public ComboBoxConfigSupport(ConfigSupport support, Object[] comboEntries) {
		// The entries should be values this support can convert to and from configuration strings.
		super(support);
		this.comboEntries = comboEntries;
	}

	/**
	 * Returns <tt>true</tt> if the combo box is editable, <tt>false</tt> if not
	 * (default=<tt>false</tt>)
	 * 
	 * @see JComboBox#isEditable()
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Specifies whether the combo box is to be editable
	 * 
	 * @param editable
	 *            <tt>true</tt> to specify an editable combo box, <tt>false</tt>
	 *            to make it non-editable.
	 * @see JComboBox#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public JComboBox createComponent(Object defaultValue) {
		JComboBox cmb = new JComboBox(comboEntries);
		cmb.setEditable(isEditable());
		selectValue(cmb, defaultValue);
		return cmb;
	}

	/**
	 * A null value is never passed to setSelectedItem, so null leaves the current selection as it
	 * is.
	 */
	private void selectValue(JComboBox cmb, Object value) {
		if (value != null) {
			cmb.setSelectedItem(value);
		}
		// If nothing is selected at this point, the first entry becomes the selection.
		if (cmb.getSelectedIndex() == -1) {
			cmb.setSelectedIndex(0);
		}
	}
	
	@Override
	public Object getFromComponent(JComponent comp) {
		// Returns the entry object itself, not its string form; converting it to a string is left
		// to convertToString.
		return ((JComboBox) comp).getSelectedItem();
	}

	@Override
	public void putToComponent(JComponent comp, Object value) {
		selectValue((JComboBox) comp, value);
	}

}
