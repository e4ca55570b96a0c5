package n4e.example;

import java.awt.event.ActionEvent;
import java.io.File;

import n4e.core.system.GlobalsDialog;
import n4e.core.system.ReportSystem;
import n4e.core.tool.Tool4File;
import n4e.core.tool.Tool4Report;

/**
 * The report frame of the example: "show report" writes the chosen date range into the HTML pane,
 * "print report" writes it as an XSL-FO document to data/report.fo.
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

	@Override
	protected void btnPdf_actionPerformed(ActionEvent e) throws Exception {
		Tool4Report t4r = new Tool4Report();
		String fo = "<?xml version=\"1.0\"?>\r\n" + t4r.getDocumentTypeDeclaration()
				+ "<fo:root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><fo:layout-master-set>"
				+ "<fo:simple-page-master master-name=\"page\"><fo:region-body/></fo:simple-page-master>"
				+ "</fo:layout-master-set><fo:page-sequence master-reference=\"page\"><fo:flow flow-name=\"xsl-region-body\">"
				+ "<fo:table><fo:table-body>\r\n"
				+ t4r.getNamedRow(2, t4s.replaceCharsWithXML(tfFrom.getText()) + "," + t4s.replaceCharsWithXML(tfTo.getText()),
						"start,start", "normal,normal", "Helvetica,Helvetica")
				+ "</fo:table-body></fo:table></fo:flow></fo:page-sequence></fo:root>";
		Tool4File t4f = new Tool4File();
		t4f.putTheFile(t4f.getFullPathToSystem("data"), "report.fo", fo);
		lblMessage.setText("data" + File.separator + "report.fo");
	}
}
