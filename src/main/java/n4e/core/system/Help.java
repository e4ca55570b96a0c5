/*
 * Shows a fixed-size, always-on-top HTML help window whose content is the string given to the
 * constructor. The constructor sets the size and calls windowInit, which builds a null-layout
 * panel holding a read-only editor pane inside a scroll pane, adds an icon close button, and
 * centres the window last. Closing by the button or by the window frame runs the overridden
 * dispose, which re-enables the owner's help menu item.
 */
package n4e.core.system;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

public class Help extends javax.swing.JDialog implements ActionListener{
  
  private MainDialog dialog;
  // help objects
	private javax.swing.JPanel help_panel;
  private javax.swing.JEditorPane ep;
  private javax.swing.text.html.HTMLDocument editor;
  private javax.swing.JScrollPane editorScrollPane;
  // help objects for the page controll
  private javax.swing.JButton btnClose;
  // html pages as strings
  private String help_text;
  
  
  /**
   * The owner must be a MainDialog, or the cast below throws. GlobalsDialog.message must already
   * be loaded for the title and tooltip lookups.
   */
  public Help(javax.swing.JFrame owner, String help_text){
    super(owner, GlobalsDialog.program_name + " "
                + GlobalsDialog.message.getMessage("msg0008"));
    dialog = (MainDialog)owner;
    this.help_text = help_text;
    // the standard dimension for the help dialog
    setSize(new java.awt.Dimension(500, 500));
    this.setAlwaysOnTop(true);
	  this.setBackground(Color.BLACK);
    this.setResizable(false);
    // initialise the dialog
    try{
      // Only an exception from constructing the Tool4Dialog reaches this catch, because windowInit
      // catches and shows every later one itself.
      windowInit();
    } catch (Exception ex){
      System.out.println(Tool4Throwable.getCallStackOut(ex));
    }
    
    
  }
 
  
  private void windowInit() throws Exception{
    Tool4Dialog t4dialog = new Tool4Dialog(dialog);
    try{
      // DISPOSE_ON_CLOSE sends the frame's close box through the overridden dispose as well, so
      // the help menu item is re-enabled on either path.
      this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
      
      // panel for the dialog
      help_panel = new javax.swing.JPanel();
      help_panel.setBounds(10, 10, 480, 400);
      help_panel.setBackground(java.awt.Color.lightGray);

      help_panel.setLayout(null);
      setContentPane(help_panel);
      
      // create the text panes
      ep = new javax.swing.JEditorPane();
      ep.setContentType("text/html");
      ep.setText(help_text);
      // Collapsing the selection to offset 0 leaves the caret at the start of the help text.
      ep.setSelectionStart(0);
      ep.setSelectionEnd(0);
      ep.setEditable(false);

      
      editor = (javax.swing.text.html.HTMLDocument)ep.getDocument();
      editorScrollPane = new javax.swing.JScrollPane(ep);
      editorScrollPane.setBounds(0, 0, 480, 400);
      editorScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      editorScrollPane.setPreferredSize(new java.awt.Dimension(480, 400));
      editorScrollPane.setMinimumSize(new java.awt.Dimension(10, 10));
      help_panel.add(editorScrollPane);
      
      
      // close button
      btnClose = new javax.swing.JButton("");
      btnClose.setBounds(450, 430, 30, 23);
      btnClose.setFont(GlobalsDialog.fontStandard12);
      btnClose.setToolTipText(GlobalsDialog.message.getMessage("msg0005"));
      btnClose.addActionListener(this);
      help_panel.add(btnClose);
      javax.swing.ImageIcon icon = t4dialog.getImage("buttonback23.gif");
      if (icon != null){
        btnClose.setIcon(icon);
      }
      
      
      // center the dialog
      this.center();


    } catch (Exception ex){
      t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
    }

  }
  

  /**
  *
  * method: center()
  *
  *
  */
  private void center(){
    // Centres from the current window size, so it must run after setSize. For example, a 500x500
    // dialog on a 1920x1080 screen lands at (710, 290).
    java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((dim.width - this.getWidth()) / 2, (dim.height - this.getHeight()) / 2);

  }


  /**
  *
  * method: dispose()
  * closes the dialog and enables the help menu item again
  *
  */
  public void dispose(){
    super.dispose();

    dialog.miHelpItem.setEnabled(true);


  }
  
  
  public void actionPerformed(ActionEvent e){
    if (e.getSource() == btnClose){
        dispose();
    }
  }
  
}
