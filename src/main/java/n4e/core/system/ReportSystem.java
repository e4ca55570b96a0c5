package n4e.core.system;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.text.html.HTMLDocument;

import n4e.core.controls.AWButton;
import n4e.core.screen.DataSite;
import n4e.core.tool.Tool4Date;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4String;
import n4e.core.tool.Tool4Throwable;

/**
 * Diese Klasse liefert die Funktionalitäten f&uuml;r den Reporting-Bildschirm.
 */
public class ReportSystem extends JFrame {

	/** selection button for from date */
	private static final int BUTTON_FROM = 1;

	/** selection button for to date */
	private static final int BUTTON_TO  = 2;

	/** panel for control elements */
	protected JPanel control_panel;

	/** list to activate chart or report */
	protected JList report_list;

	/** selection field for from date */
	protected JTextField tfFrom;

	/** selection field for to date */
	protected JTextField tfTo;

	/** label for status bar */
	protected JLabel lblMessage;

	/** panel html output */
    protected JEditorPane ep;

	/** document of the html output panel */
    private HTMLDocument editor;

	/** finally output text view on the screen */
	private JScrollPane editorScrollPane;

	/** selection button for from date */
	private AWButton btnDateFrom;

	/** selection button for to date */
	private AWButton btnDateTo;

	/** generate text for html display */
	private AWButton btnHTML;

	/** generate text for pdf display */
	private AWButton btnPdf;

	/** application font */
	protected Font fontStandard = null;

	/** choosen date button attribute */
	private int date_button;

	/** infrastructure class for dialog services */
	protected Tool4Dialog t4dialog;
    private Tool4Date t4d;
    protected Tool4String t4s;


	/**
	 * Konstruktor.
     * @param app_name applikation tittle
	 */
	public ReportSystem(String app_name){
		super(app_name);

		this.setBackground(Color.lightGray);
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		this.setMinimumSize(new Dimension(640, 480));

		// windowInit is not called here; the frame stays empty until windowInit runs.
		t4dialog = new Tool4Dialog(null);
	}

	/**
     * Data entry view initialisation.
     * @throws Exception e
	 */
	protected void windowInit() throws Exception {

	    // Closing this frame only disposes it and does not end the program.
	    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		fontStandard = new Font("Dialog", Font.PLAIN, 12);

		setFont(fontStandard);

		t4d = new Tool4Date();
		t4s = new Tool4String();

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		Container c = this.getContentPane();
		c.setLayout(null);
		// The layout is fixed in screen coordinates: a 300-pixel control column on the left and
		// the report area from x 310.
		c.setSize(new Dimension(screen.width, screen.height));
		c.setBackground(Color.LIGHT_GRAY);

	    control_panel = new JPanel();
	    control_panel.setLayout(null);
	    control_panel.setBounds(0, 0, 300, screen.height);

		c.add(control_panel);

	    report_list = new JList();
	    report_list.setBounds(20, 10, 200, 300);
		report_list.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

	    control_panel.add(report_list);

		/* Funktionalität auf Klicken reservieren. */
	    MouseListener mouseListener = new MouseAdapter() {

		    public void mouseClicked(MouseEvent e) {
		    	// A double click also delivers a first event with click count 1, so the action
		    	// runs once per click sequence. locationToIndex returns the nearest row, or -1 for
		    	// an empty list, and makeListAction receives that value unchecked.
		    	if (e.getClickCount() == 1) {
		    		int index = report_list.locationToIndex(e.getPoint());

		    		makeListAction(index);
		    	}
		    }
		};

		report_list.addMouseListener(mouseListener);

		JLabel lblLabel = null;

		lblLabel = new JLabel(GlobalsDialog.message.getMessage("msg0050"));
		lblLabel.setBounds(20, 330, 80, 16);
		control_panel.add(lblLabel);

	    tfFrom = new JTextField();
	    tfFrom.setBounds(90, 330, 120, 20);

	    control_panel.add(tfFrom);

	    btnDateFrom = new AWButton(250, 330, GlobalsDialog.message.getMessage("msg0050"), DataSite.BUTTON_TIME);

	    control_panel.add(btnDateFrom);

	    btnDateFrom.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent ev) {
	        	try {
   	        		btnDateFrom_actionPerformed(ev);

   	    	    } catch (Exception ex) {
                    t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
	    	    }
	    	}
	    });

		lblLabel = new JLabel(GlobalsDialog.message.getMessage("msg0051"));
		lblLabel.setBounds(20, 360, 80, 16);
		control_panel.add(lblLabel);

	    tfTo = new JTextField();
	    tfTo.setBounds(90, 360, 120, 20);

	    control_panel.add(tfTo);

	    btnDateTo = new AWButton(250, 360, GlobalsDialog.message.getMessage("msg0051"), DataSite.BUTTON_TIME);

	    control_panel.add(btnDateTo);

	    btnDateTo.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent ev) {
	        	try {
   	        		btnDateTo_actionPerformed(ev);

   	    	    } catch (Exception ex) {
                    t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
	    	    }
	    	}
	    });

		// The defaults span the whole current year in the date format of the language: day.month
		// for "de" and "gr", month/day for "en".
		String year = t4d.getCurrYear();

        if (GlobalsDialog.language_code.equals("de")) {
		    tfFrom.setText("01.01." + year);
		    tfTo.setText("31.12." + year);

        } else if (GlobalsDialog.language_code.equals("en")) {
            tfFrom.setText("01/01/" + year);
            tfTo.setText("12/31/" + year);
            
        } else if (GlobalsDialog.language_code.equals("gr")) {
		    tfFrom.setText("01.01." + year);
		    tfTo.setText("31.12." + year);
            
		} else {
			// Any other language stops windowInit here, before the report buttons and output area
			// are built and before the frame is shown.
			throw new Exception("language " + GlobalsDialog.language_code + " not supported.");
		}

        /* html reporting */
	    btnHTML = new AWButton(250, 400, GlobalsDialog.message.getMessage("msg0052"), DataSite.BUTTON_USE);

	    control_panel.add(btnHTML);

	    btnHTML.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent ev) {
	        	try {
   	        		btnHTML_actionPerformed(ev);

   	    	    } catch (Exception ex) {
                    t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
	    	    }
	    	}
	    });

        /* pdf reporting */
		btnPdf = new AWButton(250, 430, GlobalsDialog.message.getMessage("msg0053"), DataSite.BUTTON_PRINT);

	    control_panel.add(btnPdf);

	    btnPdf.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent ev) {
	        	try {
   	        		btnPdf_actionPerformed(ev);

   	    	    } catch (Exception ex) {
                    t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
	    	    }
	    	}
	    });

		lblMessage = new JLabel();
		lblMessage.setBounds(10, 450, 200, 16);
		control_panel.add(lblMessage);

		JPanel report_panel = new JPanel();
	    report_panel.setLayout(null);
	    report_panel.setBounds(310, 0, screen.width - 300, screen.height);

		c.add(report_panel);

        /* html output panel */
		this.ep = new JEditorPane();
		// The content type must be set before getDocument, so that the document is an HTMLDocument
		// and the cast below holds.
		this.ep.setContentType("text/html");
        this.ep.setSelectionStart(0);
        this.ep.setSelectionEnd(0);
        this.ep.setEditable(false);

		/* Container fuer die Ansicht. */
		this.editor = (HTMLDocument)this.ep.getDocument();
				
        /*
		 * Jetzt die Ansicht so vorbereiten damit eine Darstellung vorbereitet ist
		 */
		editorScrollPane = new JScrollPane(this.ep);
		// On a 1920 by 1080 screen the scroll pane is 1570 wide and 1000 high, inside a report
		// panel 1620 wide.
		editorScrollPane.setBounds(20, 10, screen.width - 350, screen.height - 80);
        editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // No horizontal scrollbar, so the HTML is wrapped to the pane width.
        editorScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        editorScrollPane.setPreferredSize(new Dimension(480, 400));
        editorScrollPane.setMinimumSize(new Dimension(10, 10));

        report_panel.add(editorScrollPane);

		setVisible(true);
	}

	/**
	 * Setzt das Von-Datum über die Datumsauswahl.
	 * @param e                     Quelle des Events.
	 * @throws Exception            für Standardfehler.
	 */
	private void btnDateFrom_actionPerformed(ActionEvent e) throws Exception {
		date_button = BUTTON_FROM;

		DatePicker dp = new DatePicker(this);

		// A null or empty picker result leaves tfFrom unchanged; the To button behaves the same
		// way.
		if (dp.interface_date != null && dp.interface_date.length() > 0) {
		    tfFrom.setText(dp.interface_date);
		}
	}

	/**
	 * Setzt das Bis-Datum über die Datumsauswahl.
	 * @param e                     Quelle des Events.
	 * @throws Exception                     für Standardfehler.
	 */
	private void btnDateTo_actionPerformed(ActionEvent e) throws Exception {
		date_button = BUTTON_TO;

		DatePicker dp = new DatePicker(this);

		if (dp.interface_date != null && dp.interface_date.length() > 0) {
		    tfTo.setText(dp.interface_date);
		}
	}

    /**
     * Generate report for HTML view.
     * @param e Quelle des Events.
     * @throws Exception				für Standardfehler ab Java.
	 */
	protected void btnHTML_actionPerformed(ActionEvent e) throws Exception {
	}

    /**
     * Generate report for PDF view.
     * @param e Quelle des Events.
     * @throws Exception				für Standardfehler ab Java.
     */
	protected void btnPdf_actionPerformed(ActionEvent e) throws Exception {
	}

	/**
	 * Default implementation fo list selection.
     * @param index selection index in the view list
     */
	protected void makeListAction(int index) {
	}
}
