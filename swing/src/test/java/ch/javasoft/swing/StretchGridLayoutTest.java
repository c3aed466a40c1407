/*
 * Checks StretchGridLayout with a fixed count of three columns and no gaps, for the widths of
 * stretched columns and the places of cells in a short last row.
 */
package ch.javasoft.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * The grid that lays out the data source definition panels.
 */
public class StretchGridLayoutTest {

	/**
	 * Every cell is 10 high, with the given minimum, preferred and maximum widths.
	 */
	private static Component box(int min, int pref, int max) {
		return new Box.Filler(new Dimension(min, 10), new Dimension(pref, 10), new Dimension(max, 10));
	}

	@Test
	public void columnsStretchWithinTheirLimits() {
		final JPanel panel = new JPanel(new StretchGridLayout(StretchGridLayout.Mode.FIXED_COLUMN_COUNT, 3, 0, 0));
		final Component[] cells = { box(50, 100, 300), box(100, 100, 150), box(100, 100, 200) };
		for (Component cell : cells) {
			panel.add(cell);
		}
		panel.setSize(600, 10);
		panel.doLayout();
		// one scale for all preferred widths, the last two columns held at their maximum
		assertEquals(250, cells[0].getWidth());
		assertEquals(150, cells[1].getWidth());
		assertEquals(200, cells[2].getWidth());
	}

	@Test
	public void aShortLastRowLeavesItsCellsEmpty() {
		final JPanel panel = new JPanel(new StretchGridLayout(StretchGridLayout.Mode.FIXED_COLUMN_COUNT, 3, 0, 0));
		for (int i = 0; i < 7; i++) {
			panel.add(box(10, 10, 10));
		}
		// Seven cells in three columns make three rows, each 10 by 10 per cell.
		assertEquals(new Dimension(30, 30), panel.getPreferredSize());
		panel.setSize(30, 30);
		panel.doLayout();
		// The seventh cell opens the third row in the first column, at y = 2 × 10.
		assertEquals(new Point(0, 20), panel.getComponent(6).getLocation());
	}
}
