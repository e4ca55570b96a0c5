package n4e.example;

import javax.swing.JMenuItem;

import n4e.core.system.GlobalsDialog;
import n4e.core.system.MainDialog;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4File;
import n4e.core.tool.Tool4Throwable;

/**
 * A program built on the framework: its main window with the menus file and extras, the tables
 * of the core database, a screen of the key sets and a report frame.
 * Run it from the repository root, which holds conf/, data/ and log/.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Tool4File t4f = new Tool4File();
		Tool4Dialog t4dialog = new Tool4Dialog(null);
		t4dialog.performDatabaseStatement(t4f.getContent(t4f.getConfigFile("core.sql").getPath()), "core");

		GlobalsDialog.html_source = "<html><body><h3>n4e.core example</h3>"
				+ "<p>The screen lists the key sets of the core database. The menu file opens the report,"
				+ " the menu extras the options, the info and the license.</p></body></html>";

		MainDialog dialog = new MainDialog("n4e example", "1.0", t4dialog.getImage("logo12.jpg"),
				"an example of the n4e.core framework", "2013", "core", 0, 0, true, false);
		// a config that GlobalsDialog could not read ends the program
		if (GlobalsDialog.errCode == GlobalsDialog.IS_ERROR) {
			if (dialog.oIntro != null) dialog.oIntro.dispose();
			System.exit(1);
		}
		new ExampleKeySets(dialog);
		JMenuItem report = dialog.getMenuItem(dialog.menu_file, null, "report...", 'r', null, null);
		report.addActionListener(e -> {
			try {
				new ExampleReport();
			} catch (Exception ex) {
				dialog.t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
			}
		});
		if (dialog.oIntro != null) dialog.oIntro.dispose();
		dialog.setVisible(true);
	}
}
