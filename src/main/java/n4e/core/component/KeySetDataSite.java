/*
 * Builds a Swing panel for viewing and editing key sets and the key words that belong to each set,
 * and reacts to its buttons. The constructor places every component at fixed bounds and loads the
 * key set table; picking a key set row stores that set's uniqueid and loads its key words, and
 * picking a key word row stores the word's uniqueid. Buttons switch the panel between a list mode
 * and an entry mode, Save writes through DbAccessKeySet or DbAccessKeyWord and reloads the table,
 * and import and export go to Tool4KeySetImportExport. The lists keysets and keywords are kept
 * row-for-row in step with the two tables, so a table row index is also a list index. When
 * GlobalsDialog.production is set, the panel hides the buttons for creating and deleting, and most
 * of the import and export buttons.
 */
package n4e.core.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import n4e.core.controls.AWTableModel;
import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.dbaccess.DbAccessKeySet;
import n4e.core.dbaccess.DbAccessKeyWord;
import n4e.core.dbaccess.DbAccessReadKeySet;
import n4e.core.dbaccess.DbAccessReadKeyWord;
import n4e.core.system.GlobalsDialog;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4KeySetImportExport;
import n4e.core.tool.Tool4Throwable;

/**
 *
 * KeySetDataSite -  Data-Behavior for Site "Key Sets / Key Words"
 */

public class KeySetDataSite implements ActionListener {

    /**
     * The panel that the constructor fills. It is public so that callers can place it in their own
     * window.
     */
    public JPanel pnlScreen;
    /**
     * tblKeySets has the columns name and description, and tblKeyWords has name, description and
     * param. Each gets its rows from the model of the same role in the next field.
     */
    private JTable tblKeySets, tblKeyWords;
    /**
     * Table models for the two tables. Rows are added and removed only through these models.
     */
    private AWTableModel modKeySetsMod, modKeyWordsMod;
    /**
     * Entry fields for New and Update. They are hidden in list mode. tfParam1 holds the key word's
     * parameter1 value.
     */
    private JTextField tfKeySetName, tfKeySetDescription, tfKeyWordName, tfKeyWordDescription, tfParam1;
    /**
     * Status line where the Save handlers and the import/export handlers report results or input
     * errors.
     */
    private JLabel key_label;
    /**
     * Records loaded by getKeySets and getKeyWords. Row i of a table is always element i of its
     * list, which the loaders keep true by removing the records they skip. Handlers look up
     * uniqueids by the selected row.
     */
    private ArrayList keysets, keywords;
    /**
     * Set by New (true) and by Update or Undo (false). Save reads it to decide whether to create a
     * record with a null uniqueid or to load and change the selected one.
     */
    private boolean 
        key_set_new,
        key_word_new;
    /**
     * Scroll panes around the two tables. Their bounds decide where the tables show on the panel.
     */
    private JScrollPane scrollPaneKeySets, scrollPaneKeyWords;
    /**
     * Buttons for the two lists and for import/export. Every one of them sends its clicks to this
     * object's actionPerformed, which tells them apart by source.
     */
    private JButton
        btnNewKeySet, 
        btnUpdateKeySet,
        btnSaveKeySet,
        btnDeleteKeySet,
        btnUndoKeySet,
        btnNewKeyWord, 
        btnUpdateKeyWord,
        btnSaveKeyWord,
        btnDeleteKeyWord,
        btnUndoKeyWord,
        btnImportAllKeySets,
        btnImportKeySet,
        btnExportAllKeySets,
        btnExportKeySet;

    /**
     * The one font used for every label, field and button created in the constructor.
     */
    private Font fontStandard = null;
    
    /**
     * databasename picks the connection set used by the Save handlers. key_set_uniqueid is the key
     * set picked in the table and is cleared after a key set Save or Delete. key_word_uniqueid is
     * the key word picked in the table and is cleared when another set is picked or after a key
     * word Save.
     */
    private String 
        databasename,
        key_set_uniqueid,
        key_word_uniqueid;

    /**
     * Shows exception text and info messages for the constructor, the listeners and every handler.
     */
    private Tool4Dialog t4dialog;
    
    
 /**
 * constructor for class KeySetDataSite
 * 
 * @param frame of type JFrame
 * @param databasename of type String as name of the database to work on
 */
    
    public KeySetDataSite(JFrame frame, String databasename) {

        // The whole build sits in one try block, so any failure is shown in a dialog and the panel
        // may be left only partly built.
        try {
            
            // Created before everything else because the catch at the end of the constructor
            // reports through it.
            t4dialog = new Tool4Dialog( null );
            
            this.databasename = databasename;
            
            fontStandard = new Font("Dialog", Font.PLAIN, 12);

            pnlScreen = new JPanel();
            pnlScreen.setBackground(Color.WHITE);
            // The panel is 450 by 280. It holds components placed up to x 440 and y 275.
            pnlScreen.setBounds(10, 10, 450, 280);
            pnlScreen.setLayout(null);
            
            // no layout manager: all components are placed by their bounds

            JLabel label = new JLabel(GlobalsDialog.message.getMessage("msg0022"));
            // Caption above the key set table at the top left.
            label.setFont(fontStandard);
            label.setBounds(10, 5, 150, 20);
            pnlScreen.add(label);

            tblKeySets = null;
            modKeySetsMod = null;

            // instantiate the table with 0 rows and 1 column at this point
            tblKeySets = new JTable( 0, 1);
            // The table starts with a default one-column model. At the setModel call further down
            // that model is swapped for modKeySetsMod, which brings its own columns.
            tblKeySets.setRowHeight(20);
            tblKeySets.setBackground(Color.lightGray);
            tblKeySets.setBorder(BorderFactory.createEtchedBorder());
            tblKeySets.setGridColor(Color.black);
            tblKeySets.setPreferredScrollableViewportSize(new Dimension(300,300));

            // The model is built with the table itself. The selection listener below reaches the
            // table again through getTable().
            modKeySetsMod = new AWTableModel(tblKeySets);

            modKeySetsMod.addColumn(GlobalsDialog.message.getMessage("msg0023"));
            modKeySetsMod.addColumn(GlobalsDialog.message.getMessage("msg0024"));

            // The listener runs on every change to the key set selection. It turns the selected
            // row into the current key set and refreshes the key word side.
            modKeySetsMod.getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        try {
                            // A negative row means no selection, for example while getKeySets
                            // clears the table, and is ignored.
                            int select = modKeySetsMod.getSelectedRow();
                            if(select > -1) {
                                try {
                                    // The row index is used straight as an index into keysets.
                                    // This holds because the table rows and keysets are built in
                                    // the same order.
                                    key_set_uniqueid = ((DbAccessReadKeySet)keysets.get(select)).getUniqueid();
                                    // The key word list is about to be replaced, so a word picked
                                    // earlier no longer names a visible row.
                                    key_word_uniqueid = null;
                                    // Reloads the key word table for this set. Any exception is
                                    // caught below and shown.
                                    getKeyWords(key_set_uniqueid);

                                    btnUpdateKeySet.setVisible(true);
                                    // The delete buttons appear only outside production. Update
                                    // and the key word buttons appear in both modes.
                                    if(!GlobalsDialog.production) {
                                        btnDeleteKeySet.setVisible(true);
                                        btnDeleteKeyWord.setVisible(true); 
                                    }

                                    btnNewKeyWord.setVisible(true); 
                                    btnUpdateKeyWord.setVisible(true); 
                                    // Leaves key word entry mode. Hiding Save, Undo and the fields
                                    // drops any edit that was started for the previously selected
                                    // set.
                                    btnSaveKeyWord.setVisible(false); 
                                    btnUndoKeyWord.setVisible(false); 
                                    tfKeyWordName.setVisible(false); 
                                    tfKeyWordDescription.setVisible(false); 
                                    tfParam1.setVisible(false); 
                                } catch (Exception ex) { 
                                    t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                                }
                            }		
                        } catch (Exception ex) { 
                            t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                        }
                    }
                }
            );

            // The widths are set after setModel because setting the model rebuilds the column
            // model from modKeySetsMod's two columns. A width set before that would be lost.
            tblKeySets.setModel(modKeySetsMod);
            tblKeySets.getColumnModel().getColumn(0).setMaxWidth(90);
            tblKeySets.getColumnModel().getColumn(1).setMaxWidth(90);

            scrollPaneKeySets = new JScrollPane(tblKeySets);
            scrollPaneKeySets.setViewportView(tblKeySets);
            // The key set list takes the left column of the panel, x 10 to 210 and y 30 to 140.
            scrollPaneKeySets.setBounds(10, 30, 200, 110);
            pnlScreen.add(scrollPaneKeySets);

            // The name field stays hidden until New or Update key set is clicked.
            tfKeySetName = new JTextField();
            tfKeySetName.setBounds(10, 160, 90, 20);
            tfKeySetName.setFont(fontStandard);
            tfKeySetName.setVisible(false);
            pnlScreen.add(tfKeySetName);

            tfKeySetDescription = new JTextField();
            tfKeySetDescription.setBounds(110, 160, 100, 20);
            tfKeySetDescription.setFont(fontStandard);
            tfKeySetDescription.setVisible(false);
            pnlScreen.add(tfKeySetDescription);
            
            // Caption above the key word table, at the same x as the key word scroll pane.
            label = new JLabel(GlobalsDialog.message.getMessage("msg0025"));
            label.setFont(fontStandard);
            label.setBounds(220, 5, 150, 20);
            pnlScreen.add(label);

            // Built the same way as the key set table. It gets three columns once the param column
            // is added.
            tblKeyWords = new JTable( 0, 1);
            tblKeyWords.setRowHeight(20);
            tblKeyWords.setBackground(Color.lightGray);
            tblKeyWords.setBorder(BorderFactory.createEtchedBorder());
            tblKeyWords.setGridColor(Color.black);
            tblKeyWords.setPreferredScrollableViewportSize(new Dimension(300,300));

            // modKeyWordsMod is built with tblKeyWords, like the key set model above.
            modKeyWordsMod = new AWTableModel(tblKeyWords);

            modKeyWordsMod.addColumn(GlobalsDialog.message.getMessage("msg0023"));
            modKeyWordsMod.addColumn(GlobalsDialog.message.getMessage("msg0024"));

            // The param column is added for every language code.
            if(GlobalsDialog.language_code.equals("de")) { 
                modKeyWordsMod.addColumn("param"); 
            } else if(GlobalsDialog.language_code.equals("en")) { 
                modKeyWordsMod.addColumn("param"); 
            } else if(GlobalsDialog.language_code.equals("gr")) { 
                modKeyWordsMod.addColumn("param"); 
            } else {
                modKeyWordsMod.addColumn("param");
            }

            // Unlike the key set listener, this one only records which word is picked. Update key
            // word depends on it.
            modKeyWordsMod.getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        try {
                            int select = modKeyWordsMod.getSelectedRow();
                            if(select > -1) {
                                try {
                                    // The row index is used as an index into keywords, which
                                    // getKeyWords keeps in step with the table.
                                    key_word_uniqueid = ((DbAccessReadKeyWord)keywords.get(select)).getUniqueid();
                                } 
                                catch (Exception ex) { 
                                    // Reports failures of the list lookup. The outer catch covers
                                    // getSelectedRow.
                                    t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                                }
                            }		
                        } 
                        catch (Exception ex) { 
                            t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                        }
                    }
                }
            );

            // The column widths are set after setModel for the same reason as for tblKeySets.
            tblKeyWords.setModel(modKeyWordsMod);
            tblKeyWords.getColumnModel().getColumn(0).setMaxWidth(90);
            tblKeyWords.getColumnModel().getColumn(1).setMaxWidth(90);
            // Column index 2 is the param column added above.
            tblKeyWords.getColumnModel().getColumn(2).setMaxWidth(20);

            scrollPaneKeyWords = new JScrollPane(tblKeyWords);
            scrollPaneKeyWords.setViewportView(tblKeyWords);
            // The key word list takes the right column, x 220 to 440 and y 30 to 130.
            scrollPaneKeyWords.setBounds(220, 30, 220, 100);
            pnlScreen.add(scrollPaneKeyWords);

            // The key word name field sits under the key word table at y 135.
            tfKeyWordName = new JTextField();
            tfKeyWordName.setBounds(220, 135, 90, 20);
            tfKeyWordName.setFont(fontStandard);
            tfKeyWordName.setVisible(false);
            pnlScreen.add(tfKeyWordName);

            tfKeyWordDescription = new JTextField();
            tfKeyWordDescription.setBounds(315, 135, 125, 20);
            tfKeyWordDescription.setFont(fontStandard);
            tfKeyWordDescription.setVisible(false);
            pnlScreen.add(tfKeyWordDescription);

            // The parameter field sits under the description field at y 160. Update fills it from
            // table column 2, and Save writes it to parameter1.
            tfParam1 = new JTextField();
            tfParam1.setBounds(315, 160, 125, 20);
            tfParam1.setFont(fontStandard);
            tfParam1.setVisible(false);
            pnlScreen.add(tfParam1);
            
            // Starts creating a key set. It starts hidden in production, and every handler that
            // shows it again checks production first, so in production it never appears.
            btnNewKeySet = new JButton( GlobalsDialog.message.getMessage("msg0026") );
            btnNewKeySet.setBounds(10, 190, 90, 20);
            btnNewKeySet.setFont(fontStandard);
            btnNewKeySet.addActionListener(this);
            pnlScreen.add(btnNewKeySet);
            if(GlobalsDialog.production) {
                btnNewKeySet.setVisible(false);
            }

            // Hidden until a key set row is selected. The selection listener at the top shows it.
            btnUpdateKeySet = new JButton( GlobalsDialog.message.getMessage("msg0027") );
            btnUpdateKeySet.setBounds(110, 190, 90, 20);
            btnUpdateKeySet.setFont(fontStandard);
            btnUpdateKeySet.addActionListener(this);
            pnlScreen.add(btnUpdateKeySet);
            btnUpdateKeySet.setVisible(false);

            // Same bounds as New key set. The handlers show only one of the two at a time: New,
            // Update and Save swap them, and Undo swaps them back.
            btnUndoKeySet = new JButton(  GlobalsDialog.message.getMessage("msg0029") );
            btnUndoKeySet.setBounds(10, 190, 90, 20);
            btnUndoKeySet.setFont(fontStandard);
            btnUndoKeySet.addActionListener(this);
            btnUndoKeySet.setVisible(false);
            pnlScreen.add(btnUndoKeySet);

            // Sits below Undo and is visible only in entry mode.
            btnSaveKeySet = new JButton(GlobalsDialog.message.getMessage("msg0028") );
            btnSaveKeySet.setBounds(10, 220, 90, 20);
            btnSaveKeySet.setFont(fontStandard);
            btnSaveKeySet.addActionListener(this);
            btnSaveKeySet.setVisible(false);
            pnlScreen.add(btnSaveKeySet);
            
            // Shown only by the selection listener and by Undo, and both check production. So in
            // production this button never appears.
            btnDeleteKeySet = new JButton(GlobalsDialog.message.getMessage("msg0018") );
            btnDeleteKeySet.setBounds(110, 220, 90, 20);
            btnDeleteKeySet.setFont(fontStandard);
            btnDeleteKeySet.addActionListener(this);
            btnDeleteKeySet.setVisible(false);
            pnlScreen.add(btnDeleteKeySet);
            
            if(GlobalsDialog.production) {
                btnDeleteKeySet.setVisible(false);
            }
            
            // Vertical line between the key set buttons and the key word buttons.
            JSeparator sep = new JSeparator(JSeparator.VERTICAL);
            sep.setBounds(215, 190, 4, 60);
            pnlScreen.add(sep);
            
            // Hidden until a key set is selected, because a new key word is linked to
            // key_set_uniqueid.
            btnNewKeyWord = new JButton(GlobalsDialog.message.getMessage("msg0026"));
            btnNewKeyWord.setBounds(230, 190, 90, 20);
            btnNewKeyWord.setFont(fontStandard);
            btnNewKeyWord.addActionListener(this);
            btnNewKeyWord.setVisible(false);
            pnlScreen.add(btnNewKeyWord);

            btnUpdateKeyWord = new JButton(GlobalsDialog.message.getMessage("msg0027") );
            btnUpdateKeyWord.setBounds(330, 190, 90, 20);
            btnUpdateKeyWord.setFont(fontStandard);
            btnUpdateKeyWord.addActionListener(this);
            btnUpdateKeyWord.setVisible(false);
            pnlScreen.add(btnUpdateKeyWord);

            // Shares its bounds with New key word and swaps with it, like the key set pair.
            btnUndoKeyWord = new JButton(GlobalsDialog.message.getMessage("msg0029") );
            btnUndoKeyWord.setBounds(230, 190, 90, 20);
            btnUndoKeyWord.setFont(fontStandard);
            btnUndoKeyWord.addActionListener(this);
            btnUndoKeyWord.setVisible(false);
            btnUndoKeyWord.setVisible(false);
            pnlScreen.add(btnUndoKeyWord);
            
            // Save key word sits below Undo key word and is visible only in key word entry mode.
            btnSaveKeyWord = new JButton(GlobalsDialog.message.getMessage("msg0028") );
            btnSaveKeyWord.setBounds(230, 220, 90, 20);
            btnSaveKeyWord.setFont(fontStandard);
            btnSaveKeyWord.addActionListener(this);
            btnSaveKeyWord.setVisible(false);
            pnlScreen.add(btnSaveKeyWord);

            // Like Delete key set, every call that shows this button is guarded by a check of
            // production.
            btnDeleteKeyWord = new JButton(GlobalsDialog.message.getMessage("msg0018") );
            btnDeleteKeyWord.setBounds(330, 220, 90, 20);
            btnDeleteKeyWord.setFont(fontStandard);
            btnDeleteKeyWord.addActionListener(this);
            btnDeleteKeyWord.setVisible(false);
            pnlScreen.add(btnDeleteKeyWord);
            
            // Line that separates the edit area from the import/export row at the bottom.
            sep = new JSeparator(JSeparator.HORIZONTAL);
            sep.setBounds(10, 250, 430, 4);
            pnlScreen.add(sep);
            
            // Import all key sets is the only import/export button that stays visible in
            // production.
            btnImportAllKeySets = new JButton( GlobalsDialog.message.getMessage("msg0030") );
            btnImportAllKeySets.setBounds(10, 255, 80, 20);
            btnImportAllKeySets.setFont(fontStandard);
            btnImportAllKeySets.addActionListener(this);
            btnImportAllKeySets.setVisible(true);
            pnlScreen.add(btnImportAllKeySets);

            // Imports into the key set selected in the table. It is hidden in production.
            btnImportKeySet = new JButton( GlobalsDialog.message.getMessage("msg0031") );
            btnImportKeySet.setBounds(100, 255, 80, 20);
            btnImportKeySet.setFont(fontStandard);
            btnImportKeySet.addActionListener(this);
            btnImportKeySet.setVisible(true);
            pnlScreen.add(btnImportKeySet);

            if(GlobalsDialog.production) {
                btnImportKeySet.setVisible(false);
            }

            // Export all key sets is hidden in production.
            btnExportAllKeySets = new JButton( GlobalsDialog.message.getMessage("msg0032") );
            btnExportAllKeySets.setBounds(190, 255, 80, 20);
            btnExportAllKeySets.setFont(fontStandard);
            btnExportAllKeySets.addActionListener(this);
            btnExportAllKeySets.setVisible(true);
            pnlScreen.add(btnExportAllKeySets);

            if(GlobalsDialog.production) {
                btnExportAllKeySets.setVisible(false);
            }

            // Exports the key set selected in the table. It is hidden in production.
            btnExportKeySet = new JButton( GlobalsDialog.message.getMessage("msg0033") );
            btnExportKeySet.setBounds(280, 255, 80, 20);
            btnExportKeySet.setFont(fontStandard);
            btnExportKeySet.addActionListener(this);
            btnExportKeySet.setVisible(true);
            pnlScreen.add(btnExportKeySet);

            if(GlobalsDialog.production) {
                btnExportKeySet.setVisible(false);
            }
            
            // Starts empty. It sits at y 140, between the key set table and its entry fields.
            key_label = new JLabel("");
            key_label.setFont(fontStandard);
            key_label.setBounds(10, 140, 375, 20);
            pnlScreen.add(key_label);
            
            // Fills the key set table on construction. The key word table stays empty until a set
            // is picked.
            getKeySets();

        } catch (Exception ex) {
            t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
        } 
    }

    /**
     * Reloads keysets from the KeySet table and rebuilds the key set table from it, showing the
     * description in the current language. If the load fails, it prints a line and returns,
     * leaving keysets and the table as they were; on the first call keysets then stays null.
     */
    private void getKeySets() throws Exception {

        try {
            DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
            // Reads name and the three description columns, sorted by name. Each record carries
            // errCode, which the loop below checks.
            keysets = dsl.getDataSetRead(GlobalsDialog.sysUser, "KeySet", "name,description,description2,description3", null, null, null, "name", "core");
        } catch (Exception ex) {
            System.out.println("probably no table KEYSET available.");
            return;
        }
        
        // The count is taken once, before any row is removed, because getRowCount drops by one
        // with each removal and the loop must still run to the old count.
        int len = 0;
        len = modKeySetsMod.getRowCount();
        // No row of the old list stays selected while the rows are removed, so the listener never
        // reads the new list with an old row index.
        tblKeySets.clearSelection();
        
        for (int ndx = 0; ndx < len; ndx++) {
            modKeySetsMod.removeRow(0);
        }

        // language_index turns language_code into 0, 1 or 2, and that number picks the description
        // column. For any other number the description stays an empty string.
        int index = (Integer)GlobalsDialog.language_index.get(GlobalsDialog.language_code);
        
        len = keysets.size();
        
        // Rebuilds the table from the new list. Only records with errCode 0 become rows.
        for (int ndx = 0; ndx < len; ndx++) {
            DbAccessReadKeySet keyset = (DbAccessReadKeySet)keysets.get(ndx);
            // Rows with a non-zero errCode are not added to the table and are removed from
            // keysets, because code elsewhere reads keysets.get(row) for a table row.
            if(keyset.errCode == 0) {
                String description = "";
                // Index 0 always shows description.
                if(index == 0) 
                    description = keyset.getDescription();
                else if(index == 1) {
                    // Indexes 1 and 2 fall back to description when their own column is blank
                    // after trimming. Example: with index 1, description2 "  " and description
                    // "Colors", the row shows "Colors".
                    if(keyset.getDescription2().trim().length() == 0) {
                        description = keyset.getDescription();
                    }
                    else {
                        description = keyset.getDescription2();
                    }
                }
                else if(index == 2) {
                    if(keyset.getDescription3().trim().length() == 0) {
                        description = keyset.getDescription();
                    }
                    else {
                        description = keyset.getDescription3();
                    }
                }
                // Row text is the display value, so Update key set later fills its fields from
                // this localized text, not from a chosen column.
                modKeySetsMod.addRow(new String[] { keyset.getName(), description });
            }
            else {
                // remove(ndx--) and len-- make the loop look again at the same position, which now
                // holds the next record. Example: records A (ok), B (error), C (ok). At ndx 1, B
                // is removed, ndx goes back to 0 and then up to 1, where C now sits, and len
                // becomes 2.
                keysets.remove(ndx--);
                len--;
            }
        }
    }

    /**
     * Loads the key words whose idkeyset equals uniqueid and rebuilds the three-column key word
     * table. Rows are sorted by the name column of the current language and show name and
     * description with a fallback. Unlike getKeySets, a failed load is passed on to the caller.
     */
    private void getKeyWords(String uniqueid) throws Exception {

        int index = (Integer)GlobalsDialog.language_index.get(GlobalsDialog.language_code);
        // Index 0 sorts by name, 1 by name2 and 2 by name3. Any other index sorts by name.
        String sort_field = "name";
        if(index == 1) { sort_field = "name2"; }
        else if(index == 2) { sort_field = "name3"; }
        
        DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
        // Reads all three names, all three descriptions and parameter1. The filter keeps only
        // words of the given key set.
        keywords = dsl.getDataSetRead(GlobalsDialog.sysUser, "KeyWord", "name,name2,name3,description,description2,description3,parameter1", null, null, "idkeyset='"+uniqueid+"'",  sort_field, "core");
        
        // The row count is taken once and row 0 is removed that many times, because every removal
        // shifts the rest up. Example: 3 rows give three removeRow(0) calls. The selection is
        // cleared first, as in getKeySets.
        int len = modKeyWordsMod.getRowCount();
        tblKeyWords.clearSelection();
        for (int ndx = 0; ndx < len; ndx++) {
            modKeyWordsMod.removeRow(0);
        }

        // Uses the same skip-and-remove pattern as getKeySets.
        len = keywords.size();
        for (int ndx = 0; ndx < len; ndx++) {
            DbAccessReadKeyWord keyword = (DbAccessReadKeyWord)keywords.get(ndx);
            // As with key sets, skipped records leave keywords too, so table row i stays
            // keywords.get(i) for delete, update and the selection listener.
            if(keyword.errCode == 0) {
                String
                    name = "",
                    description = "";
                    
                // Index 0 shows name and falls back to name2. Indexes 1 and 2 show their own
                // column and fall back to name. Descriptions follow the same rule. Example: with
                // index 2, name3 "" and name "alpha", the row shows "alpha".
                if(index == 0) {
                    if(keyword.getName().trim().length() == 0) {
                        name = keyword.getName2();
                    }
                    else {
                        name = keyword.getName();
                    }

                    if(keyword.getDescription().trim().length() == 0) {
                        description = keyword.getDescription2();
                    }
                    else {
                        description = keyword.getDescription();
                    }
                }
                else if(index == 1) {
                    if(keyword.getName2().trim().length() == 0) {
                        name = keyword.getName();
                    }
                    else {
                        name = keyword.getName2();
                    }

                    if(keyword.getDescription2().trim().length() == 0) {
                        description = keyword.getDescription();
                    }
                    else {
                        description = keyword.getDescription2();
                    }
                }
                else if(index == 2) {
                    if(keyword.getName3().trim().length() == 0) {
                        name = keyword.getName();
                    }
                    else {
                        name = keyword.getName3();
                    }

                    if(keyword.getDescription3().trim().length() == 0) {
                        description = keyword.getDescription();
                    }
                    else {
                        description = keyword.getDescription3();
                    }
                }
                // parameter1 goes into column 2 as it is, with no language fallback. For an index
                // other than 0 to 2, name and description stay empty strings.
                modKeyWordsMod.addRow(new String[] { name, description, keyword.getParameter1() } );
            }
            else {
                keywords.remove(ndx--);
                len--;
            }
        }
    }

    /**
     * Listener-Method for widget-actions
     * 
     * @param e
     *        Event of type ActionEvent
     */

    public void actionPerformed(ActionEvent e) {

        // Finds the button by identity with the event source. Each branch returns when it is done,
        // and any exception not caught inside a branch ends up in the outer catch.
        try {
            int 
                select,
                len;
            
            // Switches the key set side into entry mode with empty fields. No record is touched
            // until Save.
            if (e.getSource() == btnNewKeySet) {

                btnNewKeySet.setVisible(false);
                btnUndoKeySet.setVisible(true);
                btnUpdateKeySet.setVisible(false);
                btnSaveKeySet.setVisible(true);
                btnDeleteKeySet.setVisible(false);
                if(!GlobalsDialog.production) tfKeySetName.setVisible(true);
                tfKeySetDescription.setVisible(true);
                tfKeySetName.setText("");
                tfKeySetDescription.setText("");
                // With this flag set, Save leaves uniqueid null and builds a new DbAccessKeySet.
                key_set_new = true;
                return;

            } else if (e.getSource() == btnUpdateKeySet) {

                // key_set_uniqueid comes only from the selection listener, so a set must have been
                // picked since the last key set Save or Delete.
                if(key_set_uniqueid == null) {
                    t4dialog.showInfoDialog( GlobalsDialog.message.getMessage("msg0039") );
                    return;
                }
                btnNewKeySet.setVisible(false);
                btnUndoKeySet.setVisible(true);
                btnSaveKeySet.setVisible(true);
                btnDeleteKeySet.setVisible(false);
                btnUpdateKeySet.setVisible(false);
                if(!GlobalsDialog.production) tfKeySetName.setVisible(true);
                tfKeySetDescription.setVisible(true);
                // The fields are cleared first, so they stay empty if no row is selected.
                tfKeySetName.setText("");
                tfKeySetDescription.setText("");
                key_set_new = false;
                select = tblKeySets.getSelectedRow();
                if (select > -1) {
                    key_label.setText("");
                    // Fills the fields from the displayed row. In production the name field stays
                    // hidden, but it still holds the row's name, which Save writes back unchanged.
                    tfKeySetName.setText((String)modKeySetsMod.getValueAt(select, 0));
                    tfKeySetDescription.setText((String)modKeySetsMod.getValueAt(select, 1));
                    if(!GlobalsDialog.production) { tfKeySetName.setVisible(true); tfKeySetName.grabFocus(); }
                    tfKeySetDescription.setVisible(true);
                }
                return;

            } else if (e.getSource() == btnSaveKeySet) {
                
                // Both fields are hidden and list mode comes back before the input is checked, so
                // even a rejected entry leaves entry mode and only the status line reports
                // msg0042.
                if(!GlobalsDialog.production) btnNewKeySet.setVisible(true);
                btnUndoKeySet.setVisible(false);
                btnUpdateKeySet.setVisible(false);
                btnSaveKeySet.setVisible(false);
                btnDeleteKeySet.setVisible(false);
                
                tfKeySetName.setVisible(false);
                tfKeySetDescription.setVisible(false);
                // Both name and description must be non-blank after trimming. Otherwise nothing is
                // written.
                if(tfKeySetName.getText().trim().length() > 0 && tfKeySetDescription.getText().trim().length() > 0) {
                    key_label.setText(GlobalsDialog.message.getMessage("msg0040"));
                    DatabaseConnectionSet myDatabaseConnectionSet = null;
                    DatabaseConnection conn = null;
                    try {
                        String uniqueid = null;
                        // The connection comes from the connection set named by databasename.
                        // Autocommit is switched on, and no commit call follows.
                        myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
                        conn = myDatabaseConnectionSet.conn();
                        conn.setAutoCommit(true);
                        if(key_set_new) {
                            // leave uniqueid empty
                        }
                        else {
                            select = tblKeySets.getSelectedRow();
                            // The record to update is the one at the currently selected row of
                            // keysets, not key_set_uniqueid.
                            uniqueid = ((DbAccessReadKeySet)keysets.get(select)).getUniqueid();
                            System.out.println(uniqueid);
                        }
                        DbAccessKeySet keyset = new DbAccessKeySet(conn, GlobalsDialog.sysUser, uniqueid, "name,description,description2,description3", null, null);
                        // Any errCode other than 0 and -19 stops the save and shows the code and
                        // message. In that case the table is not reloaded.
                        if(keyset.errCode != 0 && keyset.errCode != -19) {
                            t4dialog.showException(""+keyset.errCode+"\r\n"+keyset.errMess); 
                        } else {
                            // The name is always overwritten. The description goes only into the
                            // column for the current language index. Example: with index 1,
                            // description2 is set and description keeps its stored value.
                            keyset.setName(tfKeySetName.getText());
                            int index = (Integer)GlobalsDialog.language_index.get(GlobalsDialog.language_code);
                            if(index == 0) {
                                keyset.setDescription(tfKeySetDescription.getText());
                            }
                            else if(index == 1) {
                                keyset.setDescription2(tfKeySetDescription.getText());
                            }
                            else if(index == 2) {
                                keyset.setDescription3(tfKeySetDescription.getText());
                            }
                            // A failed write is shown, but the list is still reloaded from the
                            // database.
                            boolean success = keyset.putToSink(conn);
                            if(!success) {
                                t4dialog.showException(""+keyset.errCode+"\r\n"+keyset.errMess); 
                            }
                            getKeySets();
                        }
                        
                        // The connection is closed here on the normal path and in the catch below
                        // on the error path, so both paths release it.
                        if(myDatabaseConnectionSet != null && conn != null) {
                            myDatabaseConnectionSet.connClose(conn);
                        }

                        // After a save, key_set_uniqueid is null. Update, Delete, New key word and
                        // saving a new key word then need a key set to be selected again.
                        key_set_uniqueid = null;

                      } catch (Exception ex) {
                            if(myDatabaseConnectionSet != null && conn != null) {
                                myDatabaseConnectionSet.connClose(conn);
                            }
                            // An exception whose message contains "index violation" is shown as
                            // msg0041 in the status line instead of a stack dialog, and the entry
                            // fields are hidden.
                            if(ex != null && ex.getMessage() != null && ex.getMessage().indexOf("index violation") > -1) {
                                key_label.setText(GlobalsDialog.message.getMessage("msg0041"));
                                tfKeySetName.setVisible(false);
                                tfKeySetDescription.setVisible(false);
                            }
                            else {
                                t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                            }
                        }
                    }
                else {
                    key_label.setText(GlobalsDialog.message.getMessage("msg0042"));
                }
                return;

            } else if (e.getSource() == btnDeleteKeySet) {

                // delete all KeyWords of this KeySet, then the KeySet itself

                if(key_set_uniqueid == null) {
                    t4dialog.showInfoDialog( GlobalsDialog.message.getMessage("msg0039") );
                    return;
                }
                // Only NO returns here. YES, and any other value, go on to delete.
                int answer = showDeleteDialog();
                if (answer == JOptionPane.YES_OPTION) {
                    //OK
                } else if (answer == JOptionPane.NO_OPTION) {
                    return;
                }
                // Returns to list mode before deleting.
                if(!GlobalsDialog.production) btnNewKeySet.setVisible(true);
                btnUndoKeySet.setVisible(false);
                btnSaveKeySet.setVisible(false);
                tfKeySetName.setVisible(false);
                tfKeySetDescription.setVisible(false);
                select = 0;
                if(scrollPaneKeySets.isVisible()) {
                    select = tblKeySets.getSelectedRow();
                } else {
                    select = tblKeyWords.getSelectedRow();
                }
                if (select > -1) {
                    // The set to delete is taken from keysets at the selected row.
                    String uniqueid = ((DbAccessReadKeySet)keysets.get(select)).getUniqueid();
                    try {
                        // Deletion order is all key words of the set first, then the key set. If
                        // the key set or any key word fails to load, or a key word fails to delete,
                        // nothing more is deleted.
                        DbAccessKeySet keyset = new DbAccessKeySet(GlobalsDialog.sysUser, uniqueid, null, null, null);
                        DbAccessKeyWord kw;
                        DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
                        // getDataSet, unlike getDataSetRead, gives DbAccessKeyWord objects that
                        // can delete themselves. The cast below relies on that.
                        ArrayList keyword_list = dsl.getDataSet(GlobalsDialog.sysUser, "KeyWord", null, null, null, "idkeyset='"+uniqueid+"'", null, "core");
                        len = keyword_list.size();
                        // Key words are deleted one at a time. A word that failed to load or
                        // failed to delete shows its code and ends the handler at once.
                        for (int ndx = 0; keyset.errCode == 0 && ndx < len; ndx++) {
                            kw = (DbAccessKeyWord)keyword_list.get(ndx);
                            if(kw.errCode != 0) {
                                t4dialog.showException(""+kw.errCode+"\r\n"+kw.errMess); 
                                return;
                            }
                            boolean success =   kw.deleteInSink(null);
                            if(!success) {
                                t4dialog.showException(""+kw.errCode+"\r\n"+kw.errMess); 
                                return;
                            }
                        }
                        // A key set that failed to load keeps its key words (see the loop above).
                        if(keyset.errCode != 0) {
                            t4dialog.showException(""+keyset.errCode+"\r\n"+keyset.errMess); 
                        } 
                        else {
                            // The set is deleted only after every one of its words has been
                            // deleted. The key set table is then reloaded even if this delete
                            // failed.
                            boolean success =   keyset.deleteInSink(null);
                            if(!success) {
                            t4dialog.showException(""+keyset.errCode+"\r\n"+keyset.errMess); 
                            }
                            getKeySets();
                        }
                    } 
                    catch (Exception ex) {
                        t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                    } 
                    // Reached when the try finishes or its catch runs. The early returns for a
                    // failing key word skip this, and key_set_uniqueid stays set.
                    key_set_uniqueid = null;
                }
                return;

            } else if (e.getSource() == btnUndoKeySet) {

                // Leaves entry mode without saving. Update is shown again even without a
                // selection, because Update itself checks key_set_uniqueid.
                if(!GlobalsDialog.production) {
                    btnNewKeySet.setVisible(true);
                    btnDeleteKeySet.setVisible(true);
                }
                btnUndoKeySet.setVisible(false);
                btnUpdateKeySet.setVisible(true);
                btnSaveKeySet.setVisible(false);
                tfKeySetName.setVisible(false);
                tfKeySetDescription.setVisible(false);
                key_set_new = false;
                return;

            } else if (e.getSource() == btnNewKeyWord) {

                // A key set must be picked, because Save links the new word to key_set_uniqueid.
                if(key_set_uniqueid == null) {
                    t4dialog.showInfoDialog( GlobalsDialog.message.getMessage("msg0039") );
                    return;
                }
                btnNewKeyWord.setVisible(false);
                btnUndoKeyWord.setVisible(true);
                btnUpdateKeyWord.setVisible(false);
                btnSaveKeyWord.setVisible(true);
                btnDeleteKeyWord.setVisible(false);
                tfKeyWordName.setVisible(true);
                tfKeyWordDescription.setVisible(true);
                tfParam1.setVisible(true);
                tfKeyWordName.setText("");
                tfKeyWordDescription.setText("");
                tfParam1.setText("");
                // With this flag set, Save builds a new DbAccessKeyWord with a null uniqueid.
                key_word_new = true;
                return;

            } else if (e.getSource() == btnUpdateKeyWord) {

                // key_word_uniqueid is set by the key word selection listener. Picking another set
                // or saving a word clears it.
                if(key_word_uniqueid == null) {
                    t4dialog.showInfoDialog( GlobalsDialog.message.getMessage("msg0039") );
                    return;
                }
                btnNewKeyWord.setVisible(false);
                btnUndoKeyWord.setVisible(true);
                btnSaveKeyWord.setVisible(true);
                btnDeleteKeyWord.setVisible(false);
                btnUpdateKeyWord.setVisible(false);
                tfKeyWordName.setVisible(true);
                tfKeyWordDescription.setVisible(true);
                tfParam1.setVisible(true);
                tfKeyWordName.setText("");
                tfKeyWordDescription.setText("");
                tfParam1.setText("");
                key_word_new = false;
                select = tblKeyWords.getSelectedRow();
                if (select > -1) {
                    key_label.setText("");
                    // The three fields are filled from the displayed row, including the text shown
                    // after a language fallback.
                    tfKeyWordName.setText((String)modKeyWordsMod.getValueAt(select, 0));
                    tfKeyWordName.setVisible(true);
                    tfKeyWordName.grabFocus();
                    tfKeyWordDescription.setText((String)modKeyWordsMod.getValueAt(select, 1));
                    tfKeyWordDescription.setVisible(true);
                    tfParam1.setText((String)modKeyWordsMod.getValueAt(select, 2));
                    tfParam1.setVisible(true);
                }
                return;

            } else if (e.getSource() == btnSaveKeyWord) {
                
                // A new word is linked to key_set_uniqueid, so it is not saved without a key set.
                if(key_word_new && key_set_uniqueid == null) {
                    t4dialog.showInfoDialog( GlobalsDialog.message.getMessage("msg0039") );
                    return;
                }
                // List mode comes back before the input is checked, as in the key set Save.
                btnNewKeyWord.setVisible(true);
                btnUndoKeyWord.setVisible(false);
                btnUpdateKeyWord.setVisible(true);
                btnSaveKeyWord.setVisible(false);
                if(!GlobalsDialog.production) btnDeleteKeyWord.setVisible(true);
                tfKeyWordName.setVisible(false);
                tfKeyWordDescription.setVisible(false);
                tfParam1.setVisible(false);
                // Name and description must be non-blank. The parameter may be empty.
                if(tfKeyWordName.getText().trim().length() > 0 && tfKeyWordDescription.getText().trim().length() > 0) {
                    key_label.setText(GlobalsDialog.message.getMessage("msg0040"));
                    DatabaseConnectionSet myDatabaseConnectionSet = null;
                    DatabaseConnection conn = null;
                    try {
                        String uniqueid = null;
                        myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
                        conn = myDatabaseConnectionSet.conn();
                        conn.setAutoCommit(true);
                        if(key_word_new) {
                            // leave uniqueid empty
                        }
                        else {
                            select = tblKeyWords.getSelectedRow();
                            // For an update, the record comes from keywords at the selected row of
                            // the key word table.
                            uniqueid = ((DbAccessReadKeyWord)keywords.get(select)).getUniqueid();
                            System.out.println(uniqueid);
                        }
                        DbAccessKeyWord keyword = new DbAccessKeyWord(conn, GlobalsDialog.sysUser, uniqueid, "name,name2,name3,description,description2,description3,parameter1", null, null);
                        // As with key sets, only errCode 0 or -19 lets the save go on.
                        if(keyword.errCode != 0 && keyword.errCode != -19) {
                            t4dialog.showException(""+keyword.errCode+"\r\n"+keyword.errMess); 
                        } else {
                            System.out.println(uniqueid);
                            // idkeyset is written on every save, new or update, from
                            // key_set_uniqueid.
                            keyword.setFieldAsString("idkeyset", key_set_uniqueid);
                            int index = (Integer)GlobalsDialog.language_index.get(GlobalsDialog.language_code);
                            // Index 0 writes name and description. Indexes 1 and 2 write their own
                            // columns and also fill name when it is blank, so every saved word
                            // keeps a primary name. Example: a new word "beta" saved with index 2
                            // gets name3 "beta" and name "beta", and name2 stays empty.
                            if(index == 0) {
                                keyword.setName(tfKeyWordName.getText());
                            keyword.setDescription(tfKeyWordDescription.getText());
                            }
                            else if(index == 1) {
                                keyword.setName2(tfKeyWordName.getText());
                                keyword.setDescription2(tfKeyWordDescription.getText());
                                if(keyword.getName() == null || keyword.getName().trim().length() == 0) {
                                    keyword.setName(tfKeyWordName.getText());
                                }
                            }
                            else if(index == 2) {
                                keyword.setName3(tfKeyWordName.getText());
                                keyword.setDescription3(tfKeyWordDescription.getText());
                                if(keyword.getName() == null || keyword.getName().trim().length() == 0) {
                                    keyword.setName(tfKeyWordName.getText());
                                }
                            }
                            // parameter1 is written whatever the language.
                            keyword.setParameter1(tfParam1.getText());
                            boolean success = keyword.putToSink(conn);
                            if(!success) {
                                t4dialog.showException(""+keyword.errCode+"\r\n"+keyword.errMess); 
                            }
                            // Reloads the words of the same set. The key set selection is not
                            // touched.
                            getKeyWords(key_set_uniqueid);
                        }
                        
                        if(myDatabaseConnectionSet != null && conn != null) {
                            myDatabaseConnectionSet.connClose(conn);
                        }

                        // Update key word then needs a fresh row selection.
                        key_word_uniqueid = null;

                      } catch (Exception ex) {
                            if(myDatabaseConnectionSet != null && conn != null) {
                                myDatabaseConnectionSet.connClose(conn);
                            }
                            // An index violation is reported in the status line as msg0041.
                            if(ex != null && ex.getMessage() != null && ex.getMessage().indexOf("index violation") > -1) {
                                key_label.setText(GlobalsDialog.message.getMessage("msg0041"));
                                tfKeySetName.setVisible(false);
                                tfKeySetDescription.setVisible(false);
                            }
                            else {
                                t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                            }
                        }
                    }
                else {
                    key_label.setText(GlobalsDialog.message.getMessage("msg0042"));
                }
                return;

            } else if (e.getSource() == btnDeleteKeyWord) {

                // Does nothing without a selected word row. The set check comes after it.
                select = tblKeyWords.getSelectedRow();
                if (select > -1) {

                    if(key_set_uniqueid == null) {
                        t4dialog.showInfoDialog( GlobalsDialog.message.getMessage("msg0039") );
                        return;
                    }
                    int answer = showDeleteDialog();
                    if (answer == JOptionPane.YES_OPTION) {
                        //OK
                    } else if (answer == JOptionPane.NO_OPTION) {
                        return;
                    }
                    btnNewKeyWord.setVisible(true);
                    btnUndoKeyWord.setVisible(false);
                    btnSaveKeyWord.setVisible(false);
                    tfKeyWordName.setVisible(false);
                    tfKeyWordDescription.setVisible(false);
                    tfParam1.setVisible(false);
                    // The word to delete is taken from keywords at the selected row.
                    String uniqueid = ((DbAccessReadKeyWord)keywords.get(select)).getUniqueid();
                    // The word is loaded without a connection. A load error stops the delete and
                    // shows the code.
                    DbAccessKeyWord keyword = new DbAccessKeyWord(GlobalsDialog.sysUser, uniqueid, null, null, null);
                    if(keyword.errCode != 0) {
                        t4dialog.showException(""+keyword.errCode+"\r\n"+keyword.errMess); 
                        return;
                    }
                    boolean success =   keyword.deleteInSink(null);
                    if(!success) {
                    t4dialog.showException(""+keyword.errCode+"\r\n"+keyword.errMess); 
                    }
                    // The list is reloaded whether the delete worked or not.
                    getKeyWords(key_set_uniqueid);
                }
                return;

            } else if (e.getSource() == btnUndoKeyWord) {

                // Leaves key word entry mode without saving.
                btnNewKeyWord.setVisible(true);
                btnUndoKeyWord.setVisible(false);
                btnUpdateKeyWord.setVisible(true);
                btnSaveKeyWord.setVisible(false);
                if(!GlobalsDialog.production) btnDeleteKeyWord.setVisible(true);
                tfKeyWordName.setVisible(false);
                tfKeyWordDescription.setVisible(false);
                tfParam1.setVisible(false);
                key_word_new = false;
                return;
                
            } else if (e.getSource() == btnImportAllKeySets) {
                try {
                    key_label.setText("");
                    // Each import or export branch uses a fresh tool object and reads its success,
                    // errCode and errMess after the call.
                    Tool4KeySetImportExport t4ieks = new Tool4KeySetImportExport();
                    t4ieks.importAllKeySetFiles(null);
                    if(!t4ieks.success) { 
                        t4dialog.showException(Integer.toString(t4ieks.errCode)+"\r\n"+t4ieks.errMess); 
                    }
                    // Reloads the key sets and empties the key word table, since the reload has
                    // removed the key set selection.
                    getKeySets();
                    len = modKeyWordsMod.getRowCount();
                    for (int ndx = 0; ndx < len; ndx++) {
                        modKeyWordsMod.removeRow(0);
                    }
                } catch (Exception ex) {
                    t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                } 
                return;
                
            } else if (e.getSource() == btnImportKeySet) {
                try {
                    key_label.setText("");
                    select = tblKeySets.getSelectedRow();
                    if (select > -1) {
                        Tool4KeySetImportExport t4ieks = new Tool4KeySetImportExport();
                        // Imports into the set at the selected row. The key word table is then
                        // reloaded for key_set_uniqueid.
                        String uniqueid = ((DbAccessReadKeySet)keysets.get(select)).getUniqueid();
                        t4ieks.importKeySet(uniqueid, null);
                        if(!t4ieks.success) { 
                            t4dialog.showException(Integer.toString(t4ieks.errCode)+"\r\n"+t4ieks.errMess); 
                        }
                        getKeyWords(key_set_uniqueid);
                    } else {
                        // Without a selected row, msg0039 is shown in the status line.
                        key_label.setText( GlobalsDialog.message.getMessage("msg0039") );
                    }
                } catch (Exception ex) {
                    t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                } 
                return;
            
            } else if (e.getSource() == btnExportAllKeySets) {
                try {
                    key_label.setText("");
                    Tool4KeySetImportExport t4ieks = new Tool4KeySetImportExport();
                    // Only failures are reported. No table is reloaded.
                    t4ieks.exportAllKeySets();
                    if(!t4ieks.success) { 
                        t4dialog.showException(Integer.toString(t4ieks.errCode)+"\r\n"+t4ieks.errMess); 
                    }
                } catch (Exception ex) {
                    t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                } 
                return;
                
            } else if (e.getSource() == btnExportKeySet) {
                try {
                    key_label.setText("");
                    select = tblKeySets.getSelectedRow();
                    if (select > -1) {
                        Tool4KeySetImportExport t4ieks = new Tool4KeySetImportExport();
                        // Exports the set at the selected row.
                        String uniqueid = ((DbAccessReadKeySet)keysets.get(select)).getUniqueid();
                        t4ieks.exportKeySet(uniqueid);
                        if(!t4ieks.success) { 
                            t4dialog.showException(Integer.toString(t4ieks.errCode)+"\r\n"+t4ieks.errMess); 
                        }
                    } else {
                        key_label.setText( GlobalsDialog.message.getMessage("msg0039") );
                    }
                } catch (Exception ex) {
                    t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
                } 
                return;
            }
        } catch (Exception ex) {
            // Final catch for anything not handled inside a branch, such as a failure of
            // getKeyWords.
            t4dialog.showException(Tool4Throwable.getCallStackOut( ex )); 
        } 
    }
    
    /**
     * Shows a modal yes/no warning and returns once it closes. The chosen option comes back as an
     * Integer, YES_OPTION 0 or NO_OPTION 1, and is turned into an int through its text. Closing it
     * with the window's X leaves no value, which counts as NO_OPTION.
     */
    public int showDeleteDialog() {
        // A warning message with Yes and No buttons, with msg0003 as its text.
        JOptionPane warning = new JOptionPane(GlobalsDialog.message.getMessage("msg0003"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
        // With a null parent, the dialog has no owner window. The dialog that createDialog returns
        // is modal, so setVisible below blocks until the user closes it.
        JDialog dialog = warning.createDialog(null, GlobalsDialog.message.getMessage("msg0004"));
        dialog.setVisible(true);
        // The dialog is disposed once it closes. Its choice is still read from the option pane
        // afterwards.
        dialog.dispose();
        Object selectedValue = warning.getValue();
        return selectedValue == null ? JOptionPane.NO_OPTION : Integer.parseInt(selectedValue.toString());
    }
}
