package ch.javasoft.metabolic.mapping.database.kegg.entitydesc;

import java.util.List;

/**
 * Turns the lines of a KEGG entry into the entry's value. The lines come
 * without their keyword columns and are joined by a space before parsing.
 */
public abstract class AbsEntryLineParser {

	/**
	 * The identifier: the first word, after the prefix <i>EC</i> of an enzyme;
	 * <tt>C00001</tt> of "C00001 Compound", <tt>1.1.1.1</tt> of
	 * "EC 1.1.1.1 Enzyme"
	 */
	public static final AbsEntryLineParser ID = new AbsEntryLineParser(String.class) {
		@Override
		protected Object parse(String text) {
			return text.replaceFirst("^EC\\s+", "").split("\\s+")[0];
		}
	};

	/**
	 * The whole text, e.g. a formula
	 */
	public static final AbsEntryLineParser TEXT = new AbsEntryLineParser(String.class) {
		@Override
		protected Object parse(String text) {
			return text;
		}
	};

	/**
	 * The names separated by ';'
	 */
	public static final AbsEntryLineParser NAMES = new AbsEntryLineParser(String[].class) {
		@Override
		protected Object parse(String text) {
			// Blanks around each ';' are dropped: "a ; b;c" gives {"a", "b", "c"}. String.split
			// drops trailing empty names.
			return text.split("\\s*;\\s*");
		}
	};

	/**
	 * The words separated by blanks, e.g. the EC numbers of a compound's
	 * enzymes
	 */
	public static final AbsEntryLineParser WORDS = new AbsEntryLineParser(String[].class) {
		@Override
		protected Object parse(String text) {
			return text.split("\\s+");
		}
	};

	private final Class<?> type;

	/**
	 * Creates a parser giving values of the given type
	 */
	protected AbsEntryLineParser(Class<?> type) {
		this.type = type;
	}

	/**
	 * Returns the type of the values, <tt>String</tt> or <tt>String[]</tt>
	 */
	public Class<?> type() {
		return type;
	}

	/**
	 * Returns the value of an entry with the given lines
	 * 
	 * @param lines the entry's lines without their keyword columns
	 */
	public Object parse(List<String> lines) {
		// Trimming keeps the split patterns from giving a leading empty element when the text
		// starts with a blank.
		return parse(String.join(" ", lines).trim());
	}

	/**
	 * Returns the value of an entry whose lines are joined to the given text
	 */
	protected abstract Object parse(String text);
}
