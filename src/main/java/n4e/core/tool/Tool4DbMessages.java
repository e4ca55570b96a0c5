package n4e.core.tool;

/**
 * A table of messages: column 0 holds the key, column 1 its text.
 * A text may hold the places @1, @2 ... for the values of the parameter, separated by "|".
 */
public abstract class Tool4DbMessages {

	protected String[][] message = null;

	/**
	 * @param key the key, as msg0001
	 * @return its text, or the key when the table has none
	 */
	public String getMessage(String key) {
		for (String[] row : message) {
			if (row[0].equals(key)) return row[1];
		}
		return key;
	}

	/**
	 * @param key	the key, as msg0001
	 * @param param	null, or the values for @1, @2 ... separated by "|"
	 * @return its text with the values in their places
	 */
	public String getMessage(String key, String param) {
		String text = getMessage(key);
		if (param == null) return text;
		String[] values = param.split("\\|", -1);
		for (int ndx = values.length; ndx > 0; ndx--) {
			text = text.replace("@" + ndx, values[ndx - 1]);
		}
		return text;
	}
}
