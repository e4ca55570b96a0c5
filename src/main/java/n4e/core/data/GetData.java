/*
 * Shows a modal pick-list dialog. windowInit builds a table whose columns come from a
 * comma-separated field list, fills it from a dataset loader for the table of the given
 * DbAccessRead or from an SQL query, and centres the window. Each row's unique id goes into the
 * table model's key list, and ids already in curr_uniqueid_list are left out. callChooseFromTable
 * hands the selected row's id to the DataSite and closes the dialog, while the close button only
 * closes it. setSiteColor recolours the components that windowInit placed in the content pane, so
 * it must run after windowInit.
 */
package n4e.core.data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import n4e.core.controls.AWButton;
import n4e.core.controls.AWTableModel;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.database.DbAccessRead;
import n4e.core.screen.DataSite;
import n4e.core.system.GlobalsDialog;
import n4e.core.system.SystemService;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

public class GetData extends JDialog implements ActionListener {

	public Container 				c;
	public JTable					tblData;
	public AWTableModel	 			modDataMod;
	public JButton					btnClose;
	public JLabel					message;
	/**
	 * Number of field columns; the table has one column more, the fixed-width column added after
	 * them.
	 */
	public int						field_count;
	/**
	 * When null, getData reads rows through the dataset loader; otherwise it runs this SQL and
	 * reads the columns named in data_list.
	 */
	private String					query = null;
	/**
	 * Comma-separated result-set column names for the query path, one per table column, in the
	 * order of field_list.
	 */
	public String					data_list = null;
	private boolean					get_the_data = true;
	public DataSite					ds;
	public JFrame					call;
	/**
	 * Unique ids to leave out of the table; only its keys are checked, and a null table turns the
	 * filter off.
	 */
	public Hashtable				curr_uniqueid_list;
	public Tool4Dialog				t4dialog;

	private Font					font; 
	
	public int						label_column = 20;
	public int						label_line = 20;
	public int						label_line_count = 30;
	public int						label_hight = 26;
	public int						label_width = 200;
	public int						control_column = 200;
	public int						control_hight = 26;
	public int						control_width = 200;
		
	//
	// Init
	//
	public GetData(String window_name, DataSite ds, JFrame call) {
		
		super(call, window_name);		
        
		this.setBackground(Color.lightGray);
		this.setSize(new Dimension(407, 340));
		this.setModal(true);
		this.ds = ds;
		this.call = call;
		t4dialog = new Tool4Dialog(null);
		// Default font; windowInit replaces it through setFont before the table and the message
		// label use it.
		font = GlobalsDialog.fontStandardBig;
		
	}
	
	@Override
	public void setFont(Font font) {
		// Only stores the font for the components windowInit builds; the dialog's own font stays
		// unchanged because super is not called.
		this.font = font;
	}	

	
	//
	// Display the Data-window
	//
	public void windowInit(DbAccessRead data, String query, String field_list, String data_list, boolean get_the_data) throws Exception {
		this.query = query;
		this.data_list = data_list;
		this.get_the_data = get_the_data;
		// The two-argument form reads the query and data_list just stored, so these assignments
		// must come first.
		this.windowInit(data, field_list);
	}
	
	public void windowInit(DbAccessRead data, String query, String field_list, String data_list) throws Exception {
		this.query =query;
		this.data_list = data_list;
		this.get_the_data = true;
		this.windowInit(data, field_list);
	}
	
	/**
	 * Without a prior call of an overload above, query is null and get_the_data is true, so rows
	 * come from the dataset loader.
	 */
	public void windowInit(DbAccessRead data, String field_list) throws Exception {
		
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Goes through the overridden setFont, so font becomes fontStandard12 for the table and
		// the message label.
		this.setFont(GlobalsDialog.fontStandard12);
		c = this.getContentPane();
		c.setLayout(null);
		c.setSize(new Dimension(400, 340));
		
		// Init table
		tblData = new JTable();
		tblData.setRowHeight(control_hight);
		tblData.setBackground(Color.lightGray);
		tblData.setBorder(BorderFactory.createEtchedBorder());
		tblData.setGridColor(Color.black);
		tblData.setFont(font);
		modDataMod = new AWTableModel(tblData, this);
		tblData.setModel(modDataMod);
		
		// Header of the table
		StringTokenizer st = new StringTokenizer(field_list, ",");
		// Example: field_list "name,date" gives label columns 0 and 1, field_count ends at 2, and
		// the extra column lands at index 2.
		field_count = 0;
		while (st.hasMoreTokens()) {
			modDataMod.addColumn(data.getDefData(st.nextToken(), "label"));
			tblData.getColumnModel().getColumn(field_count).setMaxWidth(2000);
			field_count++;
		}
		modDataMod.addColumn(GlobalsDialog.message.getMessage("msg0010"));
		// Pinned to 50 pixels so that only the field columns resize.
		tblData.getColumnModel().getColumn(field_count).setMinWidth(50);
		tblData.getColumnModel().getColumn(field_count).setMaxWidth(50);		
		
		JScrollPane scrollPaneData = new JScrollPane(tblData);
		scrollPaneData.setViewportView(tblData);		
		scrollPaneData.setBounds(10, 10, 370, 250);
		c.add(scrollPaneData);
			
		modDataMod.setChooseButton();
		
		// Message line
		message = new JLabel();
		message.setFont(font);
		message.setBounds(10, 270, 300, 20);
		c.add(message);
		
		// Create the buttons
		btnClose = this.createButton(270, 350, DataSite.BUTTON_BACK, GlobalsDialog.message.getMessage("msg0005"));
		
		// With get_the_data false the table keeps its headers but gets no rows.
		if (get_the_data) getData(data, field_list);
		center();
	}
	
	
	//
	// Center the window
	//
	public void center() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1920x1080 screen a 407x340 dialog goes to (756, 370), with the integer
		// division rounding down.
		setLocation((dim.width-this.getWidth())/2, (dim.height - this.getHeight())/2);
	}
	
	//
	// Dispose the window
	//
	@Override
	public void dispose() {
		super.dispose();

	}
	
	//
	// Return the choose entry
	//
	public void callChooseFromTable(String tabel_name) throws Exception {
		
		int select = tblData.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected; that case only shows a hint and
		// keeps the dialog open.
		if (select > -1) {
			try {
				String uniqueid = modDataMod.getIndexKey();
				ds.setGetData(uniqueid);
			} catch (Exception ex) {
				t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
			}
			// The dialog closes even when reading the key or passing it to the DataSite fails; the
			// error is shown first.
			this.dispose();
		} else {
			message.setText(GlobalsDialog.message.getMessage("msg0011"));
		}
		
	}
	

	
	//
	// Get all data
	//
	private void getData(DbAccessRead data, String field_list) throws Exception {

		
		if (query == null) {
			
			// load the datasets
			DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
			// Reads the field_list columns of the table named by data.dbtablename; this local
			// data_list shadows the field of the same name.
			ArrayList data_list = dsl.getDataSetRead(GlobalsDialog.sysUser, data.dbtablename, field_list, null, null, null, field_list, "astronomicworkbench");
			// The loader path clears the model's key list first; the query path below does not.
			modDataMod.resetKeyList();
			int len = data_list.size();
			DbAccessRead dat;
			String[] fields;
			StringTokenizer st;
			for (int ndx = 0; ndx < len; ndx++) {
				dat = (DbAccessRead)data_list.get(ndx);
				// Records with a nonzero errCode get neither a row nor a key.
				if (dat.errCode != 0) {
					// Error occurs - do nothing
				} else {
					if (curr_uniqueid_list != null && curr_uniqueid_list.containsKey(dat.getUniqueid())) {
						continue;
					}
					
					// The key is added right before its row, so the key list and the rows grow in
					// step.
					modDataMod.addKey(dat.getUniqueid());
					fields = new String[field_count+1];
					// The array has one slot beyond the fields, left null for the extra column.
					// The trailing comma adds no token because StringTokenizer drops empty ones,
					// and field_count is recounted to the same value.
					st = new StringTokenizer(field_list+",", ",");
					field_count = 0;
					while (st.hasMoreTokens()) {
						fields[field_count] = dat.getFieldAsString(st.nextToken());
						field_count++;
					}
					modDataMod.addRow(fields);					
				}
			}
		} else {
			// use the database resultset
			DatabaseSQLResultSet dbRes = new DatabaseSQLResultSet(GlobalsDialog.sysUser.getClientDbsystemforeclient(), null);
			dbRes.setDebug(SystemService.getDatabaseSQLResultSetDebug());
			
			ResultSet resultset = dbRes.getResultSet(query);
			
			ArrayList data_list = new ArrayList();
			
			String uid, fields[];
			StringTokenizer st;
			try {
			while (resultset.next()) {
				
				// The query must return a column named uniqueid.
				uid = resultset.getString("uniqueid");
				if (curr_uniqueid_list != null && curr_uniqueid_list.containsKey(uid)) continue;
				
				modDataMod.addKey(uid);
				fields = new String[field_count+1];
				// Columns are read by the names in data_list, and field_count is recounted from
				// them, which sizes the next row's array.
				st = new StringTokenizer(this.data_list+",", ",");
				field_count = 0;
				while (st.hasMoreTokens()) {
					fields[field_count] = resultset.getString(st.nextToken());
					field_count++;
				}
				modDataMod.addRow(fields);					
			}
			} finally {
			
			// close the database resultset
			dbRes.closeResultSet();
			
			// close the resultset
			resultset.close();
			}
			
			
		}
		
	}
	
	//
	// Create button
	//
	public JButton createButton(int row, int col, int layout, String tool_tip_text) throws Exception {
		// Arguments reach AWButton as column, then row, the reverse of this method's parameter
		// order; c must already be set by windowInit.
		JButton btn = new AWButton(col, row, tool_tip_text, layout);
		btn.addActionListener(this);
		c.add(btn);
		return btn;
	}


	//
	// Button pressed
	//
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the close button is handled; other buttons registered through createButton do
		// nothing.
		if (e.getSource() == btnClose) {
			this.dispose();
		}
	}


	
	//
	// Set the new site color
	//
	public void setSiteColor() throws Exception {
		// create a matte border
		BorderFactory.createMatteBorder(1,1,1,1, GlobalsDialog.color_font);
		
		// Set background and color
		c.setBackground(GlobalsDialog.color_component);
		c.setForeground(GlobalsDialog.color_font);
		
		int len = c.getComponentCount();
		Component comp;
		String class_name;
		Object ocomp;
		for (int ndx = 0; ndx < len; ndx++) {
			comp = c.getComponent(ndx);
			class_name = comp.getClass().getName();
			// Matches by exact class name, so a subclass of JScrollPane falls to the else branch
			// and gets plain colours.
			if (class_name.equals("javax.swing.JScrollPane")) {
				
				// Colour models other than bright and dark leave the viewport background
				// unchanged.
				if (GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_BRIGHT) {
					((JScrollPane)comp).getViewport().setBackground(GlobalsDialog.table_light_grey);
				} else if (GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_DARK) {
					((JScrollPane)comp).getViewport().setBackground(GlobalsDialog.color_screen);					
				}
				ocomp = ((JScrollPane)comp).getViewport().getView();
				if (ocomp.getClass().getName().equals("n4e.core.controls.AWTextAreaPopUp")) {
					((Component)ocomp).setBackground(GlobalsDialog.color_component);
					((Component)ocomp).setForeground(GlobalsDialog.color_font);				
				} else if (ocomp.getClass().getName().equals("javax.swing.JTable")) {
					
					// recolor the table
					AWTableModel model = ((AWTableModel)((JTable)ocomp).getModel());
					// Assumes the table's model is an AWTableModel, as windowInit sets it; any
					// other model would throw ClassCastException.
					model.changenColor();
					
				}
							
			} else {
				// Here this reaches the message label and the close button that windowInit added.
				comp.setForeground(GlobalsDialog.color_font);
				comp.setBackground(GlobalsDialog.color_component);												
			}
		}		
	}
	
}
