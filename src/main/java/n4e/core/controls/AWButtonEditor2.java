package n4e.core.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import n4e.core.data.GetData;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

/**
 * Editor of a button column in the GetData chooser: a click on the button stops the editing and,
 * for action 2 (choose), hands the selected row to GetData.callChooseFromTable.
 */
public class AWButtonEditor2 extends DefaultCellEditor{
  private JButton button = new JButton("");
  private GetData get_data;
  private int action;
  private String table_name;
  private Object value;

  public AWButtonEditor2(JCheckBox checkBox, GetData getData, int action, String tableName){
    super(checkBox);
    this.get_data = getData;
    this.action = action;
    this.table_name = tableName;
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

  private void buttonPressed(){
    // Editing stops first, because choosing disposes the dialog with its table.
    fireEditingStopped();
    if(get_data == null || action != 2) return;
    try{
      get_data.callChooseFromTable(table_name);
    }catch(Exception ex){
      new Tool4Dialog(null).showException(Tool4Throwable.getCallStackOut(ex));
    }
  }
}
