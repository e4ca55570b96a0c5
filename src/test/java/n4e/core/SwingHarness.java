package n4e.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Helpers of the tests: the config in the test working directory (target/work) and the
 * search for windows and components.
 */
public class SwingHarness {

	/** writes conf/syscoredialog.config: the shipped keys, intro and sounds off, then the given pairs */
	public static void writeConfig(String... pairs) throws Exception {
		Properties p = new Properties();
		p.setProperty("language", "en");
		p.setProperty("supported_languages", "de;en;gr");
		p.setProperty("pattern_language", "en");
		p.setProperty("show_intro", "false");
		p.setProperty("play_intro", "false");
		p.setProperty("production", "43904367");
		p.setProperty("form_file_path", "data/");
		for (int i = 0; i < pairs.length; i += 2) p.setProperty(pairs[i], pairs[i + 1]);
		try (FileOutputStream out = new FileOutputStream(new File("conf/syscoredialog.config"))) {
			p.store(out, null);
		}
	}

	/** the visible window of that class, waiting up to 5 seconds */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) return (T) w;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** every component of that class below the container */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** the button with that text or tool tip */
	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText()) || text.equals(b.getToolTipText())) return b;
		}
		return null;
	}

	/** true when a label below the container shows that text */
	public static boolean hasLabel(Container c, String text) {
		for (JLabel l : all(c, JLabel.class)) if (text.equals(l.getText())) return true;
		return false;
	}

	/** runs the action on the event thread and waits for it */
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** closes every window shown; the hidden owner frame of Swing closes itself, and disposing it from here can wait forever */
	public static void closeAll() {
		for (Window w : Window.getWindows()) if (w.isShowing()) w.dispose();
	}

	/** clicks the button of a table's button column in that row, later on the event thread */
	public static void clickCell(JTable table, int row, int column) {
		SwingUtilities.invokeLater(() -> {
			table.setRowSelectionInterval(row, row);
			table.editCellAt(row, column);
			((AbstractButton) table.getEditorComponent()).doClick();
		});
	}

	/** answers the visible question dialog with that title by the option value */
	public static void answer(String title, Object value) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					JOptionPane pane = all((JDialog) w, JOptionPane.class).get(0);
					onEdt(() -> pane.setValue(value));
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** creates the tables of conf/core.sql in the core database and empties them */
	public static void resetDatabase() throws Exception {
		n4e.core.tool.Tool4File t4f = new n4e.core.tool.Tool4File();
		n4e.core.tool.Tool4Dialog t4dialog = new n4e.core.tool.Tool4Dialog(null);
		t4dialog.performDatabaseStatement(t4f.getContent(t4f.getConfigFile("core.sql").getPath()), "core");
		t4dialog.performDatabaseStatement("DELETE FROM KeyWord;DELETE FROM KeySet;DELETE FROM Form;DELETE FROM Protocol;DELETE FROM Client", "core");
	}

	/** chooses that file in the visible file chooser and approves it */
	public static void chooseFile(File file) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				List<javax.swing.JFileChooser> found = w.isShowing() ? all(w, javax.swing.JFileChooser.class) : new ArrayList<>();
				if (!found.isEmpty()) {
					onEdt(() -> {
						found.get(0).setSelectedFile(file);
						found.get(0).approveSelection();
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser");
	}

	/** closes the visible dialog with that title by its window's X */
	public static void closeByX(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					onEdt(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}
}
