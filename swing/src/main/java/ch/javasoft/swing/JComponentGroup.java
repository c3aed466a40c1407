package ch.javasoft.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Keeps a group of components, usually in different containers, at the same
 * size, so that rows of components in neighbouring columns line up.
 */
public class JComponentGroup {

	/**
	 * Which size the bound components share
	 */
	public static enum Binding {
		/**
		 * The components share their height: all visible components get the
		 * preferred height of the highest one
		 */
		BIND_Y
	}

	/**
	 * The components whose height counts and is set
	 */
	private final List<JComponent> bound = new ArrayList<JComponent>();
	/**
	 * The components whose height counts but is not set
	 */
	private final List<JComponent> notStretched = new ArrayList<JComponent>();
	/**
	 * The components whose height is set but does not count
	 */
	private final List<JComponent> holders = new ArrayList<JComponent>();
	/**
	 * The preferred sizes that were set before the components were bound
	 */
	private final Map<JComponent, Dimension> setSizes = new HashMap<JComponent, Dimension>();

	/**
	 * One listener serves every bound and not stretched component, so a resize, show or hide of
	 * any of them recomputes the whole group.
	 */
	private final ComponentAdapter updater = new ComponentAdapter() {
		@Override
		public void componentResized(ComponentEvent e) {
			update();
		}

		@Override
		public void componentShown(ComponentEvent e) {
			update();
		}

		@Override
		public void componentHidden(ComponentEvent e) {
			update();
		}
	};

	private JComponentGroup() {
	}

	/**
	 * Binds the given components
	 * 
	 * @param binding which size the components share
	 * @param components the components to bind
	 * @return the group of the bound components
	 */
	public static JComponentGroup bind(Binding binding, JComponent... components) {
		final JComponentGroup group = new JComponentGroup();
		for (JComponent comp : components) {
			if (comp.isPreferredSizeSet()) {
				// A preferred size set before binding is kept as the natural size, because update
				// overwrites the preferred size with the group height.
				group.setSizes.put(comp, comp.getPreferredSize());
			}
			group.bound.add(comp);
			comp.addComponentListener(group.updater);
		}
		group.update();
		return group;
	}

	/**
	 * Adds a component to the group that is not stretched itself: it is put
	 * at the top of a panel, which is returned and takes the group's height.
	 * The component's own height counts for the group's height.
	 * 
	 * @param comp the component to add
	 * @return the panel holding the component, to be added to a container
	 *         instead of the component
	 */
	public JComponent addComponentNoStretching(JComponent comp) {
		final JPanel holder = new JPanel(new BorderLayout(0, 0));
		holder.add(comp, BorderLayout.NORTH);
		notStretched.add(comp);
		holders.add(holder);
		// The listener goes on the component, not on the holder, so the group resizing the holder
		// fires no update.
		comp.addComponentListener(updater);
		update();
		return holder;
	}

	/**
	 * Gives the visible bound components and holders the preferred height of
	 * the highest visible bound or not stretched component
	 */
	private void update() {
		int height = 0;
		// Not stretched components count even when hidden, whereas bound ones count only when
		// visible.
		for (JComponent comp : notStretched) {
			height = Math.max(height, comp.getPreferredSize().height);
		}
		for (JComponent comp : bound) {
			if (comp.isVisible()) {
				height = Math.max(height, getNaturalSize(comp).height);
			}
		}
		final List<JComponent> sized = new ArrayList<JComponent>(bound);
		sized.addAll(holders);
		for (JComponent comp : sized) {
			if (comp.isVisible()) {
				final Dimension old = comp.getPreferredSize();
				final Dimension size = new Dimension(getNaturalSize(comp).width, height);
				comp.setPreferredSize(size);
				// Revalidating only on a change stops the loop in which the relayout resizes a
				// component, fires componentResized and calls update again.
				if (!size.equals(old) && comp.getParent() instanceof JComponent) {
					((JComponent) comp.getParent()).revalidate();
				}
			}
		}
	}

	/**
	 * Returns the preferred size that was set before binding, or else the one
	 * the component computes
	 */
	private Dimension getNaturalSize(JComponent comp) {
		if (setSizes.containsKey(comp)) {
			return setSizes.get(comp);
		}
		// Clearing the preferred size lets the component compute it again. update sets it again
		// right after, for every visible component.
		comp.setPreferredSize(null);
		return comp.getPreferredSize();
	}
}
