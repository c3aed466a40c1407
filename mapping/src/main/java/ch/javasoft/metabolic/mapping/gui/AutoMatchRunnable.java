package ch.javasoft.metabolic.mapping.gui;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.matching.Match;
import ch.javasoft.metabolic.mapping.matching.MatchResult;
import ch.javasoft.metabolic.mapping.matching.MatchStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * A {@link Runnable} implementation allowing to perform automatic matching in a
 * separate thread.
 */
public class AutoMatchRunnable implements Runnable {

	private final MappingApp app;
	private final MatchStrategy strategy;
	private final AttrDesc attU;
	private final int[] usrRows;

	/**
	 * Creates a new auto match runnable for the given GUI, using the given
	 * strategy on the given user attribute descriptor.
	 * 
	 * @param strategy
	 *        the strategy to find matching reference entries for a given user
	 *        entry
	 * @param attU
	 *        the user attribute descriptor determining the values set in the
	 *        entities to be matched
	 */
	public AutoMatchRunnable(MappingApp app, MatchStrategy strategy, AttrDesc attU) {
		this(app, strategy, attU, null);
	}

	/**
	 * Creates a new auto match runnable for the given GUI, using the given
	 * strategy on the given user attribute descriptor and matching only
	 * selected rows if any
	 * 
	 * @param strategy
	 *        the strategy to find matching reference entries for a given user
	 *        entry
	 * @param attU
	 *        the user attribute descriptor determining the values set in the
	 *        entities to be matched
	 * @param usrRows
	 *        the rows of the user table to match, all rows are matched if null
	 */
	public AutoMatchRunnable(MappingApp app, MatchStrategy strategy, AttrDesc attU, int[] usrRows) {
		this.app = app;
		this.strategy = strategy;
		this.attU = attU;
		this.usrRows = usrRows;
		if (usrRows != null) {
			// The caller's array is sorted in place, so the caller sees the new order; getNextRow
			// relies on this order for its binary search.
			Arrays.sort(this.usrRows);
		}
	}

	@Override
	public void run() {
		try {
			final MappingAppDbTable tblU = app.usr.getCurrentTable();
			final MappingAppDbTable tblR = app.ref.getCurrentTable();

			// Matches from this pass are tagged with a run number one above the highest already in
			// the user table.
			final int run = 1 + tblU.getMaxRun();
			final float t = app.getThreshold();

			// The strategy is set up with the reference entities before any user row is matched,
			// and cleaned up in the finally block even on cancel or failure.
			strategy.setup(tblR.getEntitiesUnsorted());
			// With explicit rows, the progress total is the number of selected rows, not the table
			// size.
			final int rows = usrRows == null ? tblU.getRowCount() : usrRows.length;
			final ProgressMonitor progress = app.createProgressMonitor("Auto Match", rows);
			final int BATCH_SIZE = 20;
			final List<MatchResult> batchResults = new ArrayList<MatchResult>(BATCH_SIZE);
			try {
				int cntTotal = 0;
				int cntAlready = 0;
				int cntMatched = 0;
				// Starting from -1 yields the first row; -1 ends the loop, also for an empty
				// selection.
				for (int row = getNextRow(-1, usrRows, rows); row != -1; row = getNextRow(row, usrRows, rows)) {
					if (progress.isCanceled()) {
						// return immediately
						return;
					}
					cntTotal++;
					progress.setProgress(cntTotal);
					progress.setNote(cntTotal + "/" + rows + " (" + cntMatched + " matches)");

					// Rows that already have a match are counted but never matched again.
					if (tblU.hasMatch(row)) {
						cntAlready++;
					} else {
						final Entity e = tblU.getEntity(row);
						if (e.isAttributeValueSet(attU)) {
							// Entities without a value for the user attribute are skipped without
							// calling the strategy.
							final Match match = strategy.match(e, run, t);
							if (match != null && !match.matches.isEmpty()) {
								cntMatched++;
								batchResults.add(match.selected);
							}
						}
					}
					// Results are pushed to the table on the event thread in groups of 20, and the
					// run waits for each push so that the list is not cleared while it is still
					// being filled.
					if (batchResults.size() >= BATCH_SIZE) {
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								tblU.setMatchResults(batchResults.toArray(new MatchResult[batchResults.size()]));
								batchResults.clear();
							}
						});
					}
				}
				System.out
						.println("matching result: " + cntMatched + "/" + cntAlready + " new/old matches of " + cntTotal + " entries");
			} finally {
				// Results left over from an incomplete last batch, or from a cancel or exception,
				// are still written here.
				if (batchResults.size() > 0) {
					tblU.setMatchResults(batchResults.toArray(new MatchResult[batchResults.size()]));
				}
				strategy.cleanup();
				progress.close();
				app.updateMatchCount();
			}
		} catch (Exception ex) {
			app.showError(ex);
		}
	}
	/**
	 * Returns the next row which should be processed assuming the last row was
	 * {@code lastRow}, or {@code -1} if there are no further rows.
	 * <p/>
	 * If the argument {@code rows} is {@code null}, all row numbers are assumed
	 * to be included in the range(0, rowCount). Otherwise, {@code rows} is
	 * assumed to be sorted, and all rows not included in it are ignored.
	 * 
	 * @param lastRow
	 *        the last row that was processed, starts with -1 for first row
	 * @param rows
	 *        the array of rows which should be processed, or {@code null} if
	 *        all rows should be processed
	 * @param rowCount
	 *        the total row count in the table, required to determine the range
	 *        of rows included if {@code rows} is {@code null}
	 * @return the next row which should be processed, or -1 if there is no
	 *         further row to be processed
	 */
	private static int getNextRow(int lastRow, int[] rows, int rowCount) {
		if (rows == null) {
			final int row = lastRow + 1;
			return row < rowCount ? row : -1;
		} else if (lastRow == -1) {
			return rows.length > 0 ? rows[0] : -1;
		} else {
			// Requires a sorted array that contains lastRow. For rows {2,5,9} and lastRow 5, the
			// search gives index 1, so the next row is 9.
			int index = Arrays.binarySearch(rows, lastRow);
			index++;
			return index < rows.length ? rows[index] : -1;
		}
	}
}
