package n4e.core.listener;

import java.util.EventListener;

/**
 * Listener of a screen for the site change number 3.
 */
public interface SiteChangeListener3 extends EventListener {

	void hasSiteChangedPressed_3(SiteChangeEvent e) throws Exception;
}
