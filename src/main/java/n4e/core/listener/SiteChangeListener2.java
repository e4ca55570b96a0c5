package n4e.core.listener;

import java.util.EventListener;

/**
 * Listener of a screen for the site change number 2.
 */
public interface SiteChangeListener2 extends EventListener {

	void hasSiteChangedPressed_2(SiteChangeEvent e) throws Exception;
}
