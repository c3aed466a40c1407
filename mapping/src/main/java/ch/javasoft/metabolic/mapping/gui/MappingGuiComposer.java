/*
 * Builds the Swing window for a mapping tool that shows a reference and a user data source side by
 * side, with a column of toggle checkboxes on the left and match controls at the bottom.
 * createFrame is the entry point: it creates one MappingApp for the frame and passes it to every
 * builder method. The menu bar and the table popup menus share the same Action objects from
 * app.act, so enabling or disabling an action affects every place it appears. The data tab panes
 * and their tables do not load data directly; they rebuild themselves when their MappingAppDb
 * fires database, entity and attribute visibility events.
 */
package ch.javasoft.metabolic.mapping.gui;

import ch.javasoft.beans.PropertyChangeAdapter;
import ch.javasoft.beans.PropertyChangeEvent;
import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.gui.table.ArrayRenderer;
import ch.javasoft.metabolic.mapping.gui.table.MatchColumn;
import ch.javasoft.metabolic.mapping.gui.table.TableSorter;
import ch.javasoft.swing.JComponentGroup;
import ch.javasoft.swing.MenuAdapter;
import ch.javasoft.swing.PopupMenuAdapter;
import ch.javasoft.swing.PopupMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

@SuppressWarnings("serial")
public class MappingGuiComposer {
	/**
	 * The ColumnFactory instance is static and global, so every JXTable column created after this
	 * constructor, including the entity tables built later, sorts with a TableSorter.
	 */
	public MappingGuiComposer() {
		ColumnFactory.setInstance(new ColumnFactory() {
			@Override
			public void configureTableColumn(TableModel model, TableColumnExt columnExt) {
				// Calling super first keeps the default column setup, and only the comparator is
				// replaced afterwards.
				super.configureTableColumn(model, columnExt);
				columnExt.setComparator(new TableSorter());
			}
		});
	}
	public JFrame createFrame() {
		final JFrame frame = new JFrame("Name Mapping Tool");
		final MappingApp app = new MappingApp(frame);
		
		frame.add(createMainPanel(app));
		frame.setJMenuBar(createMenuBar(app));
		// The close button only calls app.quit, so the frame itself never disposes on close.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				app.quit();
			}
		});
		
		// pack must run first because setLocationRelativeTo(null) centres the window using its
		// current size.
		frame.pack();
		frame.setLocationRelativeTo(null);
		
		return frame;
	}
	private JMenuBar createMenuBar(final MappingApp app) {
		final JMenuBar bar = new JMenuBar();
		final JMenu menuFile, menuEdit, menuMatch, menuExport;
		bar.add(menuFile   = new JMenu("File"));
		bar.add(menuEdit   = new JMenu("Edit"));
		bar.add(menuMatch  = new JMenu("Match"));
		bar.add(menuExport = new JMenu("Export"));
		
		menuFile.add(new JMenuItem(app.act.quit));
		
		menuEdit.add(new JMenuItem(app.act.clearSelected));
		menuEdit.add(new JMenuItem(app.act.clearLast));
		menuEdit.add(new JMenuItem(app.act.clearBelowThreshold));
		menuEdit.add(new JMenuItem(app.act.clearAllMatches));
		
		menuMatch.add(new JMenuItem(app.act.focusMatch));
		menuMatch.addSeparator();
		menuMatch.add(new JMenuItem(app.act.matchAutoSelected));
		menuMatch.add(new JMenuItem(app.act.matchAutoAll));
		menuMatch.add(new JMenuItem(app.act.matchSelected));
		
		menuExport.add(new JMenuItem(app.act.exportCsv));
		menuExport.add(new JMenuItem(app.act.exportExcel));
		
		// One listener is shared by all four menus, so action enablement is recomputed each time a
		// menu opens rather than whenever the application state changes.
		final MenuListener enabler = new MenuAdapter() {
			public void menuSelected(MenuEvent e) {
				app.act.enableDisableActions();
			}
		};
		menuFile.addMenuListener(enabler);
		menuEdit.addMenuListener(enabler);
		menuMatch.addMenuListener(enabler);
		menuExport.addMenuListener(enabler);
		
		return bar;
	}
	/**
	 * Each null in actions becomes a separator. For example, (a, null, b) gives item a, a
	 * separator, then item b.
	 */
	private JPopupMenu installPopupMenu(final MappingApp app, final JComponent component, Action...actions) {
		final JPopupMenu menu = new JPopupMenu();
		for (Action act : actions) {
			if (act == null) {
				menu.addSeparator();
			} else {
				menu.add(new JMenuItem(act));
			}
		}
		component.addMouseListener(new PopupMouseListener(menu));
		// Popups refresh action enablement just before they show, in the same way the menu bar
		// does.
		menu.addPopupMenuListener(new PopupMenuAdapter() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				app.act.enableDisableActions();
			}
		});
		return menu;
	}
	
	/**
	 * The layout has three columns: pnlExp on the west holds the toggles, and pnlRef and pnlUsr
	 * sit in a split pane. Each column has a top box (…T) in NORTH and a stretching box (…C) in
	 * CENTER, so rows added to the same box at the same step stay side by side.
	 */
	private JComponent createMainPanel(MappingApp app) {
		final JPanel pnlExp = createBorderlessPanel(new BorderLayout(0, 0));
		final JPanel pnlRef = createBorderlessPanel(new BorderLayout(0, 0));
		final JPanel pnlUsr = createBorderlessPanel(new BorderLayout(0, 0));
		final JPanel pnlExpT = createVerticalPanel();
		final JPanel pnlRefT = createVerticalPanel();
		final JPanel pnlUsrT = createVerticalPanel();
		final JPanel pnlExpC = createVerticalPanel();
		final JPanel pnlRefC = createVerticalPanel();
		final JPanel pnlUsrC = createVerticalPanel();
		
		pnlExp.add(pnlExpT, BorderLayout.NORTH);
		pnlRef.add(pnlRefT, BorderLayout.NORTH);
		pnlUsr.add(pnlUsrT, BorderLayout.NORTH);
		pnlExp.add(pnlExpC, BorderLayout.CENTER);
		pnlRef.add(pnlRefC, BorderLayout.CENTER);
		pnlUsr.add(pnlUsrC, BorderLayout.CENTER);
		
		pnlRefT.add(createTitleLabel("Reference Data Source"));
		pnlUsrT.add(createTitleLabel("User Data Source"));
		pnlExpT.add(createSeparatorLine());
		final JComponent offset;
		// offset is the separator under the "Reference Data Source" title, and it is the only
		// separator whose position is tracked.
		pnlRefT.add(offset = createSeparatorLine());
		pnlUsrT.add(createSeparatorLine());
		
		// keep the toggle column aligned with the first separator of the data source panels
		offset.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// offset.getY() is measured inside pnlRefT, so it equals the title height plus the
				// panel inset. If the separator starts at y=22, pnlExp gets a 22px top border,
				// because the toggle column has no title of its own.
				final int topOffset = offset.getY();
				pnlExp.setBorder(BorderFactory.createEmptyBorder(topOffset, 0, 0, 0));
			}
		});
		
		// Each call adds one hideable row: a panel for each data source plus one toggle. The first
		// two rows go in the top boxes and end with separators, and the data tabs go in the centre
		// boxes without one.
		addHideablePanel(pnlExpT, pnlRefT, pnlUsrT, createSettingsPanel(app.ref), createSettingsPanel(app.usr),
				"Reference Data Source Definition", "User Data Source Definition", true);
		
		addHideablePanel(pnlExpT, pnlRefT, pnlUsrT, createTableFieldsPanel(app.ref), createTableFieldsPanel(app.usr),
				"Reference Data Source Elements", "User Data Source Elements", true);
		
		addHideablePanel(pnlExpC, pnlRefC, pnlUsrC, createDataTabPane(app.ref), createDataTabPane(app.usr),
				"Reference Data Source Definition", "User Data Source Definition", false);
		
		final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(0.5);
		// A resize weight of 0.5 splits any extra width evenly between the reference and user
		// sides.
		splitPane.setResizeWeight(0.5);
		splitPane.add(pnlRef);
		splitPane.add(pnlUsr);
		
		final JPanel content = new JPanel(new BorderLayout(0,0));
		content.add(pnlExp, BorderLayout.WEST);
		content.add(splitPane, BorderLayout.CENTER);
		
		final JPanel main = new JPanel(new BorderLayout(0,0));
		main.add(content, BorderLayout.CENTER);
		main.add(createMatchPanel(app), BorderLayout.SOUTH);
		return main;
	}
	private JComponent createTitleLabel(String title) {
		// Alignment 0.5 centres the title within the BoxLayout column.
		final JPanel pnl = createVerticalPanel(0.5f);
		final JLabel lbl = new JLabel(title);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setVerticalAlignment(SwingConstants.TOP);
		pnl.add(lbl);
		return pnl;
	}
	/**
	 * The placeholder starts hidden because every panel starts expanded. It replaces a panel while
	 * that panel is collapsed.
	 */
	private JComponent createHiddenPanelLabel(String text) {
		final JLabel lbl = new JLabel(text);
		lbl.setVisible(false);
		lbl.setForeground(Color.gray);
		lbl.setFont(lbl.getFont().deriveFont(Font.ITALIC));
		return lbl;
	}
	private JComponent createSeparatorLine() {
		// The panel is empty, so it renders as a thin raised bevel line with 5px of space above
		// and below.
		final JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		pnl.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 0, 5, 0), 
				BorderFactory.createRaisedBevelBorder()
		));
		return pnl;
	}
	
	private JPanel createBorderlessPanel(LayoutManager layout) {
		final JPanel pnl = new JPanel(layout);
		pnl.setBorder(BorderFactory.createEmptyBorder());
		return pnl;
	}
	
	private JPanel createVerticalPanel() {
		return createVerticalPanel(0.5f);
	}
	/**
	 * BoxLayout places children by their alignmentX, so every child gets the same value to avoid
	 * ragged columns. Only add(Component) sets it, and that cast requires the child to be a
	 * JComponent.
	 */
	private JPanel createVerticalPanel(final float alignmentX) {
		final JPanel pnl = new JPanel() {
			private static final long serialVersionUID = 1L;
			@Override
			public Component add(Component comp) {
				((JComponent)comp).setAlignmentX(alignmentX);
				return super.add(comp);
			}
		};
		// BoxLayout needs a reference to its target, so the layout can only be set after the panel
		// exists.
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.PAGE_AXIS));
		pnl.setBorder(new EmptyBorder(5, 5, 5, 5));
		return pnl;
	}
	
	private void addHideablePanel(JPanel pnlExp, JPanel pnlRef, JPanel pnlUsr, JComponent cmpRef, JComponent cmpUsr, String nameRef, String nameUsr, boolean appendSeparatorLine) {
		final JComponent lblRef = createHiddenPanelLabel(nameRef);
		final JComponent lblUsr = createHiddenPanelLabel(nameUsr);
		// One toggle receives both sides' panels and placeholders, so a single click collapses or
		// expands the reference and user rows together.
		final JComponent toggle = createExpandablePanelToggler(cmpRef, cmpUsr, lblRef, lblUsr);
		final JComponentGroup grp = JComponentGroup.bind(JComponentGroup.Binding.BIND_Y, cmpRef, cmpUsr, lblRef, lblUsr);
		
		pnlRef.add(lblRef);
		pnlRef.add(cmpRef);
		pnlUsr.add(lblUsr);
		pnlUsr.add(cmpUsr);
		pnlExp.add(grp.addComponentNoStretching(toggle));
		
		// Separators are added to all three columns together so that later rows stay level.
		if (appendSeparatorLine) {
			pnlRef.add(createSeparatorLine());
			pnlUsr.add(createSeparatorLine());
			pnlExp.add(createSeparatorLine());
		}
	}
	
	private JComponent createSettingsPanel(final MappingAppDb appDb) {
		// The button is created before dbPanel because the panel's constructor needs it. Its
		// action is set afterwards because the action reads dbPanel.
		final JButton btn = new JButton();
		final DatabaseSelectionPanel dbPanel = new DatabaseSelectionPanel(appDb, btn);
		btn.setAction(new GuiAction("Reload") {
			private static final long serialVersionUID = 1L;
			protected void doAction(ActionEvent e) {
				// Reload hands the database currently defined in the panel to appDb.
				appDb.setDatabase(dbPanel.getDatabase());
			}
		});
		dbPanel.setBorder(new TitledBorder(new EtchedBorder(), "Data Source Definition"));
		final JScrollPane scroll = new JScrollPane(dbPanel);
		scroll.setBorder(new EmptyBorder(0, 2, 0, 0));
		return scroll;
	}
	private JComponent createTableFieldsPanel(final MappingAppDb appDb) {
		final JXTreeTable tbl = new JXTreeTable(appDb.getDatabaseElementsTableModel());
		final JScrollPane scroll = new JScrollPane(tbl);
		scroll.setBorder(new TitledBorder(new EtchedBorder(), "Data Source Elements"));
		// The preferred height is fixed at 150 while the computed width is kept.
		scroll.setPreferredSize(new Dimension(scroll.getPreferredSize().width, 150));
		return scroll;
	}
	private JComponent createMatchPanel(final MappingApp app) {
		final JPanel pnl = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		pnl.add(new JLabel("Match Strategy"));
		pnl.add(app.cmpStrategy);
		pnl.add(new JLabel("Match Threshold"));
		pnl.add(app.cmpThreshold);
		pnl.add(app.lblMatchCount);
		return pnl;
	}
	
	/**
	 * The tabs follow events from appDb. A database change clears every tab, showing an entity
	 * appends its tab and selects it, and hiding an entity removes the tab at the index appDb
	 * reports for it.
	 */
	private JComponent createDataTabPane(final MappingAppDb appDb) {
		final MappingApp app = appDb.app;
		final JTabbedPane pane = new JTabbedPane();
		
		appDb.addDatabaseChangedListener(new PropertyChangeAdapter<Database>(Database.class) {
			public void propertyChange(PropertyChangeEvent<Database> evt) {
				pane.removeAll();
			}
		});
		appDb.addEntityVisibleChangedListener(new PropertyChangeAdapter<MappingAppDb.EntityVisibility>(MappingAppDb.EntityVisibility.class) {
			public void propertyChange(PropertyChangeEvent<MappingAppDb.EntityVisibility> evt) {
				final MappingAppDb.EntityVisibility vis = evt.getNewValue();
				if (vis.visible) {
					pane.addTab(vis.entityName, createDataTabComponent(appDb, vis.entityName));
					// The new tab is last: with two tabs already present, it lands at index 2.
					pane.setSelectedIndex(pane.getTabCount()-1);
				} else {
					final int toRemove = appDb.getTabIndex(vis.entityName);
					pane.removeTabAt(toRemove);
				}
			}
		});
		// Only the user side's pane updates the match count when the selected tab changes.
		if (appDb.dbId == DatabaseId.UserID) {
			pane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					app.updateMatchCount();
				}
			});
		}
		
		// The width comes from the still-empty pane. Fixing the minimum and preferred height at
		// 200 stops the split pane from squeezing the tabs away.
		final int width = pane.getPreferredSize().width;
		pane.setMinimumSize(new Dimension(width, 200));
		pane.setPreferredSize(new Dimension(width, 200));
		appDb.setDataPane(pane);
		return pane;
	}
	private JComponent createDataTabComponent(final MappingAppDb appDb, final String entityName) {
		final MappingAppActions acts = appDb.app.act;
		
		// The columns get their TableSorter comparators from the factory set in the constructor.
		final JXTable tbl = new JXTable(appDb.createTableModelForEntity(entityName));
		tbl.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// The user tables get the full find, match, clear and export menu, and the reference
		// tables get only the two find actions.
		if (appDb.dbId == DatabaseId.UserID) {
			installPopupMenu(appDb.app, tbl,
					acts.focusMatch, null, 
					acts.createFindAction(appDb, true), 
					acts.createFindAction(appDb, false), null,
					acts.matchAutoSelected,
					acts.matchAutoAll,
					acts.matchSelected,
					null,
					acts.clearSelected,
					acts.clearLast,
					acts.clearBelowThreshold,
					acts.clearAllMatches, null,
					acts.exportCsv,
					acts.exportExcel
			);
		} else {
			installPopupMenu(appDb.app, tbl,
					acts.createFindAction(appDb, true),
					acts.createFindAction(appDb, false)
			);
		}
		// getColumns(true) includes hidden columns. Attributes marked invisible are hidden but
		// stay in the model, so the attribute listener can show them again later.
		for (final TableColumn col : tbl.getColumns(true)) {
			final Object id = col.getIdentifier();
			final TableColumnExt colExt = tbl.getColumnExt(id);
			if (!appDb.isAttributeVisible(entityName, id.toString())) {
				colExt.setVisible(false);
			}
		}
		tbl.setDefaultRenderer(Object[].class, new ArrayRenderer());
		tbl.setDefaultRenderer(String[].class, new ArrayRenderer());
		// MatchColumn columns are only looked up on user tables. getTableColumn throws if a user
		// table lacks one of them.
		if (appDb.dbId == DatabaseId.UserID) {
			for (MatchColumn col : MatchColumn.values()) {
				if (col.getRenderer() != null) {
					getTableColumn(tbl, col.getColumnName()).setCellRenderer(col.getRenderer());
				}
			}
		}
		
		final PropertyChangeAdapter<MappingAppDb.AttributeVisibility> attListener;
		// Each table registers its own listeners on appDb. They are removed when its entity is
		// hidden or the database changes, so tables that are gone no longer receive updates or
		// stay referenced.
		appDb.addAttributeVisibleChangedListener(attListener = new PropertyChangeAdapter<MappingAppDb.AttributeVisibility>(MappingAppDb.AttributeVisibility.class) {
			public void propertyChange(PropertyChangeEvent<MappingAppDb.AttributeVisibility> evt) {
				final MappingAppDb.AttributeVisibility vis = evt.getNewValue();
				if (entityName.equals(vis.entityName)) {
					final TableColumnExt colExt = tbl.getColumnExt(vis.attributeName);
					colExt.setVisible(vis.visible);
				}
			}
		});
		final PropertyChangeAdapter<MappingAppDb.EntityVisibility> entListener;
		// holds the database listener added below, so that hiding the entity removes it too
		final List<PropertyChangeAdapter<Database>> dbListener = new ArrayList<PropertyChangeAdapter<Database>>(1);
		// entListener is final and assigned inline so that the database listener below can capture
		// it.
		appDb.addEntityVisibleChangedListener(entListener = new PropertyChangeAdapter<MappingAppDb.EntityVisibility>(MappingAppDb.EntityVisibility.class) {
			public void propertyChange(PropertyChangeEvent<MappingAppDb.EntityVisibility> evt) {
				final MappingAppDb.EntityVisibility vis = evt.getNewValue();
				// This listener removes itself when this table's entity is hidden.
				if (!vis.visible && entityName.equals(vis.entityName)) {
					appDb.removeEntityVisibleChangedListener(this);
					appDb.removeAttributeVisibleChangedListener(attListener);
					// dbListener.get(0) depends on the add below running before any hide event,
					// otherwise it throws IndexOutOfBoundsException.
					appDb.removeDatabaseChangedListener(dbListener.get(0));
				}
			}
		});
		// A database change removes all three of this table's listeners, including this one,
		// because createDataTabPane drops every tab at that point.
		dbListener.add(new PropertyChangeAdapter<Database>(Database.class) {
			public void propertyChange(PropertyChangeEvent<Database> evt) {
				appDb.removeAttributeVisibleChangedListener(attListener);
				appDb.removeEntityVisibleChangedListener(entListener);
				appDb.removeDatabaseChangedListener(this);
			}
		});
		appDb.addDatabaseChangedListener(dbListener.get(0));
		
		return new JScrollPane(tbl);
	}
	private JComponent createExpandablePanelToggler(final JComponent refShow, final JComponent usrShow, final JComponent refHide, final JComponent usrHide) {
		// visible starts as true to match the checkbox, which starts selected. Each click flips it
		// and swaps panels with placeholders on both sides.
		final Action act = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			boolean visible = true;
			public void actionPerformed(ActionEvent e) {
				visible = !visible;
				refShow.setVisible(visible);
				usrShow.setVisible(visible);
				refHide.setVisible(!visible);
				usrHide.setVisible(!visible);
				
				final JComponent cmp = (JComponent) e.getSource();
				// The revalidation is deferred until after the current event, and the whole window
				// is repainted because the neighbouring columns shift too.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						refShow.revalidate();
						usrShow.revalidate();
						cmp.revalidate();
						SwingUtilities.getWindowAncestor(cmp).repaint();
					}
				});
			}
		};
		final JCheckBox chk = new JCheckBox(act);
		// setSelected fires no ActionEvent, so the action's own flag stays at true.
		chk.setSelected(true);
		return chk;
	}

	/**
	 * Searches all columns, hidden ones included, and returns the first whose identifier equals
	 * name. It throws IllegalArgumentException when there is no match.
	 */
	public static TableColumn getTableColumn(JXTable table, String name) {
		List<TableColumn> cols = table.getColumns(true);
		for (TableColumn col : cols) {
			if (col.getIdentifier().equals(name)) {
				return col;
			}
		}
		throw new IllegalArgumentException("no such table column: " + name);
	}
}
