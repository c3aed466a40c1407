/*
 * Writes a small .xlsx workbook with Apache POI and loads it through the reload helper. The test
 * expects one entity type per sheet that has a header row, with the header cells as attribute
 * names. It also expects one entity per data row, with every cell value read as the text the sheet
 * shows.
 */
package ch.javasoft.metabolic.mapping.database.excel;

import static org.junit.Assert.assertEquals;

import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.FileDatabaseTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An Excel workbook read as the Reload button reads it.
 */
public class ExcelDatabaseSupportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsOneEntityPerSheetWithCellsAsShown() throws Exception {
		final File file = tmp.newFile("data.xlsx");
		try (Workbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			final Sheet compounds = workbook.createSheet("Compounds");
			final Row header = compounds.createRow(0);
			header.createCell(0).setCellValue("ID");
			header.createCell(1).setCellValue("Count");
			header.createCell(2).setCellValue("Sum");
			// Row 1 is left out, so the blank row between the header and the data must not become
			// an entity.
			final Row row = compounds.createRow(2);
			row.createCell(0).setCellValue("C1");
			row.createCell(1).setCellValue(42);
			// The formula is expected back as its result "2", not as the formula text.
			row.createCell(2).setCellFormula("1+1");
			workbook.createSheet("Empty");
			workbook.createSheet("Enzymes").createRow(0).createCell(0).setCellValue("EC");
			// Evaluating before writing stores the formula results in the cells, so a reader finds
			// a value to show.
			workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
			workbook.write(out);
		}
		final Database db = FileDatabaseTest.reload(new ExcelDatabaseSupport(), file.getPath());
		// "Empty" has no header row and is dropped. "Enzymes", with only a header, is kept with no
		// entities.
		assertEquals(Arrays.asList("Compounds", "Enzymes"), Arrays.asList(db.supportedEntities().toArray()));
		assertEquals(0, db.getEntitySupport("Enzymes").getEntities().size());
		final List<?> rows = db.getEntitySupport("Compounds").getEntities();
		assertEquals(1, rows.size());
		final Entity c1 = (Entity) rows.get(0);
		assertEquals(Arrays.asList("ID", "Count", "Sum"), c1.getAttrNames());
		// The numeric cell 42 must read as "42", not "42.0".
		assertEquals(Arrays.asList("C1", "42", "2"), Arrays.asList(c1.getAttrValue("ID"), c1.getAttrValue("Count"), c1.getAttrValue("Sum")));
	}
}
