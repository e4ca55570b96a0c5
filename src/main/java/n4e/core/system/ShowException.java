package n4e.core.system;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import n4e.core.tool.Tool4Throwable;

/**
 * In dieser Klasse werden Exceptions zur&uuml;ckgegeben. Der Anwender wird dann
 * aufgefordert diese Fehlermeldung zurückzugeben, weil ein Fehler in Produkt
 * auftrat was beseitigt werden muß.
 */
public class ShowException extends JDialog implements ActionListener {

	private Font fontStandard                 = null; // Standard-Programmfont
	private Font fontResult	                  = null; // Font.MONOSPACED-Programmfont
	private JButton btnClose	              = null; // Menü Beenden
	private JButton btnCopy	                  = null; // Menü Kopieren
	private JTextArea taData                  = null; // Data


	/**
	 * Standard Konstruktor mit wählbarem Hinweistext.
	 * @param text			Stringunterlegung mit Exception.
	 * @param call			Referenz auf den aufrufenden Frame.
	 * @param with_hint     zeige Einleitungstext.
	 *
	 * @see Tool4Dialog
	 */
	public ShowException(String text, JFrame call, boolean with_hint){
		super(call, "show exception");
		this.setSize(new Dimension(600, 340));

		try {
			windowInit(text, with_hint);

		} catch (Exception ex) {
			// Errors while building the dialog go to System.out, which ends up in the log file
			// once MainDialog.setSystemOutput has redirected it.
			System.out.println(Tool4Throwable.getCallStackOut(ex));
		}
	}

	/**
	 * Standard Konstruktor.
	 * @param text			Stringunterlegung mit Exception.
	 * @param call			Referenz auf den aufrufenden Frame.
	 *
	 * @see Tool4Dialog
	 */
	public ShowException(String text, JFrame call) { 
		super(call, "show exception");
		this.setSize(new Dimension(600, 340));

		try {
			windowInit(text, true);

		} catch (Exception ex) {
			System.out.println(Tool4Throwable.getCallStackOut(ex));
		}
	}

	/**
	 * Standard Konstruktor.
	 * @param text			Stringunterlegung mit Exception.
	 * @param frDummy		Empty referenz
	 *
	 * @see Tool4Dialog
	 */
	public ShowException(String text, Frame frDummy) {
		// Accepts any AWT Frame as owner, for callers that have no JFrame.
		super(frDummy, "show exception");
		this.setSize(new Dimension(600, 340));

		try {
			windowInit(text, true);

		} catch (Exception ex) {
			System.out.println(Tool4Throwable.getCallStackOut(ex));
		}
	}

	/**
	 * Initialisierung des Dialogbildschirms.
	 * @param text			Stringunterlegung mit Exception.
	 * @param with_hint     zeige Einleitungstext.
	 * @throws Exception    bei generellen Fehler
	 */
	private void windowInit(String text, boolean with_hint) throws Exception {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		fontStandard = new Font("Dialog", Font.BOLD, 12);
		fontResult = new Font("Monospaced", Font.PLAIN, 12);

		setFont(fontStandard);

		Container c = getContentPane(); // Referenz auf den Bildschirm, als
										// Spielwiese für alle weiteren Elemente
		c.setLayout(null);
		c.setSize(new Dimension(600, 340));

		/*
		 * Hinweistext nur zeigen, wenn gewünscht.
		 */
		if (with_hint) {
			JLabel lblData = new JLabel("please mail this error text...");
			lblData.setFont(fontStandard);
	
			lblData.setBounds(10, 10, 250, 20);
	
			c.add(lblData);
		}

		// Rows and columns do not decide the visible area; the scroll pane bounds fix it at 570 by
		// 200.
		taData = new JTextArea(10, 38);
		taData.setEditable(false);
		taData.setFont(fontResult);
		taData.setBackground(Color.WHITE);

		taData.setText(text);

		JScrollPane sp = new JScrollPane(taData);
		sp.setBounds(10, 35, 570, 200);

		c.add(sp, null);
		// Moves the caret to the start so the text opens at its first line rather than at its end.
		taData.setSelectionStart(0);
		taData.setSelectionEnd(0);

		/*
		 * Buttons anhängen
		 */
		btnCopy = new JButton("copy text");
		// Copy at x 410 and close at x 510, both 72 wide on the same row, below the 200-pixel text
		// area.
		btnCopy.setBounds(410, 270, 72, 20);
		btnCopy.setFont(fontStandard);
		btnCopy.addActionListener(this);

		c.add(btnCopy);

		btnClose = new JButton("close");
		btnClose.setBounds(510, 270, 72, 20);
		btnClose.setFont(fontStandard);
		btnClose.addActionListener(this);

		c.add(btnClose);

		// The dialog never makes itself visible; the caller shows it. It is centered from its
		// fixed 600 by 340 size: on a 1920 by 1080 screen at 660, 370.
		center();
	}

	/**
	 * Positioniert das Formular innerhalb des Monitors.
	 */
	private void center() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
	}

	/**
	 * Eventhandler für alle Aktionen im Dialog.
     * @param e wer hat den Event ausgelöst.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnClose) {
			dispose();

		} else if (e.getSource() == btnCopy) {

			StringSelection selection = new StringSelection(taData.getText());
			// The whole text is copied, not just the selection; no clipboard owner is registered,
			// so no notice arrives when the contents are replaced.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
		}
	}
}
