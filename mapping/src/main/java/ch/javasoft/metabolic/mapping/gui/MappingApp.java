/*
 * Holds the shared state of the mapping GUI: the main frame, the action set, the user and
 * reference database views, and the strategy, threshold and match-count widgets. It also provides
 * dialog, file-chooser and preference helpers, all parented to the frame. Actions build a
 * MatchStrategy from the selected strategy and threshold read here, and call updateMatchCount
 * after changing match results. Preferences written by one action are read back in later sessions.
 */
package ch.javasoft.metabolic.mapping.gui;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.EntitySupport;
import ch.javasoft.metabolic.mapping.matching.MatchStrategy;
import ch.javasoft.metabolic.mapping.matching.StrategyFactory;
import ch.javasoft.metabolic.mapping.matching.StrategyFactory.StrategyType;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.ProgressMonitor;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;

/**
 * The one and only database mapping GUI application which all actions have
 * access to.
 */
public class MappingApp {

	public final JFrame							frame;
	/**
	 * Field initializers run before the constructor body, so act, ref and usr receive this while
	 * frame is still unassigned; their constructors must not use frame.
	 */
	public final MappingAppActions				act 			= new MappingAppActions(this);
	public final MappingAppDb					ref				= new MappingAppDb(this, DatabaseId.RefID);
	public final MappingAppDb					usr				= new MappingAppDb(this, DatabaseId.UserID);
	public final JComboBox          <StrategyType>	cmpStrategy		= new JComboBox<StrategyType>(StrategyType.values());
	/**
	 * The threshold starts at 0.8, stays within 0 to 1 and steps by 0.05; the editor set in the
	 * constructor shows two decimals, e.g. 0.85.
	 */
	public final JSpinner						cmpThreshold	= new JSpinner(new SpinnerNumberModel(0.8, 0, 1, 0.05));
	public final JLabel							lblMatchCount	= new JLabel("0/0 matches");

	public MappingApp(JFrame frame) {
		this.frame = frame;
		cmpStrategy.setRenderer(new ComboBoxWithToolTipRenderer(StrategyFactory.getToolTips()));
		cmpThreshold.setEditor(new JSpinner.NumberEditor(cmpThreshold, "0.00"));
	}
	
	
	public StrategyType getStrategyType() {
		return (StrategyType) cmpStrategy.getSelectedItem();
	}
	public MatchStrategy getMatchStrategy(AttrDesc attUsr, AttrDesc attRef, EntitySupport supRef) {
		StrategyType type = getStrategyType();
		// Returns null when no strategy is selected; otherwise the factory builds one from the
		// user attribute, the reference attribute and the reference entity support.
		return type == null ? null : StrategyFactory.getInstanceOf(type, attUsr, attRef, supRef);
	}
	public float getThreshold() {
		Number th = (Number) cmpThreshold.getValue();
		// A missing spinner value falls back to 1, the top of the spinner range.
		return th == null ? 1f : th.floatValue();
	}


	public void showWarning(String title, String message) {
		showMessage(title, message, JOptionPane.WARNING_MESSAGE);
	}
	public void showError(String title, String message) {
		showMessage(title, message, JOptionPane.ERROR_MESSAGE);
	}
	public void showInfo(String title, String message) {
		showMessage(title, message, JOptionPane.INFORMATION_MESSAGE);
	}
	public void showMessage(String title, String message, int messageType) {
		JOptionPane.showMessageDialog(frame, message, title, messageType);
	}
	public boolean askOkCancel(String title, String message) {
		int ans = JOptionPane.showConfirmDialog(frame, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (ans == JOptionPane.OK_OPTION) {
			return true;
		}
		return false;
	}
	public boolean askYesNo(String title, String message) {
		int ans = JOptionPane.showConfirmDialog(frame, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (ans == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}
	public Boolean askYesNoCancel(String title, String message) {
		final int ans = JOptionPane.showConfirmDialog(frame, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Yes gives TRUE, No gives FALSE, and Cancel or closing the dialog gives null, so callers
		// must check for null before unboxing.
		return ans == JOptionPane.YES_OPTION ? Boolean.TRUE : ans == JOptionPane.NO_OPTION ? Boolean.FALSE : null;
	}
	public String askInput(String title, String message) {
		return JOptionPane.showInputDialog(
				frame,
				message,
				title, 
				JOptionPane.QUESTION_MESSAGE);
	}
	public String askInput(String title, String message, String initialValue) {
		Object res = JOptionPane.showInputDialog(
				frame,
				message,
				title, 
				JOptionPane.QUESTION_MESSAGE,
				null, // icon
				null, // possible selections
				initialValue);
		// Cancel or closing the dialog yields null; otherwise the entered text, which may be the
		// unchanged initial value.
		return res == null ? null : res.toString();
	}

	public void quit() {
		// The frame is disposed only after the user confirms with OK; cancelling or closing the
		// dialog keeps the application running.
		if (askOkCancel("Quit Application", "Do you want to quit the application (any unsaved data will be lost)?")) {
			frame.dispose();
		}
	}
	public void showError(Exception ex) {
		ex.printStackTrace();
		showError("Application Error", "An unexpected error occurred: " + ex);
	}
	public void updateMatchCount() {
		final MappingAppDbTable appDbTblU = usr.getCurrentTable();
		// With no current user table both counts stay 0, giving "0/0 matches"; with 10 rows of
		// which 3 count as matched the label reads "3/10 matches".
		int cnt = 0;
		int tot = 0;
		if (appDbTblU != null) {
			tot = appDbTblU.getRowCount();
			cnt = appDbTblU.getMatchCount(false);
		} else {
			tot = 0;
			cnt = 0;
		}
		lblMatchCount.setText(cnt + "/" + tot + " matches");
		lblMatchCount.invalidate();
		// The text width changes with the counts, so the parent is laid out again and repainted to
		// resize the label.
		lblMatchCount.getParent().validate();
		lblMatchCount.getParent().repaint();
	}
	public ProgressMonitor createProgressMonitor(String message, int totalCount) {
		return new ProgressMonitor(frame, message, "0/" + totalCount, 0, totalCount);
	}
	public File showFileOpenDialog(String title, String buttonName, FileFilter fileFilter, File currentFile) {
		return showFileOpenDialog(title, buttonName, fileFilter, JFileChooser.FILES_ONLY, currentFile);
	}
	public File showFileOpenDialog(String title, String buttonName, FileFilter fileFilter, int fileSelectionMode, File currentFile) {
		return showFileDialog(title, buttonName, fileFilter, fileSelectionMode, JFileChooser.OPEN_DIALOG, currentFile);
	}
	public File showFileSaveDialog(String title, String buttonName, FileFilter fileFilter, File currentFile) {
		return showFileDialog(title, buttonName, fileFilter, JFileChooser.FILES_ONLY, JFileChooser.SAVE_DIALOG, currentFile);
	}
	/**
	 * Shared by the open and save variants; returns the chosen file only when the approve button
	 * is pressed, and null on cancel or close. A null filter keeps the chooser's default, and a
	 * non-null currentFile is pre-selected, e.g. the last export path.
	 */
	private File showFileDialog(String title, String buttonName, FileFilter fileFilter, int fileSelectionMode, int dialogType, File currentFile) {
		final JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(fileSelectionMode);
		fc.setDialogType(dialogType);
		fc.setDialogTitle(title);
		if (fileFilter != null) {
			fc.setFileFilter(fileFilter);
		}
		if (currentFile != null) {
			fc.setSelectedFile(currentFile);
		}

		int retval = fc.showDialog(frame, buttonName);
		if (retval == JFileChooser.APPROVE_OPTION) {
			return fc.getSelectedFile();
		}
		return null;
	}
	public Preferences getUserPreferences() {
		// The node depends on the package of the runtime class, so a subclass in another package
		// would read and write a different node.
		return Preferences.userNodeForPackage(getClass());
	}
	public String getUserPreference(String key, String defaultValue) {
		return getUserPreferences().get(key, defaultValue);
	}
	public void putUserPreference(String key, String value) {
		getUserPreferences().put(key, value);
	}
}
