package ch.javasoft.metabolic.mapping.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A combo box renderer that shows a tool tip for each entry.
 */
public class ComboBoxWithToolTipRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private final String[] toolTips;

	/**
	 * Creates a renderer with the given tool tips, one per combo box entry in
	 * the order of the entries
	 */
	public ComboBoxWithToolTipRenderer(String[] toolTips) {
		this.toolTips = toolTips;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Index -1 is the closed combo box's own display, so the selected entry's tip is used.
		// Entries beyond the given tips get no tool tip.
		final int entry = index >= 0 ? index : list.getSelectedIndex();
		setToolTipText(entry >= 0 && entry < toolTips.length ? toolTips[entry] : null);
		return this;
	}
}
