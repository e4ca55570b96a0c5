package n4e.core.controls;

import javax.swing.JTextPane;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Rich-text editor: a text pane with the RTF editor kit.
 */
public class AWRtfEditor extends JTextPane{

  public AWRtfEditor(){
    super();
    setEditorKit(new RTFEditorKit());
  }
}
