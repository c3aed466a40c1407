/*
 * Checks that JComponentGroup gives the bound components and the holder of an unstretched one the
 * highest preferred height among the counted components, and that it recomputes that height once a
 * counted component is hidden.
 */
package ch.javasoft.swing;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * The rows of the window's three columns line up through JComponentGroup.
 */
public class JComponentGroupTest {

	/**
	 * The rigid area fills the centre of a border layout, so the panel's preferred height is the
	 * given height.
	 */
	private static JComponent panel(int height) {
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(Box.createRigidArea(new Dimension(10, height)));
		return panel;
	}

	@Test
	public void visibleComponentsShareTheHighestHeight() throws Exception {
		final JComponent low = panel(20);
		final JComponent high = panel(60);
		final JComponent fixed = panel(5);
		fixed.setPreferredSize(new Dimension(10, 40));
		final JCheckBox toggle = new JCheckBox();
		final JComponentGroup group = JComponentGroup.bind(JComponentGroup.Binding.BIND_Y, low, high, fixed);
		final JComponent holder = group.addComponentNoStretching(toggle);
		for (JComponent comp : new JComponent[] { low, high, fixed, holder }) {
			assertEquals(60, comp.getPreferredSize().height);
		}
		// Only the holder takes the group's height; the checkbox keeps its own size.
		assertEquals(new JCheckBox().getPreferredSize(), toggle.getPreferredSize());

		// Hiding fires componentHidden on the event queue, so the group's update runs only after
		// that event is handled.
		high.setVisible(false);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// the hidden event is handled before this
			}
		});
		// a size set before binding counts as the component's own
		for (JComponent comp : new JComponent[] { low, fixed, holder }) {
			// Without the 60 panel, the highest is fixed's set 40, not its content's 5, against
			// low's 20.
			assertEquals(40, comp.getPreferredSize().height);
		}
	}
}
