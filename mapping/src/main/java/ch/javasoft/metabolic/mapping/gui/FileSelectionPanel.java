/*
 * Pairs a text field holding a path with a Select button that opens a file chooser. The chooser
 * uses the given selection mode and optional filter. The chosen file's absolute path replaces the
 * text. Callers read or edit the path through getTextComponent.
 */
package ch.javasoft.metabolic.mapping.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

public class FileSelectionPanel extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	private final FileFilter fileFilter;
	private final int fileSelectionMode;

	private JTextField textField;
	private JButton selectionButton;
	
	/**
	 * Defaults to selecting files only.
	 */
	public FileSelectionPanel(String defaultValue, FileFilter fileFilter) {
		this(defaultValue, fileFilter, JFileChooser.FILES_ONLY);
	}
	public FileSelectionPanel(String defaultValue, FileFilter fileFilter, int fileSelectionMode) {
		this.fileFilter = fileFilter;
		this.fileSelectionMode = fileSelectionMode;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		textField = new JTextField(20);
		if (defaultValue != null) {
			textField.setText(defaultValue);
		}
		selectionButton = new JButton("Select...");
		add(textField);
		add(selectionButton);
		
		selectionButton.addActionListener(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == selectionButton) {
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(fileSelectionMode);
			if (fileFilter != null) {
				fc.setFileFilter(fileFilter);
			}
			// Pre-selects the typed path so the chooser opens on it; empty text leaves the chooser
			// at its default location.
			String curVal = textField.getText();
			if ( curVal != null && curVal.length() > 0) {
				fc.setSelectedFile(new File(curVal));
			}
			int retval = fc.showOpenDialog(getRootPane());
			// Cancelling or closing the dialog leaves the text unchanged.
			if (retval == JFileChooser.APPROVE_OPTION) {
				textField.setText(fc.getSelectedFile().getAbsolutePath());
			}
		}
	}
	
	public JTextComponent getTextComponent() {
		return textField;
	}
	
}
