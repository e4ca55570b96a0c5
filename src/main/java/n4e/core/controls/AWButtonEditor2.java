package n4e.core.controls;

import javax.swing.JCheckBox;

import n4e.core.data.GetData;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

/**
 * Editor of a button column in the GetData chooser: a click on the button stops the editing and,
 * for action 2 (choose), hands the selected row to GetData.callChooseFromTable.
 */
public class AWButtonEditor2 extends AWButtonEditor{
  private GetData get_data;

  public AWButtonEditor2(JCheckBox checkBox, GetData getData, int action, String tableName){
    super(checkBox, null, action, tableName);
    this.get_data = getData;
  }

  protected void buttonPressed(){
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
