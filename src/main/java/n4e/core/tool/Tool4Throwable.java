package n4e.core.tool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Texts of exceptions for dialogs and logs.
 */
public class Tool4Throwable {

	/**
	 * @param ex the exception
	 * @return its class, message and whole call stack, causes included
	 */
	public static String getCallStackOut(Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * @param text text of the log line
	 * @return the text behind a time stamp
	 */
	public static String getMessage4Log(String text) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text;
	}
}
