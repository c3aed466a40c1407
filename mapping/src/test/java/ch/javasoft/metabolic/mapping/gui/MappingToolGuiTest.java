/*
 * Builds the real window with MappingGuiComposer and loads a KEGG folder as the reference side and
 * a tab-separated text file as the user side by driving the selection panels. It then ticks View
 * and Match in each elements tree to get the two tables. Tests act through the menu bar and the
 * user table's popup, while a background thread waits for each dialog and answers it. Because
 * matching finishes asynchronously, they poll the "N/M matches" label.
 */
package ch.javasoft.metabolic.mapping.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.FileDatabaseTest;
import ch.javasoft.metabolic.mapping.database.kegg.KEGGDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.text.TextDatabaseSupport;
import ch.javasoft.metabolic.mapping.matching.StrategyFactory.StrategyType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTreeTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window, driven as a user does: a KEGG reference source and a text user
 * source are loaded, shown and matched; dialogs are answered as they open.
 */
public class MappingToolGuiTest {

	@Rule
	public final TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set up again before each test: ref is the Compound table, usr is the names table.
	 */
	private JFrame frame;
	private MappingAppDbTable ref;
	private MappingAppDbTable usr;

	/**
	 * Lets lambdas throw checked exceptions, which Runnable does not allow.
	 */
	private interface EdtTask {
		void run() throws Exception;
	}

	/**
	 * invokeAndWait blocks until the task ends and rethrows any failure, including a wrapped
	 * checked exception, as InvocationTargetException in the calling test.
	 */
	private static void onEdt(EdtTask task) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				task.run();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
	}

	/**
	 * Depth-first search with each component before its children, so the results follow
	 * screen-tree order; callers pick by index, e.g. panel 0 is the reference side and panel 1 the
	 * user side.
	 */
	private static <T> List<T> find(Container parent, Class<T> type) {
		final List<T> found = new ArrayList<T>();
		for (Component comp : parent.getComponents()) {
			if (type.isInstance(comp)) {
				found.add(type.cast(comp));
			}
			if (comp instanceof Container) {
				found.addAll(find((Container) comp, type));
			}
		}
		return found;
	}

	/**
	 * Polls up to 250 times at 20 ms, about 5 s, then checks once more so a timeout fails the
	 * assertion.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Before
	public void loadAndShowSources() throws Exception {
		// Each KEGG record ends with "///"; ATP has two NAME lines and an ENZYME line, and that
		// enzyme has its own record in the enzyme file.
		final File kegg = tmp.newFolder("kegg");
		Files.write(new File(kegg, "compound").toPath(), Arrays.asList(
				"ENTRY       C00002                      Compound", "NAME        ATP;", "            Adenosine 5'-triphosphate",
				"FORMULA     C10H16N5O13P3", "ENZYME      2.7.1.1", "///",
				"ENTRY       C00026                      Compound", "NAME        2-Oxoglutarate", "FORMULA     C5H6O5", "///",
				"ENTRY       C00025                      Compound", "NAME        L-Glutamate", "FORMULA     C5H9NO4", "///"));
		Files.write(new File(kegg, "enzyme").toPath(), Arrays.asList(
				"ENTRY       EC 2.7.1.1                  Enzyme", "NAME        hexokinase", "///"));
		final File names = tmp.newFile("names.txt");
		// Header plus four rows: atp and 2-oxo glutarate match directly, glutamate needs a
		// substring match, and water matches nothing.
		Files.write(names.toPath(), Arrays.asList("Name\tNote", "atp\ta", "2-oxo glutarate\tb", "glutamate\tc", "water\td"));

		onEdt(() -> {
			frame = new MappingGuiComposer().createFrame();
			frame.setVisible(true);
			final List<DatabaseSelectionPanel> panels = find(frame, DatabaseSelectionPanel.class);
			load(panels.get(0), KEGGDatabaseSupport.NAME, kegg);
			load(panels.get(1), TextDatabaseSupport.NAME, names);
		});
		// Runs after invokeAndWait returns, so both trees already exist.
		final List<JXTreeTable> trees = find(frame, JXTreeTable.class);
		ref = show(trees.get(0), "Compound", "NAME");
		usr = show(trees.get(1), "names", "Name");
	}

	@After
	public void closeWindow() throws Exception {
		onEdt(() -> frame.dispose());
	}

	/**
	 * Chooses the data source type and file in the panel and presses Reload
	 */
	private static void load(DatabaseSelectionPanel panel, String type, File file) {
		// The first combo box chooses the source type; the rest are separator choices and are all
		// set to their first item.
		final JComboBox<?> types = find(panel, JComboBox.class).get(0);
		for (int i = 0; i < types.getItemCount(); i++) {
			if (types.getItemAt(i).toString().equals(type)) {
				types.setSelectedIndex(i);
			}
		}
		find(panel, FileSelectionPanel.class).get(0).getTextComponent().setText(file.getPath());
		for (JComboBox<?> separator : find(panel, JComboBox.class).subList(1, find(panel, JComboBox.class).size())) {
			separator.setSelectedIndex(0);
		}
		for (JCheckBox header : find(panel, JCheckBox.class)) {
			header.setSelected(true);
		}
		for (JButton button : find(panel, JButton.class)) {
			if ("Reload".equals(button.getText())) {
				// doClick(0) presses without the usual visible delay.
				button.doClick(0);
			}
		}
	}

	/**
	 * Ticks View of the entity and Match of the attribute in the elements
	 * tree, and returns the table of the entity's new tab
	 */
	private MappingAppDbTable show(JXTreeTable tree, String entityName, String matchAttribute) throws Exception {
		// Ticks the boxes on the event thread, then looks for the JXTable whose model is this
		// entity's MappingAppDbTable; it throws AssertionError if no such tab appeared.
		final DbElementsTreeTableModel model = (DbElementsTreeTableModel) tree.getTreeTableModel();
		onEdt(() -> {
			model.setValueAt(Boolean.TRUE, model.findEntity(entityName), DbElementsTreeTableModel.COL_VIEW);
			model.setValueAt(entityName, matchAttribute, DbElementsTreeTableModel.COL_MATCH, true);
		});
		for (JXTable table : find(frame, JXTable.class)) {
			if (table.getModel() instanceof MappingAppDbTable && ((MappingAppDbTable) table.getModel()).getEntityName().equals(entityName)) {
				return (MappingAppDbTable) table.getModel();
			}
		}
		throw new AssertionError("no table for " + entityName);
	}

	private JLabel matchCount() {
		for (JLabel label : find(frame, JLabel.class)) {
			// The first label with text such as "2/4 matches": matched user rows over all user
			// rows.
			if (label.getText().endsWith(" matches")) {
				return label;
			}
		}
		throw new AssertionError("no match count");
	}

	private void waitForMatchCount(String text) throws InterruptedException {
		waitFor(() -> matchCount().getText().equals(text + " matches"));
	}

	private void setStrategy(StrategyType type) throws Exception {
		for (JComboBox<?> combo : find(frame, JComboBox.class)) {
			// The strategy combo is recognised by its first item; == works because enum constants
			// are single instances.
			if (combo.getItemAt(0) == StrategyType.DirectMatch) {
				onEdt(() -> combo.setSelectedItem(type));
			}
		}
	}

	/**
	 * Opens the item's menu, as the user does, which enables the actions,
	 * then clicks the item, answering the dialogs it opens in turn: a file
	 * for a file chooser, a text for an input dialog, null to press OK
	 */
	private void click(MenuElement menu, String item, Object... answers) throws Exception {
		// Answers come from their own thread because doClick inside invokeAndWait blocks until a
		// modal dialog it opens is closed.
		final Thread answering = new Thread(() -> {
			// gives up after 5 s if no dialog opens
			for (Object answer : answers) {
				answer(answer);
			}
		});
		answering.start();
		for (MenuElement element : menu.getSubElements()) {
			if (element instanceof JMenu) {
				onEdt(() -> {
					((JMenu) element).setSelected(true);
					((JMenu) element).setSelected(false);
				});
			}
			// A JMenu's only sub element is its popup menu, whose sub elements are the items; any
			// other element is checked as the item itself.
			for (MenuElement sub : element instanceof JMenu ? element.getSubElements()[0].getSubElements() : new MenuElement[] { element }) {
				if (sub instanceof JMenuItem && ((JMenuItem) sub).getText().equals(item)) {
					onEdt(() -> ((JMenuItem) sub).doClick(0));
				}
			}
		}
		// Closes the user table's popup once its item has been clicked.
		if (menu instanceof JPopupMenu) {
			onEdt(() -> ((JPopupMenu) menu).setVisible(false));
		}
		// The answering thread must finish within 5 s, otherwise the assertion fails.
		answering.join(5000);
		assertFalse(answering.isAlive());
	}

	private void click(String item, Object... answers) throws Exception {
		click(frame.getJMenuBar(), item, answers);
	}

	private static void answer(Object answer) {
		try {
			JDialog dialog = null;
			// Waits up to about 5 s for a showing dialog; if none opens, the answer is silently
			// skipped.
			for (int i = 0; i < 250 && dialog == null; i++) {
				Thread.sleep(20);
				for (Window window : Window.getWindows()) {
					// Keeps the last showing JDialog in window order.
					dialog = window instanceof JDialog && window.isShowing() ? (JDialog) window : dialog;
				}
			}
			final JDialog shown = dialog;
			if (shown == null) {
				return;
			}
			onEdt(() -> {
				// A File picks and approves it in the chooser; any other answer, null included, is
				// set as the option pane's input before OK is pressed.
				if (answer instanceof File) {
					final JFileChooser chooser = find(shown, JFileChooser.class).get(0);
					chooser.setSelectedFile((File) answer);
					chooser.approveSelection();
				} else {
					final JOptionPane pane = find(shown, JOptionPane.class).get(0);
					pane.setInputValue(answer);
					pane.setValue(JOptionPane.OK_OPTION);
				}
			});
			// Waits until the dialog has closed, so the next answer cannot find the same dialog
			// again.
			waitFor(() -> !shown.isShowing());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Shows the user table's popup menu as a right click does, and returns it
	 */
	private JPopupMenu popup() throws Exception {
		final JXTable table = usr.getJXTable();
		// Right button press at (5, 5), one click, flagged as popup trigger, which opens the
		// table's context menu.
		onEdt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		for (Window window : Window.getWindows()) {
			for (JPopupMenu menu : find(window, JPopupMenu.class)) {
				if (menu.isShowing()) {
					return menu;
				}
			}
		}
		throw new AssertionError("no popup menu");
	}

	private Object matchedId(int row) {
		final Entity entity = usr.getMatchedEntity(row);
		// ENTRY is the KEGG id of the matched compound, or null if the row has no match.
		return entity == null ? null : entity.getAttrValue("ENTRY");
	}

	@Test
	public void matchesAutomaticallyAndByHandThenClears() throws Exception {
		click(popup(), "Auto match all");
		// The default strategy matches atp to C00002 and 2-oxo glutarate to C00026, leaving
		// glutamate and water unmatched.
		waitForMatchCount("2/4");
		assertEquals(Arrays.asList("C00002", "C00026", null, null), Arrays.asList(matchedId(0), matchedId(1), matchedId(2), matchedId(3)));

		setStrategy(StrategyType.SubstringMatch);
		onEdt(() -> usr.setSelectedRow(2));
		click("Auto match selected");
		waitForMatchCount("3/4");
		assertEquals("C00025", matchedId(2));
		// Columns 3 to 5 are score, strategy and run. The score is glutamate (9 chars) over
		// L-Glutamate with the hyphen dropped (10 chars), so 0.9; this was run 2.
		assertEquals(Arrays.asList(0.9f, "Substring", 2), Arrays.asList(usr.getValueAt(2, 3), usr.getValueAt(2, 4), usr.getValueAt(2, 5)));

		onEdt(() -> {
			usr.setSelectedRow(3);
			// Reference row 0 is C00002, the first record in the file, so water gets a manual
			// match in run 3.
			ref.setSelectedRow(0);
		});
		click("Set selected as match");
		waitForMatchCount("4/4");
		assertEquals(Arrays.asList("C00002", "Manual", 3), Arrays.asList(matchedId(3), usr.getValueAt(3, 4), usr.getValueAt(3, 5)));

		onEdt(() -> usr.setSelectedRow(1));
		click("Focus matched entry");
		// User row 1 is matched to C00026, which is reference row 1.
		assertArrayEquals(new int[] { 1 }, ref.getSelectedRows());

		click("Undo last match");
		assertEquals("3/4 matches", matchCount().getText());
		assertFalse(usr.hasMatch(3));
		// Undo removes water's run-3 match; clearing below 0.95 then drops glutamate's 0.9 while
		// the exact matches stay.
		click("Clear below score ...", "0.95");
		assertEquals("2/4 matches", matchCount().getText());
		assertFalse(usr.hasMatch(2));
		onEdt(() -> usr.setSelectedRow(0));
		click("Clear selected match(es)");
		assertEquals(Arrays.asList(false, true), Arrays.asList(usr.hasMatch(0), usr.hasMatch(1)));
		click("Clear all matches");
		assertEquals("0/4 matches", matchCount().getText());
	}

	@Test
	public void hidingAnotherEntityKeepsHidingColumns() throws Exception {
		// Showing and hiding another entity first must not break hiding a column of the Compound
		// table afterwards.
		final DbElementsTreeTableModel model = (DbElementsTreeTableModel) find(frame, JXTreeTable.class).get(0).getTreeTableModel();
		onEdt(() -> {
			model.setValueAt(Boolean.TRUE, model.findEntity("Enzyme"), DbElementsTreeTableModel.COL_VIEW);
			model.setValueAt(Boolean.FALSE, model.findEntity("Enzyme"), DbElementsTreeTableModel.COL_VIEW);
			model.setValueAt("Compound", "FORMULA", DbElementsTreeTableModel.COL_VIEW, false);
		});
		assertFalse(ref.getJXTable().getColumnExt("FORMULA").isVisible());
	}

	@Test
	public void findsRowsInAllColumnsAndInTheMatchColumn() throws Exception {
		// "b" is found in row 1's Note; "*glu*" starts after that selection, so it passes row 1
		// and lands on glutamate in row 2.
		click(popup(), "Find ...", "b");
		assertArrayEquals(new int[] { 1 }, usr.getSelectedRows());
		click(popup(), "Find ...", "*glu*");
		assertArrayEquals(new int[] { 2 }, usr.getSelectedRows());
		// the match column is Name, and the search goes on after the selection
		onEdt(() -> usr.setSelectedRow(0));
		// No Name contains "b", so a message dialog opens; the null answer presses OK and the
		// selection stays on row 0.
		click(popup(), "Find on match column ...", "b", null);
		assertArrayEquals(new int[] { 0 }, usr.getSelectedRows());
		click(popup(), "Find on match column ...", "w*");
		assertArrayEquals(new int[] { 3 }, usr.getSelectedRows());
	}

	@Test
	public void exportsMatchesAsTextThatReadsBack() throws Exception {
		click("Auto match all");
		waitForMatchCount("2/4");
		final File file = new File(tmp.getRoot(), "export.txt");
		// The chooser gets the file, then the null answer presses OK on the dialog that follows.
		click("Export text", file, null);
		// The entity is named after the file without its extension.
		final List<?> rows = FileDatabaseTest.reload(new TextDatabaseSupport(), file.getPath(), "tab", "true").getEntitySupport("export").getEntities();
		assertEquals(4, rows.size());
		final Entity atp = (Entity) rows.get(0);
		assertEquals(Arrays.asList("Name", "Note", "match", "match_score", "match_strategy", "match_run",
				"Compound.ENTRY", "Compound.NAME", "Compound.FORMULA", "Compound.ENZYME"), atp.getAttrNames());
		final List<Object> values = new ArrayList<Object>();
		for (String name : atp.getAttrNames()) {
			values.add(atp.getAttrValue(name));
		}
		// The score is written as "1", and the two ATP names are joined with ", " in
		// Compound.NAME.
		assertEquals(Arrays.asList("atp", "a", "C00002", "1", "Exact", "1", "C00002", "ATP, Adenosine 5'-triphosphate",
				"C10H16N5O13P3", "2.7.1.1"), values);
		// Water is unmatched, so its match field is empty and reads back as unset.
		assertEquals(null, ((Entity) rows.get(3)).getAttrValue("match"));
	}
}
