package n4e.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JButton;

import n4e.core.controls.AWTableModel;
import n4e.core.controls.AWTextField;
import n4e.core.data.GetData;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.dbaccess.DbAccessKeySet;
import n4e.core.dbaccess.DbAccessReadKeySet;
import n4e.core.screen.DataSite;
import n4e.core.system.GlobalsDialog;
import n4e.core.system.MainDialog;
import n4e.core.tool.Tool4Throwable;

/**
 * The example's screen: the key sets in a table with use and delete buttons, the fields of the
 * key set in use, and a button that chooses a key set with the chooser.
 */
public class ExampleKeySets extends DataSite implements ActionListener {

	private MainDialog dialog;
	private AWTableModel model;
	private AWTextField tfName;
	private AWTextField tfDescription;
	private JButton btnChoose;
	/** the description column of the user's language, as the options write it: description, description2, ... */
	private String column;

	public ExampleKeySets(MainDialog dialog) throws Exception {
		super(dialog);
		this.dialog = dialog;
		int index = (Integer) GlobalsDialog.language_index.get(GlobalsDialog.language_code);
		column = index == 0 ? "description" : "description" + (index + 1);
		pnlScreen = createPanel(660, 540);
		createHead(pnlScreen, "key sets");
		model = createTable("keysets", pnlScreen, new DbAccessReadKeySet(GlobalsDialog.sysUser), "name," + column,
				10, 60, 635, 300, BUTTON_USE_AND_DELETE, new Hashtable(), new Hashtable());
		label_line = 370;
		createLabel(pnlScreen, "name");
		tfName = createTextField(pnlScreen);
		createLabel(pnlScreen, "description");
		tfDescription = createTextField(pnlScreen);
		btnChoose = createButton(pnlScreen, 400, 420, BUTTON_CHOOSE, "choose");
		btnChoose.addActionListener(this);
		loadKeySets();
		dialog.c.add(pnlScreen);
	}

	/** lists the key sets of the database */
	public void loadKeySets() throws Exception {
		model.resetKeyList();
		ArrayList list = new DatabaseDatasetLoader().getDataSetRead(GlobalsDialog.sysUser, "KeySet", "name,description," + column,
				null, null, null, "name", "core");
		for (Object entry : list) {
			DbAccessReadKeySet keyset = (DbAccessReadKeySet) entry;
			model.addRow(new Object[] {keyset.getName(), description(keyset)});
			model.addKey(keyset.getUniqueid());
		}
	}

	@Override
	public void callUseFromTable(String table_name) throws Exception {
		setGetData(model.getIndexKey());
	}

	@Override
	public void callDeleteFromTable(String table_name) throws Exception {
		DbAccessKeySet keyset = new DbAccessKeySet(GlobalsDialog.sysUser, model.getIndexKey(), null, null, null);
		if (!keyset.deleteInSink(null)) t4dialog.showException(keyset.errCode + "\r\n" + keyset.errMess);
		loadKeySets();
	}

	/** shows the key set in the fields */
	@Override
	public void setGetData(String uniqueid) throws Exception {
		DbAccessReadKeySet keyset = new DbAccessReadKeySet(GlobalsDialog.sysUser, uniqueid, "name,description," + column, null, null);
		tfName.setText(keyset.getName());
		tfDescription.setText(description(keyset));
	}

	/** the description in the user's language; a blank one falls back to description */
	private String description(DbAccessReadKeySet keyset) throws Exception {
		String text = keyset.getFieldAsString(column);
		return text.trim().length() == 0 ? keyset.getDescription() : text;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			GetData chooser = new GetData("choose a key set", this, dialog);
			chooser.windowInit(new DbAccessReadKeySet(GlobalsDialog.sysUser), "name," + column);
			chooser.setVisible(true);
		} catch (Exception ex) {
			t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
		}
	}
}
