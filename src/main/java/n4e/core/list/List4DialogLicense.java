package n4e.core.list;

/**
 * One licence of a client (lic&lt;N&gt; of its licence file): how many accounts it has, how many
 * are booked, and its validity dates. The client's licence list keeps it under its name.
 */
public class List4DialogLicense {

	private final int accountLic;
	private int accountLicUsed;
	private final String licDefFrom;
	private final String licDefTo;

	/**
	 * @param name				the licence name (the key of the client's licence list)
	 * @param accountLic		number of accounts (lic&lt;N&gt;.number)
	 * @param accountLicUsed	number of accounts already booked
	 * @param licDefFrom		first valid day, yyyyMMdd (Tool4Date.getDVDate)
	 * @param licDefTo			last valid day, yyyyMMdd
	 */
	public List4DialogLicense(String name, int accountLic, int accountLicUsed, String licDefFrom, String licDefTo) {
		this.accountLic = accountLic;
		this.accountLicUsed = accountLicUsed;
		this.licDefFrom = licDefFrom;
		this.licDefTo = licDefTo;
	}

	public int getAccountLic() { return accountLic; }

	public int getAccountLicUsed() { return accountLicUsed; }

	/** books one more account */
	public void setAccountLicUsedPlus() { accountLicUsed++; }

	public String getLicDefFrom() { return licDefFrom; }

	public String getLicDefTo() { return licDefTo; }
}
