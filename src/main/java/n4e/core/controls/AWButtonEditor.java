package n4e.core.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import n4e.core.screen.DataSite;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

/**
 * Editor of a button column: a click on the button stops the editing and then calls the site's
 * hook for the action, 0 use, 1 delete, 2 choose, 3 list, 4 import, 5 export. The hook finds the
 * row through the table's selection, which the click has already set.
 */
public class AWButtonEditor extends DefaultCellEditor{
  private JButton button = new JButton("");
  private DataSite site;
  protected int action;
  protected String table_name;
  private String flag;
  private String flag2;
  private Object value;

  public AWButtonEditor(JCheckBox checkBox, DataSite site, int action, String tableName){
    this(checkBox, site, action, tableName, null, null);
  }

  public AWButtonEditor(JCheckBox checkBox, DataSite site, int action, String tableName, String flag, String flag2){
    super(checkBox);
    this.site = site;
    this.action = action;
    this.table_name = tableName;
    this.flag = flag;
    this.flag2 = flag2;
    button.setOpaque(true);
    button.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        buttonPressed();
      }
    });
  }

  /**
   * getTableCellEditorComponent
   * @param table JTable
   * @param value Object
   * @param isSelected boolean
   * @param row int
   * @param column int
   * @return Component
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
    this.value = value;
    // The button looks like the one the column's renderer draws.
    Component comp = table.getCellRenderer(row, column).getTableCellRendererComponent(table, value, true, true, row, column);
    if(comp instanceof JButton){
      button.setIcon(((JButton)comp).getIcon());
      button.setText(((JButton)comp).getText());
      button.setToolTipText(((JButton)comp).getToolTipText());
    }
    button.setForeground(table.getSelectionForeground());
    button.setBackground(table.getSelectionBackground());
    return button;
  }

  /**
   * getCellEditorValue
   * @return Object the unchanged cell value
   */
  public Object getCellEditorValue(){
    return value;
  }

  protected void buttonPressed(){
    // Editing stops first, because the hook may reload the table.
    fireEditingStopped();
    if(site == null) return;
    try{
      switch(action){
        case 0:
          if(flag != null) site.callUseFromTable(table_name, flag, flag2);
          else site.callUseFromTable(table_name);
          break;
        case 1:
          if(flag != null) site.callDeleteQuestionFromTable(table_name, flag, flag2);
          else site.callDeleteQuestionFromTable(table_name);
          break;
        case 2: site.callChooseFromTable(table_name); break;
        case 3: site.callListFromTable(table_name); break;
        case 4: site.callImportFromTable(table_name); break;
        case 5: site.callExportFromTable(table_name); break;
        default: break;
      }
    }catch(Exception ex){
      new Tool4Dialog(null).showException(Tool4Throwable.getCallStackOut(ex));
    }
  }
}
