/*
 * Text area whose setText collapses the selection to position 0 after each replacement of content;
 * its action handler does nothing.
 */
package n4e.core.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

public class AWTextArea extends JTextArea implements ActionListener{

  public AWTextArea(int rows, int columns){
    super(rows, columns);
  }

  /**
   * setText
   * @param text String
   */
  public void setText(String text){
    super.setText(text);
    setSelectionStart(0); setSelectionEnd(0);
  }

  /**
   * actionPerformed
   * @param ae ActionEvent
   */
  public void actionPerformed(ActionEvent ae){
  }
}
