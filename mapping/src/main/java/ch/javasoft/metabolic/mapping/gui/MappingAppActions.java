/*
 * Builds the Swing actions of the mapping GUI and keeps their enabled state in line with the
 * current user and reference tables. Every action goes through GuiAction, so its body runs with a
 * wait cursor on the main frame and a thrown exception ends in an error dialog. Most bodies fetch
 * the current user table, change its match results and then call updateMatchCount to refresh the
 * counter. Automatic matching resolves the match attributes marked in both element trees, builds a
 * strategy from them and hands the work to a separate thread.
 */
package ch.javasoft.metabolic.mapping.gui;

import ch.javasoft.io.FileEndingFileFilter;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.EntitySupport;
import ch.javasoft.metabolic.mapping.export.CsvExportWriter;
import ch.javasoft.metabolic.mapping.export.Exporter;
import ch.javasoft.metabolic.mapping.matching.DefaultMatchResult;
import ch.javasoft.metabolic.mapping.matching.MatchResult;
import ch.javasoft.metabolic.mapping.matching.MatchStrategy;
import ch.javasoft.metabolic.mapping.matching.StrategyFactory.StrategyType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.tree.TreeNode;

/**
 * The center of user interaction, this collection of {@link Action} objects is
 * used by the main menu and toolbar buttons. Remember to call
 * {@link #enableDisableActions()} whenever something changes.
 */
public class MappingAppActions {

	public final MappingApp app;
	
	public MappingAppActions(MappingApp app) {
		this.app = app;
	}
	
	
	/**
	 * Ensures, all actions have the right state all the time. Call this method
	 * whenever a change occurs for all actions.
	 */
	public void enableDisableActions() {
		final MappingAppDbTable	tblU				= app.usr.getCurrentTable();
		final MappingAppDbTable	tblR				= app.ref.getCurrentTable();
		// A missing table counts as an empty selection, so every selection-based flag below
		// becomes false.
		final int[] 			selectedRowsU		= tblU == null ? new int[0] : tblU.getSelectedRows();
		final int[] 			selectedRowsR		= tblR == null ? new int[0] : tblR.getSelectedRows();

		final boolean 			anyVisibleR			= app.ref.isAnyEntityVisible();
		final boolean 			anyVisibleU			= app.usr.isAnyEntityVisible();
		final boolean 			anySelectedU		= selectedRowsU.length > 0;
		final boolean 			singleSelectedR		= selectedRowsR.length == 1;
		final boolean 			singleSelectedU		= selectedRowsU.length == 1;
		
		boolean 				selectedHasMatchEntity = false;
		boolean 				selectedHasMatchValues = false;
		boolean 				anyHasMatchValues	= false;
		
		if (tblU != null) {
			if (selectedRowsU.length > 0) {
				for (int row : selectedRowsU) {
					selectedHasMatchValues |= tblU.hasMatch(row);
					// Uses the running selectedHasMatchValues flag, so it turns true at a selected
					// row with a matched entity once some selected row so far had a match.
					selectedHasMatchEntity |= selectedHasMatchValues && tblU.getMatchedEntity(row) != null;
				}
			}
			// Stops at the first row with a match, since one is enough to enable the clear
			// actions.
			for (int row = 0; !anyHasMatchValues && row < tblU.getRowCount(); row++) {
				anyHasMatchValues |= tblU.hasMatch(row);
			}
		}
		
		quit				.setEnabled(true);
		focusMatch			.setEnabled(singleSelectedU && selectedHasMatchEntity);
		clearSelected		.setEnabled(anySelectedU && selectedHasMatchValues);
		clearLast			.setEnabled(anyHasMatchValues);
		clearBelowThreshold	.setEnabled(anyHasMatchValues);
		clearAllMatches		.setEnabled(anyHasMatchValues);
		
		// Automatic matching needs visible reference entities plus selected or visible user
		// entities, while a manual match needs exactly one row selected on each side.
		matchAutoSelected	.setEnabled(anyVisibleR && anySelectedU);
		matchAutoAll		.setEnabled(anyVisibleR && anyVisibleU);

		matchSelected		.setEnabled(singleSelectedR && singleSelectedU);
		
		exportCsv			.setEnabled(anyVisibleU);
		exportExcel			.setEnabled(anyVisibleU);
	}
	
	
	/**
	 * Actions start disabled until enableDisableActions runs, and the busy cursor and error
	 * dialogs are tied to the main frame rather than to any dialog.
	 */
	private abstract class MyAction extends GuiAction {
		public MyAction(String name, boolean enabled) {
			super(name, enabled);
		}
		public MyAction(String name) {
			this(name, false);
		}
		@Override
		protected Component getComponent() {
			return app.frame;
		}
	}
	public final Action quit = new MyAction("Quit") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) {
			app.quit();
		}
	};
	public final Action focusMatch = new MyAction("Focus matched entry") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent evt) {
			final MappingAppDbTable tblU	= app.usr.getCurrentTable();
			final MappingAppDbTable tblR	= app.ref.getCurrentTable();
			if (tblU != null && tblR != null) {
				final int[]  rowsU			= tblU.getSelectedRows();
				if (rowsU.length == 0) {
					return;
				}
				// Only the first selected row is used; the action is enabled only for a single
				// selection.
				final Entity entity			= tblU.getMatchedEntity(rowsU[0]);
				if (entity == null) {
					return;
				}
				final String entityName 	= tblR.getEntityName();
				// The reference table shows one entity type; if the matched entity is of another
				// type, the user must switch to that type first.
				if (entity.getType().equals(entityName)) {
					if (!tblR.setSelectedEntity(entity)) {
						app.showWarning("Warning", "Entity not found");						
					}
				} else {
					app.showWarning("Warning", "Please set visible and select unit: " + entity.getType());
				}
			}
		}
	};
	public final Action clearSelected = new MyAction("Clear selected match(es)") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) {
			final MappingAppDbTable tblU = app.usr.getCurrentTable();
			if (tblU == null) {
				return;
			}
			int[] rows = tblU.getSelectedRows();
			tblU.clearMatchResultsAt(rows);
			app.updateMatchCount();
		}
	};
	public final Action clearLast = new MyAction("Undo last match") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) {
			final MappingAppDbTable tblU = app.usr.getCurrentTable();
			if (tblU == null) {
				return;
			}
			int lastRun = tblU.getMaxRun();
			// Removes every result carrying the highest run number, e.g. with runs 1 to 3 only the
			// run 3 results, which may be a whole automatic run or a single manual match.
			tblU.clearMatchResultsOfRun(lastRun);
			app.updateMatchCount();
		}
	};
	public final Action clearBelowThreshold = new MyAction("Clear below score ...") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) {
			final MappingAppDbTable tblU = app.usr.getCurrentTable();
			if (tblU == null) {
				return;
			}
			String str = app.askInput("Clear below score ", "Please enter the score threshold");
			if (str == null) {
				return;
			}
			// Text that is not a number throws NumberFormatException, which GuiAction turns into
			// the default error dialog; nothing is cleared in that case.
			float score = Float.parseFloat(str);
			tblU.clearMatchResultsBelowScore(score);
			app.updateMatchCount();
		}
	};
	public final Action clearAllMatches = new MyAction("Clear all matches") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) {
			final MappingAppDbTable tblU = app.usr.getCurrentTable();
			if (tblU == null) {
				return;
			}
			tblU.clearMatchResults();
			app.updateMatchCount();
		}
	};
	public final Action matchAutoSelected = new MyAction("Auto match selected") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) {
			final MappingAppDbTable tblU = app.usr.getCurrentTable();
			if (tblU == null) {
				return;
			}
			performMatch(tblU.getSelectedRows());
		}
	};
	public final Action matchAutoAll = new MyAction("Auto match all") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) {
			// Passes null instead of a row array, whereas matchAutoSelected passes the selected
			// rows.
			performMatch(null);
		}
	};
	
	
	/**
	 * Both sides need a current entity and an attribute flagged in the match column of their
	 * element tree; otherwise it returns, warning only when an attribute is missing.
	 */
	private void performMatch(int[] rowsU) {
		String nameU = app.usr.getCurrentEntityName();
		String nameR = app.ref.getCurrentEntityName();
		if (nameU == null || nameR == null) {
			return;
		}
		Database dbU = app.usr.getDatabase();
		Database dbR = app.ref.getDatabase();
		EntitySupport supU = dbU.getEntitySupport(nameU);
		EntitySupport supR = dbR.getEntitySupport(nameR);
		
		TreeNode nodeU = app.usr.getDatabaseElementsTableModel().findFirstAttributeValue(nameU, DbElementsTreeTableModel.COL_MATCH);
		TreeNode nodeR = app.ref.getDatabaseElementsTableModel().findFirstAttributeValue(nameR, DbElementsTreeTableModel.COL_MATCH);
		if (nodeU == null || nodeR == null) {
			app.showWarning("Warning", "Please select the match attributes in user and reference data source");
			return;
		}
		
		String attNameU = DbElementsTreeTableModel.getNodeName(nodeU);
		String attNameR = DbElementsTreeTableModel.getNodeName(nodeR);
		AttrDesc attU = supU.getAttributeDesc(attNameU);
		AttrDesc attR = supR.getAttributeDesc(attNameR);
		MatchStrategy strat = app.getMatchStrategy(attU, attR, supR);
		// The match runs on its own thread, so doAction returns at once and GuiAction restores the
		// cursor before matching ends.
		new Thread(new AutoMatchRunnable(app, strat, attU, rowsU)).start();
	}
	public final Action matchSelected = new MyAction("Set selected as match") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) {
			final MappingAppDbTable tblU = app.usr.getCurrentTable();
			final MappingAppDbTable tblR = app.ref.getCurrentTable();
			if (tblU == null) {
				return;
			}
			final int[] rowsU = tblU.getSelectedRows();
			final Entity[] entitiesU = tblU.getSelectedEntities();
			final Entity[] entitiesR = tblR.getSelectedEntities();
			if (entitiesR.length != 1 || entitiesU.length != 1 || rowsU.length != 1) {
				return;
			}
			
			// A manual match opens a new run one above the highest, e.g. run 4 after runs 1 to 3,
			// so "Undo last match" removes just this match; its score is fixed at 1.
			int run = 1 + tblU.getMaxRun();
			MatchResult match = new DefaultMatchResult(entitiesR[0], entitiesU[0], 1f, StrategyType.MANUAL, run);
			tblU.setMatchResultAt(match, rowsU[0]);
			app.updateMatchCount();
		}
	};
	/**
	 * Find actions start enabled and are created per database view; allColumns decides whether
	 * every attribute or only the match attribute is searched.
	 */
	public Action createFindAction(final MappingAppDb appDb, final boolean allColumns) {
		return new MyAction(allColumns ? "Find ..." : "Find on match column ...", true) {
			private static final long serialVersionUID = 1L;
			public void doAction(ActionEvent e) {
				final String entityName = appDb.getCurrentEntityName();
				final MappingAppDbTable tbl = appDb.getCurrentTable();
				if (entityName == null || tbl == null) {
					return;
				}
				TreeNode node = appDb.getDatabaseElementsTableModel().findFirstAttributeValue(entityName, DbElementsTreeTableModel.COL_MATCH);
				if (node == null && !allColumns) {
					app.showWarning("Warning", "Please select the match attribute to search that column");
					return;
				}
				
				// The last pattern is stored in the user preferences and offered as the initial
				// text next time, even if no row is then found.
				String last = app.getUserPreference("action.find.pattern", "");
				String txt = app.askInput("Search in match column", "Search text (use regexp):", last);
				if (txt == null) {
					return;
				}
				app.putUserPreference("action.find.pattern", txt);
				
				// translate * and ?
				txt = txt.replace(".*", "*"); // normalize existing .* first
				txt = txt.replace("*", ".*");
				txt = txt.replace(".?", "?");
				txt = txt.replace("?", ".?");
				
				final int rows = tbl.getRowCount();
				final String attName = allColumns ? null : DbElementsTreeTableModel.getNodeName(node);
				if (txt != null) {
					int[] sel	= tbl.getSelectedRows();
					// Searching resumes after the last selected row, e.g. with rows 2 and 5
					// selected it starts at row 6, and does not wrap to the top; with no selection
					// it starts at row 0.
					int start	= sel.length == 0 ? 0 : sel[sel.length - 1] + 1;
					final String pat = txt;
					for (int row = start; row < rows; row++) {
						Entity entity = tbl.getEntity(row);
						if (attName == null) {
							// With allColumns, each attribute of the entity is tried in turn and
							// the first hit selects the row.
							for (String att : entity.getAttrNames()) {
								if (findInRow(entity, row, att, pat)) {
									tbl.setSelectedRow(row);
									return;
								}
							}
						} else {
							if (findInRow(entity, row, attName, pat)) {
								tbl.setSelectedRow(row);
								return;
							}
						}
					}
					app.showWarning("Warning", "No match found");
				}
			}

			// Pattern.matches needs the whole value to match, so plain text finds only exact
			// values; an array value hits if any element matches, and null values or elements are
			// tested as empty strings.
			private boolean findInRow(Entity entity, int row, String attName, String pattern) {
				Object value = entity.getAttrValue(attName);
				if (value instanceof Object[]) {
					Object[] vals = (Object[]) value;
					boolean f = false;
					for (int i = 0; !f && i < vals.length; i++) {
						f |= Pattern.matches(pattern, vals[i] == null ? "" : vals[i].toString());
					}
					return f;
				}
				return Pattern.matches(pattern, value == null ? "" : value.toString()); 
			}

		};
	}
	public final Action exportCsv = new MyAction("Export text") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) throws IOException {
			final String entityNameU = app.usr.getCurrentEntityName();
			if (entityNameU == null) {
				return;
			}
			final String lastFileName = app.getUserPreference("action.export.csv.file", null);
			// On first use this defaults to the entity name plus .csv, relative to the working
			// directory; after that it is the last exported path.
			final File last = (lastFileName == null) ? new File(entityNameU + ".csv") : new File(lastFileName); 
			final FileEndingFileFilter filter = new FileEndingFileFilter("Text Files", new String[] {".txt", ".csv"});
			final File file = app.showFileSaveDialog("Export Text", "Export", filter, last);
			if (file != null) {
				app.putUserPreference("action.export.csv.file", file.getAbsolutePath());
				final Exporter exporter = new Exporter();
				// Writes tab-separated text with double-quote quoting; an IOException propagates
				// to GuiAction's default error dialog, while rendering errors are collected and
				// reported as a warning after the export.
				exporter.export(new CsvExportWriter(file, true, "\t", "\""), app);
				if (exporter.getRenderingException() != null) {
					app.showWarning("Export", "Exported with rendering errors.\n" + exporter.getRenderingException());
					exporter.getRenderingException().printStackTrace();
				} else {
					app.showInfo("Export", "Successfully exported to file:\n" + file.getAbsolutePath());
				}
			}
		}
	};
	public final Action exportExcel = new MyAction("Export MS Excel") {
		private static final long serialVersionUID = 1L;
		public void doAction(ActionEvent e) {
			app.showError("Error", "Not implemented");
		}
	};

}
