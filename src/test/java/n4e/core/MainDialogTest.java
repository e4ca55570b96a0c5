/*
 * Builds MainDialog from a config written just before and checks what its start reads into
 * GlobalsDialog, the intro window, the menus and the status bar. The Extras items are each
 * disabled while their window is open and enabled again once it closes. Exit writes the changed
 * config back and ends with status 0, which ExitTrap catches instead of letting the JVM stop.
 * tearDown closes every window, so no test sees dialogs left by another.
 */
package n4e.core;

import static n4e.core.SwingHarness.*;
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.security.Permission;
import java.util.Properties;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Test;

import n4e.core.system.GlobalsDialog;
import n4e.core.system.Help;
import n4e.core.system.Info;
import n4e.core.system.MainDialog;
import n4e.core.system.Options;
import n4e.core.tool.Tool4Dialog;

public class MainDialogTest {

	@After
	public void tearDown() {
		closeAll();
	}

	private MainDialog open(boolean intro) throws Exception {
		// The config is written before the constructor reads it; show_intro carries a trailing
		// blank that the start trims, and the production value given here is read as false.
		writeConfig("language", "DE", "show_intro", intro ? "true " : "false", "production", "43904367");
		return new MainDialog("prog", "2.0", new Tool4Dialog(null).getImage("logo12.jpg"), "more", "2013", "core", 600, 800, true);
	}

	@Test
	public void startReadsConfigShowsIntroMenusAndStatusBar() throws Exception {
		MainDialog dialog = open(true);
		assertEquals("de", GlobalsDialog.language_code);
		assertTrue("trimmed value", GlobalsDialog.show_intro);
		assertFalse(GlobalsDialog.production);
		assertEquals(GlobalsDialog.NO_ERROR, GlobalsDialog.errCode);
		assertTrue(dialog.oIntro.isShowing());
		assertTrue(hasLabel(dialog.oIntro.getContentPane(), "start prog 2.0"));
		assertEquals("file", dialog.bar.getMenu(0).getText());
		assertEquals(GlobalsDialog.message.getMessage("msg0006"), dialog.menu_extras.getText());
		// Extras holds four items, the options item first, and that item is kept in a static field
		// of MainDialog.
		assertEquals(4, dialog.menu_extras.getItemCount());
		assertSame(MainDialog.miOptionItem, dialog.menu_extras.getItem(0));
		assertTrue(hasLabel(dialog.pnlStatusBar, Tool4Dialog.getCopyright("2013")));
	}

	@Test
	public void extrasOpenTheirDialogsAndKeepTheItemDisabledUntilClosed() throws Exception {
		MainDialog dialog = open(false);
		dialog.setVisible(true);
		assertEquals(GlobalsDialog.message.getMessage("msg0021") + "...", MainDialog.miOptionItem.getText());
		// The click runs on the event thread; while Options is open its item stays disabled, and
		// both the close button and the window's X enable it again.
		onEdt(() -> MainDialog.miOptionItem.doClick());
		assertFalse(MainDialog.miOptionItem.isEnabled());
		Options options = window(Options.class);
		onEdt(() -> button(options.getContentPane(), "close").doClick());
		assertFalse(options.isDisplayable());
		assertTrue(MainDialog.miOptionItem.isEnabled());
		onEdt(() -> MainDialog.miOptionItem.doClick());
		Options again = window(Options.class);
		closeByX(GlobalsDialog.message.getMessage("msg0021"));
		assertFalse(again.isDisplayable());
		assertTrue(MainDialog.miOptionItem.isEnabled());

		onEdt(() -> dialog.miInfoItem.doClick());
		assertFalse(dialog.miInfoItem.isEnabled());
		window(Info.class).dispose();
		assertTrue(dialog.miInfoItem.isEnabled());

		// html_source is set before the click, so the Help window shows this text.
		GlobalsDialog.html_source = "<html><body>the help page</body></html>";
		onEdt(() -> dialog.miHelpItem.doClick());
		assertFalse(dialog.miHelpItem.isEnabled());
		Help help = window(Help.class);
		assertTrue(all(help.getContentPane(), JEditorPane.class).get(0).getText().contains("the help page"));
		help.dispose();
		assertTrue(dialog.miHelpItem.isEnabled());

		onEdt(() -> dialog.miLicenseItem.doClick());
		assertFalse(dialog.miLicenseItem.isEnabled());
		Help license = window(Help.class);
		assertTrue(all(license.getContentPane(), JEditorPane.class).get(0).getText().contains("GNU General Public License"));
		// The empty onEdt lets the events queued by dispose run before the item is checked.
		onEdt(license::dispose);
		onEdt(() -> { });
		assertTrue(dialog.miLicenseItem.isEnabled());
	}

	/** stops System.exit so that the test sees it */
	private static class ExitTrap extends SecurityManager {
		Integer status;
		@Override public void checkPermission(Permission perm) { }
		@Override public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit");
		}
	}

	@SuppressWarnings("removal")
	@Test
	public void exitWritesTheChangedConfigBackAndEnds() throws Exception {
		MainDialog dialog = open(false);
		JMenuItem exit = dialog.menu_file.getItem(0);
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK), exit.getAccelerator());
		// A changed form_file_path together with has_changed true must reach
		// conf/syscoredialog.config on exit.
		GlobalsDialog.form_file_path = "somewhere/";
		GlobalsDialog.has_changed = true;
		ExitTrap trap = new ExitTrap();
		System.setSecurityManager(trap);
		try {
			exit.doClick();
			assertEquals(Integer.valueOf(0), trap.status);
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(new File("conf/syscoredialog.config"))) { p.load(in); }
			assertEquals("somewhere/", p.getProperty("form_file_path"));

			// windowClosing, called directly with null, ends the same way; the SecurityException
			// thrown by the trap is expected and ignored.
			trap.status = null;
			try {
				dialog.windowClosing(null);
			} catch (SecurityException expected) { }
			assertEquals(Integer.valueOf(0), trap.status);
		} finally {
			// Removing the trap and resetting has_changed keeps later tests from being stopped at
			// exit or writing the config.
			System.setSecurityManager(null);
			GlobalsDialog.has_changed = false;
		}
	}
}
