package ch.javasoft.metabolic.mapping.config.gui;

import ch.javasoft.metabolic.mapping.config.FileSupport;
import ch.javasoft.metabolic.mapping.gui.FileSelectionPanel;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The {@link FileGuiSupport} class provides a GUI implementation for the
 * conversion between {@link java.io.File} and String, using the {@link FileSupport}
 * functionality in combination with a {@link FileSelectionPanel} for the GUI
 */
public class FileGuiSupport extends AbstractGuiSupport {

	private final FileFilter fileFilter;
	/**
	 * One of the JFileChooser selection mode constants, passed on to the panel without being
	 * checked.
	 */
	private final int fileSelectionMode;

	/**
	 * Creates a new {@link FileGuiSupport} with the given file filter
	 * 
	 * @param fileFilter
	 *            the file filter, or <tt>null</tt> not to use one
	 * @see #FileGuiSupport(FileFilter, int)
	 * @see JFileChooser#setFileFilter(FileFilter)
	 */
	public FileGuiSupport(FileFilter fileFilter) {
		// Selects files only.
		this(fileFilter, JFileChooser.FILES_ONLY);
	}

	/**
	 * Creates a new {@link FileGuiSupport} with the given file filter and file
	 * selection mode
	 * 
	 * @param fileFilter
	 *            the file filter, or <tt>null</tt> not to use one
	 * @param fileSelectionMode
	 *            {@link JFileChooser#FILES_ONLY} (only files can be selected),
	 *            {@link JFileChooser#DIRECTORIES_ONLY} or
	 *            {@link JFileChooser#FILES_AND_DIRECTORIES} (both can be
	 *            selected)
	 * @see JFileChooser#FILES_ONLY
	 * @see JFileChooser#DIRECTORIES_ONLY
	 * @see JFileChooser#FILES_AND_DIRECTORIES
	 * @see JFileChooser#setFileSelectionMode(int)
	 * @see JFileChooser#setFileFilter(FileFilter)
	 */
	public FileGuiSupport(FileFilter fileFilter, int fileSelectionMode) {
		super(new FileSupport());
		this.fileFilter = fileFilter;
		this.fileSelectionMode = fileSelectionMode;
	}

	/**
	 * Directories only and no filter, for properties that name a folder.
	 */
	public static FileGuiSupport getFolderSupport() {
		return new FileGuiSupport(null, JFileChooser.DIRECTORIES_ONLY);
	}

	@Override
	public JComponent createComponent(Object defaultValue) {
		// A null default becomes a null string, which is handed to the panel.
		String strVal = convertToString(defaultValue);
		return new FileSelectionPanel(strVal, fileFilter, fileSelectionMode);
	}

	@Override
	public Object getFromComponent(JComponent comp) {
		// The typed text is converted without checking whether the file exists.
		String txt = ((FileSelectionPanel) comp).getTextComponent().getText();
		return convertFromString(txt);
	}

	@Override
	public void putToComponent(JComponent comp, Object value) {
		// A null value gives null text, which the text component treats as clearing the field.
		String txt = convertToString(value);
		((FileSelectionPanel) comp).getTextComponent().setText(txt);
	}
}
