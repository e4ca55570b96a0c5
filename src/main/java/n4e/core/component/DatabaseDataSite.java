/*
 * Builds a Swing panel with an SQL text area, a result field and three buttons, and handles their
 * clicks in one listener. Load reads a chosen file into the text area; in production it first
 * checks the file's SHA fingerprint and keeps only the listing from its start offset on. Submit
 * opens a connection for the stored database name and picks one of three paths. A query's rows are
 * written back into the text area, several statements go to Tool4Dialog, and a single change
 * reports its row count in the result field. Copy puts the text area's content on the system
 * clipboard.
 */
package n4e.core.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import n4e.core.controls.AWTextAreaPopUp;
import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.system.GlobalsDialog;
import n4e.core.system.SystemService;
import n4e.core.tool.Tool4Date;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

/**
 * Description: the database data site<br>
 */
public class DatabaseDataSite implements ActionListener {
  /**
   * Uses a null layout, so every child below is placed only by its setBounds call.
   */
  public JPanel pnlScreen;
  private AWTextAreaPopUp taSQL;
  private JTextField tfSQLResult;
  private JButton btnLoad;
  private JButton btnSubmit;
  private JButton btnCopy;
  private Font fontStandard = null;
  private String databasename;
  private JFrame frame;
  private Tool4Dialog t4dialog = new Tool4Dialog(null);

  /**
   * constructor taking the parent frame and the database name for connect
   * @param frame JFrame
   * @param databasename String
   */
  public DatabaseDataSite(JFrame frame, String databasename) {
    this.frame = frame;
    this.databasename = databasename;
    fontStandard = new Font("Dialog", Font.PLAIN, 12);
    pnlScreen = new JPanel();
    pnlScreen.setBackground(Color.WHITE);
    pnlScreen.setBounds(10, 10, 450, 280);
    pnlScreen.setLayout(null);
    taSQL = new AWTextAreaPopUp(120, 300, AWTextAreaPopUp.PASTE_UNDO);
    taSQL.setBounds(10, 10, 430, 180);
    taSQL.setFont(fontStandard);
    // In production the text can't be typed, so it changes only through Load, which passes the
    // fingerprint check, or through query results.
    if (GlobalsDialog.production) {
      taSQL.setEditable(false);
    }
    JScrollPane scrollPane = new JScrollPane(taSQL);
    scrollPane.setViewportView(taSQL);
    scrollPane.setBounds(10, 10, 430, 180);
    pnlScreen.add(scrollPane);
    tfSQLResult = new JTextField();
    tfSQLResult.setBounds(10, 200, 430, 20);
    tfSQLResult.setFont(fontStandard);
    pnlScreen.add(tfSQLResult);
    btnLoad = new JButton(GlobalsDialog.message.getMessage("msg0036"));
    btnLoad.setBounds(126, 230, 92, 20);
    btnLoad.setFont(fontStandard);
    btnLoad.addActionListener(this);
    pnlScreen.add(btnLoad);
    btnSubmit = new JButton(GlobalsDialog.message.getMessage("msg0038"));
    btnSubmit.setBounds(236, 230, 92, 20);
    btnSubmit.setFont(fontStandard);
    btnSubmit.addActionListener(this);
    pnlScreen.add(btnSubmit);
    btnCopy = new JButton(GlobalsDialog.message.getMessage("msg0047"));
    btnCopy.setBounds(346, 230, 92, 20);
    btnCopy.setFont(fontStandard);
    btnCopy.addActionListener(this);
    pnlScreen.add(btnCopy);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Catches failures from Load and Copy; Submit has its own inner catch that also closes the
    // connection.
    try {
      if (e.getSource() == btnLoad) {
        String path = this.getPath();
        // A cancelled chooser gives null, and a missing file below is ignored, so neither changes
        // the text area.
        if (path == null || path.length() == 0) {
          return;
        }
        File the_file = new File(path);
        if (the_file.exists()) {
          BufferedReader file = new BufferedReader(new FileReader(the_file));
          String text = "";
          try {
            String line = file.readLine();
            while (line != null) {
              // Every line ends in CRLF, so a file "a\nb" becomes "a\r\nb\r\n" whatever its own
              // line endings were.
              text = text + line + "\r\n";
              line = file.readLine();
            }
          } finally {
            file.close();
          }
          if (GlobalsDialog.production) {
            // A fingerprint mismatch yields an empty string, which clears the text area.
            text = sqlTestFingerprint(text);
          }
          taSQL.setText(text);
        }
      }
      else if (e.getSource() == btnSubmit) {
        String sql_statement = taSQL.getText();
        taSQL.stackText();
        // Whitespace-only input returns before any connection is opened.
        if (sql_statement.trim().length() == 0) {
          return;
        }
        DatabaseConnectionSet myDatabaseConnectionSet = null;
        DatabaseConnection conn = null;
        String statement = "";
        try {
          myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(this.
              databasename);
          conn = myDatabaseConnectionSet.conn();
          // With auto-commit on, each change is committed as soon as it runs; nothing below
          // commits explicitly.
          conn.setAutoCommit(true);
          // arbitrary sql statement
          if (sql_statement.toUpperCase().indexOf("SELECT") != -1
              && !sql_statement.trim().toUpperCase().matches("(?s)(INSERT|UPDATE|DELETE|MERGE|CREATE|ALTER)\\b.*")) {
            // select statement (a change that holds a select takes the paths below)
            DatabaseSQLResultSet dbRes = new DatabaseSQLResultSet(databasename, conn);
            // This branch runs when SELECT appears anywhere in the upper-cased text and the
            // trimmed text doesn't start with a change keyword; (?s) lets .* span lines. So
            // "select * from t" stays here, while "insert into t select * from s" falls to the
            // paths below.
            dbRes.setDebug(SystemService.getDatabaseSQLResultSetDebug());
            ResultSet xrs = dbRes.getResultSet(sql_statement);
            ResultSetMetaData rsmd = xrs.getMetaData();
            int columns = rsmd.getColumnCount();
            // The flag puts the row separator only between rows. Two rows with columns A and B
            // give A, B, "next row", A, B, then the end marker.
            boolean first = true;
            String xresult = "the query result is:"+"\r\n";
            while (xrs.next()) {
              if (!first) {
                xresult += "..... next row .....\r\n";
              }
              if (first) {
            	  first = false;
              }
              for (int i = 1; i <= columns; i++) {
                xresult += rsmd.getColumnName(i) + ": ";
                // JDBC returns null for an SQL NULL, and string concatenation prints it as "null".
                xresult += xrs.getString(i)+"\r\n";
              }
            }
            xresult += "..... end of result .....\r\n";
            dbRes.closeResultSet();
            // The query text is replaced by its result.
            taSQL.setText(xresult);
            // Collapses the selection to offset 0, leaving the caret at the start of the result.
            taSQL.setSelectionStart(0);
            taSQL.setSelectionEnd(0);
            tfSQLResult.setText("see above.");
          }
          else if (sql_statement.indexOf(";") != -1) {
            // several statements
            int count = t4dialog.
                performDatabaseStatement(sql_statement, this.databasename);
            tfSQLResult.setText("database actions: " + Integer.toString(count));
          }
          else {
            // update statement
            Statement st = conn.createStatement();
            // For JDBC, executeUpdate returns the changed row count, or 0 for statements that
            // return nothing.
            int xres = st.executeUpdate(sql_statement);
            st.close();
            tfSQLResult.setText("count of rows changed: "+Integer.toString(xres));
          }
          myDatabaseConnectionSet.connClose(conn);
        }
        catch (Exception ex) {
          // conn stays null when getting the set or the connection fails; the check skips closing
          // in that case.
          if (myDatabaseConnectionSet != null && conn != null) {
            myDatabaseConnectionSet.connClose(conn);
          }
          t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
        }
      }
      else if(e.getSource() == btnCopy){
          // Copies whatever the area holds, SQL text or a query result.
          Toolkit.getDefaultToolkit()
          .getSystemClipboard().setContents(
          		new StringSelection(taSQL .getText()),null);
      }
    }
    catch (Exception ex) {
      t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
    }
  }

  /**
   * Opens the chooser in the working directory and returns the chosen path, or null when the
   * dialog isn't approved.
   */
  private String getPath() {
    String path = null;
    JFileChooser chooser = new JFileChooser(".");
    int state = chooser.showOpenDialog(this.frame);
    if (state == JFileChooser.APPROVE_OPTION) {
      path = chooser.getSelectedFile().getPath();
    }
    return path;
  }

  /**
   * checks the SHA fingerprint in front of a signed sql listing
   * ("fingerprint@start@length@date@...") and returns the listing from
   * its start offset on, or an empty string if the fingerprint does not match
   */
  private String sqlTestFingerprint(String sqllisting) throws Exception {
    // Trimming drops the CRLF the loader added, so the hash covers the text without it.
    sqllisting = sqllisting.trim();
    int pos = sqllisting.indexOf("@");
    // Without '@', pos is -1; Math.max turns that into an empty fingerprint, and the whole listing
    // is hashed.
    String fingerprint = sqllisting.substring(0, Math.max(pos, 0));
    sqllisting = sqllisting.substring(pos + 1);
    MessageDigest xmd = MessageDigest.getInstance("SHA");
    // Hashes everything after the first '@', header fields included, using the platform default
    // charset.
    byte[] digest = xmd.digest(sqllisting.getBytes());
    String fpkey = "";
    int len = digest.length;
    for (int i = 0; i < len; i++) {
      // Each byte is written in hex without padding, so 0x0a gives "a"; a stored fingerprint only
      // matches if written the same way.
      fpkey += Integer.toHexString(digest[i] & 0xff);
    }
    if (!fingerprint.equals(fpkey)) {
      t4dialog.showException(GlobalsDialog.message.getMessage("msg0056"), false);
      return "";
    }
    String tempsqllisting = sqllisting;
    int len_of_length = 4;
    // The start offset is the first four characters and must parse as an integer, e.g. "0042";
    // anything else throws and the outer catch shows it.
    int start = Integer.parseInt(tempsqllisting.substring(0, len_of_length));
    pos = tempsqllisting.indexOf("@") + 1;
    tempsqllisting = tempsqllisting.substring(pos);
    // The header needs three '@' after the fingerprint's own (start@length@date@); with fewer, a
    // substring call here or below throws.
    pos = tempsqllisting.indexOf("@");
    String stringlength = tempsqllisting.substring(0, pos);
    tempsqllisting = tempsqllisting.substring(pos + 1);
    pos = tempsqllisting.indexOf("@");
    String xdate = tempsqllisting.substring(0, pos);
    Tool4Date t4d = new Tool4Date();
    xdate = Long.toString(t4d.getString2Date(t4d.
        getDate2String(new Date(), SystemService.getDateDef()),
                                             SystemService.getDateDef()).getTime());
    // The offset counts from the hashed text, not the file. With "0042@..." the listing begins at
    // its 42nd character.
    sqllisting = sqllisting.substring(start);
    return sqllisting;
  }
}
