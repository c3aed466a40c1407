package ch.javasoft.metabolic.mapping.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes a table as text in UTF-8: a line per row, the values separated by the
 * separator, each value enclosed in the quote, a quote inside a value doubled.
 */
public class CsvExportWriter {

	private final Writer writer;
	private final boolean headerLine;
	private final String separator;
	private final String quote;

	/**
	 * Creates the file and a writer to it
	 * 
	 * @param file the file to write
	 * @param headerLine <tt>true</tt> to write a first line with the column
	 *        names
	 * @param separator the column separator, e.g. a tab
	 * @param quote the quote enclosing each value, e.g. a double quote
	 * @throws IOException if the file cannot be created
	 */
	public CsvExportWriter(File file, boolean headerLine, String separator, String quote) throws IOException {
		// Opening the stream creates or truncates the file at once, before any line is written.
		this.writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		this.headerLine = headerLine;
		this.separator = separator;
		this.quote = quote;
	}

	/**
	 * Writes the line of the column names, if a header line is to be written
	 */
	public void writeHeader(List<String> columnNames) throws IOException {
		if (headerLine) {
			writeLine(columnNames);
		}
	}

	/**
	 * Writes a line with the given values
	 */
	public void writeLine(List<String> values) throws IOException {
		for (int i = 0; i < values.size(); i++) {
			// Every value is quoted, even an empty one. With the quote '"', the value a"b is
			// written as "a""b". A null value throws NullPointerException.
			writer.write((i == 0 ? "" : separator) + quote + values.get(i).replace(quote, quote + quote) + quote);
		}
		// Lines end in "\n" on every platform.
		writer.write("\n");
	}

	/**
	 * Closes the file
	 */
	public void close() throws IOException {
		writer.close();
	}
}
