/*
 * Formatted text field that selects all of its text whenever it gains focus, so typing replaces
 * the content, while setText leaves nothing selected.
 */
package n4e.core.controls;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFormattedTextField;

public class AWTextField extends JFormattedTextField implements FocusListener{

  public AWTextField(){
    addFocusListener(this);
  }

  /**
   * focusGained
   * @param fe FocusEvent
   */
  public void focusGained(FocusEvent fe){
    int len = getText().length();
    // An empty field skips selection.
    if(len > 0){
      setSelectionStart(0); setSelectionEnd(len);
    }
  }

  /**
   * focusLost
   * @param fe FocusEvent
   */
  public void focusLost(FocusEvent fe){
  }

  /**
   * setText
   * @param text String
   */
  public void setText(String text){
    super.setText(text);
    // Clears the selection so the new text is not highlighted.
    setSelectionStart(0); setSelectionEnd(0);
  }
}
