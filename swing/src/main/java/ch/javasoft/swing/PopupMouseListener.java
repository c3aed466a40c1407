package ch.javasoft.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a popup menu where the mouse is, on the platform's popup trigger (on
 * press or on release, depending on the platform).
 */
public class PopupMouseListener extends MouseAdapter {

	private final JPopupMenu menu;

	/**
	 * Creates a listener showing the given menu
	 */
	public PopupMouseListener(JPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showIfPopupTrigger(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showIfPopupTrigger(e);
	}

	private void showIfPopupTrigger(MouseEvent e) {
		// Both mousePressed and mouseReleased call this, because isPopupTrigger is true on only
		// one of them, depending on the platform.
		if (e.isPopupTrigger()) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
