/*
 * Text area with a right-click popup offering paste, undo, or both, chosen by the menu argument.
 * Paste replaces the whole text with the clipboard string, first pushing the old non-empty text
 * onto an undo stack. Undo pops the most recent entry back in. Callers can push the current text
 * with stackText, which skips a push identical to the top. top_of_stack stays equal to the list
 * size minus one, because every add and remove moves it in step.
 */
package n4e.core.controls;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import n4e.core.system.GlobalsDialog;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

public class AWTextAreaPopUp extends AWTextArea implements ActionListener{
  public static final int NONE = -1;
  public static final int PASTE = 0;
  public static final int UNDO = 1;
  public static final int PASTE_UNDO = 2;
  private JPopupMenu pm = new JPopupMenu();
  private JMenuItem mi_paste;
  private JMenuItem mi_undo;
  private ArrayList input;
  private int top_of_stack;

  /**
   * NONE or any unlisted value builds an empty popup.
   */
  public AWTextAreaPopUp(int rows, int columns, int menu){
    super(rows, columns);
    if(menu == PASTE || menu == PASTE_UNDO){
      mi_paste = new JMenuItem(GlobalsDialog.message.getMessage("msg0001"));
      mi_paste.addActionListener(this);
      pm.add(mi_paste);
    }
    if(menu == UNDO || menu == PASTE_UNDO){
      mi_undo = new JMenuItem(GlobalsDialog.message.getMessage("msg0002"));
      mi_undo.addActionListener(this);
      pm.add(mi_undo);
    }
    addMouseListener(new MouseAdapter(){
      public void mousePressed(MouseEvent e){
        // isMetaDown is true for a right-button press, so the menu also opens on platforms where
        // the popup trigger fires on release.
        if(e.isPopupTrigger() || e.isMetaDown())
          pm.show(e.getComponent(), e.getX(), e.getY());
      }
    });
    add(pm);
    input = new ArrayList();
    top_of_stack = -1;
  }

  public void actionPerformed(ActionEvent e){
    try{
      if(e.getSource() == mi_paste){
        Transferable data = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        String clipCont;
        data.getTransferDataFlavors();
        // A clipboard without string content throws, which the catch below reports in an exception
        // dialog.
        clipCont = (String)data.getTransferData(DataFlavor.stringFlavor);
        int len = getText().length();
        // Empty text is not pushed, so undo never restores a blank area from a paste.
        if(len > 0){
          input.add(getText()); top_of_stack++;
        }
        setText(clipCont);
      }else if(e.getSource() == mi_undo){
        // Undo does nothing when the stack is empty.
        if(top_of_stack > -1){
          setText((String)input.remove(top_of_stack)); top_of_stack--;
        }
      }
    }catch(Exception ex){
      Tool4Dialog t4dialog = new Tool4Dialog(null);
      t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
    }
  }

  public void stackText(){
    // For example, with "abc" on top and the current text "abc", nothing is pushed.
    if(top_of_stack > -1 && getText().equals(input.get(top_of_stack))) return;
    input.add(getText()); top_of_stack++;
  }

  /**
   * setBackground
   * @param bg Color
   */
  public void setBackground(Color bg){
    // The menu items take the global menu and font colours regardless of bg.
    super.setBackground(bg);
    if(mi_paste != null){
      mi_paste.setBackground(GlobalsDialog.color_menu);
      mi_paste.setForeground(GlobalsDialog.color_font);
    }
    if(mi_undo != null){
      mi_undo.setBackground(GlobalsDialog.color_menu);
      mi_undo.setForeground(GlobalsDialog.color_font);
    }
  }
}
