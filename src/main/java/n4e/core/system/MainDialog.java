package n4e.core.system;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import n4e.core.controls.AWMessage;
import n4e.core.screen.DataSite;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4File;
import n4e.core.tool.Tool4Throwable;

/**
 * Diese Klasse liefert alle Funktionalitäten f&uuml;r den dialogorientierten Programmteil.
 */
public class MainDialog extends JFrame implements ActionListener, WindowListener{

private static final long serialVersionUID = 1L;

	/** intro object */
	public Intro oIntro							= null;
	protected JLabel lblStatusInfo              = null; // Information über das Copyright
	private JMenuItem miFileItem                = null; // Hauptmenü
	public JMenuItem miLicenseItem              = null; // GNU-Lizenz
	public JMenuItem miHelpItem                 = null; // Hilfe

	/** infobox */
	public JMenuItem miInfoItem					= null; // Information über das Produkt

	/** options */
	public static JMenuItem miOptionItem		= null; // Optionen zum Produkt

	/** file menu */
	public JMenu menu_file						= null;

	/** system menu */
	public  JMenu menu_extras					= null;

	/** common message class */
	public AWMessage message					= null;

	/** panel as status bar */
	public JPanel pnlStatusBar					= null;

	/** infrastructure class for dialog services */
	public Tool4Dialog t4dialog                 = null;

	/** common top menu */
	public JMenuBar bar                         = null;

	/** frame container as brush point for all objects */
	public Container c                          = null;

	private ImageIcon intro_icon                = null; // Logo, als Icon
	private String copyright_add                = null; // Copyright-Zusatz
	private String copyright_year               = null; // Jahreszahl, Copyright-Hinweis
	private boolean is_gnu                      = false; // Frage nach GNU, wenn diese Komponente gesetzt;
	private String database_name                = null; // Datenbank, mit der die Optionen arbeiten

	/** infrastructure class for handle file operations */
	private Tool4File t4f                       = null;

	/**
	 * Logausgabedatei
	 * \brief Logausgabedatei - oder FileOutputStream
	 */
	private FileOutputStream file4log            = null;

	/** logging console normal-OUT is redirected to this stream */
	private PrintStream logOut                   = null;

	/** logging console error-OUT is redirected to this stream */
	private PrintStream errorOut                 = null;

	private boolean set_size; // Soll die größe gesetzt werden
	private ArrayList<DataSite> site_with_table  = null;	// Array von Bildschirmen mit Grids

	private boolean show_menu; // Soll die Menüleiste angezeigt werden

	/** copy of system.out reference, for possible rollback */
    public static PrintStream oldOut             = null;

	/** copy of system.err reference, for possible rollback */
    public static PrintStream oldErr             = null;


	/**
	 * Alternativer Konstruktor der keine Optionen einstellt bzw. erzeugt.
	 * @param program_name		Name des Programms, ohne Version darin.
	 * @param program_version   Version des Programms
	 * @param copyright_year	Jahreszahl, Copyright-Hinweis.
	 * @param height	        Höhe des Dialogs
	 * @param width		        Breite des Dialogs
	 */
	public MainDialog(String program_name, String program_version, String copyright_year, int height, int width) {
		super(program_name);
		// This variant has no intro icon, no database name part, no GNU entry and no menu bar; the
		// frame is sized to width by height.
		doConstructorSettings(program_name, program_version, null, "...", copyright_year, "", height, width, false, true, false);
	}

	/**
	 * Konstruktor der volle Optionen.
	 * @param program_name		Name des Programms, ohne Version darin.
	 * @param program_version   Version des Programms.
	 * @param intro_icon		Referenz auf das Logo.
	 * @param copyright_add		Copyright-Zusatz.
	 * @param copyright_year	Jahreszahl, Copyright-Hinweis.
	 * @param database_name		Der Namensbestandteil zur lokalen Datenbank.
	 * @param height			Höhe des Dialogs
	 * @param width		        Breite des Dialogs
	 * @param is_gnu		    Erzeuge einen "GNU-License"-Eintrag im Menü "extras".
	 */
	public MainDialog(String program_name, String program_version, ImageIcon intro_icon, String copyright_add, String copyright_year, String database_name, int height, int width, boolean is_gnu) {
		super(program_name);
		doConstructorSettings(program_name, program_version, intro_icon, copyright_add, copyright_year, database_name, height, width, is_gnu, true, true);
	}

	/**
	 * Konstruktor der volle Optionen plus den manuell wählbaren Optionen der Größe des Dialogs.
	 * @param program_name		Name des Programms, ohne Version darin.
	 * @param program_version   Version des Programms.
	 * @param intro_icon		Referenz auf das Logo.
	 * @param copyright_add		Copyright-Zusatz.
	 * @param copyright_year	Jahreszahl, Copyright-Hinweis.
	 * @param database_name		Der Namensbestandteil zur lokalen Datenbank.
	 * @param height	        Höhe des Dialogs
	 * @param width		        Breite des Dialogs
	 * @param is_gnu		    Erzeuge einen "GNU-License"-Eintrag im Menü "extras".
	 * @param set_size		    Dialog-Größe setzen.
	 */
	public MainDialog(String program_name, String program_version, ImageIcon intro_icon, String copyright_add, String copyright_year, String database_name, int height, int width, boolean is_gnu, boolean set_size) {
		super(program_name);
		doConstructorSettings(program_name, program_version, intro_icon, copyright_add, copyright_year, database_name, height, width, is_gnu, set_size, true);
	}

	/**
	 * Konstruktor für die diversen Versionen der Dialogobjekterzeugung.
	 * @param program_name		Name des Programms, ohne Version darin.
	 * @param program_version   Version des Programms.
	 * @param intro_icon		Referenz auf das Logo.
	 * @param copyright_add		Copyright-Zusatz.
	 * @param copyright_year	Jahreszahl, Copyright-Hinweis.
	 * @param database_name		Der Namensbestandteil zur lokalen Datenbank.
     * @param height	        Höhe des Dialogs
	 * @param width		        Breite des Dialogs
     * @param is_gnu		    Erzeuge einen "GNU-License"-Eintrag im Menü "extras".
	 * @param set_size		    Dialog-Größe setzen.
	 * @param show_menu			Sollen die Menüpunkte überhaupt gezeigt werden.
	 */
	private void doConstructorSettings(String program_name, String program_version,  ImageIcon intro_icon, String copyright_add, String copyright_year, String database_name, int height, int width, boolean is_gnu, boolean set_size, boolean show_menu) {
		try {
			// GlobalsDialog is set up before anything else, because windowDialogInit reads its
			// message texts, fonts and intro flags; the instance itself is not kept.
			new GlobalsDialog(this, database_name);

			GlobalsDialog.program_name = program_name;
			GlobalsDialog.version = program_version;

			this.intro_icon = intro_icon;
			this.copyright_add = copyright_add;
			this.copyright_year = copyright_year;
			this.is_gnu = is_gnu;
			this.database_name = database_name;
			this.set_size = set_size;

			this.site_with_table = new ArrayList<>();

			this.show_menu = show_menu;

			// The catch blocks of this class report errors through t4dialog.
			this.t4dialog = new Tool4Dialog(this);

			this.t4f = new Tool4File();

			if (set_size) {
				// Only both values zero mean full screen: on a 1920 by 1080 screen the frame
				// becomes 1920 by 1080. A single zero is passed on unchanged.
				if (width == 0 && height == 0) {
					Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
					width = screen.width;
					height = screen.height;
				}
				this.setSize(new Dimension(width, height));

			} else {
				// Without set_size the frame is maximized and the size arguments are ignored;
				// windowDialogInit then places the status bar from the screen size.
				this.setExtendedState(JFrame.MAXIMIZED_BOTH);
			}

		    // Registered so that closing the window runs closeEnvironmet and ends the program.
		    addWindowListener(this);

			windowDialogInit();

		} catch (Exception ex) {
		    t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
		}
	}

	/**
	 * Andere init-Methode.
	 * @throws Exception für Erzeugungsfehler
	 */
	private void windowDialogInit() throws Exception {
		try {
			/*
			 * Intro anlegen, wenn ein Bild vorliegt
			 */
			if (GlobalsDialog.show_intro && intro_icon != null) {
				// The intro appears only when the flag is set and an icon was given, so the short
				// constructor never shows it.
				oIntro = new Intro(this, intro_icon, copyright_add, copyright_year, is_gnu);
				oIntro.setVisible(true);

	            // The sleep holds the calling thread for 7 seconds, so the constructor returns
	            // only after the clip has had time to play.
	            if (GlobalsDialog.play_intro) {
					AudioClip clip = t4dialog.getClip("TOCATA.WAV");
		            clip.play();

                    /*
					 * Warten damit der Song ausgespielt werden kann.
					 */
		            Thread.currentThread().sleep(7000L);
                }
			}

			this.c = getContentPane();

            // Null layout: every component added to c needs explicit bounds.
            c.setLayout(null);
			if (show_menu) {
				bar = new JMenuBar();

				menu_file = new JMenu("file");
				menu_file.setMnemonic('f');

				// Alt+X triggers exit; actionPerformed recognizes this item by reference.
				miFileItem = getMenuItem(menu_file, null, "exit", 'x', new Integer(KeyEvent.VK_X), new Integer(KeyEvent.ALT_MASK));

				bar.add(menu_file);

				menu_extras = new JMenu(GlobalsDialog.message.getMessage("msg0006"));
				// The mnemonic is the first character of the localized menu title, so it changes
				// with the language.
				menu_extras.setMnemonic(GlobalsDialog.message.getMessage("msg0006").charAt(0));

				miOptionItem = getMenuItem(menu_extras, null, GlobalsDialog.message.getMessage("msg0021") + "...", 'o', null, null);

				miHelpItem = getMenuItem(menu_extras, null, GlobalsDialog.message.getMessage("msg0008") + "...", 'h', null, null);

				miInfoItem = getMenuItem(menu_extras, null, "info...", 'i', null, null);

				if (is_gnu) {
    				// Created only with is_gnu; otherwise miLicenseItem stays null.
    				miLicenseItem = getMenuItem(menu_extras, null, GlobalsDialog.message.getMessage("msg0009") + "...", 'l', null, null);
				}

				bar.add(menu_extras);

				setJMenuBar(bar);
			}

			message = new AWMessage();
			message.setFont(GlobalsDialog.fontStandardBig);
			// Fixed position, independent of the frame size.
			message.setBounds(10, 613, 700, 25);

			c.add(message);

			/*
			 * Statuszeile anlegen und Ausgabe des Copyright-Hinweises
			 */
		    pnlStatusBar = new JPanel();
		    pnlStatusBar.setName("pnlStatusBar");
		    pnlStatusBar.setLayout(null);
		    pnlStatusBar.setBackground(Color.GRAY);

		    lblStatusInfo = new JLabel(Tool4Dialog.getCopyright(copyright_year));
		    lblStatusInfo.setFont(GlobalsDialog.fontStandard12);
		    lblStatusInfo.setBounds(10, -2, 600, 20);

		    // Bounds are given only in the maximized case; with set_size the panel keeps the
		    // bounds it had when created.
		    if (! set_size) {
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

				// The bar sits 104 pixels above the screen bottom: on a 1080-pixel-high screen at
				// y 976, full screen width, 20 high.
				pnlStatusBar.setBounds(0, screen.height - 104, screen.width, 20);
		    }

			pnlStatusBar.add(lblStatusInfo);
		    c.add(pnlStatusBar);

		} catch (Exception ex) {
	    	t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
		}

        // Runs outside the try, so the frame is centered even after an error: an 800 by 600 frame
        // on a 1920 by 1080 screen goes to 560, 240.
        center();
	}

	/**
	 *  Hook, um für spezielle Konstellationen Größe und Position zu berechnen.
	 **/
	protected void calcDimension() {
	}

	/**
	 * Eintrag in das entsprechende Menü anfügen.
	 * @param menu			übergeordnetes Men&uuml;.
	 * @param menu_item		wenn Unterobjekt vorliegt oder <i>null</i>
	 * @param text			Anzeigetext zum Unterobjekt
	 * @param m_short		Kürzel zum Aufruf
	 * @param kev			Schlüssel zum Aufruf
	 * @param mask          Hilfsschlüssel zum Aufruf, etwa Shift oder CTRL
	 * @return				Neues Menü-Objekt wird zurückgegeben
	 */
	public JMenuItem getMenuItem(JMenu menu, JMenuItem menu_item, String text, char m_short, Integer kev, Integer mask) {
		// With no item given, a new one is created from text; a passed item is reused and text is
		// ignored. Every item gets this frame as action listener.
		if (menu_item == null) {
			menu_item = new JMenuItem(text);
		}

		menu_item.setMnemonic(m_short);
		menu_item.addActionListener(this);

		// An accelerator is set only when both key and mask are given.
		if (kev != null && mask != null) {
			KeyStroke stroke = KeyStroke.getKeyStroke(kev.intValue(), mask.intValue());

			menu_item.setAccelerator(stroke);
		}

		menu.add(menu_item);

		return menu_item;
	}

	/**
	 * Ausgabe einer Nachricht als Intro-Zusatzinformation.
	 * @param text Anzuzeigender Text.
	 */
	public void setIntroMessage(String text) {
		if (oIntro != null) {
		    oIntro.setMessageText(text);
		}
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
	 * Wird aufgerufen wenn das System verlassen wird oder das aktuelle
	 * Fenster mit dem Schlie&szlig;en-Button (rotes X) geschlossen wird. Die
	 * Methode ist dann zu überschreiben.
	 */
	public void closeEnvironmet() {
		// Properties are saved before the closing sound. Errors are shown and not rethrown, so
		// callers still reach System.exit.
		try {
			/* Globale Properties sichern. */
			GlobalsDialog.saveGlobalsDialogProperties();

			/*
			 * und ggf. am Schluß der Zugsong.
			 */
			if (GlobalsDialog.play_intro && show_menu) {
				// Only for frames with a menu; the 4-second sleep keeps the clip audible before
				// the program exits.
				AudioClip clip = t4dialog.getClip("GUITAR.WAV");
	            clip.play();

                /* Warten damit der Song ausgespielt werden kann. */
				Thread.currentThread().sleep(4000L);
            }

		} catch (Exception ex) {
		    t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
		}
	}

	/**
	 * Interne Callback-Methode.
	 * @param e das ausgelöste Event.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == miFileItem) {
				// Runs before System.exit so the properties are saved.
				closeEnvironmet();

                System.exit(0);
			}
			else if (e.getSource() == miOptionItem) {
				// Options shows itself; Options.dispose enables the item again.
				miOptionItem.setEnabled(false);
				new Options(this, database_name);
			}
			else if (e.getSource() == miHelpItem) {
				// Help.dispose enables the item again.
				miHelpItem.setEnabled(false);
				new Help(this, GlobalsDialog.html_source).setVisible(true);
			}
			else if (e.getSource() == miInfoItem) {
				// Info.dispose enables the item again.
				miInfoItem.setEnabled(false);
				ArrayList<Object> data = new ArrayList<>();
				data.add(GlobalsDialog.program_name);
				data.add(copyright_add);
				data.add(new ArrayList<String>());
				new Info(this, data).setVisible(true);
			}
			else if (e.getSource() == miLicenseItem) {
				miLicenseItem.setEnabled(false);
				Help license = new Help(this, t4f.getContent(t4f.getConfigFile("license.htm").getPath()));
				license.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent we) { miLicenseItem.setEnabled(true); }
				});
				license.setVisible(true);
			}

		} catch (Exception ex) {
	    	t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
		}
	}

	/**
	 * Umleiten der Konsolenausgaben in eine Logdatei im Systemverzeichnis "log".
	 * @param systemlogname			Name der Logdatei (normalerweise der Programmname).
	 * @param systemlognameext      Extender der Logdatei (normalerweise "log" oder "sys").
	 * @throws Exception			f&uuml;r generelle Ausnahmen.
	 */
    public synchronized void setSystemOutput(String systemlogname, String systemlognameext) throws Exception {

		/* Log Files "altern" lassen */
		t4f.saveOldLog(Tool4File.SYSTEM_LOG, systemlogname, systemlognameext);

        // The console streams are kept in static fields so they can be restored; a second call
        // would store the log streams here instead.
        oldOut = System.out;
        oldErr = System.err;

		// The stream opens without append and truncates an existing file of this name, which is
		// why saveOldLog runs first. Name "app" with extension "log" gives app.log in the log
		// directory.
		file4log = new FileOutputStream(this.t4f.getFullPathToSystem("log") + systemlogname + "." + systemlognameext);
		logOut = new PrintStream(file4log);
		// Both streams share one FileOutputStream, so normal and error output are interleaved in
		// one file; neither flushes automatically.
		errorOut = new PrintStream(file4log);

		System.setOut(logOut);
	    System.setErr(errorOut);
	}

    @Override
	public void windowActivated(WindowEvent e) { }
    @Override
	public void windowClosed(WindowEvent e) { }

	/**
	 * Beim Schließen des Fensters wird das Environment beendet und das Programm verlassen.
	 * @param e das ausgelöste Event.
	 */
    @Override
	public void windowClosing(WindowEvent e) {

		try {
			/* Apllikationsabsprungsroutine */
			closeEnvironmet();

		} catch (Exception ex) {
		    t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
		}

		// Outside the try, so the program ends even if closing the environment fails.
		System.exit(0);
	}
    @Override
	public void windowDeactivated(WindowEvent e) { }
    @Override
	public void windowDeiconified(WindowEvent e) { }
    @Override
	public void windowIconified(WindowEvent e) { }
    @Override
	public void windowOpened(WindowEvent e) { }
}
