package n4e.core.controls;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import n4e.core.system.GlobalsDialog;
import n4e.core.tool.Tool4Dialog;

/**
 * Icon-only button of a fixed 30 x 23 px at a pixel position. The layout, one of the
 * DataSite.BUTTON_* signs, picks the icon "button<sign>23.gif", and "button<sign>23dark.gif" in the
 * dark colour model. A missing icon leaves the button without one.
 */
public class AWButton extends JButton{
  private static final int BUTTON_WIDTH = 30;
  private static final int BUTTON_HEIGHT = 23;
  /** Sign of each layout: the index is the DataSite.BUTTON_* value, 3 is not assigned. */
  private static final String[] SIGNS = {"use", "delete", "new", null, "list", "back", "save", "check",
    "upload", "useanddelete", "print", "import", "up", "down", "copy", "search", "choose", "photo", "no",
    "matrix", "time", "web", "temp", "camera", "sort", "uselistanddelete", "minus", "plus", "start",
    "stop", "export", "help", "importexport"};
  private int layout;

  public AWButton(int col, int corr_col, int row, int corr_row, String toolTip, int layout){
    super("");
    this.layout = layout;
    // The corrections are added to the column and the row.
    setBounds(col + corr_col, row + corr_row, BUTTON_WIDTH, BUTTON_HEIGHT);
    setMargin(new Insets(0, 0, 0, 0));
    setToolTipText(toolTip);
    resetIcon();
  }

  public AWButton(int col, int row, String toolTip, int layout){
    this(col, 0, row, 0, toolTip, layout);
  }

  /**
   * Loads the icon for GlobalsDialog.curr_color_model: the dark image for the dark model, the
   * normal image otherwise. Without a dark image the normal one is used.
   */
  public void resetIcon(){
    ImageIcon icon = null;
    if(layout >= 0 && layout < SIGNS.length && SIGNS[layout] != null){
      Tool4Dialog t4dialog = GlobalsDialog.t4dialog != null ? GlobalsDialog.t4dialog : new Tool4Dialog(null);
      String name = "button" + SIGNS[layout] + "23";
      if(GlobalsDialog.curr_color_model == GlobalsDialog.COLOR_DARK) icon = t4dialog.getImage(name + "dark.gif");
      if(icon == null) icon = t4dialog.getImage(name + ".gif");
    }
    setIcon(icon);
  }
}
