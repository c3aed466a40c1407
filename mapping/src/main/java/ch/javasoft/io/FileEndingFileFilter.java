package ch.javasoft.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files whose names end with
 * one of the given endings, ignoring case.
 */
public class FileEndingFileFilter extends FileFilter {

	private final String description;
	private final String[] endings;

	/**
	 * Creates a filter for the given file endings
	 * 
	 * @param description the description shown in the file chooser
	 * @param endings the file endings with their dot, e.g. ".txt"
	 */
	public FileEndingFileFilter(String description, String[] endings) {
		this.description = description;
		this.endings = endings;
	}

	@Override
	public boolean accept(File file) {
		// Folders are always accepted so the user can still browse into them.
		if (file.isDirectory()) {
			return true;
		}
		final String name = file.getName();
		for (String ending : endings) {
			// A name shorter than the ending gives a negative offset, and regionMatches then
			// returns false instead of throwing. For example, "a.TXT" matches ".txt".
			if (name.regionMatches(true, name.length() - ending.length(), ending, 0, ending.length())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
