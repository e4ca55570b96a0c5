package n4e.core.database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import n4e.core.tool.Tool4Throwable;

/**
 * The database system of one database: its name and its log, the file
 * log/db_&lt;database&gt;.log in the working directory. The log takes the sql statements of the
 * connections and the failures of the data access classes.
 */
public class DatabaseSystem {

	private final String databasename;
	private final File logfile;
	private PrintWriter log = null;

	DatabaseSystem(String databasename) {
		this.databasename = databasename;
		this.logfile = new File(new File(new File("").getAbsolutePath(), "log"), "db_" + databasename + ".log");
	}

	/**
	 * @return the name of the system and where its log is
	 */
	public String getSystemName() {
		return "hsqldb database " + databasename + " (log " + logfile.getPath() + ")";
	}

	/**
	 * Appends a line to the log, behind a time stamp. When the log cannot be written, the line
	 * goes to System.err.
	 * @param line the text
	 */
	public synchronized void writeLine2Log(String line) {
		String text = Tool4Throwable.getMessage4Log(line);
		if (log == null) {
			try {
				File dir = logfile.getParentFile();
				if (!dir.isDirectory()) dir.mkdirs();
				log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logfile, true), StandardCharsets.UTF_8));
			} catch (IOException ex) {
				System.err.println(text);
				return;
			}
		}
		log.println(text);
	}

	/** writes the lines kept in the buffer to the log file */
	public synchronized void flushLog() {
		if (log != null) log.flush();
	}

	/** closes the log file; a later line opens it again */
	synchronized void closeLog() {
		if (log != null) {
			log.close();
			log = null;
		}
	}
}
