package n4e.core.system;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import n4e.core.component.DatabaseDataSite;
import n4e.core.component.FormDataSite;
import n4e.core.component.KeySetDataSite;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

/**
 * In dieser Klasse werden die f&uuml;r N4E vorhandenen Optionen dargestellt.
 */
public class Options extends JDialog implements ActionListener {

	private JTabbedPane tpOptions;
	private FormDataSite fds;
	private DatabaseDataSite dds;
	private KeySetDataSite kds;
	private JButton btnClose;

	/** applikation font */
	private Font fontStandard                 = null;

	/** dialog infrastructure */
	private Tool4Dialog t4dialog; // Hilfsdialogklasse

	/** frame container as brush point for all objects */
	private JFrame frame;

	/** system database name */
	private String databasename;


	/**
	 * Parameter&uuml;bergabe f&uuml;r diese Klasse war n&ouml;tig, weil mit
	 * unserer Klasse Tool4Dialog die Dialoge internationalisiert werden
	 * und die dazu zuvor schon mal ausgestattet werden mu&szlig;. Ohne
	 * Initialisierung kommt es dann zu Laufzeitfehlern.
	 * @param frame			Zeiger auf den aufrufenden Frame
	 * @param databasename  application database name
	 */
	public Options(JFrame frame, String databasename) {
		// The title is read from GlobalsDialog.message, which must be set up before this dialog is
		// created.
		super(frame, GlobalsDialog.message.getMessage("msg0021"));
		this.frame = frame;
		this.databasename = databasename;

		this.t4dialog = new Tool4Dialog(null);
		this.setBackground(Color.lightGray);
		this.setSize(new Dimension(500, 400));
		// Not resizable, since the null layout places everything at fixed coordinates inside 500
		// by 400.
		this.setResizable(false);

		try {
			windowInit();

		} catch (Exception ex) {
		    t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
		}
	}

	/**
	 * Initialisierung des Dialog-Bildschirms.
	 * @throws Exception Standardfehler
	 */
	private void windowInit() throws Exception {
		// Closing through the window button also calls the overridden dispose, so the options menu
		// entry is re-enabled on either path.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		fontStandard = new Font("Dialog", Font.PLAIN, 12);
		setFont(fontStandard);

		Container c = getContentPane(); // Referenz auf den Bildschirm, als
										// Spielwiese für alle weiteren Elemente
		
		c.setLayout(null);
		c.setSize(new Dimension(500, 400));

		/*
		 * Dialog-Objekte definieren.
		 */
		tpOptions = new JTabbedPane();
		tpOptions.setBounds(10, 10, 475, 330);

		c.add(tpOptions);

		JPanel pnlPanel = new JPanel();
		pnlPanel.setLayout(null);
		tpOptions.addTab(GlobalsDialog.message.getMessage("msg0022"), pnlPanel);

		// Tabs appear in the order of the addTab calls; each data site's pnlScreen goes onto its
		// own null-layout panel.
		kds = new KeySetDataSite(frame, databasename);
		pnlPanel.add(kds.pnlScreen);

		pnlPanel = new JPanel();
		pnlPanel.setLayout(null);
		tpOptions.addTab(GlobalsDialog.message.getMessage("msg0034"), pnlPanel);

		fds = new FormDataSite(frame, databasename);
		pnlPanel.add(fds.pnlScreen);

		pnlPanel = new JPanel();
		pnlPanel.setLayout(null);
		tpOptions.addTab(GlobalsDialog.message.getMessage("msg0037"), pnlPanel);

		dds = new DatabaseDataSite(frame, databasename);
		pnlPanel.add(dds.pnlScreen);

		btnClose = new JButton("close");
		// Right edge 413 + 72 = 485 lines up with the tab pane's right edge, 10 + 475.
		btnClose.setBounds(413, 345, 72, 20);
		btnClose.setFont(new Font("Dialog", Font.PLAIN, 12));
		btnClose.addActionListener(this);

		c.add(btnClose);

		center();
		// The constructor itself shows the dialog; it is modeless, so the constructor returns
		// while the dialog stays open.
		setVisible(true);
	}


	/**
	 * Positioniert das Formular innerhalb des Monitors.
	 */
	private void center() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		setLocation((dim.width  - getWidth())  / 2,
					(dim.height - getHeight()) / 2);
	}

	/**
	 * Eventhandler für alle Aktionen im Dialog.
	 * @param e		welche Action wurde ausgel&ouml;st.
	 */
	public void actionPerformed(ActionEvent e){
		/*
		 * Dialog schließen.
		 */
		if (e.getSource() == btnClose) {
			dispose();
		}
	}

	/**
     * Nach dem Schließen des Dialogs wird der Menüeintrag für die Optionen wieder aktiviert.
	 */
	@Override
	public void dispose() {

		super.dispose();

        /*
		 * Es darf nur nur eine Optionen-Instanz existieren.
		 */
		// MainDialog.miOptionItem is static and must be non-null whenever an Options dialog is
		// disposed.
		MainDialog.miOptionItem.setEnabled(true);
	}
}
