/*
 * Builds a Swing panel that lists the rows of the "Form" dataset, name and file name, and lets the
 * user upload a file as a form, download a selected form or delete it. getForms fills the table
 * model and the forms list in the same order, so a selected row index finds its unique id in
 * forms; upload and delete call it again after a change. Upload picks a .fo or .htm file,
 * remembers its folder in GlobalsDialog, reads its bytes and stores them in the selected row's
 * record, or with a null id when no row is selected. Download writes the form's "form" field to a
 * file in the system "data" path once the stored name passes isPlainFileName. In production the
 * delete button is hidden.
 */
package n4e.core.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import n4e.core.controls.AWTableModel;
import n4e.core.controls.ExampleFileFilter;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.dbaccess.DbAccessForm;
import n4e.core.dbaccess.DbAccessReadForm;
import n4e.core.system.GlobalsDialog;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4File;
import n4e.core.tool.Tool4Throwable;

/**
 * Description: Upload/Download form-data site
 */
public class FormDataSite implements ActionListener {
  public JPanel pnlScreen;
  private JTable tblForms;
  private AWTableModel modFormsMod;
  private JButton btnUploadForm;
  private JButton btnDownloadForm;
  private JButton btnDeleteForm;
  /**
   * Holds unique ids as Strings; index i belongs to table row i, and each lookup casts the entry
   * back to String.
   */
  private ArrayList forms;
  private JLabel form_label;
  private Font fontStandard = null;
  private String databasename;
  private JFrame frame;
  private Tool4Dialog t4dialog;
  private Tool4File t4f;

  /**
   * constructor taking the parent frame and the database name for connect
   * @param frame JFrame
   * @param databasename String
   */
  public FormDataSite(JFrame frame, String databasename) {
    try {
      this.frame = frame;
      t4dialog = new Tool4Dialog(null);
      t4f = new Tool4File();
      this.databasename = databasename;
      fontStandard = new Font("Dialog", Font.PLAIN, 12);
      pnlScreen = new JPanel();
      pnlScreen.setBackground(Color.WHITE);
      pnlScreen.setBounds(10, 10, 450, 280);
      pnlScreen.setLayout(null);
      // The one-column default model is replaced by modFormsMod below.
      tblForms = new JTable(0,1);
      tblForms.setRowHeight(20);
      tblForms.setBackground(Color.lightGray);
      tblForms.setBorder(BorderFactory.createEtchedBorder());
      tblForms.setGridColor(Color.black);
      tblForms.setPreferredScrollableViewportSize(new Dimension(300, 300));
      modFormsMod = new AWTableModel(tblForms);
      modFormsMod.addColumn(GlobalsDialog.message.getMessage("msg0023")); //formname
      modFormsMod.addColumn(GlobalsDialog.message.getMessage("msg0035")); //filename
      tblForms.setModel(modFormsMod);
      tblForms.getColumnModel().getColumn(0).setMaxWidth(200);
      tblForms.getColumnModel().getColumn(1).setMaxWidth(200);
      JScrollPane scrollPaneForms = new JScrollPane(tblForms);
      scrollPaneForms.setViewportView(tblForms);
      scrollPaneForms.setBounds(10, 10, 430, 210);
      pnlScreen.add(scrollPaneForms);
      btnUploadForm = new JButton(GlobalsDialog.message.getMessage("msg0036"));
      btnUploadForm.setBounds(126, 230, 92, 20);
      btnUploadForm.setFont(fontStandard);
      btnUploadForm.addActionListener(this);
      pnlScreen.add(btnUploadForm);
      btnDownloadForm = new JButton(GlobalsDialog.message.getMessage("msg0028"));
      btnDownloadForm.setBounds(236, 230, 92, 20);
      btnDownloadForm.setFont(fontStandard);
      btnDownloadForm.addActionListener(this);
      pnlScreen.add(btnDownloadForm);
      btnDeleteForm = new JButton(GlobalsDialog.message.getMessage("msg0018"));
      btnDeleteForm.setBounds(346, 230, 92, 20);
      btnDeleteForm.setFont(fontStandard);
      btnDeleteForm.addActionListener(this);
      pnlScreen.add(btnDeleteForm);
      // Only hidden; the listener stays registered.
      if (GlobalsDialog.production){
    	  btnDeleteForm.setVisible(false);
      }
      form_label = new JLabel("");
      form_label.setFont(fontStandard);
      form_label.setBounds(10,230,200,20);
      pnlScreen.add(form_label);
      // If the Form table can't be read, getForms returns early, the table stays empty and forms
      // stays null.
      getForms();
    }
    catch (Exception ex) {
      t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
    }
  }

  private void getForms() throws Exception {
      ArrayList form_list = null;
      try{
    	  DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
    	  // Reads formname and filename of every "Form" row as sysUser, ordered by formname.
    	  form_list = dsl.getDataSetRead(GlobalsDialog.sysUser, "Form", "formname,filename", null,null,null,"formname","core");
      }catch (Exception ex){
    	  // Any read failure lands here. The old rows and the old id list stay as they were, so
    	  // they still match each other.
    	  System.out.println("probably no table FORM available.");
    	  return;
      }
      this.forms = new ArrayList();
      int len = modFormsMod.getRowCount();
      for (int ndx = 0; ndx < len; ndx++) {
        // Always removes row 0, since the remaining rows shift up after each removal.
        modFormsMod.removeRow(0);
      }
      len = form_list.size();
      for (int ndx = 0; ndx < len; ndx++) {
        DbAccessReadForm form = (DbAccessReadForm) form_list.get(ndx);
        // Rows with a nonzero errCode are left out of both the table and the id list.
        if(form.errCode == 0){
        	// keep the id list aligned with the table rows
        	forms.add(form.getUniqueid());
        	modFormsMod.addRow(new String[] {form.getFormname(),form.getFilename()});
        }
      }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      if (e.getSource() == btnUploadForm) {
    	form_label.setText("");
        String fo_uniqueid = null;
        int select = this.tblForms.getSelectedRow();
        // With no selection, fo_uniqueid stays null and is passed on as the record id.
        if(select > -1){
      	  fo_uniqueid = (String)this.forms.get(select);
        }
        JFileChooser chooser = null;
        // Starts in the folder last remembered, else in the working directory.
        File curr_dir = new File(GlobalsDialog.form_file_path);
        if(curr_dir.exists()){
        	chooser = new JFileChooser(curr_dir);
        }else{
            chooser = new JFileChooser(".");
        }
        // The one filter object gets both extensions and both descriptions in turn, and is set on
        // the chooser twice.
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("fo");
        filter.setDescription(GlobalsDialog.message.getMessage("msg0043"));
        chooser.setFileFilter(filter);
        filter.addExtension("htm");
        filter.setDescription(GlobalsDialog.message.getMessage("msg0044"));
        chooser.setFileFilter(filter);
        int state = chooser.showOpenDialog(this.frame);
        if(state == JFileChooser.APPROVE_OPTION){
        	String file_name = chooser.getSelectedFile().getName();
        	// Cuts the file name off the full path, keeping the trailing separator; "/f/a.fo"
        	// minus "a.fo" gives "/f/". The folder is saved at once, even if reading fails later.
        	GlobalsDialog.form_file_path = chooser.getSelectedFile().getPath().substring(
        			   0, chooser.getSelectedFile().getPath().length() - file_name.length());
        	GlobalsDialog.has_changed = true;
        	GlobalsDialog.saveGlobalsDialogProperties();
        	File the_file = new File(
        			  GlobalsDialog.form_file_path + file_name );
        	// A file missing by now only sets the status label.
        	if(the_file.exists()){
            	ByteArrayOutputStream byteArrayOutputStream =
    				new ByteArrayOutputStream();
    	        FileInputStream fileInputStream =
    				new FileInputStream(the_file);
    	        // Reads in 5000-byte chunks until read returns -1 at end of file.
    	        byte[] buffer = new byte[5000];
    	        try {
    	            int len = fileInputStream.read(buffer);
    	            while (len > 0) {
    	                byteArrayOutputStream.write(buffer, 0, len);
    	                len = fileInputStream.read(buffer);
    	            }
    	        } finally {
    	            fileInputStream.close();
    	        }
    	        byte[] fo_data = byteArrayOutputStream.toByteArray();
    	        DbAccessForm form = new DbAccessForm(GlobalsDialog.sysUser,
    	        		                             fo_uniqueid,"all",null,null);
    	        // Codes 0 and -19 both let the upload go on; any other code ends it without a
    	        // message.
    	        if(form.errCode != 0  && form.errCode != -19){
    	        	return;
    	        }
    	        form.setForm(fo_data);
	            // Strips ".fo", then ".htm": "order.fo" gives "order", "page.htm" gives "page",
	            // and "x.htm.fo" gives "x".
	            String formname = file_name.endsWith(".fo") ? file_name.substring(0, file_name.length() - 3) : file_name;
	            formname = formname.endsWith(".htm") ? formname.substring(0, formname.length() - 4) : formname;
    	        form.setFormname(formname);
    	        form.setFilename(file_name);
     	        // On a failed write the list isn't refreshed.
     	        if(!form.putToSink(null)){
    	        	t4dialog.showException(
  			          form.errCode + "\r\n" + form.errMess);
    	        	return;
    	        }
    	        this.form_label.setText(GlobalsDialog.message.getMessage("msg0045"));
    	        // Reloads so the new record shows and ids stay aligned with the rows.
    	        this.getForms();
        	}else{
        		this.form_label.setText(GlobalsDialog.message.getMessage("msg0046"));
        	}
        }
      }
      else if (e.getSource() == btnDownloadForm) {
          int select = this.tblForms.getSelectedRow();
          if(select > -1){
        	  String uniqueid = (String)this.forms.get(select);
        	  try{
        		  // Without a selected row, download only sets the status label.
        		  DbAccessForm form = new DbAccessForm(GlobalsDialog.sysUser,uniqueid,"all",null,null);
                  if(form.errCode != 0){
                	  t4dialog.showException(
              		          form.errCode + "\r\n" +
          		                  form.errMess);
                	  return;
                  }
                  String filename = form.getFilename();
                  // The stored form is read back as a string and written out as text.
                  String content = form.getFieldAsString("form");
                  // An unsafe stored name throws in saveFormFile and is shown by the catch below.
                  saveFormFile(filename,content);
        	  }catch(Exception ex){
        		  t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
        	  }
          }else{
        	  this.form_label.setText(GlobalsDialog.message.getMessage("msg0039"));
          }
      }
      else if (e.getSource() == btnDeleteForm) {
    	form_label.setText("");
        int select = this.tblForms.getSelectedRow();
        if(select > -1){
      	  String uniqueid = (String)this.forms.get(select);
      	  try{
      		  DbAccessForm form = new DbAccessForm(GlobalsDialog.sysUser,uniqueid,null,null,null);
      		  if(form.errCode != 0){
          		  t4dialog.showException(
		          form.errCode + "\r\n" +
                  form.errMess );
          		  return;
      		  }
                // A failed delete is reported, but the list is still reloaded.
                if (!form.deleteInSink(null)) {
                	t4dialog.showException(
    	  		          form.errCode + "\r\n" +
    	                  form.errMess );
                }
                this.getForms();
                return;
      	  }catch(Exception ex){
      		  t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
      	  }
        }else{
      	  this.form_label.setText(GlobalsDialog.message.getMessage("msg0039"));
        }
      }
    }
    catch (Exception ex) {
      t4dialog.showException(Tool4Throwable.getCallStackOut(ex));
    }
  }

  private void saveFormFile(String filename,String content) throws Exception{
	  // The name is checked before it is joined to the data directory path.
	  if (!isPlainFileName(filename)) {
		  throw new Exception("invalid form file name: " + filename);
	  }
	  // The name is appended straight to the system "data" path, so a name that passed the check
	  // stays inside that folder.
	  String xmlpath = t4f.getFullPathToSystem("data") + filename;
	  File f = new File(xmlpath);
      if (f.exists()){
          f.delete();
      }
      // FileWriter uses the platform default charset, and a line break is added after the content.
      BufferedWriter file = new BufferedWriter(new FileWriter(f));
      try {
          file.write(content);
          file.newLine();
          file.flush();
      } finally {
          file.close();
      }
  }

  /**
   * Rejects null, empty, "." and "..", any forward or backward slash or platform separator, and
   * any name File would change. "form.fo" passes; "../x.fo" and "sub/x" fail.
   */
  private static boolean isPlainFileName(String filename) {
	  if (filename == null || filename.length() == 0
			  || filename.equals(".") || filename.equals("..")) {
		  return false;
	  }
	  if (filename.indexOf('/') != -1 || filename.indexOf('\\') != -1
			  || filename.indexOf(File.separatorChar) != -1) {
		  return false;
	  }
	  // Accepts the name only if File.getName returns it unchanged, i.e. File sees no path part in
	  // it.
	  return new File(filename).getName().equals(filename);
  }
}
