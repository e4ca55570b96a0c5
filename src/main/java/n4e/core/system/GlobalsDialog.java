package n4e.core.system;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.UIManager;

import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Dialog;
import n4e.core.tool.Tool4DialogMessage;
import n4e.core.tool.Tool4File;
import n4e.core.tool.Tool4Throwable;

/**
 * GlobalsDialog
 * getting system parameters from *.config file
 → initializing system parameters
 */


public class GlobalsDialog {


  // end of line for system
  private static final String lineend = "\r\n";
  /**
   * errCode holds IS_ERROR or NO_ERROR. init resets it to NO_ERROR and sets IS_ERROR on any
   * exception while loading the config.
   */
  public static final int IS_ERROR = -1;
  public static final int NO_ERROR = 0;
  public static final int COLOR_BRIGHT = 1;
  public static final int COLOR_DARK = 2;
  public static int errCode;
  // current system year
  public static String currYear;
  // current system time
  public static String currTime;
  public static String version;
  // program name (default)
  public static String program_name;
  // debugging modus
  public static boolean debug = true;
  // locale language object as a java object
  public static Locale locale_language = null;
  // has parameter changed
  public static boolean has_changed = false;
  // system parameter java objects
  private static Properties props = null;
  private static File file = null;
  // fonts
  public static Font fontStandard11 = null;
  public static Font fontStandard12 = null;
  public static Font fontStandardBig = null;
  public static Font fontStandardBigBold = null;
  public static Font fontResultBig = null;
  public static Font fontResultBigBold = null;
  public static Font fontResult21 = null;
  public static Font fontResult23 = null;
  public static Font fontResult28 = null;
  public static Font fontResult12 = null;
  // current color model for the system
  public static int curr_color_model;
  // colors
  public static Color color_component;
  public static Color color_error;
  public static Color color_font;
  public static Color color_menu;
  public static Color color_orange;
  public static Color color_screen;
  public static Color color_selection;
  public static Color table_light_grey;
  // system user
  public static List4SysUser sysUser;
  // system parameter with default start values
  // selected language code for all dialogs
  public static String language_code = null;
  public static boolean play_intro;
  public static boolean show_intro;
  // is application in production mode
  public static boolean production;
  public static String form_file_path = "";
  // supported laguage codes
  public static String supported_languages;
  public static Hashtable language_index;
  // pattern language code for comboboxes ... (only in render dialogs)
  public static String pattern_language;
  // java messages object -> error messages 
  public static Tool4DbMessages message = null;
  // tool for dialogs
  public static Tool4Dialog t4dialog;
  // tool for files
  public static Tool4File t4f;
  /**
   * This instance field is used only to build t4dialog during init. All other state is static and
   * shared.
   */
  private MainDialog dialog;
  // html source for the help system
  public static String html_source;
  private static String database_name;


/**
 * init the class and parameters
 *
 */
public GlobalsDialog(MainDialog dialog,String database_name){
  // Every field set by init is static, so each new instance reloads the config file and overwrites
  // the shared values.
  this.dialog = dialog;
    init(database_name);
}


/**
 *
 * Method init
 * reads the config file and initialises the system parameters
 *
 */
private void init(String database_name){
  // Order matters here. database_name and supported_languages must be set before setLanguageCode,
  // which builds sysUser from them, and sysUser must exist before Tool4DialogMessage receives it.
  // Colors, year, version and program name are set after the try, so they exist even when loading
  // fails.
  try{
    GlobalsDialog.database_name = database_name;
    errCode = NO_ERROR;
    // get tool for dialogs
    t4dialog = new Tool4Dialog(dialog);
    // get tool for files for the init
    t4f = new Tool4File();
    file = t4f.getConfigFile("syscoredialog.config");
    // get parametres for standard init values
    props = new Properties();
    // The config file must be readable. A failure here skips every key below, leaves errCode at
    // IS_ERROR and leaves message unset.
    try (FileInputStream in = new FileInputStream(file)) { props.load(in); }
    
    System.out.println("************************************");
    System.out.println("* InitialisationLog for MainDialog *");
    System.out.println("************************************");
    

		String temp = props.getProperty("play_intro");
    if (temp != null){
      temp = temp.trim();
    }
    // Only the exact value true turns the flag on. A missing key or any other value gives false,
    // and the log line is written only when the key is present.
    if (temp != null && temp.equals("true")){
      play_intro = true;
    }
    else{
      play_intro = false;
    }
    if (temp != null) System.out.println("- play_intro          = " + play_intro);


    temp = props.getProperty("show_intro");
    if (temp != null){
      temp = temp.trim();
    }
    if (temp != null && temp.equals("true")){
      show_intro = true;
    }
    else{
      show_intro = false;
    }
    if (temp != null) System.out.println("- show_intro          = " + show_intro);


    temp = props.getProperty("production");
    if (temp != null){
      temp = temp.trim();
    }
    // production is false only when the key holds exactly this value. A missing key or any other
    // value, including false, gives true. saveGlobalsDialogProperties writes the same value back
    // for false.
    if (temp != null && temp.equals("43904367")){
      production = false;
    }
    else{
      production = true;
    }
    if (temp != null) System.out.println("- production          = " + production);


    // form_file_path keeps its default when the key is missing.
    temp = props.getProperty("form_file_path");
	  if (temp != null) form_file_path = temp;
    if (temp != null) System.out.println("- form_file_path      = " + form_file_path);


    temp = props.getProperty("language");
    if (temp == null || temp.trim().length() == 0){
      t4dialog.showException("GlobalsDialog: no language in config file.");
    }
    // The code is kept lowercased, so DE in the file becomes de.
    language_code = temp.toLowerCase();
    System.out.println("- language            = " + language_code);
    
    temp = props.getProperty("supported_languages");
    if (temp == null || temp.trim().length() == 0){
      t4dialog.showException("GlobalsDialog: no supported_languages in config file.");
    }
	  supported_languages = temp;
    System.out.println("- supported_languages = " + supported_languages);
    
    
    // Maps each supported code to its position from 0, so "de;en;fr" gives de=0, en=1, fr=2.
    // StringTokenizer skips empty entries, so "de;;en" gives en=1. A repeated code keeps its last
    // position.
    int index_count = 0;
    language_index = new Hashtable();
    StringTokenizer st = new StringTokenizer(supported_languages, ";");
    while(st.hasMoreTokens()){
      String lang = st.nextToken();
      language_index.put(lang, index_count);      
      ++index_count;
    }
    
    temp = props.getProperty("pattern_language");
    if (temp == null || temp.trim().length() == 0){
      t4dialog.showException("GlobalsDialog: no pattern_language in config file.");
    }
	  pattern_language = temp;
    System.out.println("- pattern_language    = " + pattern_language);


    // set language code, locale language
    setLanguageCode(language_code);

    // init the standard fonts for the application
    fontStandard11 = new Font("Dialog", Font.PLAIN, 11);
    fontStandard12 = new Font("Dialog", Font.PLAIN, 12);
    fontStandardBig = new Font("Dialog", Font.PLAIN, 16);
    fontStandardBigBold = new Font("Dialog", Font.BOLD, 16);
    fontResultBig = new Font("Monospaced", Font.PLAIN, 16);
    fontResultBigBold = new Font("Monospaced", Font.BOLD, 16);
    fontResult23 = new Font("Monospaced", Font.BOLD, 23);
    fontResult28 = new Font("Monospaced", Font.BOLD, 28);
    fontResult21 = new Font("Monospaced", Font.BOLD, 21);
    fontResult12 = new Font("Monospaced", Font.PLAIN, 12);

    // get system java message object
    Tool4DialogMessage t4m = new Tool4DialogMessage(sysUser);
		// message depends on the sysUser built inside setLanguageCode above.
		message = t4m.getMessages();
    System.out.println("************************************");

  } catch (Exception ex){
    errCode = IS_ERROR;
    System.out.println("GlobalsDialog: error while initialising and getting the properties.");
    System.out.println(Tool4Throwable.getCallStackOut(ex));
  }
  // set standard color model
  curr_color_model = COLOR_BRIGHT;
  // init colors for the standard color model
 	color_component = Color.WHITE;
	// These values are the COLOR_BRIGHT model, which is the only model set here.
	color_error = new Color(208, 24, 15);
  // Takes the label foreground of the look and feel active at this moment, so the look and feel
  // should be installed before construction.
  color_font = (new JLabel("")).getForeground();
  color_menu = UIManager.getColor("Menu.background");
	color_orange = new Color(235, 129, 0);
	color_screen = Color.WHITE;
	color_selection = new Color(184, 207, 229);
	table_light_grey = new Color(238, 238, 238);
  // init some basic system properties
  SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
  Date currentDate = new Date();
  // The four-digit year at construction time. It is not refreshed afterwards.
  currYear = formatter.format(currentDate);
  // the version of the system
  version = "1.0";
  // program name (default)
  program_name = "no name entered";
}


/**
 *
 * method : setLanguageCode
 * from string to locale language object
 *
 */
public static void setLanguageCode(String code) throws Exception{
  // sysUser is rebuilt from code and the static supported_languages. An unknown code throws after
  // sysUser has already been rebuilt and leaves locale_language unchanged.
  GlobalsDialog.sysUser = new List4SysUser(database_name,database_name, code,GlobalsDialog.supported_languages);
  if (code.equals("de")){
    locale_language = Locale.GERMAN;
  }
  else
  if (code.equals("en")){
    locale_language = Locale.ENGLISH;
  }
  else
  if (code.equals("fr")){
    locale_language = Locale.FRANCE;
  }
  else
  if (code.equals("es")){
    locale_language = new Locale("es");
  }
  else
  if (code.equals("gr")){
    locale_language = new Locale("el");
  }
  else{
    throw new Exception("language code: " + language_code + " not valide.");
  }
}


/**
 *
 * method: saveGlobalsDialogProperties ()
 * save the config properties for the syscoredialog.config
 *
 * @ throws Exception
 */
public static void saveGlobalsDialogProperties() throws Exception{
  // Nothing is written unless has_changed is true, so code that edits these static values must set
  // it. This uses props and file from init, so the constructor must have loaded the config first.
  // Keys not listed here keep the values read at load time. Properties.store also adds a timestamp
  // comment line.
  if (has_changed){
    props.setProperty("language", language_code);
    props.setProperty("play_intro", play_intro ? "true":"false");
    props.setProperty("show_intro", show_intro ? "true":"false");
    if (production){
      props.setProperty("production", Boolean.toString(production));
    }
    else{
      props.setProperty("production", "43904367");
    }
    props.setProperty("form_file_path", form_file_path);
    props.setProperty("supported_languages", supported_languages);
    props.setProperty("pattern_language", pattern_language);
    try (FileOutputStream out = new FileOutputStream(file)) { props.store(out, getPropertieComment()); }
  }
}


/**
 *
 * method: getPropertieComment()
 * return comment for the syscoredialog.config file
 *
 */
public static String getPropertieComment(){
  // This is the header text passed to Properties.store. Each line already starts with # and ends
  // with CRLF.
  String commends = "";
  commends += "#**************************************************************************" + lineend;
  commends += "#* system core dialog / system parameter                                   *" + lineend;
  commends += "#* author: jane doe, mba                                                   *" + lineend;
  commends += "#* version: 1.0                                                            *" + lineend;
  commends += "#* date: 01/01/2013                                                        *" + lineend;
  commends += "#* copyright (c) 2013 jane doe . cologne . germany                         *" + lineend;
  commends += "#***************************************************************************" + lineend;
  return commends;
}

}
