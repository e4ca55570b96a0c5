/*
 * Base class for data screens: it places Swing controls on null-layout panels, builds
 * button-column tables, and switches between screens through listeners. A shared vertical cursor,
 * label_line, is moved down only by createLabel and createSeparator. Every other create method
 * draws on that current line at control_column or at a given column, so a screen is laid out as a
 * series of label calls, each followed by its controls. createTable turns comma-separated field
 * lists into JTable columns, adds the button columns chosen by a BUTTON_ code, and remembers the
 * scroll pane for calcDimension. A screen calls fireSiteChangeEvent_N with an id; the registered
 * listener fills in a new or existing entry and shows its own pnlScreen, then the calling screen
 * hides its own.
 */
package n4e.core.screen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;

import n4e.core.controls.AWButton;
import n4e.core.controls.AWCombo;
import n4e.core.controls.AWMessage;
import n4e.core.controls.AWRtfEditor;
import n4e.core.controls.AWScrollPane;
import n4e.core.controls.AWTableCellRenderer;
import n4e.core.controls.AWTableModel;
import n4e.core.controls.AWTextArea;
import n4e.core.controls.AWTextAreaPopUp;
import n4e.core.controls.AWTextField;
import n4e.core.database.DbAccessRead;
import n4e.core.listener.SiteChangeEvent;
import n4e.core.listener.SiteChangeListener1;
import n4e.core.listener.SiteChangeListener2;
import n4e.core.listener.SiteChangeListener3;
import n4e.core.system.GlobalsDialog;
import n4e.core.system.MainDialog;
import n4e.core.tool.Tool4Dialog;

/**
 * Acts as a listener for all three site-change channels. As another screen's registered listener,
 * it receives the id and shows itself.
 */
public class DataSite implements SiteChangeListener1, SiteChangeListener2, SiteChangeListener3 {

	/**
	 * Panel built by createPanel. changeSiteColor recolors only the direct children of this panel.
	 */
	public JPanel panel;

	//**********************************************************************
	// the character-factor is used to calculate the width of a head label
	// from its character count
	//**********************************************************************
	public static final int char_factor = 14;

	//**********************************************************************
	// buttons-signs
	// used in all kind of table-displays
	//**********************************************************************
	public static final int BUTTON_USE = 0;
	/**
	 * createTable acts on only six of these codes: BUTTON_USE, BUTTON_DELETE,
	 * BUTTON_USE_AND_DELETE, BUTTON_USE_LIST_AND_DELETE, BUTTON_CHOOSE and BUTTON_IMPORT_EXPORT.
	 * Any other code, such as BUTTON_NO, adds no button column. BUTTON_USE is 0, so passing 0 as
	 * work_delete still adds a use column.
	 */
	public static final int BUTTON_DELETE = 1;
	public static final int BUTTON_NEW = 2;
	public static final int BUTTON_LIST = 4;
	public static final int BUTTON_BACK = 5;
	public static final int BUTTON_SAVE = 6;
	public static final int BUTTON_CHECK = 7;
	public static final int BUTTON_UPLOAD = 8;
	public static final int BUTTON_USE_AND_DELETE = 9;
	public static final int BUTTON_PRINT = 10;
	public static final int BUTTON_IMPORT = 11;
	public static final int BUTTON_UP = 12;
	public static final int BUTTON_DOWN = 13;
	public static final int BUTTON_COPY = 14;
	public static final int BUTTON_SEARCH = 15;
	public static final int BUTTON_CHOOSE = 16;
	public static final int BUTTON_PHOTO = 17;
	public static final int BUTTON_NO = 18;
	public static final int BUTTON_MATRIX = 19;
	public static final int BUTTON_TIME = 20;
	public static final int BUTTON_WEB = 21;
	public static final int BUTTON_TEMP = 22;
	public static final int BUTTON_CAMERA = 23;
	public static final int BUTTON_SORT = 24;
	public static final int BUTTON_USE_LIST_AND_DELETE = 25;
	public static final int BUTTON_MINUS = 26;
	public static final int BUTTON_PLUS = 27;
	public static final int BUTTON_START = 28;
	public static final int BUTTON_STOP = 29;
	public static final int BUTTON_EXPORT = 30;
	public static final int BUTTON_HELP = 31;
	public static final int BUTTON_IMPORT_EXPORT = 32;

	//**********************************************************************
	// positions and sizes of labels and controls
	//**********************************************************************
	public int label_column = 20;
	/**
	 * Vertical layout cursor in pixels. createLabel and createSeparator add label_line_count to it
	 * before drawing, so the first label after construction sits at y 50. Every other create
	 * method uses the value as it stands.
	 */
	public int label_line = 20;
	/**
	 * Step between lines. It is added to label_line once per createLabel or createSeparator call.
	 */
	public int label_line_count = 30;
	/**
	 * Height of ordinary labels. Heads add 5 pixels to it, giving 31.
	 */
	public int label_hight = 26;
	/**
	 * Width of labels from createLabel and createLabelAt.
	 */
	public int label_width = 200;
	/**
	 * Default x position for text fields, combos, check boxes, radio buttons, lists, text areas
	 * and the rich-text editor. It is also used when createLabelField gets column 0.
	 */
	public int control_column = 200;
	/**
	 * Row height for controls and for table rows in createTable.
	 */
	public int control_hight = 26;
	public int control_width = 200;

	/**
	 * Message field created by createPanel at a fixed y of 505, independent of label_line. It is
	 * replaced each time createPanel runs.
	 */
	public AWMessage message;
	/**
	 * Helper built from the MainDialog handed to either constructor.
	 */
	public Tool4Dialog t4dialog;

	/**
	 * Read by createTable at construction time, so it must be set before the call. When true,
	 * column auto-resizing is switched off and a horizontal scroll bar is always shown.
	 */
	public boolean set_horizontal_scrollbar = false;
	/**
	 * Scroll pane of the most recently created table. calcDimension resizes this one only.
	 */
	public AWScrollPane tableScrollPane;
	/**
	 * Origin of the last table, saved by createTable for calcDimension.
	 */
	private int table_column;
	private int table_row;
	/**
	 * Every table scroll pane this site creates, in creation order. Unlike tableScrollPane,
	 * earlier tables stay reachable here.
	 */
	public ArrayList<AWScrollPane> table_scrollpane_list;
	/**
	 * Scroll pane of the most recent text area. Each createTextArea call overwrites it.
	 */
	public JScrollPane textScrollPane;
	/**
	 * Scroll pane of the most recent rich-text editor.
	 */
	public JScrollPane editorScrollPane;

	/**
	 * Target of fireSiteChangeEvent_1. It is set once by addSiteChangeListener_1 and stays null
	 * until then.
	 */
	public SiteChangeListener1 site_change_listener_1;
	public SiteChangeListener2 site_change_listener_2;
	public SiteChangeListener3 site_change_listener_3;

	/**
	 * Screen panel that the listener methods show and the fire methods hide. It must be assigned
	 * before either is used, or they fail with a NullPointerException.
	 */
	public JPanel pnlScreen;
	public JScrollPane sclScreen;

	/**
	 * Table most recently built by createTable.
	 */
	public JTable the_table;

	/**
	 * Font for labels, fields, combos, lists, text areas and tables. Heads use fontResult21
	 * instead.
	 */
	private Font standard_font;

	//******************************************************************************
	// constructor
	//
	//******************************************************************************
	public DataSite(MainDialog dialog, Font standard_font) {
		// Builds the helper from the dialog. The caller's font becomes the standard font.
		t4dialog = new Tool4Dialog(dialog);
		this.standard_font = standard_font;
		table_scrollpane_list = new ArrayList<AWScrollPane>();
	}

	//******************************************************************************
	// constructor
	//
	//******************************************************************************
	public DataSite(MainDialog dialog) {
		t4dialog = new Tool4Dialog(dialog);
		// Without a font argument, the big standard font from GlobalsDialog is used.
		this.standard_font = GlobalsDialog.fontStandardBig;
		// The list must exist before createTable appends to it.
		table_scrollpane_list = new ArrayList<AWScrollPane>();
	}

	//******************************************************************************
	// calcDimension
	// 
	// resize the last created table at its position
	//
	//******************************************************************************
	public void calcDimension(int width, int height) {
		// Needs a prior createTable call, because tableScrollPane is null until then. This call
		// passes true as the last argument, where createTable passes false.
		tableScrollPane.setBounds(table_column, table_row, width, height, true);
	}

	//******************************************************************************
	// createPanel
	// 
	// set standard size for the panel
	//
	//******************************************************************************
	public JPanel createPanel(int width, int height) throws Exception {
		// Each call replaces panel, so changeSiteColor then works on the new one.
		panel = new JPanel();
		panel.setBounds(10, 10, width, height);
		panel.setBackground(Color.WHITE);
		// With a null layout, the setBounds positions used by every create method are the final
		// positions.
		panel.setLayout(null);

		// The message is placed on the new panel and also stored in the message field.
		message = createMessage(panel);

		return panel;
	}

	//******************************************************************************
	// createScrollPane
	// 
	// create a scrollpane with knowing relevations
	//
	//******************************************************************************
	public JScrollPane createScrollPane(JPanel ppanel, int width, int height) throws Exception {
		// Scroll bars appear only when ppanel is larger than the visible area. The pane gets the
		// same 10,10 origin as createPanel.
		JScrollPane pane = new JScrollPane(ppanel, javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setViewportView(ppanel);
		pane.setBounds(10, 10, width, height);
		pane.setBackground(Color.WHITE);

		return pane;
	}

	//******************************************************************************
	// createHead
	// 
	// create a field for the screen head - with the help of a character count
	//
	//******************************************************************************
	public JLabel createHead(JPanel pnl, String text) throws Exception {
		// Short texts get a trailing space so the head is a little wider. For example, "Data"
		// becomes "Data " (5 characters), len is 6 and the width is 6*14 = 84 pixels. An
		// 8-character text is left as it is, giving len 9 and 126 pixels. text must not be null.
		if (text.length() < 8) {
			text = text + " ";
		}
		return createHead(pnl, text, text.length() + 1);
	}

	//******************************************************************************
	// createHead
	//
	// create a field for the screen head with a given character count to calculate
	// the needed label-length
	//
	//
	//******************************************************************************
	public JLabel createHead(JPanel pnl, String text, int len) throws Exception {
		// The leading space is added only to the shown text, not to len, so the width is still len
		// times char_factor.
		String label_text = " " + text;
		JLabel label = new JLabel(label_text);
		label.setFont(GlobalsDialog.fontResult21);
		// Pixel width comes from the character count. For example, len 10 gives 140 pixels.
		int label_len = len * char_factor;
		// Heads always sit at y 10 with height label_hight+5 (31), and do not move label_line.
		label.setBounds(label_column, 10, label_len, label_hight + 5);
		label.setForeground(GlobalsDialog.color_orange);
		label.setBorder(new EtchedBorder());
		// changeSiteColor finds heads by this exact name and gives them their own colors.
		label.setName("head");
		pnl.add(label);
		return label;
	}

	//******************************************************************************
	// createLabel
	// 
	// create a new label at the current position
	//
	//******************************************************************************
	public JLabel createLabel(JPanel pnl, String text) {
		JLabel label = new JLabel(text);
		// The cursor moves before the label is placed. A label drawn at y 50 puts the next one at
		// 80.
		label_line += label_line_count;
		label.setFont(standard_font);
		label.setBounds(label_column, label_line, label_width, label_hight);
		pnl.add(label);
		return label;
	}

	//******************************************************************************
	// createLabelMid
	//
	// create a new label at a given middle position of the current line
	//
	//******************************************************************************
	public JLabel createLabelMid(JPanel pnl, String text, int mid) {
		// Same as createLabelAt. The label goes on the current line without advancing the cursor.
		return createLabelAt(pnl, text, mid);
	}

	//******************************************************************************
	// createLabelMid with standard middle position
	//
	//
	//******************************************************************************
	public JLabel createLabelMid(JPanel pnl, String text) {
		// Default column 332 for a second label on the same line.
		return createLabelMid(pnl, text, 332);
	}

	//******************************************************************************
	// createLabelAt
	// 
	// create a new label at the outside given position (e.g. for a label in the
	// middle of a line
	//
	//******************************************************************************
	public JLabel createLabelAt(JPanel pnl, String text, int column) {
		JLabel label = new JLabel(text);
		label.setFont(standard_font);
		// Uses label_line unchanged, so the label lines up with the last createLabel or
		// createSeparator.
		label.setBounds(column, label_line, label_width, label_hight);
		pnl.add(label);
		return label;
	}

	//******************************************************************************
	// createLabelField
	// 
	// create a new label exact below the last control
	//
	//******************************************************************************
	public JLabel createLabelField(JPanel pnl, int column, int width, boolean numeric) {

		JLabel label = new JLabel("");
		label.setFont(standard_font);

		// 0 means "use the default", so a column or width of exactly 0 cannot be requested.
		if (column == 0) {
			column = control_column;
		}
		if (width == 0) {
			width = control_width;
		}

		// Empty label on the current line, meant to be filled with text later.
		label.setBounds(column, label_line, width, control_hight);

		if (numeric) {
			// Numeric values are right-aligned so digits line up in a column.
			label.setHorizontalAlignment(SwingConstants.RIGHT);
		}

		pnl.add(label);
		return label;
	}

	//******************************************************************************
	// createSeparator
	// 
	// create a horizontal line between two groups
	//
	//******************************************************************************
	public JSeparator createSeparator(JPanel pnl) {
		// Default separator width of 620 pixels.
		return createSeparator(pnl, 620);
	}

	//******************************************************************************
	// createSeparator
	// 
	// create a horizontal line between two groups
	//
	//******************************************************************************
	public JSeparator createSeparator(JPanel pnl, int width) {
		JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
		// A separator takes up a full line. For example, label_line 50 becomes 80 and the line is
		// drawn at y 93, so the next createLabel lands at 110.
		label_line += label_line_count;
		sep.setBounds(label_column, label_line + 13, width, label_hight);
		pnl.add(sep);

		return sep;
	}

	//******************************************************************************
	// createMessage
	// 
	// create a message field for output to the user
	//
	//******************************************************************************
	public AWMessage createMessage(JPanel pnl) throws Exception {
		AWMessage message = new AWMessage();
		message.setFont(standard_font);
		// Fixed position near the panel bottom, 500 by 20 pixels. label_line does not affect it.
		message.setBounds(label_column, 505, 500, 20);
		pnl.add(message);
		return message;
	}

	//******************************************************************************
	// createTextField
	// 
	// create a new text-field at the current position
	//
	//******************************************************************************
	public AWTextField createTextField(JPanel pnl) throws Exception {
		// Text field at the default column and width on the current line.
		return createTextField(pnl, control_column, control_width);
	}

	//******************************************************************************
	// createTextField
	// 
	// create a new text-field at a given position with a given width
	//
	//******************************************************************************
	public AWTextField createTextField(JPanel pnl, int column, int width) throws Exception {
		AWTextField field = new AWTextField();
		// Placed on the current line; creating it does not move the cursor.
		field.setBounds(column, label_line, width, control_hight);
		field.setFont(standard_font);
		pnl.add(field);
		return field;
	}

	//******************************************************************************
	// createTextArea with automatical line-shift
	// 
	// create a new text-area at the current position
	//
	//******************************************************************************
	public JTextArea createTextArea(JPanel pnl, int width, int height) throws Exception {
		// Plain text area with word wrap and no pop-up menu.
		return createTextArea(pnl, width, height, true, AWTextAreaPopUp.NONE);
	}

	//******************************************************************************
	// createTextArea with Pop-Up Menu
	//
	//
	//******************************************************************************
	public JTextArea createTextArea(JPanel pnl, int width, int height, int menu_type) throws Exception {
		// Word wrap is on and the given pop-up menu type is used.
		return createTextArea(pnl, width, height, true, menu_type);
	}

	//******************************************************************************
	// createTextArea
	// 
	// create a new text-area at the current position
	//
	//******************************************************************************
	public JTextArea createTextArea(JPanel pnl, int width, int height, boolean line_wrap) throws Exception {
		// No pop-up menu; the caller chooses whether lines wrap.
		return createTextArea(pnl, width, height, line_wrap, AWTextAreaPopUp.NONE);
	}

	//******************************************************************************
	// createTextArea
	// 
	// create a new text-area at the current position
	//
	//******************************************************************************
	public AWTextArea createTextArea(JPanel pnl, int width, int height, boolean line_wrap, int menu_type) throws Exception {
		AWTextArea field = null;
		// AWTextAreaPopUp.NONE selects a plain AWTextArea. Any other value builds a pop-up area
		// with that menu type.
		if (menu_type == AWTextAreaPopUp.NONE) {
			field = new AWTextArea(height, width);
		} else {
			field = new AWTextAreaPopUp(height, width, menu_type);
		}
		field.setBounds(control_column, label_line, width, height);
		field.setFont(standard_font);
		// Wrapping breaks at word boundaries only when line_wrap is true; otherwise long lines
		// scroll sideways.
		field.setLineWrap(line_wrap);
		field.setWrapStyleWord(line_wrap);

		// The area is wrapped in its own scroll pane. That pane is what goes on the panel, while
		// the caller gets the area itself.
		textScrollPane = new JScrollPane(field);
		textScrollPane.setViewportView(field);
		// The scroll pane takes the current line at control_column with the requested pixel size.
		textScrollPane.setBounds(control_column, label_line, width, height);
		pnl.add(textScrollPane);

		return field;
	}

	//******************************************************************************
	// createCombo
	// 
	// create a new combo-box at the current position
	//
	//******************************************************************************
	public AWCombo createCombo(JPanel pnl) throws Exception {
		// Combo at the default column and width on the current line.
		return createCombo(pnl, control_column, control_width);
	}

	//******************************************************************************
	// createCombo
	// 
	// create a new combo-box at a given position with a given width
	//
	//******************************************************************************
	public AWCombo createCombo(JPanel pnl, int column, int width) throws Exception {
		AWCombo combo = new AWCombo();
		combo.setFont(standard_font);
		// The combo uses control_hight, so it lines up with text fields on the same line.
		combo.setBounds(column, label_line, width, control_hight);
		pnl.add(combo);

		return combo;
	}

	//******************************************************************************
	// createCheckBox at the current position
	//
	//
	//******************************************************************************
	public JCheckBox createCheckBox(JPanel pnl, int column) throws Exception {
		JCheckBox field = new JCheckBox();
		// Fixed 20-pixel width, no text of its own. The caption comes from a label on the same
		// line.
		field.setBounds(column, label_line, 20, control_hight);
		pnl.add(field);
		return field;
	}

	//******************************************************************************
	// createCheckBox at the current position
	//
	//
	//******************************************************************************
	public JCheckBox createCheckBox(JPanel pnl) throws Exception {
		// Check box at control_column on the current line.
		return createCheckBox(pnl, control_column);
	}

	//******************************************************************************
	// createRadioButton at the current position
	//
	//
	//******************************************************************************
	public JRadioButton createRadioButton(JPanel pnl, int column) throws Exception {
		JRadioButton field = new JRadioButton();
		// Same fixed 20-pixel size as the check box, with no text.
		field.setBounds(column, label_line, 20, control_hight);
		pnl.add(field);
		return field;
	}

	//******************************************************************************
	// createRadioButton at the current position
	//
	//
	//******************************************************************************
	public JRadioButton createRadioButton(JPanel pnl) throws Exception {
		// Radio button at control_column on the current line.
		return createRadioButton(pnl, control_column);
	}

	//******************************************************************************
	// createButton
	// 
	// create a new button at the given position
	//
	//******************************************************************************
	public AWButton createButton(JPanel pnl, int row, int corr_row, int col, int corr_col, int layout, String tool_tip_text) throws Exception {
		// The method takes row first, but AWButton receives col, corr_col, row, corr_row. The
		// button places itself from these values, not from label_line.
		AWButton btn = new AWButton(col, corr_col, row, corr_row, tool_tip_text, layout);
		pnl.add(btn);
		return btn;
	}

	//******************************************************************************
	// createButton
	// 
	// create a new button at the given position
	//
	//******************************************************************************
	public JButton createButton(JPanel pnl, int row, int col, int layout, String tool_tip_text) throws Exception {
		// Variant without correction offsets. The arguments are again reordered to column before
		// row.
		JButton btn = new AWButton(col, row, tool_tip_text, layout);
		pnl.add(btn);
		return btn;
	}

	//******************************************************************************
	// create a List Field at the current position
	//
	//
	//******************************************************************************
	public JList createList(JPanel pnl) throws Exception {
		// List at the default column on the current line.
		return createList(pnl, control_column);
	}

	//******************************************************************************
	// create a List Field at the given column
	//
	//
	//******************************************************************************
	public JList createList(JPanel pnl, int column) throws Exception {
		JList list = new JList();
		list.setFont(standard_font);
		// List background follows the global component color.
		list.setBackground(GlobalsDialog.color_component);
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setViewportView(list);
		// The scroll pane is only one control line high (control_hight) and control_width wide.
		scrollPane.setBounds(column, label_line, control_width, control_hight);
		pnl.add(scrollPane);
		// Returns the list, not the scroll pane that was added to the panel.
		return list;
	}

	//******************************************************************************
	// setGetData
	//
	//
	//******************************************************************************
	public void setGetData(String uniqueid) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// callUseFromTable
	//
	//
	//******************************************************************************
	public void callUseFromTable(String tabel_name) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// callUseFromTable
	//
	//
	//******************************************************************************
	public void callUseFromTable(String tabel_name, String flag, String flag2) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// call list from tabble
	//
	//
	//******************************************************************************
	public void callListFromTable(String tabel_name) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// callDeleteQuestionFromTable
	//
	//
	//******************************************************************************
	public void callDeleteQuestionFromTable(String tabel_name) throws Exception {
		// Null flags make the confirmed delete go to the one-argument callDeleteFromTable.
		callDeleteQuestionFromTable(tabel_name, null, null);
	}

	//******************************************************************************
	// callDeleteQuestionFromTable
	//
	//
	//******************************************************************************
	public void callDeleteQuestionFromTable(String tabel_name, String flag, String flag2) throws Exception {
		// Asks first. Nothing is deleted unless the user answers yes.
		int value = showDeleteDialog();
		// NO_OPTION or CLOSED_OPTION leave the data unchanged.
		if (value == JOptionPane.YES_OPTION) {
			// Only flag decides which overload is used. flag2 is passed along but not checked.
			if (flag == null) {
				callDeleteFromTable(tabel_name);
			} else {
				callDeleteFromTable(tabel_name, flag, flag2);
			}
		}
	}

	//******************************************************************************
	// callDeleteFromList
	//
	//
	//******************************************************************************
	public void callDeleteFromList(String list_name, int row) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// callInsertFromList
	//
	//
	//******************************************************************************
	public void callInsertFromList(String list_name) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// callImportFromTable
	//
	//
	//******************************************************************************
	public void callImportFromTable(String tabel_name) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// callExportFromTable
	//
	//
	//******************************************************************************
	public void callExportFromTable(String tabel_name) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// showDeleteDialog
	//
	//
	//******************************************************************************
	public int showDeleteDialog() throws Exception {
		// Standard question text is message key msg0003.
		return showDeleteDialog(GlobalsDialog.message.getMessage("msg0003"));
	}

	//******************************************************************************
	// showDeleteDialog
	//
	//
	//******************************************************************************
	public int showDeleteDialog(String message) throws Exception {
		// ask the user whether to delete
		JOptionPane warning = new JOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
		// The dialog title comes from message key msg0004. JOptionPane.createDialog returns a
		// modal dialog, so show blocks until the user answers.
		JDialog dialog = warning.createDialog(null, GlobalsDialog.message.getMessage("msg0004"));
		dialog.show();
		// Releases the window resources; the option pane still holds the chosen value.
		dialog.dispose();

		// After a button press, getValue holds an Integer such as YES_OPTION (0) or NO_OPTION (1).
		Object selectedValue = warning.getValue();
		// dialog closed without a choice
		if (selectedValue == null) {
			// Closing the window gives CLOSED_OPTION (-1), which callDeleteQuestionFromTable
			// treats as "don't delete".
			return JOptionPane.CLOSED_OPTION;
		}
		// The Integer is turned back into an int through its text form. For example, "0" becomes
		// YES_OPTION.
		return Integer.parseInt(selectedValue.toString());
	}

	//******************************************************************************
	// callDeleteFromTable
	//
	//
	//******************************************************************************
	public void callDeleteFromTable(String tabel_name, String flag, String flag2) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// callDeleteFromTable
	//
	//
	//******************************************************************************
	public void callDeleteFromTable(String tabel_name) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// callChooseFromTable
	//
	//
	//******************************************************************************
	public void callChooseFromTable(String tabel_name) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// changeSiteColor
	//
	//
	//******************************************************************************
	public void changeSiteColor() throws Exception {
		// One-pixel border on all four sides in the font color, shared by text fields and combos.
		MatteBorder matteborder = BorderFactory.createMatteBorder(1, 1, 1, 1, GlobalsDialog.color_font);
		// Uses the global screen color, so call this after the color model in GlobalsDialog has
		// changed.
		panel.setBackground(GlobalsDialog.color_screen);
		// Only direct children are visited; controls inside nested panels keep their colors.
		int len = panel.getComponentCount();
		for (int ndx = 0; ndx < len; ndx++) {
			Component comp = panel.getComponent(ndx);
			// Heads are matched by name, so this works for any component type named "head".
			if (comp.getName() != null && comp.getName().equals("head")) {
				comp.setForeground(GlobalsDialog.color_orange);
				comp.setBackground(GlobalsDialog.color_component);
			} else if (comp.getClass().getName().equals("javax.swing.JScrollPane")) {
				// The viewport and scroll bar colors follow the bright or dark model. Any other
				// model leaves them unchanged.
				if (GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_BRIGHT) {
					colorScrollPane(((JScrollPane) comp), GlobalsDialog.table_light_grey);
				} else if (GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_DARK) {
					colorScrollPane(((JScrollPane) comp), GlobalsDialog.color_screen);
				}

				// The view inside the scroll pane is checked separately from the pane itself.
				Object ocomp = ((JScrollPane) comp).getViewport().getView();
				// Only a view whose class is exactly javax.swing.JTextArea is recolored here.
				if (ocomp.getClass().getName().equals("javax.swing.JTextArea")) {
					((Component) ocomp).setBackground(GlobalsDialog.color_component);
					((Component) ocomp).setForeground(GlobalsDialog.color_font);
				}
			} else if (comp.getClass().getName().equals("n4e.core.controls.AWButton")) {
				((AWButton) comp).resetIcon();
			} else if (comp.getClass().getName().equals("n4e.core.controls.AWTextField")) {
				((AWTextField) comp).setBorder(matteborder);
				// Text fields get the matte border plus the font and component colors.
				comp.setForeground(GlobalsDialog.color_font);
				comp.setBackground(GlobalsDialog.color_component);
			} else if (comp.getClass().getName().equals("n4e.core.controls.AWCombo")) {
				((AWCombo) comp).setBorder(matteborder);
				// Combos get the same border and colors as text fields.
				comp.setForeground(GlobalsDialog.color_font);
				comp.setBackground(GlobalsDialog.color_component);
			} else {
				// Labels, check boxes and any other component fall back to the font and component
				// colors.
				comp.setForeground(GlobalsDialog.color_font);
				comp.setBackground(GlobalsDialog.color_component);
			}
		}
	}

	//******************************************************************************
	// colorScrollPane
	//
	//
	//******************************************************************************
	private void colorScrollPane(JScrollPane scroll_pane, Color curr_color) {
		// The viewport background fills the area not covered by the view.
		scroll_pane.getViewport().setBackground(curr_color);
		// The bar is colored in both foreground and background so it blends with the viewport.
		scroll_pane.getVerticalScrollBar().setBackground(curr_color);
		scroll_pane.getVerticalScrollBar().setForeground(curr_color);

		// The child components of the vertical scroll bar are colored one by one, because they do
		// not take the bar's colors.
		Component scomp[] = scroll_pane.getVerticalScrollBar().getComponents();
		int len = scomp.length;
		for (int ndx = 0; ndx < len; ndx++) {
			Component msb = scomp[ndx];
			msb.setBackground(curr_color);
			msb.setForeground(curr_color);
		}
	}

	//******************************************************************************
	// createNewData
	//
	// fill the screen for a new, empty entry
	//
	//******************************************************************************
	public void createNewData() throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// createCurrentData
	//
	//
	//******************************************************************************
	public void createCurrentData() throws Exception {
		// Outside production, prints the class of the screen being filled as a trace.
		if (!GlobalsDialog.production) {
			System.out.println(this.getClass().getName());
		}
	}

	//******************************************************************************
	// createCurrentData
	//
	//
	//******************************************************************************
	public void createCurrentData(String uniqueid) throws Exception {
		// to be overridden in childs
	}

	//******************************************************************************
	// listener-function for site change
	//
	// without a code a new entry is created, otherwise the data for the
	// handed over code is displayed - then this site is shown
	//
	//******************************************************************************
	@Override
	public void hasSiteChangedPressed_1(SiteChangeEvent sce) throws Exception {
		// A null id means a new entry; any other value is the id of the entry to show.
		String uniqueid = sce.getData1();
		if (uniqueid == null) {
			createNewData();
		} else {
			createCurrentData(uniqueid);
		}

		// Shown only after the data is filled in, so the screen never appears with stale fields.
		pnlScreen.setVisible(true);
	}

	//******************************************************************************
	// listener-function for site change
	//
	// without a code a new entry is created, otherwise the data for the
	// handed over code is displayed - then this site is shown
	//
	//******************************************************************************
	@Override
	public void hasSiteChangedPressed_2(SiteChangeEvent sce) throws Exception {
		// Same handling as channel 1: null creates a new entry, anything else loads that id.
		String uniqueid = sce.getData1();
		if (uniqueid == null) {
			createNewData();
		} else {
			createCurrentData(uniqueid);
		}

		// If the fill method throws, the exception leaves before this line and the screen stays
		// hidden.
		pnlScreen.setVisible(true);
	}

	//******************************************************************************
	// listener-function for site change
	//
	// without a code a new entry is created, otherwise the data for the
	// handed over code is displayed - then this site is shown
	//
	//******************************************************************************
	@Override
	public void hasSiteChangedPressed_3(SiteChangeEvent sce) throws Exception {
		// Same handling on the third channel.
		String uniqueid = sce.getData1();
		if (uniqueid == null) {
			createNewData();
		} else {
			createCurrentData(uniqueid);
		}

		// Makes this screen visible; the screen that fired the event hides itself once this call
		// returns.
		pnlScreen.setVisible(true);
	}

	//******************************************************************************
	// addSiteChangeListener
	// 
	// called from the screen-panel to add the call-back
	//
	//******************************************************************************
	public void addSiteChangeListener_1(SiteChangeListener1 listener) {
		// only the first listener is kept, later ones do not override it
		if (site_change_listener_1 == null) {
			// A listener can be set only while the field is null. Later calls are ignored, so the
			// field must be cleared first to replace it.
			site_change_listener_1 = listener;
		}
	}

	//******************************************************************************
	// addSiteChangeListener
	// 
	// called from the screen-panel to add the call-back
	//
	//******************************************************************************
	public void addSiteChangeListener_2(SiteChangeListener2 listener) {
		// only the first listener is kept, later ones do not override it
		if (site_change_listener_2 == null) {
			// First registration on channel 2 wins; later ones are ignored.
			site_change_listener_2 = listener;
		}
	}

	//******************************************************************************
	// addSiteChangeListener
	// 
	// called from the screen-panel to add the call-back
	//
	//******************************************************************************
	public void addSiteChangeListener_3(SiteChangeListener3 listener) {
		// only the first listener is kept, later ones do not override it
		if (site_change_listener_3 == null) {
			// First registration on channel 3 wins; later ones are ignored.
			site_change_listener_3 = listener;
		}
	}

	//******************************************************************************
	// fireSiteChangeEvent
	//
	// this causes the event - which screen should now be called and which
	// field-data should be put into the target fields
	//
	//******************************************************************************
	public void fireSiteChangeEvent_1(String data1) throws Exception {
		// The event carries this site as its source and the id to open, or null for a new entry.
		SiteChangeEvent event = new SiteChangeEvent(this, data1);
		// The listener must already be registered, or this fails with a NullPointerException
		// before anything is hidden.
		site_change_listener_1.hasSiteChangedPressed_1(event);

		// The current screen is hidden only after the target has filled and shown itself. If the
		// listener throws, this screen stays visible.
		pnlScreen.setVisible(false);
	}

	//******************************************************************************
	// fireSiteChangeEvent
	//
	// this causes the event - which screen should now be called and which
	// field-data should be put into the target fields
	//
	//******************************************************************************
	public void fireSiteChangeEvent_2(String data1) throws Exception {
		SiteChangeEvent event = new SiteChangeEvent(this, data1);
		site_change_listener_2.hasSiteChangedPressed_2(event);

		// Channel 2 follows the same order: notify, then hide.
		pnlScreen.setVisible(false);
	}

	//******************************************************************************
	// fireSiteChangeEvent
	//
	// this causes the event - which screen should now be called and which
	// field-data should be put into the target fields
	//
	//******************************************************************************
	public void fireSiteChangeEvent_3(String data1) throws Exception {
		SiteChangeEvent event = new SiteChangeEvent(this, data1);
		site_change_listener_3.hasSiteChangedPressed_3(event);

		// Channel 3 follows the same order: notify, then hide.
		pnlScreen.setVisible(false);
	}

	//******************************************************************************
	// createTable ab data
	//
	//
	//******************************************************************************
	public AWTableModel createTable(String name, JPanel pnl, ArrayList data_list, ArrayList field_list,
			int column, int row, int width, int height, int work_delete,
			Hashtable status, Hashtable column_width, Hashtable row_color) throws Exception {

		// List variant: no width or height corrections, no flags, and always fontStandardBig for
		// the renderer, whatever standard_font is.
		return createTable(name, pnl, data_list, field_list, column, row, width, 0, height, 0,
				work_delete, null, null, status, column_width, row_color, GlobalsDialog.fontStandardBig);
	}

	//******************************************************************************
	// createTable ab data
	//
	//
	//******************************************************************************
	public AWTableModel createTable(String name, JPanel pnl, DbAccessRead data, String fields,
			int column, int row, int width, int height, int work_delete, Hashtable status, Hashtable column_width) throws Exception {

		// Single-source variant without row colors, using the default font and zero corrections.
		return createTable(name, pnl, data, fields, column, row, width, 0, height, 0, work_delete, 
				null, null, status, column_width, null, GlobalsDialog.fontStandardBig);
	}

	//******************************************************************************
	// createTable ab data
	//
	//
	//******************************************************************************
	public AWTableModel createTable(String name, JPanel pnl, DbAccessRead data, String fields,
			int column, int row, int width, int corr_width, int height, int corr_height, int work_delete,
			Hashtable status, Hashtable column_width, Hashtable row_color, Font font) throws Exception {

		// Passes null flags, so the use and delete buttons get no flag values.
		return createTable(name, pnl, data, fields, column, row, width, corr_width, height, corr_height, work_delete, null, null, status, column_width, row_color, font);
	}

	//******************************************************************************
	// createTable ab data
	//
	//
	//******************************************************************************
	public AWTableModel createTable(String name, JPanel pnl, DbAccessRead data, String fields,
			int column, int row, int width, int corr_width, int height, int corr_height, int work_delete, 
			String flag, String flag2, Hashtable status, Hashtable column_width, Hashtable row_color,
			Font font) throws Exception {
		// A single data source and its field string become one-element lists, so the main builder
		// handles both cases the same way.
		ArrayList data_list = new ArrayList();
		data_list.add(data);
		ArrayList field_list = new ArrayList();
		field_list.add(fields);

		return createTable(name, pnl, data_list, field_list, column, row, width, corr_width, height, corr_height, work_delete, flag, flag2, status, column_width, row_color, font);
	}

	//******************************************************************************
	// createTable at the standard position and size
	//
	//
	//******************************************************************************
	public AWTableModel createTable(String name, JPanel pnl, DbAccessRead data, String fields, int work_delete,
			Hashtable status, Hashtable column_width, Hashtable row_color) throws Exception {
		ArrayList data_list = new ArrayList();
		data_list.add(data);
		ArrayList field_list = new ArrayList();
		field_list.add(fields);

		// Standard table area: x 10, y 60, 635 by 405 pixels.
		return createTable(name, pnl, data_list, field_list, 10, 60, 635, 405, work_delete, status, column_width, row_color);
	}

	//******************************************************************************
	// createTable 
	//
	//
	//******************************************************************************
	public AWTableModel createTable(String name, JPanel pnl, DbAccessRead data, String fields,
			Hashtable status, Hashtable column_width, Hashtable row_color) throws Exception {
		// Same wrapping as above; the button code is fixed below.
		ArrayList data_list = new ArrayList();
		data_list.add(data);
		ArrayList field_list = new ArrayList();
		field_list.add(fields);

		// This variant always has use and delete columns.
		return createTable(name, pnl, data_list, field_list, 10, 60, 635, 405, BUTTON_USE_AND_DELETE, status, column_width, row_color);
	}

	//******************************************************************************
	// createTable
	//
	// create a table with knowing relevations
	// create every column set info about the column-width
	//
	//******************************************************************************
	public AWTableModel createTable(String name, JPanel pnl, ArrayList data_list, ArrayList field_list,
			int column, int row, int width, int corr_width, int height, int corr_height, int work_delete,
			String flag, String flag2,
			Hashtable status, Hashtable column_width, Hashtable row_color, Font font) throws Exception {

		// At least one list must be given; with no data, the field names alone are used as
		// headers.
		if (data_list == null && field_list == null) throw (new Exception("no valide data available."));
		// Each data source pairs with the field string at the same index, so both lists must have
		// equal length.
		if (data_list != null && data_list.size() != field_list.size())
			throw (new Exception("not same number of data rows available."));

		boolean work_with_table_fields = true;
		// Without data sources, the tokens themselves become the column headers.
		if (data_list == null && field_list != null) work_with_table_fields = false;

		// Each call builds a new table and replaces the_table, so it always refers to the latest
		// table.
		the_table = new JTable();
		the_table.setRowHeight(control_hight);
		the_table.setBorder(BorderFactory.createEtchedBorder());
		the_table.setGridColor(Color.black);
		the_table.setFont(standard_font);
		the_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		the_table.setName(name);
		the_table.setBackground(Color.lightGray);
		// The renderer draws every cell and gets the status, row color and font settings.
		the_table.setDefaultRenderer(Object.class, new AWTableCellRenderer(the_table, status, name, font, row_color));

		// A table the caller passes in is changed in place: the button column widths are added to
		// it. A fresh one is used when null.
		if (column_width == null) column_width = new Hashtable();

		// The model is given this site as well as the table.
		AWTableModel model = new AWTableModel(the_table, this);
		the_table.setModel(model);

		//**********************************************************************
		// number of columns created so far, including the button columns
		//**********************************************************************
		int column_count = 0;

		//**********************************************************************
		// for all data-fields columns have to declered
		//**********************************************************************
		int data_len = field_list.size();
		// Columns are added in list order. For example, lists ["name,city"] and ["zip"] give
		// columns name, city, zip.
		for (int ndx = 0; ndx < data_len; ndx++) {
			DbAccessRead data = null;
			if(work_with_table_fields)
				data = (DbAccessRead) data_list.get(ndx);

			String fields = (String) field_list.get(ndx);
			// StringTokenizer skips empty tokens, so "a,,b" gives two columns. Spaces around
			// tokens are kept.
			StringTokenizer st = new StringTokenizer(fields, ",");
			while (st.hasMoreTokens()) {
				if(work_with_table_fields) {
					if(data != null) {
						String token = st.nextToken();
						// The header comes from the field's "label" definition. A null or blank
						// label falls back to the raw field name.
						String column_header = data.getDefData(token, "label");
						if(column_header != null && column_header.trim().length() > 0)
							model.addColumn(column_header);
						else
							model.addColumn(token);
					} else {
						model.addColumn(st.nextToken());
					}
				} else {
					model.addColumn(st.nextToken());
				}
				// Counts data columns, so the button columns that follow get the next indexes.
				column_count++;
			}
		}

		//**********************************************************************
		// one column is needed at every line for the choose button
		//**********************************************************************
		if (work_delete == BUTTON_CHOOSE) {
			// Choose column, key msg0010, fixed at 70 pixels.
			model.addColumn(GlobalsDialog.message.getMessage("msg0010"));
			column_width.put(new Integer(column_count), new Integer(70));
			column_count++;
		}

		//**********************************************************************
		// one column is needed at every line for the use button
		//**********************************************************************
		if (work_delete == BUTTON_USE || work_delete == BUTTON_USE_AND_DELETE || work_delete == BUTTON_USE_LIST_AND_DELETE) {
			// Use column, key msg0019, 70 pixels. Button columns always come in this order:
			// choose, use, list, delete, import/export. For example, with fields "name,city" and
			// BUTTON_USE_AND_DELETE, columns 2 and 3 are use (70) and delete (50), and
			// column_count ends at 4.
			model.addColumn(GlobalsDialog.message.getMessage("msg0019"));
			column_width.put(new Integer(column_count), new Integer(70));
			column_count++;
		}

		//**********************************************************************
		// one column is needed at every line for the list button
		//**********************************************************************
		if (work_delete == BUTTON_USE_LIST_AND_DELETE) {
			// The list column comes only with BUTTON_USE_LIST_AND_DELETE, between use and delete.
			model.addColumn(GlobalsDialog.message.getMessage("msg0020"));
			column_width.put(new Integer(column_count), new Integer(50));
			column_count++;
		}

		//**********************************************************************
		// one column is needed at every line for the delete button
		//**********************************************************************
		if (work_delete == BUTTON_DELETE || work_delete == BUTTON_USE_AND_DELETE || work_delete == BUTTON_USE_LIST_AND_DELETE) {
			// Delete column, key msg0018, 50 pixels.
			model.addColumn(GlobalsDialog.message.getMessage("msg0018"));
			column_width.put(new Integer(column_count), new Integer(50));
			column_count++;
		}

		//**********************************************************************
		// two columns are needed at every line for the import and export buttons
		//**********************************************************************
		if (work_delete == BUTTON_IMPORT_EXPORT) {
			// Import and export get two adjacent 50-pixel columns, keys msg0048 and msg0049.
			model.addColumn(GlobalsDialog.message.getMessage("msg0048"));
			column_width.put(new Integer(column_count), new Integer(50));
			column_count++;

			model.addColumn(GlobalsDialog.message.getMessage("msg0049"));
			column_width.put(new Integer(column_count), new Integer(50));
			column_count++;
		}

		//**********************************************************************
		// if need column must be reduced in width, 
		// the column_width hashtable holds this information
		//**********************************************************************
		for (int ndx = 0; ndx < column_count; ndx++) {
			// Keys must be Integer column indexes. Entries at or past column_count are ignored.
			Integer column_width_ndx = new Integer(ndx);
			if (column_width.containsKey(column_width_ndx)) {
				int curr_column_width = ((Integer) column_width.get(column_width_ndx)).intValue();
				// Setting the minimum and maximum to the same value fixes the width, so
				// auto-resize cannot change these columns.
				the_table.getColumnModel().getColumn(ndx).setMinWidth(curr_column_width);
				the_table.getColumnModel().getColumn(ndx).setMaxWidth(curr_column_width);
			}
		}

		//**********************************************************************
		// check if the button-row is needed
		//**********************************************************************
		switch (work_delete) {
			// Button behavior is attached only after all columns exist, so it matches the columns
			// added above.
			case BUTTON_USE_AND_DELETE:
				model.setUseButton(flag, flag2);
				model.setDeleteButton(flag, flag2);
				break;
			case BUTTON_USE_LIST_AND_DELETE:
				model.setUseButton(flag, flag2);
				model.setListButton();
				model.setDeleteButton(flag, flag2);
				break;
			case BUTTON_DELETE:
				model.setDeleteButton(flag, flag2);
				break;
			case BUTTON_USE:
				model.setUseButton(flag, flag2);
				break;
			case BUTTON_CHOOSE:
				model.setChooseButton();
				break;
			case BUTTON_IMPORT_EXPORT:
				model.setImportButton();
				model.setExportButton();
				break;
			// Codes without a button column, such as BUTTON_NO, set no buttons.
			default:
				break;
		}

		tableScrollPane = null;
		if (set_horizontal_scrollbar) {
			// With auto-resize off, columns keep their widths and the horizontal bar scrolls the
			// extra width.
			the_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tableScrollPane = new AWScrollPane(the_table, javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		} else {
			tableScrollPane = new AWScrollPane(the_table);
		}

		tableScrollPane.setViewportView(the_table);
		// The pane gets the width and height corrections and the total column count, including
		// button columns.
		tableScrollPane.setCorrection(corr_width, corr_height, column_count);
		// false here, where calcDimension later passes true.
		tableScrollPane.setBounds(column, row, width, height, false);

		pnl.add(tableScrollPane);
		// Every table is kept in the list, while tableScrollPane and the origin below refer only
		// to the newest.
		table_scrollpane_list.add(tableScrollPane);
		// Saved so calcDimension can resize the table at the same origin.
		table_column = column;
		table_row = row;

		// return the table-type
		return model;
	}

	//******************************************************************************
	// createRtfEditor
	//
	// create the rich-text editor in a scrollpane at the current position
	//
	//******************************************************************************
	public AWRtfEditor createRtfEditor(JPanel pnl, int width, int height) {
		// Rich-text editor on the current line at control_column.
		AWRtfEditor epEditor = new AWRtfEditor();
		editorScrollPane = new JScrollPane();
		// The editor goes straight into the viewport; the caller gets the editor and
		// editorScrollPane holds its scroll pane.
		editorScrollPane.getViewport().add(epEditor);
		editorScrollPane.setBounds(control_column, label_line, width, height);

		// Only the scroll pane is added to the panel; label_line is not advanced.
		pnl.add(editorScrollPane);

		return epEditor;
	}

}
