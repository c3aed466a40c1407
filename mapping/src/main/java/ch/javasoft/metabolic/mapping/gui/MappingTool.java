/*
 * Launches the mapping window, enabling look-and-feel decorations before any frame is created.
 */
package ch.javasoft.metabolic.mapping.gui;

import javax.swing.JFrame;

public class MappingTool {
	public static void main(String[] args) {
		JFrame.setDefaultLookAndFeelDecorated(true);
		final JFrame frame = new MappingGuiComposer().createFrame();
		frame.setVisible(true);
	}
}
