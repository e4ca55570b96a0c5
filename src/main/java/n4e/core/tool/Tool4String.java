package n4e.core.tool;

/**
 * Tools for strings.
 */
public class Tool4String {

	/** doubles the single quotes for a sql string literal */
	public String replaceCharsWithSQL(String text) {
		return text == null ? null : text.replace("'", "''");
	}

	/** replaces every token by its replacement */
	public String replaceToken(String text, String token, String replacement) {
		return text == null ? null : text.replace(token, replacement);
	}

	/** replaces every occurrence of old by its replacement */
	public String replaceString(String text, String old, String replacement) {
		return text == null ? null : text.replace(old, replacement);
	}

	/** inserts the text before the first occurrence of the marker, the marker stays */
	public String preInsertString(String text, String marker, String insert) {
		int ndx = text.indexOf(marker);
		if (ndx < 0) return text;
		return text.substring(0, ndx) + insert + text.substring(ndx);
	}

	/** escapes a value for a xml attribute; characters above 127 become numeric references */
	public String replaceCharsWithXML(String text) {
		if (text == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char ch : text.toCharArray()) {
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default:
					if (ch > 127) sb.append("&#").append((int) ch).append(';');
					else sb.append(ch);
			}
		}
		return sb.toString();
	}

	/** the character repeated count times */
	public String getChars(String ch, int count) {
		return ch.repeat(Math.max(count, 0));
	}
}
