package n4e.core.tool;

import n4e.core.list.List4SysUser;

/****************************************************************************** 
 * Catch the system messages for dialogs. 
 * The list of the message are stored due to the language code.
 * @see		Tool4Dialogs
 * @see		Tool4ScriptMessages
 ******************************************************************************/ 
public class Tool4DialogMessage{

// the language code of the current user
	private String language_code = null;
	
	public Tool4DialogMessage(List4SysUser sysUser) {
		language_code = sysUser.getUserLanguageCode();
	}

	public Tool4DialogMessage(String language_code) {
		this.language_code = language_code;
	}

/** define the specific message list for the language code
 * @return list of messages
 */
	public Tool4DbMessages getMessages(){
		Tool4DbMessages mess = null;
		if (language_code.equals("de")) mess = new Tool4DialogMessages_de();
		else if (language_code.equals("en")) mess = new Tool4DialogMessages_en();
		else if (language_code.equals("fr")) mess = new Tool4DialogMessages_fr();
		else if (language_code.equals("es")) mess = new Tool4DialogMessages_es();
		else if (language_code.equals("gr")) mess = new Tool4DialogMessages_gr();
		return mess;
	}
	
}
