/*
 * Gathers file-system helpers: copying, reading and writing text or byte files, picking paths with
 * Swing file choosers, writing a resized logo image, and rotating logs. Paths for config, data and
 * logs come from getFullPathToSystem as the working directory plus a folder name plus a trailing
 * separator, and most other methods append a bare file name to that string. Log handling runs in
 * two steps: saveOldLog renames the current log with a timestamp and copies it into a per-type
 * archive folder, and deleteOldLogs later removes older files from the database and system archive
 * folders.
 */
package n4e.core.tool;

import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.stream.FileImageOutputStream;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import n4e.core.controls.ExampleFileFilter;
import n4e.core.system.GlobalsDialog;
import n4e.core.system.MainDialog;

public class Tool4File
{
      /**
       * saveOldLog archives each type in its own folder below log.
       */
      public static final int SYSTEM_LOG = 1;
      /**
       * Selects log/olddblog in saveOldLog; deleteOldLogs also prunes that folder.
       */
      public static final int DATABASE_LOG = 2;
      /**
       * Selects log/oldbatchlog in saveOldLog, a folder that deleteOldLogs does not scan.
       */
      public static final int BATCH_LOG = 3;

      /**
       * Copies through NIO channels only when the destination is absent; an existing destination
       * is left untouched and no exception is raised. createNewFile runs first, and the finally
       * block closes whichever channels were opened even if the transfer throws.
       */
      public void copyFile(String source_file_path,String dest_file_path)
      throws IOException
      {
             File source_file = new File(source_file_path);
             File dest_file = new File(dest_file_path);
             if (!dest_file.exists()) 
             {
                    dest_file.createNewFile();
                    
                    FileChannel source = null;
                    FileChannel destination = null;

                    try 
                    {
                        source = new FileInputStream(source_file).getChannel();
                        destination = new FileOutputStream(dest_file).getChannel();
                        destination.transferFrom(source, 0, source.size());
                    }
                    finally 
                    {
                         if (source != null) 
                              source.close();
                         if (destination != null) 
                              destination.close();
                    }
             }
      }
      
      /**
       * Resolves filename against the conf folder of the working directory without checking it, so
       * the returned File may point to nothing.
       */
      public File getConfigFile(String filename) throws Exception
      {
              String configpath = getFullPathToSystem("conf") + filename;
              File file = new File(configpath);
              return(file);
      }
      
      /**
       * Reads from the data folder; the two-argument overload describes the result shape.
       */
      public ArrayList getFileContent(String fileName)
      throws Exception
      {
             String file_path = getFullPathToSystem("data");
             return(getFileContent(file_path,fileName));
      }
      
      /**
       * file_path must already end with a separator, because fileName is joined by plain
       * concatenation. Returns null for a missing file; otherwise a two-element list holding the
       * whole text and the line count as an Integer. Example: lines a and b give "a\r\nb\r\n" and
       * 2; an empty file gives "" and 0.
       */
      public ArrayList getFileContent(String file_path,String fileName)
      throws Exception
      {
             file_path += fileName;
             if (getTheFile(file_path) == null) 
                 return(null);
             BufferedReader file = new BufferedReader(new FileReader(file_path));
             String content = "";
             int count = 0;
             String line = file.readLine();
             while (line != null)
             {
                    // readLine strips LF, CR or CRLF, and every line, the last one included, gets
                    // CRLF appended, so line endings come out uniform.
                    content += line+"\r\n";
                    line = file.readLine();
                    count++;
             }
             file.close();
             ArrayList result = new ArrayList();
             result.add(content);
             result.add(new Integer(count));
             return(result);
      }
      
      /**
       * new File("").getAbsolutePath() yields the process working directory, so the result depends
       * on where the program was started; with working directory /opt/app and folder conf it is
       * /opt/app/conf/ on a system whose separator is /.
       */
      public String getFullPathToSystem(String folder)
      throws Exception
      {
              File cfile = new File("");
              String fullpath = cfile.getAbsolutePath();
              fullpath += File.separator + folder + File.separator;
              return(fullpath);
      }
      
      /**
       * Returns null instead of a File when nothing exists at full_path, so callers can use the
       * result as an existence test.
       */
      public File getTheFile(String full_path)
      throws Exception
      {
              File the_file = new File(full_path);
              if (!the_file.exists())
                  return(null);
              return(the_file);
      }
      
      /**
       * Uses the same CRLF joining as getFileContent, but takes a complete path and returns only
       * the text, or null if the file is absent.
       */
      public String getContent(String fileName)
      throws Exception
      {
             File simplefile = new File(fileName);
             if (!simplefile.exists()) 
                 return(null);
             BufferedReader bfile = new BufferedReader(new FileReader(fileName));
             String content = "";
             String line = bfile.readLine();
             while (line != null)
             {
                    content += line+"\r\n";
                    line = bfile.readLine();
             }
             bfile.close();
             return(content);
      }
      
      /**
       * Appends content followed by a line break.
       */
      public File appendTheFile(String full_path,String filename,String content)
      throws Exception
      {
              return(appendTheFile(full_path,filename,content,true));
      }

      /**
       * FileWriter in append mode creates the file if needed; with new_line true, newLine adds the
       * platform line separator, not necessarily CRLF.
       */
      public File appendTheFile(String full_path,String filename,String content,boolean new_line)
      throws Exception
      {
              File f = new File(full_path+filename);
              BufferedWriter file = new BufferedWriter(new FileWriter(f,true));
              file.write(content);
              if (new_line)
                  file.newLine();
              file.flush();
              file.close();
              return(f);
      }

      /**
       * Replaces the file with content plus a trailing line break.
       */
      public File putTheFile(String full_path,String filename,String content)
      throws Exception
      {
              return(putTheFile(full_path,filename,content,true));
      }
      
      /**
       * Replaces the whole file: an existing one is deleted, then content is written from the
       * start, followed by a platform line separator when new_line is true.
       */
      public File putTheFile(String full_path,String filename,String content,boolean new_line)
      throws Exception
      {
              File f = new File(full_path+filename);
              if (f.exists()) 
                  f.delete();
              BufferedWriter file = new BufferedWriter(new FileWriter(f));
              file.write(content);
              if (new_line)
                  file.newLine();
              file.flush();
              file.close();
              return(f);
      }

      /**
       * Replaces the file with exactly the bytes of contend, adding no separator.
       */
      public File putTheFile(String full_path,String filename,byte[] contend)
      throws Exception
      {
              File f = new File(full_path+filename);
              if (f.exists()) 
                  f.delete();
              FileOutputStream fos = new FileOutputStream(f);
              BufferedOutputStream bos = new BufferedOutputStream(fos);
              int len = contend.length;
              bos.write(contend,0,len);
              bos.flush();
              bos.close();
              return(f);
      }

      /**
       * Loads logo12.jpg through Tool4Dialog.getImage, scales it to 100 by 100, redraws it onto an
       * RGB BufferedImage, encodes that as JPEG in memory and writes the bytes to logo12.jpg
       * relative to the working directory, over whatever is there.
       */
      public void writeLogoToFileSystem()
      throws Exception
      {
              Tool4Dialog t4dialog = new Tool4Dialog(null);
              //Save Pre Determined Logo
              ImageIcon imageIcon = t4dialog.getImage("logo12.jpg");
              Image img = imageIcon.getImage();
              Image imageResize = img.getScaledInstance(100,100,0);
              // Wrapping the scaled image in an ImageIcon makes it load, so the width and height
              // read next are those of the 100 by 100 result.
              ImageIcon imageIconResize = new ImageIcon(imageResize);
              
              int resizeWidth = imageIconResize.getIconWidth();
              int resizeHeight = imageIconResize.getIconHeight();
              // The Panel only serves as the ImageObserver argument to drawImage.
              java.awt.Panel p = new java.awt.Panel();
              
              // TYPE_INT_RGB carries no alpha channel, so the JPEG encoder receives plain RGB
              // pixels.
              java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(resizeWidth,resizeHeight,java.awt.image.BufferedImage.TYPE_INT_RGB);
              java.awt.Graphics2D big = bi.createGraphics();
              big.drawImage(imageResize,0,0,p);
              
              java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
              javax.imageio.ImageIO.write(bi, "jpg", os);
              
              byte[] byteArray  = os.toByteArray();
              FileImageOutputStream fos = new FileImageOutputStream(new File("logo12.jpg"));
              fos.write(byteArray);
              fos.close();
      }

      /**
       * Opens the dialog in curr_path when that path exists, otherwise in "."; null counts as
       * empty. The filter gets the given extensions and the message text for key msg0007. Returns
       * null unless the user approves; otherwise the full selected path, or with path_only the
       * full path passed to Tool4String.replaceString with the file name and an empty replacement.
       */
      public String get_Path(MainDialog dialog,String curr_path,boolean path_only,String[] extension)
      throws Exception
      {
                 if (curr_path == null) 
                     curr_path = "";
                 JFileChooser chooser = null;
                 File curr_dir = new File(curr_path);
                 if (curr_dir.exists()) 
                     chooser = new JFileChooser(curr_dir);
                 else 
                     chooser = new JFileChooser(".");
                 chooser.setFileFilter(new ExampleFileFilter(extension,GlobalsDialog.message.getMessage("msg0007")));
                 int state = chooser.showOpenDialog(dialog);
                 if (state == JFileChooser.APPROVE_OPTION)
                 {
                     Tool4String t4s = new Tool4String();
                     if (path_only)
                     {
                         String file_name = chooser.getSelectedFile().getName();
                         return(t4s.replaceString(chooser.getSelectedFile().getPath(),file_name,""));
                     }
                     else
                     {
                         return(chooser.getSelectedFile().getPath());
                     }
                 }
                 else
                 {
                     return(null);
                 }
      }

      /**
       * Save-dialog twin of get_Path with the same start folder, filter and return rules; the
       * chosen file need not exist yet.
       */
      public String save_Path(MainDialog dialog,String curr_path,boolean path_only,String[] extension)
      throws Exception
      {
                 if (curr_path == null) 
                     curr_path = "";
                 JFileChooser chooser = null;
                 File curr_dir = new File(curr_path);
                 if (curr_dir.exists()) 
                     chooser = new JFileChooser(curr_dir);
                 else 
                     chooser = new JFileChooser(".");
                 chooser.setFileFilter(new ExampleFileFilter(extension,GlobalsDialog.message.getMessage("msg0007")));
                 int state = chooser.showSaveDialog(dialog);
                 if (state == JFileChooser.APPROVE_OPTION)
                 {
                     Tool4String t4s = new Tool4String();
                     if (path_only)
                     {
                         String file_name = chooser.getSelectedFile().getName();
                         return(t4s.replaceString(chooser.getSelectedFile().getPath(),file_name,""));
                     }
                     else
                     {
                         return(chooser.getSelectedFile().getPath());
                     }
                 }
                 else
                 {
                     return(null);
                 }
      }
      
      /**
       * Paths of up to 60 characters come back unchanged, and null becomes an empty string. Longer
       * ones keep their first and last 25 characters around the nine-character marker, so an
       * 80-character path shrinks to 59 characters.
       */
      public String createShortPath(String curr_path)
      throws Exception
      {
          String path = (curr_path == null ? "" : curr_path);
          if (path.length() > 60)
          {
              path = path.substring(0,25) + "  -...-  " + path.substring(path.length() - 25,path.length());
          }
          return(path);
      }
      
      /**
       * With name sys and extension log, renames log/sys.log to sys plus a stamp plus .log, copies
       * that into the archive folder for type, then deletes the renamed file so the current log
       * name is free again. Nothing happens when the log file is absent. synchronized keeps two
       * calls on one instance from working on the same file at once.
       */
      public synchronized void saveOldLog(int type,String systemlogname,String systemlognameext) throws Exception
      {
              // The stamp pattern uses - and = instead of colons, so it can sit inside a file
              // name.
              SimpleDateFormat date4log = new SimpleDateFormat("-yyyy-MM-dd=HH-mm-ss");
              String logfromname = systemlogname+"."+systemlognameext;
              String logrenname = systemlogname+date4log.format(new Date())+"."+systemlognameext;
              String logFrom = getFullPathToSystem("log") + logfromname; 
              String logRen = getFullPathToSystem("log") + logrenname;

              File ffrom = new File(logFrom);
              File fren = new File(logRen);
              String logto = null;
              switch (type)
              {
                      case SYSTEM_LOG : logto = getFullPathToSystem("log/oldsyslog");break;
                      case DATABASE_LOG : logto = getFullPathToSystem("log/olddblog");break;
                      case BATCH_LOG : logto = getFullPathToSystem("log/oldbatchlog");break;
              }
              if (ffrom.exists())
              {
                  ffrom.renameTo(fren);
                  logto += logrenname;

                  File fromPath = new File(getFullPathToSystem("log") + File.separator + logrenname);
                  File toPath = new File(logto);
                  // The File overload is used here, so an archive file of the same name is
                  // overwritten.
                  copyFile(fromPath,toPath);
                  fren.delete();
              }
      }

      /**
       * Unlike the String overload, this copies even when destFile exists, because
       * FileOutputStream truncates it before the transfer.
       */
      public synchronized void copyFile(File sourceFile, File destFile) throws IOException 
      {
             if (!destFile.exists()) 
             {
                 destFile.createNewFile();
             }
             FileChannel source = null;
             FileChannel destination = null;

             try 
             {
                  source = new FileInputStream(sourceFile).getChannel();
                  destination = new FileOutputStream(destFile).getChannel();
                  destination.transferFrom(source, 0, source.size());
             }
             finally 
             {
                    if (source != null) source.close();
                    if (destination != null) destination.close();
             }
      }

      /**
       * Scans only log/olddblog and log/oldsyslog and deletes each entry whose last-modified time
       * is earlier than the cutoff from Tool4Date.getAddedDays2Date(now, -1). A missing folder
       * makes list() return null, which is skipped, and a failed delete is ignored.
       */
      public void deleteOldLogs() throws Exception
      {
             Tool4Date t4d = new Tool4Date();
             Date now = new Date();
             now = t4d.getAddedDays2Date(now,-1L);
             for (int ndx = 0;ndx < 2;ndx++)
             {
                  String path = null;
                  if (ndx == 0) path = getFullPathToSystem("log/olddblog");
                  else if (ndx == 1) path = getFullPathToSystem("log/oldsyslog");
                  File genDir = new File(path);
                  String[] files = genDir.list();
                  if (files != null && files.length > 0)
                  {
                      int len = files.length; 
                      for (int i = 0;i < len;i++)
                      {
                           if (files[i] != null && files[i].length() > 0)
                           {
                               // path already ends with a separator, so plain concatenation forms
                               // the entry path.
                               File file = new File(path + files[i]);
                               Date date = new Date(file.lastModified());
                               if (date.compareTo(now) < 0)
                               {
                                   file.delete();
                               }
                           }
                      }
                  }
             }
      }

}
