package ch.javasoft.swing;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A {@link MenuListener} with empty methods; subclasses override those they
 * need.
 */
public abstract class MenuAdapter implements MenuListener {

	/**
	 * Does nothing
	 */
	public void menuSelected(MenuEvent e) {
	}

	/**
	 * Does nothing
	 */
	public void menuDeselected(MenuEvent e) {
	}

	/**
	 * Does nothing
	 */
	public void menuCanceled(MenuEvent e) {
	}
}
