package ch.javasoft.metabolic.mapping.database.excel;

import ch.javasoft.metabolic.mapping.ConfigException;
import ch.javasoft.metabolic.mapping.database.FileDatabase;
import ch.javasoft.metabolic.mapping.database.SingleFileDatabaseSupport;
import ch.javasoft.metabolic.mapping.database.TableEntitySupport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * The database support for an Excel workbook (.xls or .xlsx). Each sheet with
 * rows is an entity named after the sheet: its first row names the columns,
 * and each further row is an entity holding the cell values as text, as the
 * sheet shows them.
 */
public class ExcelDatabaseSupport extends SingleFileDatabaseSupport {

	/**
	 * The database name
	 */
	public static final String NAME = "Excel workbook";

	/**
	 * Creates the database support for Excel workbooks
	 */
	public ExcelDatabaseSupport() {
		super(NAME, "Excel Workbooks", ".xls", ".xlsx");
	}

	@Override
	protected FileDatabase readDatabase(File file, Map<String, Object> configValues) throws ConfigException {
		final List<TableEntitySupport> supports = new ArrayList<TableEntitySupport>();
		// formulas show the result the workbook was saved with
		final DataFormatter formatter = new DataFormatter();
		formatter.setUseCachedValuesForFormulaCells(true);
		// The workbook is opened read-only with no password, and try-with-resources closes it even
		// when reading fails.
		try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
			for (Sheet sheet : workbook) {
				final Iterator<Row> rows = sheet.iterator();
				// A sheet without any row yields no entity.
				if (rows.hasNext()) {
					// The header cells become the attribute names; a blank header cell gives an
					// attribute named by the empty string.
					final TableEntitySupport support = new TableEntitySupport(sheet.getSheetName(), getTexts(rows.next(), formatter));
					while (rows.hasNext()) {
						support.addRow(getTexts(rows.next(), formatter));
					}
					supports.add(support);
				}
			}
		} catch (IOException | RuntimeException ex) {
			// POI tells an empty, encrypted or broken file by unchecked exceptions
			throw cannotRead(file, ex);
		}
		// Entities appear in sheet order.
		return new FileDatabase(file, supports.toArray(new TableEntitySupport[supports.size()]));
	}

	private static List<String> getTexts(Row row, DataFormatter formatter) {
		final List<String> texts = new ArrayList<String>();
		// getLastCellNum is one past the last cell index and -1 for a row without cells, so such a
		// row gives no texts.
		for (int col = 0; col < row.getLastCellNum(); col++) {
			// A missing cell is null, which formats as the empty string and is then left unset by
			// addRow.
			texts.add(formatter.formatCellValue(row.getCell(col)));
		}
		return texts;
	}
}
