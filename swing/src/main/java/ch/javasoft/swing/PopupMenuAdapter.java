package ch.javasoft.swing;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A {@link PopupMenuListener} with empty methods; subclasses override those
 * they need.
 */
public abstract class PopupMenuAdapter implements PopupMenuListener {

	/**
	 * Does nothing
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	/**
	 * Does nothing
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	/**
	 * Does nothing
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
