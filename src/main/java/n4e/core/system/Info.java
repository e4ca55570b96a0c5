/*
 * Builds a fixed-size information dialog from a three-element list: a headline string, a subtitle
 * string and a list of credit strings. windowInit lays out images, caption/value rows, a scrolling
 * credits area and an icon close button on a null-layout content pane, then centres the window.
 * Values come partly from that list, partly from GlobalsDialog (version, orange colour, a font and
 * message texts) and partly from static Tool4Dialog getters. Closing by the button or by the frame
 * runs the overridden dispose, which re-enables the owner's info menu item.
 */
package n4e.core.system;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4Throwable;

/**
 * Info dialog for the system
 *
 */
public class Info extends javax.swing.JDialog implements ActionListener{
  /**
   * These dialog-local fonts are created in windowInit and are separate from the shared fonts in
   * GlobalsDialog.
   */
  private java.awt.Font fontStandardB = null;
  private java.awt.Font fontStandard = null;
  private java.awt.Font fontResult = null;


  // buttons for the dialog (closing dialog...)
	private javax.swing.JButton btnClose;
  
  private MainDialog dialog;
  /**
   * Expected layout: index 0 is the headline String, index 1 the subtitle String, and index 2 an
   * ArrayList of credit Strings. Only windowInit reads it.
   */
  private java.util.ArrayList data;
  
  /**
   * The owner must be a MainDialog, or the cast fails. GlobalsDialog.message must already be
   * loaded for the close button tooltip.
   */
  public Info(javax.swing.JFrame owner, java.util.ArrayList data){
    super(owner, "info");
    dialog = (MainDialog)owner;
    this.data = data;
    // the standard dimension for the info dialog
    setSize(new java.awt.Dimension(400, 370));
    this.setResizable(false);
    try{
      windowInit();
    } catch (Exception ex){
      System.out.println(Tool4Throwable.getCallStackOut(ex));
    }

  }

  
  
  /**
   * If the list has fewer than three entries or an entry of another type, the exception is thrown
   * inside the try. It is shown through Tool4Dialog and leaves the dialog partly built.
   */
  private void windowInit() throws Exception{
    Tool4Dialog t4dialog = new Tool4Dialog(dialog);
    try{
      this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);


      fontStandard = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);
      fontStandardB = new java.awt.Font("Dialog", java.awt.Font.BOLD, 12);
      fontResult = new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12);
      javax.swing.ImageIcon icon = null;
      javax.swing.JLabel label = null;
      // add the portrait icon for the info dialog
      this.setFont(fontStandard);
      // Absolute layout: images sit on the left at x=10, captions form a column at x=130, and
      // their values form a column at x=200.
      java.awt.Container c = this.getContentPane();
      c.setLayout(null);
      c.setSize(new java.awt.Dimension(400, 340));
      icon = t4dialog.getImage("engineer.jpg");
      label = new javax.swing.JLabel(icon);
      label.setBounds(10, 10, 113, 113);
      c.add(label);
      // add other infos
      icon = t4dialog.getImage("logo12.jpg");
      label = new javax.swing.JLabel(icon);
      label.setBounds(10, 210, 60, 60);
      c.add(label);
      // The headline is drawn in 21-point bold in the shared orange, with an etched border.
      label = new javax.swing.JLabel((String)data.get(0));
      label.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 21));
      label.setBounds(130, 10, 250, 30);
      label.setForeground(GlobalsDialog.color_orange);
      label.setBorder(new EtchedBorder());
      c.add(label);
      label = new javax.swing.JLabel((String)data.get(1));
      label.setFont(fontStandardB);
      label.setBounds(130, 40, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel("version: ");
      label.setFont(fontStandardB);
      label.setBounds(130, 70, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel(GlobalsDialog.version);
      label.setFont(fontResult);
      label.setBounds(200, 70, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel("software");
      label.setFont(fontStandardB);
      label.setBounds(130, 100, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel(Tool4Dialog.getEngineerName());
      label.setFont(fontResult);
      label.setBounds(200, 100, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel("engineer: ");
      label.setFont(fontStandardB);
      label.setBounds(130, 110, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel(Tool4Dialog.getEngineerCity());
      label.setFont(fontResult);
      label.setBounds(200, 110, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel("born 1959 in d\u00fcsseldorf");
      label.setFont(fontResult);
      label.setBounds(200, 125, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel("web: ");
      label.setFont(fontStandardB);
      label.setBounds(130, 150, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel(Tool4Dialog.getWeb());
      label.setFont(fontResult);
      label.setBounds(200, 150, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel("mail: ");
      label.setFont(fontStandardB);
      label.setBounds(130, 170, 250, 30);
      c.add(label);
      label = new javax.swing.JLabel(Tool4Dialog.getMail());
      label.setFont(fontResult);
      label.setBounds(200, 170, 250, 30);
      c.add(label);
      // credits
      javax.swing.JTextArea taCredits = new javax.swing.JTextArea(100, 100);
      taCredits.setBounds(130, 210, 200, 60);
      taCredits.setFont(fontStandard);
      taCredits.setLineWrap(true);
      taCredits.setWrapStyleWord(true);
      taCredits.setEditable(false);
      taCredits.setBackground(Color.lightGray);
      javax.swing.JScrollPane scrollPane = new JScrollPane(taCredits);
      scrollPane.setViewportView(taCredits);
      scrollPane.setBounds(130, 210, 250, 80);
      c.add(scrollPane);
      // get the credits
      java.util.ArrayList credits = (java.util.ArrayList)data.get(2);
      // Each credit is followed by CRLF, so the credits a and b produce a, CRLF, b, CRLF. An empty
      // list gives an empty text area.
      int ndx = 0;
      String credits_list = "";
      int len = credits.size();
      while(ndx < len){
        credits_list += (String)credits.get(ndx) + "\r\n";
        ++ndx;
      }
      taCredits.setText(credits_list);
      // The selection is collapsed to offset 0 so the caret sits on the first credit line.
      taCredits.setSelectionStart(0);
      taCredits.setSelectionEnd(0);
      // close button
      btnClose = new javax.swing.JButton("");
      btnClose.setBounds(350, 300, 30, 23);
      btnClose.setFont(GlobalsDialog.fontStandard12);
      btnClose.setToolTipText(GlobalsDialog.message.getMessage("msg0005"));
      btnClose.addActionListener(this);
      c.add(btnClose);
      icon = t4dialog.getImage("buttonback23.gif");
      if (icon != null){
        btnClose.setIcon(icon);
      }

      // Centring runs last so it uses the 400x370 size set in the constructor.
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
    // Each axis takes the screen size minus the window size, halved. For example, a 1280x800
    // screen gives (440, 215) for this 400x370 dialog.
    java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((dim.width - this.getWidth()) / 2, (dim.height - this.getHeight()) / 2);

  }


  /**
  *
  * method: dispose()
  * closes the dialog and enables the info menu item again
  *
  */
  public void dispose(){
    super.dispose();

    // Re-enables the owner's info menu item. This is also reached through the window close box,
    // because of DISPOSE_ON_CLOSE.
    dialog.miInfoItem.setEnabled(true);


  }
  
  
  public void actionPerformed(ActionEvent e){
    if (e.getSource() == btnClose){
        dispose();
    }
  }
  
}
