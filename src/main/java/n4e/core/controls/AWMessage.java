package n4e.core.controls;

import javax.swing.JLabel;

/**
 * One-line message field for output to the user, left aligned and empty at the start.
 */
public class AWMessage extends JLabel{

  public AWMessage(){
    super("", JLabel.LEFT);
  }
}
