package n4e.core.system;

import java.util.Locale;

/**
 * Names of the surroundings the program runs in.
 */
public class SystemEnvironment {

	/**
	 * @param businessSurroundings	the business surroundings (SystemService.getBusinessSurroundings),
	 * 								the short name of the customer
	 * @return the customer short name in lower case; "" for null, never null
	 */
	public static String getCustomerShortLow(String businessSurroundings) {
		return businessSurroundings == null ? "" : businessSurroundings.toLowerCase(Locale.ROOT);
	}
}
