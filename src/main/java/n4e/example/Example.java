package n4e.example;

import n4e.core.system.GlobalsDialog;
import n4e.core.system.MainDialog;
import n4e.core.tool.Tool4Dialog;

/**
 * A program built on the framework: its main window with the menus file and extras.
 * Run it from the repository root, which holds conf/, data/ and log/.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		GlobalsDialog.html_source = "<html><body><h3>n4e.core example</h3>"
				+ "<p>The menu extras opens the options, the info and the license.</p></body></html>";

		MainDialog dialog = new MainDialog("n4e example", "1.0", new Tool4Dialog(null).getImage("logo12.jpg"),
				"an example of the n4e.core framework", "2013", "core", 0, 0, true, false);
		if (dialog.oIntro != null) dialog.oIntro.dispose();
		dialog.setVisible(true);
	}
}
