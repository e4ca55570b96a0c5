package n4e.core.list;

/**
 * The user of the running program: who works, in which language, for which client
 * and on which databases.
 */
public class List4SysUser {

	private String userUniqueid = null;
	private String userUserid = null;
	private String userName = null;
	private String userLanguageCode = null;
	private String clientUniqueid = null;
	private String clientDbsystemforeclient = null;
	private String clientDbsystemforen4e = null;

	/**
	 * The desktop user: the operating system's user, the client named after its database.
	 * @param clientDbsystemforeclient	database of the application's data
	 * @param clientDbsystemforen4e		database of the system's data (protocol)
	 * @param userLanguageCode			language code of the dialogs
	 * @param supportedLanguages		supported language codes, ";" separated
	 */
	public List4SysUser(String clientDbsystemforeclient, String clientDbsystemforen4e, String userLanguageCode, String supportedLanguages) {
		this.clientDbsystemforeclient = clientDbsystemforeclient;
		this.clientDbsystemforen4e = clientDbsystemforen4e;
		this.userLanguageCode = userLanguageCode == null ? null : userLanguageCode.toLowerCase();
		this.clientUniqueid = clientDbsystemforeclient;
		this.userUniqueid = System.getProperty("user.name");
		this.userUserid = this.userUniqueid;
		this.userName = this.userUniqueid;
	}

	/**
	 * A user with all its data; the parameters without a getter are not kept.
	 */
	public List4SysUser(String uniqueid, String userUniqueid, String userUserid, String userName, String userLanguageCode,
			int userStatus, String userMail, String userPhone, String clientId, String clientUniqueid, String clientName,
			String clientCity, String clientDbsystemforeclient, String clientDbsystemforen4e, String supportedLanguages) {
		this.userUniqueid = userUniqueid;
		this.userUserid = userUserid;
		this.userName = userName;
		this.userLanguageCode = userLanguageCode;
		this.clientUniqueid = clientUniqueid;
		this.clientDbsystemforeclient = clientDbsystemforeclient;
		this.clientDbsystemforen4e = clientDbsystemforen4e;
	}

	public String getUserUniqueid() { return userUniqueid; }
	public String getUserUserid() { return userUserid; }
	public String getUserName() { return userName; }
	public String getUserLanguageCode() { return userLanguageCode; }
	public String getClientUniqueid() { return clientUniqueid; }
	public String getClientDbsystemforeclient() { return clientDbsystemforeclient; }
	public String getClientDbsystemforen4e() { return clientDbsystemforen4e; }
}
