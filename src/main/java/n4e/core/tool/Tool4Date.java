package n4e.core.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tools for dates.
 */
public class Tool4Date {

	/** a date as yyyyMMdd, so that dates compare as strings */
	public String getDVDate(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	public Date getString2Date(String text, String pattern) throws Exception {
		return new SimpleDateFormat(pattern).parse(text);
	}

	public String getDate2String(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** the current year as yyyy */
	public String getCurrYear() {
		return getDate2String(new Date(), "yyyy");
	}

	/** the date plus the days, which may be negative */
	public Date getAddedDays2Date(Date date, long days) {
		return new Date(date.getTime() + days * 24L * 60L * 60L * 1000L);
	}
}
