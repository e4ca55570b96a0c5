/*
 * Drives the report frame through Swing in JUnit tests. Each test sets a language with init, which
 * writes the config and reloads GlobalsDialog, and only then builds the frame. It then clicks
 * buttons, the list and the modal date picker on the event thread and checks the date fields and
 * the recorded hook calls. The Report subclass turns the list, show and print hooks into entries
 * in its calls list, so clicks can be checked without real output. tearDown closes all windows and
 * reloads a config written without overrides, so no language carries over into the next test.
 */
package n4e.core;

import static n4e.core.SwingHarness.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import n4e.core.system.DatePicker;
import n4e.core.system.GlobalsDialog;
import n4e.core.system.ReportSystem;
import n4e.core.system.ShowException;
import n4e.core.tool.Tool4GreekDialog;
import n4e.example.ExampleReport;

public class ReportSystemTest {

	/** a report frame with three entries that records the calls of its hooks */
	static class Report extends ReportSystem {
		/**
		 * Hook calls in the order they ran, e.g. ["list 1", "show", "print"] after a click on the
		 * second list entry and then the two report buttons.
		 */
		final List<String> calls = new ArrayList<>();
		/**
		 * When set, the print hook throws instead of recording, so the test can check how the
		 * frame shows the exception.
		 */
		boolean fail_print;

		Report() throws Exception {
			super("report test");
			windowInit();
			// Three entries, so the list test can click the second cell and expect index 1.
			report_list.setListData(new String[] {"a", "b", "c"});
		}

		@Override protected void makeListAction(int index) { calls.add("list " + index); }
		@Override protected void btnHTML_actionPerformed(ActionEvent e) { calls.add("show"); }
		@Override protected void btnPdf_actionPerformed(ActionEvent e) throws Exception {
			if (fail_print) throw new Exception("no printer");
			calls.add("print");
		}
	}

	/**
	 * Year the frame's default range is checked against, e.g. 01.01 to 31.12 of this year in
	 * German form.
	 */
	private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

	@After
	public void tearDown() throws Exception {
		closeAll();
		// The config is rewritten without overrides and reloaded, because GlobalsDialog keeps its
		// settings in static fields that every later test reads.
		writeConfig();
		new GlobalsDialog(null, "core");
	}

	private static void init(String language) throws Exception {
		// fr is listed as supported here, yet one test expects the frame to refuse it, so being in
		// this list alone does not make a language accepted.
		writeConfig("language", language, "supported_languages", "de;en;fr;gr");
		// Constructing GlobalsDialog loads the config into its static fields; the instance itself
		// is not kept.
		new GlobalsDialog(null, "core");
	}

	private static Report open(String language) throws Exception {
		init(language);
		return new Report();
	}

	/**
	 * The first JTextField in the content pane is taken as the from date and the second as the to
	 * date, so both helpers depend on the order in which the frame adds its fields.
	 */
	private static JTextField from(ReportSystem frame) { return all(frame.getContentPane(), JTextField.class).get(0); }

	private static JTextField to(ReportSystem frame) { return all(frame.getContentPane(), JTextField.class).get(1); }

	private static AbstractButton button(ReportSystem frame, String msg) {
		// Buttons are found by their localized text, so the lookup follows the language that was
		// loaded.
		return SwingHarness.button(frame.getContentPane(), GlobalsDialog.message.getMessage(msg));
	}

	/** clicks the opener on the event thread, then the picker's buttons of these texts; returns the picker */
	private static DatePicker pick(AbstractButton opener, String... texts) throws Exception {
		// The opener is clicked with invokeLater rather than onEdt, because the picker is modal
		// and the click would not return until the picker closes; the test thread waits for the
		// window instead.
		SwingUtilities.invokeLater(opener::doClick);
		DatePicker picker = window(DatePicker.class);
		assertNotNull("date picker shown", picker);
		assertTrue(picker.isModal());
		for (String text : texts) onEdt(() -> SwingHarness.button(picker, text).doClick());
		// An empty task queued after the clicks runs only once the events they caused have been
		// handled, so the field is filled before the caller reads it.
		onEdt(() -> { });
		return picker;
	}

	/** this month's day (plus months) in the pattern */
	private static String day(int months, int day, String pattern) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		// Example: day(1, 1, "dd.MM.yyyy") in December gives 01.01 of the next year, because the
		// added month carries into the year.
		c.set(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	// the jobs of the report frame

	@Test
	public void frameOpensWithListCurrentYearAndButtons() throws Exception {
		Report frame = open("de");
		assertTrue(frame.isShowing());
		assertEquals(3, all(frame.getContentPane(), JList.class).get(0).getModel().getSize());
		// The frame starts on the whole current year in German form.
		assertEquals("01.01." + year, from(frame).getText());
		assertEquals("31.12." + year, to(frame).getText());
		// Tests below use msg0050 and msg0051 to open the pickers for the from and to dates,
		// msg0052 to show the report and msg0053 to print it.
		for (String msg : new String[] {"msg0050", "msg0051", "msg0052", "msg0053"}) {
			assertNotNull(msg, button(frame, msg));
		}
		assertTrue(hasLabel(frame.getContentPane(), "Von"));
		assertTrue(hasLabel(frame.getContentPane(), "Bis"));
	}

	@Test
	public void dateButtonOpensThePickerTheDayFillsTheFieldCancelLeavesIt() throws Exception {
		Report frame = open("de");
		// The picker opens on the current month, so clicking 15 sets both the picker's result and
		// the from field to the 15th of this month.
		DatePicker picker = pick(button(frame, "msg0050"), "15");
		assertEquals(day(0, 15, "dd.MM.yyyy"), picker.interface_date);
		assertEquals(day(0, 15, "dd.MM.yyyy"), from(frame).getText());

		// The button labelled msg0002 closes the picker without a date: interface_date stays null,
		// and both fields keep their previous values.
		picker = pick(button(frame, "msg0051"), GlobalsDialog.message.getMessage("msg0002"));
		assertNull(picker.interface_date);
		assertEquals("31.12." + year, to(frame).getText());
		assertEquals(day(0, 15, "dd.MM.yyyy"), from(frame).getText());
	}

	@Test
	public void listClickAndReportButtonsCallTheirHooks() throws Exception {
		Report frame = open("de");
		JList<?> list = all(frame.getContentPane(), JList.class).get(0);
		onEdt(() -> {
			// A real MOUSE_CLICKED event is dispatched at the second cell, 5 pixels in and halfway
			// down, so the frame's own mouse handling has to produce "list 1".
			Rectangle cell = list.getCellBounds(1, 1);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 5, cell.y + cell.height / 2, 1, false));
		});
		onEdt(() -> button(frame, "msg0052").doClick());
		onEdt(() -> button(frame, "msg0053").doClick());
		assertEquals(List.of("list 1", "show", "print"), frame.calls);
	}

	@Test
	public void anotherLanguageIsRefusedWithItsMessage() throws Exception {
		// fr is in supported_languages, but the frame must throw with exactly this message and
		// leave no Report window showing.
		init("fr");
		try {
			new Report();
			fail("language fr accepted");
		} catch (Exception expected) {
			assertEquals("language fr not supported.", expected.getMessage());
		}
		for (Window w : Window.getWindows()) assertFalse(w instanceof Report && w.isShowing());
	}

	@Test
	public void exampleReportWritesTheDateRangeIntoItsPaneAndPrintsItToAnFoFile() throws Exception {
		init("de");
		ExampleReport frame = new ExampleReport();
		// Only the from date is changed; the to date keeps its default of 31.12.
		onEdt(() -> from(frame).setText("01.03." + year));
		// ExampleReport's buttons are found by literal German texts, not by message keys.
		onEdt(() -> SwingHarness.button(frame.getContentPane(), "bericht anzeigen").doClick());
		String html = all(frame.getContentPane(), JEditorPane.class).get(0).getText();
		assertTrue(html, html.contains("01.03." + year + " - 31.12." + year));

		onEdt(() -> SwingHarness.button(frame.getContentPane(), "bericht ausdrucken").doClick());
		// After printing, a label shows the output path data/report.fo, built with the platform's
		// file separator.
		assertTrue(hasLabel(frame.getContentPane(), "data" + java.io.File.separator + "report.fo"));
		// The FO file is parsed, and its first two fo:table-cell elements must hold the from and
		// to dates in that order.
		org.w3c.dom.NodeList cells = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new java.io.File("data/report.fo")).getElementsByTagName("fo:table-cell");
		assertEquals("01.03." + year, cells.item(0).getTextContent().trim());
		assertEquals("31.12." + year, cells.item(1).getTextContent().trim());
	}

	// the date forms of the languages

	@Test
	public void englishUsesMonthFirst() throws Exception {
		Report frame = open("en");
		// English puts the month first, so 31 December reads 12/31.
		assertEquals("01/01/" + year, from(frame).getText());
		assertEquals("12/31/" + year, to(frame).getText());
		pick(button(frame, "msg0051"), "3");
		assertEquals(day(0, 3, "MM/dd/yyyy"), to(frame).getText());
	}

	@Test
	public void greekUsesDayFirstAndGreekMonthNames() throws Exception {
		Report frame = open("gr");
		assertEquals("01.01." + year, from(frame).getText());
		assertEquals("31.12." + year, to(frame).getText());
		SwingUtilities.invokeLater(button(frame, "msg0050")::doClick);
		DatePicker picker = window(DatePicker.class);
		// Tool4GreekDialog numbers months from 1 while Calendar.MONTH starts at 0, hence the +1;
		// the picker's header must show that name followed by the year.
		String month = new Tool4GreekDialog(null).getMonthName(Calendar.getInstance().get(Calendar.MONTH) + 1);
		assertTrue(hasLabel(picker.getContentPane(), month + " " + Calendar.getInstance().get(Calendar.YEAR)));
		onEdt(() -> SwingHarness.button(picker, "28").doClick());
		onEdt(() -> { });
		assertEquals(day(0, 28, "dd.MM.yyyy"), from(frame).getText());
	}

	// the date picker

	@Test
	public void pickerTurnsToNextAndPreviousMonths() throws Exception {
		Report frame = open("de");
		SwingUtilities.invokeLater(button(frame, "msg0050")::doClick);
		DatePicker picker = window(DatePicker.class);
		// Two forward turns reach the month after next. Its day buttons, counted as buttons whose
		// text is only digits, must match that month's length, e.g. 29 for a February in a leap
		// year.
		onEdt(() -> SwingHarness.button(picker, ">").doClick());
		onEdt(() -> SwingHarness.button(picker, ">").doClick());
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 2);
		int days = 0;
		for (JButton b : all(picker.getContentPane(), JButton.class)) if (b.getText().matches("\\d+")) days++;
		assertEquals(c.getActualMaximum(Calendar.DAY_OF_MONTH), days);
		// One turn back lands on next month, so clicking 1 gives the first of next month.
		onEdt(() -> SwingHarness.button(picker, "<").doClick());
		onEdt(() -> SwingHarness.button(picker, "1").doClick());
		onEdt(() -> { });
		assertEquals(day(1, 1, "dd.MM.yyyy"), from(frame).getText());
	}

	// the frame

	@Test
	public void failingHookShowsTheException() throws Exception {
		Report frame = open("de");
		// With the print hook throwing, the frame must show the exception in a ShowException
		// dialog whose text area holds the message, and it must stay open.
		frame.fail_print = true;
		onEdt(() -> button(frame, "msg0053").doClick());
		ShowException shown = window(ShowException.class);
		assertNotNull("exception dialog", shown);
		assertTrue(all(shown, JTextArea.class).get(0).getText().contains("no printer"));
		assertTrue(frame.isShowing());
	}

}
