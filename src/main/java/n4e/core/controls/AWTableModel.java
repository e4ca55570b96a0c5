/*
 * Table model that keeps, alongside its rows, a list of string keys indexed by row position, so a
 * GUI selection can be turned into a key and a key back into a selection. Callers add a key with
 * addKey in the same order they add rows, and resetKeyList clears both. The set...Button methods
 * install image-button renderers and editors on columns found by localized header names. Each
 * passes the DataSite or GetData given at construction plus a numeric action code. The flags they
 * set let changenColor recolour the table and header, then reinstall the icons that match the
 * current bright or dark colour model.
 */
package n4e.core.controls;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import n4e.core.data.GetData;
import n4e.core.screen.DataSite;
import n4e.core.system.GlobalsDialog;

public class AWTableModel extends DefaultTableModel{
  /**
   * Position i holds the key of row i. Nothing here keeps it in step with addRow or removeRow, so
   * callers must do that.
   */
  private ArrayList uniqueid_list;
  private JTable table;
  private DataSite site;
  /**
   * When present, the choose-button editor uses this in preference to site.
   */
  private GetData get_site;
  /**
   * Set true by the matching set...Button methods and read by changenColor; the constructors other
   * than the first leave them at Java's default of false.
   */
  boolean choose_buttons, use_buttons, delete_buttons, list_buttons;

  public AWTableModel(JTable table, DataSite site){
    this.table = table;
    this.site = site;
    uniqueid_list = new ArrayList();
    choose_buttons = false; use_buttons = false; delete_buttons = false; list_buttons = false;
  }

  // use GetData interface
  public AWTableModel(JTable table, GetData get_site){
    this.table = table;
    this.get_site = get_site;
    uniqueid_list = new ArrayList();
  }
  public AWTableModel(JTable table){
    this.table = table;
    this.get_site = null;
    this.site = null;
    uniqueid_list = new ArrayList();
  }

  /** returns Table */
  public JTable getTable() throws Exception{
    return table;
  }

  /** reset key list */
  public void resetKeyList() throws Exception{
    // The row count is read before the loop, and row 0 is removed each time, because every removal
    // shifts the remaining rows up.
    uniqueid_list = new ArrayList();
    int len = this.getRowCount();
    for(int ndx=0; ndx<len; ndx++) removeRow(0);
  }

  /** adds key to unique id list */
  public void addKey(String uniqueid) throws Exception{
    uniqueid_list.add(uniqueid);
  }

  /** removes key from unique id list */
  public void delKey(String uniqueid) throws Exception{
    // ArrayList.remove(Object) drops only the first equal key and does not remove any table row.
    uniqueid_list.remove(uniqueid);
  }

  /** returns unique key of selected row (in GUI) */
  public String getIndexKey() throws Exception{
    // The table's selected row index is used directly as the list position. The method returns
    // null when nothing is selected or no key exists for that row.
    int ndx = table.getSelectedRow();
    if(ndx > -1 && uniqueid_list != null && uniqueid_list.size() > ndx)
      return (String)uniqueid_list.get(ndx);
    else return null;
  }

  /** get row selected in GUI */
  public int getSelectedRow() throws Exception{
    return table.getSelectedRow();
  }

  /** returns unique key */
  public String getKeyNumber(int ndx) throws Exception{
    // An out-of-range index throws IndexOutOfBoundsException from ArrayList.get.
    return (String)uniqueid_list.get(ndx);
  }

  /** returns last row of data */
  public int getLastRow() throws Exception{
    // Returns -1 when no keys have been added.
    return uniqueid_list.size()-1;
  }

  /** sets table at specific key */
  public void setIndexKey(String uniqueid) throws Exception{
    if(uniqueid == null) return;
    int ndx = -1;
    int len = uniqueid_list.size();
    // This is a linear search, so with duplicate keys the first one wins. When the key is not
    // found, ndx ends equal to len. For example, keys [a,b,c] with "b" stop at 1 and select row 1,
    // while "x" leaves the selection unchanged.
    for(ndx=0; ndx<len; ndx++)
      if(uniqueid.equals(uniqueid_list.get(ndx))) break;
    if(ndx < len){
      ListSelectionModel selectionModel = table.getSelectionModel();
      selectionModel.setSelectionInterval(ndx, ndx);
    }
  }

  /** sets choose button */
  public void setChooseButton() throws Exception{
    choose_buttons = true; // set if set functions are used
    ImageIcon icon_get;
    icon_get = GlobalsDialog.t4dialog.getImage("buttonget.gif");
    // The column is looked up by its header text from the message table; JTable.getColumn throws
    // IllegalArgumentException if no column has that identifier.
    table.getColumn(GlobalsDialog.message.getMessage("msg0010")).setCellRenderer(new AWButtonRenderer(icon_get, GlobalsDialog.message.getMessage("msg0010")));
    // Action code 2. The GetData editor is preferred; if neither source was given, only the
    // renderer is installed and the cells are not editable buttons.
    if(get_site != null) table.getColumn(GlobalsDialog.message.getMessage("msg0010")).setCellEditor(new AWButtonEditor2(new JCheckBox(), get_site , 2 , table.getName()));
    else if(site != null) table.getColumn(GlobalsDialog.message.getMessage("msg0010")).setCellEditor(new AWButtonEditor(new JCheckBox(), site, 2, table.getName()));
  }

  /** sets delete button */
  public void setDeleteButton() throws Exception{
    // Delegates with both flags null.
    setDeleteButton(null, null);
  }

  /** sets delete button */
  public void setDeleteButton(String flag, String flag2) throws Exception{
    delete_buttons = true; // set if set functions are used
    ImageIcon icon_delete;
    icon_delete = GlobalsDialog.t4dialog.getImage("buttondelete.gif");
    table.getColumn(GlobalsDialog.message.getMessage("msg0018")).setCellRenderer(new AWButtonRenderer(icon_delete, GlobalsDialog.message.getMessage("msg0018")));
    // Action code 1; this editor is always built with the DataSite field.
    table.getColumn(GlobalsDialog.message.getMessage("msg0018")).setCellEditor(new AWButtonEditor(new JCheckBox(), site, 1, table.getName(), flag, flag2));
  }

  /** sets use button */
  public void setUseButton() throws Exception{
    // Delegates with both flags null.
    setUseButton(null, null);
  }

  /** sets use button */
  public void setUseButton(String flag, String flag2) throws Exception{
    use_buttons = true; // set if set functions are used
    ImageIcon icon_use;
    icon_use = GlobalsDialog.t4dialog.getImage("buttonwork.gif");
    table.getColumn(GlobalsDialog.message.getMessage("msg0019")).setCellRenderer(new AWButtonRenderer(icon_use, GlobalsDialog.message.getMessage("msg0019")));
    // Action code 0; the flags are passed through to the editor.
    table.getColumn(GlobalsDialog.message.getMessage("msg0019")).setCellEditor(new AWButtonEditor(new JCheckBox(), site, 0, table.getName(), flag, flag2));
  }

  /** sets list button */
  public void setListButton() throws Exception{
    list_buttons = true; // set if set functions are used
    ImageIcon icon_get;
    icon_get = GlobalsDialog.t4dialog.getImage("buttonlist18.gif");
    table.getColumn(GlobalsDialog.message.getMessage("msg0020")).setCellRenderer(new AWButtonRenderer(icon_get, GlobalsDialog.message.getMessage("msg0020")));
    // Action code 3; the editor is installed only when a DataSite exists.
    if(site != null) table.getColumn(GlobalsDialog.message.getMessage("msg0020")).setCellEditor(new AWButtonEditor(new JCheckBox(), site, 3, table.getName()));
  }

  /** sets import button */
  public void setImportButton() throws Exception{
    // Action code 4 below. No flag is set, so changenColor leaves this column's renderer as
    // installed.
    ImageIcon icon_get;
    icon_get = GlobalsDialog.t4dialog.getImage("buttonimport18.gif");
    table.getColumn(GlobalsDialog.message.getMessage("msg0048")).setCellRenderer(new AWButtonRenderer(icon_get, GlobalsDialog.message.getMessage("msg0048")));
    if(site != null) table.getColumn(GlobalsDialog.message.getMessage("msg0048")).setCellEditor(new AWButtonEditor(new JCheckBox(), site, 4, table.getName()));
  }

  /** sets export button */
  public void setExportButton() throws Exception{
    // Action code 5 below. No flag is set, so changenColor does not refresh this icon.
    ImageIcon icon_get;
    icon_get = GlobalsDialog.t4dialog.getImage("buttonexport18.gif");
    table.getColumn(GlobalsDialog.message.getMessage("msg0049")).setCellRenderer(new AWButtonRenderer(icon_get, GlobalsDialog.message.getMessage("msg0049")));
    if(site != null) table.getColumn(GlobalsDialog.message.getMessage("msg0049")).setCellEditor(new AWButtonEditor(new JCheckBox(), site, 5, table.getName()));
  }

  /** change colour when toggle colour model */
  public void changenColor() throws Exception{
    // Only the bright and dark models are handled; any other value leaves the table colours
    // unchanged.
    if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_BRIGHT){
      table.setBackground(Color.lightGray);
      table.setForeground(GlobalsDialog.color_font);
      table.getTableHeader().setForeground(GlobalsDialog.color_font);
      table.getTableHeader().setBackground(GlobalsDialog.table_light_grey);
      table.setSelectionForeground(GlobalsDialog.color_font);
      table.setSelectionBackground(GlobalsDialog.color_selection);
    }else if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_DARK){
      table.setBackground(GlobalsDialog.color_component);
      table.setForeground(GlobalsDialog.color_font);
      table.getTableHeader().setForeground(GlobalsDialog.color_font);
      table.getTableHeader().setBackground(GlobalsDialog.color_screen);
      table.setSelectionForeground(GlobalsDialog.color_font);
      table.setSelectionBackground(GlobalsDialog.color_screen);
    }

    // Only the renderer is replaced, with the icon variant for the active model; the previously
    // installed editor stays.
    if(choose_buttons){
      ImageIcon icon_get = null;
      if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_BRIGHT) icon_get = GlobalsDialog.t4dialog.getImage("buttonget.gif");
      else if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_DARK) icon_get = GlobalsDialog.t4dialog.getImage("buttongetdark.gif");
      table.getColumn(GlobalsDialog.message.getMessage("msg0010")).setCellRenderer(new AWButtonRenderer(icon_get, GlobalsDialog.message.getMessage("msg0010")));
    }
    if(delete_buttons){
      ImageIcon icon_delete = null;
      if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_BRIGHT) icon_delete = GlobalsDialog.t4dialog.getImage("buttondelete.gif");
      else if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_DARK) icon_delete = GlobalsDialog.t4dialog.getImage("buttondeletedark.gif");
      table.getColumn(GlobalsDialog.message.getMessage("msg0018")).setCellRenderer(new AWButtonRenderer(icon_delete, GlobalsDialog.message.getMessage("msg0018")));
    }
    if(use_buttons){
      ImageIcon icon_use = null;
      if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_BRIGHT) icon_use = GlobalsDialog.t4dialog.getImage("buttonwork.gif");
      else if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_DARK) icon_use = GlobalsDialog.t4dialog.getImage("buttonworkdark.gif");
      table.getColumn(GlobalsDialog.message.getMessage("msg0019")).setCellRenderer(new AWButtonRenderer(icon_use, GlobalsDialog.message.getMessage("msg0019")));
    }
    if(list_buttons){
      ImageIcon icon_use = null;
      if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_BRIGHT) icon_use = GlobalsDialog.t4dialog.getImage("buttonlist18.gif");
      else if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_DARK) icon_use = GlobalsDialog.t4dialog.getImage("buttonlist18dark.gif");
      table.getColumn(GlobalsDialog.message.getMessage("msg0020")).setCellRenderer(new AWButtonRenderer(icon_use, GlobalsDialog.message.getMessage("msg0020")));
    }
  }
}
