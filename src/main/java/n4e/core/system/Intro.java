package n4e.core.system;

import java.awt.Color;

import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

/**
 * Dialog for starting the dialog.
 *
 */
public class Intro extends javax.swing.JDialog{


  private java.awt.Font fontStandardB = null;
  private java.awt.Font fontStandard = null;

  private MainDialog dialog;
  private javax.swing.JLabel lblStartMessage;
  // weitere Parameter des Startscreens
  private javax.swing.ImageIcon intro_icon;
  private String copyright_add;
  private String copyright_year;
  private boolean is_gnu;
  
  
  /**
   * The title is built from GlobalsDialog.program_name and version, so GlobalsDialog should be
   * initialised first, or both appear as null. The owner must be a MainDialog for the cast.
   */
  public Intro(javax.swing.JFrame owner,
               javax.swing.ImageIcon icon,
               String copyright_add,
               String copyright_year,
               boolean is_gnu ){
    super(owner,
          GlobalsDialog.program_name
          + " "
          + GlobalsDialog.version);
    dialog = (MainDialog)owner;
    intro_icon = icon;
    this.copyright_add = copyright_add;
    this.copyright_year = copyright_year;
    this.is_gnu = is_gnu;
    // the standard dimension for the intro
    if (is_gnu ){
      setSize(new java.awt.Dimension(400, 520));
    }
    else{
      setSize(new java.awt.Dimension(400, 490));
    }
    this.setAlwaysOnTop(true);
	  this.setBackground(Color.BLACK);
    this.setResizable(false);
    // initialise the dialog
    try{
      // Only a failure creating the Tool4Dialog reaches this catch, because windowInit shows its
      // own errors.
      windowInit();
    } catch (Exception ex){
      System.out.println(Tool4Throwable.getCallStackOut(ex));
    }
    
    
  }
 
  
  private void windowInit() throws Exception{
    Tool4Dialog t4dialog = new Tool4Dialog(dialog);
    try{
      this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);


      fontStandard = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9);
      fontStandardB = new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12);
	    this.setFont(fontStandard);
      // prepare the content pane of the starting dialog
      java.awt.Container c = this.getContentPane();
      c.setLayout(null);
      c.setSize(new java.awt.Dimension(400, 490));
	    c.setBackground(java.awt.Color.BLACK);
      // add the image panel
      javax.swing.JLabel label = new javax.swing.JLabel(intro_icon);
      // The image fills the top 400x400 area, and text rows start at y=400 below it.
      label.setBounds(0, 0, 400, 400);
      c.add(label);
      // add the start message
      lblStartMessage = new javax.swing.JLabel("start " + GlobalsDialog.program_name + " " + GlobalsDialog.version);
      lblStartMessage.setFont(fontStandardB);
      lblStartMessage.setBounds(5, 400, 400, 20);
      lblStartMessage.setForeground(GlobalsDialog.color_orange);
      c.add(lblStartMessage);
      // add the copyright information
      javax.swing.JLabel lblCopyright = new javax.swing.JLabel(Tool4Dialog.getCopyright(copyright_year));
      lblCopyright.setFont(fontStandard);
      lblCopyright.setBounds(5, 425, 400, 10);
      lblCopyright.setForeground(GlobalsDialog.color_orange);
      c.add(lblCopyright);
      // Add the 2nd copyright information
      lblCopyright = new javax.swing.JLabel(copyright_add);
      lblCopyright.setFont(fontStandard);
      lblCopyright.setBounds(5, 437, 400, 10);
      lblCopyright.setForeground(GlobalsDialog.color_orange);
      c.add(lblCopyright);
      // GNU hints
      if (is_gnu){
        javax.swing.JLabel lblGNUHint = new javax.swing.JLabel("This program comes with ABSOLUTELY NO WARRANTY; for details look to the license.");
        lblGNUHint.setFont(fontStandard);
        lblGNUHint.setBounds(5, 455, 400, 10);
        lblGNUHint.setForeground(GlobalsDialog.color_orange);
        c.add(lblGNUHint);

        lblGNUHint = new javax.swing.JLabel("This is free software, and you are welcome to redistribute it under certain conditions;");
        lblGNUHint.setFont(fontStandard);
        lblGNUHint.setBounds(5, 467, 400, 10);
        lblGNUHint.setForeground(GlobalsDialog.color_orange);
        c.add(lblGNUHint);

        lblGNUHint = new javax.swing.JLabel("look to the license for details.");
        lblGNUHint.setFont(fontStandard);
        lblGNUHint.setBounds(5, 478, 400, 10);
        lblGNUHint.setForeground(GlobalsDialog.color_orange);
        c.add(lblGNUHint);
      }

      center();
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
    // Centring uses the height chosen in the constructor. For example, a 400x520 window on a
    // 1920x1080 screen lands at (760, 280).
    java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((dim.width - this.getWidth()) / 2, (dim.height - this.getHeight()) / 2);

  }


  /**
  *
  * method: setMessageText(String text)
  *
  *
  */
  public void setMessageText(String text){
    // The "start " prefix is kept, so passing the program name plus version restores the initial
    // text. If windowInit failed before creating lblStartMessage, the label is null and this call
    // throws.
    lblStartMessage.setText("start " + text);
  }


}
