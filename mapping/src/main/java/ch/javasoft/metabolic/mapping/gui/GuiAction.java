package ch.javasoft.metabolic.mapping.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The {@code GuiAction} is an abstract generic action for Swing GUI components.
 * Basically, it enhances {@link AbstractAction} with exception handling and
 * waiting indicator.
 * <p>
 * To use it, implement the abstract method and override the others as needed:
 * <ul>
 * <li>{@link #getComponent()} method is supposed to return the component which
 * is busy while the action is performed. Typically, it makes sense to return
 * the main frame or window, but not e.g. dialogs to allow quick action firing
 * while a dialog is shown.
 * <li>{@link #doAction(ActionEvent)} is invoked when the action is performed.
 * The waiting indicator is automatically set for the component returned by
 * {@link #getComponent()}
 * <li>{@link #handleException(ActionEvent, Throwable)} is invoked when an
 * exception occurs in the {@link #doAction(ActionEvent)} method. If this method
 * returns {@code true}, the exception is considered handled by the subclass,
 * e.g. by showing a dialog. If it returns {@code false}, the default exception
 * handling shows an error dialog.
 * </ul>
 */
public abstract class GuiAction extends AbstractAction {
	
	/**
	 * Constructor invoking {@link AbstractAction#AbstractAction(String)}.
	 * 
	 * @param name the action name
	 */
	public GuiAction(String name) {
		super(name);
	}
	
	/**
	 * Constructor invoking {@link AbstractAction#AbstractAction(String)} and
	 * setting the enabled state.
	 * 
	 * @param name the action name
	 * @param enabled true to enable the action
	 */
	public GuiAction(String name, boolean enabled) {
		super(name);
		setEnabled(enabled);
	}
	
	/**
	 * Returns a component of which the cursor will be busy while the action is
	 * performed. See class comment for details. If {@code null} is returned,
	 * the window ancestor of the component initiating the action is taken, or
	 * (if the window ancestor is {@code null} as well) the component initiating
	 * the action.
	 * <p>
	 * This default implementation returns {@code null}. If another behavior is
	 * desired, override this method.
	 * 
	 * @return the component of which the cursor is busy
	 */
	protected Component getComponent() {
		return null;
	}
	
	/**
	 * Handles the action by securing error handling and setting the wait cursor
	 * for the component returned by {@link #getComponent(ActionEvent)}.
	 * <p>
	 * The real implementation is in the abstract {@link #doAction(ActionEvent)}
	 * method. Thrown exceptions from this method are caught and passed to
	 * {@link #handleException(ActionEvent, Throwable)}. If the result is true,
	 * handling is considered done, if the result is false, a default error
	 * dialog is displayed.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// The component is resolved before the try block, so a failure here is not passed to
		// handleException. One example is an event source that is not a Component while
		// getComponent() returns null.
		Component cmp = getComponent(evt);
		// The previous cursor is kept so the finally block restores exactly that cursor, not a
		// default one.
		Cursor cur = cmp.getCursor();
		try {
			cmp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			doAction(evt);
		} catch (Throwable ex) {
			if (!handleException(evt, ex)) {
				defaultHandleException(evt, ex);
			}
		} finally {
			// This runs on success, after handled and unhandled failures, and even if a handler
			// throws, so the busy cursor never stays set.
			cmp.setCursor(cur);
		}
	}

	/**
	 * Performs the actual action implementation, and allows to throw an
	 * exception. If an exception is encountered, {@link #handleException(ActionEvent, Throwable)}
	 * is invoked.
	 * 
	 * @param evt the action event fired
	 * @throws Exception if an error occurs
	 */
	abstract protected void doAction(ActionEvent evt) throws Exception;

	/**
	 * Handles an exception thrown in {@link #doAction(ActionEvent)}. If the
	 * result is true, processing has been done, if the result is false, a
	 * default error dialog is displayed.
	 * <p>
	 * This default implementation returns false in any case. If another
	 * behavior is desired, override this method.
	 * 
	 * @param evt the action event which caused the exception
	 * @param ex the thrown exception
	 * @return true if the error has been handled (e.g. a dialog has been shown),
	 * 		or false if the error should be handled by a default handler
	 */
	protected boolean handleException(ActionEvent evt, Throwable ex) {
		// Returning false sends every exception to defaultHandleException. Overrides should return
		// true only after reporting the error themselves.
		return false;
	}
	/**
	 * Shows an error message in a dialog to the user, centered to the component
	 * returned by {@link #getComponent()}.
	 * 
	 * @param evt the event causing the message to be shown
	 * @param title the dialog title
	 * @param message the message to be shown
	 */
	protected void showErrorMessage(ActionEvent evt, String title, String message) {
		showMessage(evt, title, message, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Shows a message  in a dialog to the user, centered to the component
	 * returned by {@link #getComponent()}.
	 * 
	 * @param evt the event causing the message to be shown
	 * @param title the dialog title
	 * @param message the message to be shown
	 * @param messageType the message type (e.g. {@link JOptionPane#ERROR_MESSAGE}
	 */
	protected void showMessage(ActionEvent evt, String title, String message, int messageType) {
		// The dialog is parented to the same component that shows the busy cursor, so it is
		// centered over it.
		JOptionPane.showMessageDialog(getComponent(evt), message, title, messageType);
	}

	/**
	 * Returns the component returned by {@link #getComponent()}, or the window
	 * ancestor of the component initiating the action (as fallback and result 
	 * could be {@code null}), or ultimately (in case the window ancestor is null
	 * as well), the component itself.
	 * 
	 * @param evt the fired event
	 * @return the result of {@link #getComponent()} if not {@code null}, the
	 * 		window ancestor of the component if not {@code null}, and the
	 * 		component otherwise
	 * @see #getComponent()
	 */
	private Component getComponent(ActionEvent evt) {
		Component cmp = getComponent();
		if (cmp != null) {
			return cmp;
		}
		// When getComponent() returns null, the event source must be a Component, or this cast
		// throws ClassCastException.
		cmp = (Component) evt.getSource();
		Window win = SwingUtilities.getWindowAncestor(cmp);
		// A source that is not inside a window has no ancestor, so the source itself gets the busy
		// cursor and centers the dialog.
		return win != null ? win : cmp;
	}

	/**
	 * Default error handling in case {@link #handleException(ActionEvent, Throwable)}
	 * returned {@code false}. Currently shows an error message and prints the
	 * stacktrace to the standard error stream.
	 * 
	 * @param evt the action event causing the error
	 * @param ex the thrown exception
	 * @see #showErrorMessage(ActionEvent, String, String)
	 * @see Throwable#printStackTrace()
	 */
	private void defaultHandleException(ActionEvent evt, Throwable ex) {
		// The stack trace goes to standard error before the modal dialog blocks, so it is recorded
		// even while the dialog stays open.
		ex.printStackTrace();
		showErrorMessage(evt, "Application Error", "An unexpected error occurred: " + ex);
	}


}
