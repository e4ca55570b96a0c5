package n4e.core.controls;

import javax.swing.JComboBox;

/**
 * Combo box of the screens. DataSite finds it by its exact class name to give it the border and
 * colours of the current colour model.
 */
public class AWCombo extends JComboBox{

  public AWCombo(){
    super();
    // A choice only, no free text.
    setEditable(false);
  }
}
