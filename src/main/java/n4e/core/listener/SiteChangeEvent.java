package n4e.core.listener;

import java.util.EventObject;

/**
 * Event of a screen that hands the work on to another screen.
 */
public class SiteChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** uniqueid of the data to show, null for new data */
	private String data1;

	public SiteChangeEvent(Object source, String data1) {
		super(source);
		this.data1 = data1;
	}

	public String getData1() { return data1; }
}
