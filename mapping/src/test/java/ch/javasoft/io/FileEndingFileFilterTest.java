/*
 * Checks that the file chooser filter accepts a folder and any file whose name ends in one of its
 * endings, in any case, and refuses the rest.
 */
package ch.javasoft.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * The file chooser filter of the file data sources.
 */
public class FileEndingFileFilterTest {

	@Test
	public void acceptsFoldersAndEndingsIgnoringCase() {
		final FileEndingFileFilter filter = new FileEndingFileFilter("Text Files", new String[] { ".txt", ".csv" });
		// "a.txt.xls" only contains an ending and "csv" lacks the dot, so both are refused.
		assertEquals(Arrays.asList(true, true, true, false, false), Arrays.asList(
				filter.accept(new File(System.getProperty("java.io.tmpdir"))),
				filter.accept(new File("a.txt")), filter.accept(new File("A.CSV")),
				filter.accept(new File("a.txt.xls")), filter.accept(new File("csv"))));
	}
}
