package n4e.core.listener;

import java.util.EventListener;

/**
 * Listener of a screen for the site change number 1.
 */
public interface SiteChangeListener1 extends EventListener {

	void hasSiteChangedPressed_1(SiteChangeEvent e) throws Exception;
}
