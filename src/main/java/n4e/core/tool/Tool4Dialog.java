package n4e.core.tool;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseManager;
import n4e.core.system.MainDialog;
import n4e.core.system.ShowException;

/**
 * Services for the dialogs: messages, images, sounds, database scripts and the
 * texts of the author.
 */
public class Tool4Dialog {

	/** folder of the images and sounds on the class path */
	private static final String RESOURCES = "/n4e/core/images/";

	private static final String ENGINEER_NAME = "jane doe";
	private static final String ENGINEER_CITY = "cologne . germany";

	/** the owner of the dialogs, may be null */
	private MainDialog dialog = null;

	public Tool4Dialog(MainDialog dialog) {
		this.dialog = dialog;
	}

	/** shows the text in the exception dialog, with the hint to mail it */
	public void showException(String text) {
		showException(text, true);
	}

	/** shows the text in the exception dialog */
	public void showException(String text, boolean with_hint) {
		System.out.println(text);
		new ShowException(text, dialog, with_hint).setVisible(true);
	}

	/** shows the text in an information box */
	public void showInfoDialog(String text) {
		JOptionPane.showMessageDialog(dialog, text, "info", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * @param name file name of the image
	 * @return the image from the class path, null when there is none
	 */
	public ImageIcon getImage(String name) {
		URL url = Tool4Dialog.class.getResource(RESOURCES + name);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * @param name file name of the sound
	 * @return the sound from the class path, null when there is none
	 */
	public AudioClip getClip(String name) {
		URL url = Tool4Dialog.class.getResource(RESOURCES + name);
		return url == null ? null : Applet.newAudioClip(url);
	}

	/**
	 * Runs a script of statements separated by ";" outside quoted text in one transaction.
	 * @param script		the statements
	 * @param databasename	the database
	 * @return count of statements run
	 */
	public int performDatabaseStatement(String script, String databasename) throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet(databasename);
		DatabaseConnection conn = set.conn();
		int count = 0;
		try {
			conn.setAutoCommit(false);
			Statement st = conn.createStatement();
			// ";" inside single-quoted text, where '' stands for one quote, ends no statement
			boolean quoted = false;
			for (int ndx = 0, start = 0; ndx <= script.length(); ndx++) {
				if (ndx < script.length() && script.charAt(ndx) == '\'') quoted = !quoted;
				if (ndx < script.length() && (quoted || script.charAt(ndx) != ';')) continue;
				String sql = script.substring(start, ndx).trim();
				start = ndx + 1;
				if (sql.length() == 0) continue;
				conn.connectionlog("Tool4Dialog", "sql statement", sql);
				st.execute(sql);
				count++;
			}
			st.close();
			conn.commit();
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		} finally {
			set.connClose(conn);
		}
		return count;
	}

	/**
	 * @param text the text
	 * @return each character as a numeric character reference of xml
	 */
	public String changeCharacterCodeToXML(String text) {
		StringBuilder sb = new StringBuilder();
		for (char ch : text.toCharArray()) sb.append("&#").append((int) ch).append(';');
		return sb.toString();
	}

	public static String getCopyright(String year) {
		return "copyright (c) " + year + " " + ENGINEER_NAME + " . " + ENGINEER_CITY;
	}

	public static String getEngineerName() { return ENGINEER_NAME; }

	public static String getEngineerCity() { return ENGINEER_CITY; }

	public static String getWeb() { return "www.example.org"; }

	public static String getMail() { return "jane.doe@example.org"; }
}
