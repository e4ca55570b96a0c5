package n4e.core.controls;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for a JFileChooser: it shows folders and the files whose extension is one of the
 * added ones, in any case. The extensions are given without the dot ("htm"); a leading dot is
 * dropped.
 */
public class ExampleFileFilter extends FileFilter{
  private ArrayList<String> extensions = new ArrayList<String>();
  private String description;

  public ExampleFileFilter(){
  }

  public ExampleFileFilter(String[] extensions, String description){
    if(extensions != null)
      for(int ndx=0; ndx<extensions.length; ndx++) addExtension(extensions[ndx]);
    setDescription(description);
  }

  /**
   * addExtension
   * @param extension String
   */
  public void addExtension(String extension){
    if(extension == null) return;
    String ext = extension.trim().toLowerCase(Locale.ROOT);
    if(ext.startsWith(".")) ext = ext.substring(1);
    if(ext.length() > 0 && !extensions.contains(ext)) extensions.add(ext);
  }

  /**
   * setDescription
   * @param description String
   */
  public void setDescription(String description){
    this.description = description;
  }

  /**
   * accept
   * @param f File
   * @return boolean true for a folder or a file with one of the extensions
   */
  public boolean accept(File f){
    if(f == null) return false;
    if(f.isDirectory()) return true;
    String name = f.getName();
    int dot = name.lastIndexOf('.');
    if(dot < 0) return false;
    return extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
  }

  /**
   * getDescription
   * @return String the description followed by the extensions, e.g. "forms (*.fo, *.htm)"
   */
  public String getDescription(){
    StringBuilder list = new StringBuilder();
    for(int ndx=0; ndx<extensions.size(); ndx++){
      if(ndx > 0) list.append(", ");
      list.append("*.").append(extensions.get(ndx));
    }
    if(description == null) return list.toString();
    if(list.length() == 0) return description;
    return description + " (" + list + ")";
  }
}
