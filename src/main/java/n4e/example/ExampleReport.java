package n4e.example;

import java.awt.event.ActionEvent;

import n4e.core.system.GlobalsDialog;
import n4e.core.system.ReportSystem;

/**
 * The report frame of the example: "show report" writes the chosen date range into the HTML pane.
 * GlobalsDialog must be initialised first, as MainDialog does.
 */
public class ExampleReport extends ReportSystem {

	/**
	 * Builds and shows the frame.
	 * @throws Exception for a language the report frame does not support
	 */
	public ExampleReport() throws Exception {
		super(GlobalsDialog.program_name + " report");
		windowInit();
	}

	@Override
	protected void btnHTML_actionPerformed(ActionEvent e) throws Exception {
		ep.setText("<html><body><h3>" + GlobalsDialog.message.getMessage("msg0052") + "</h3><p>"
				+ t4s.replaceCharsWithXML(tfFrom.getText()) + " - "
				+ t4s.replaceCharsWithXML(tfTo.getText()) + "</p></body></html>");
	}
}
