package n4e.core.database;

/**
 * Base of the classes which check a dataset before it is written (DbAccessCheck&lt;Table&gt;).
 * Each check class has its own checkData for its table's class and its own errCode and errMess.
 */
public abstract class DbCheck {

	public DbCheck() {
	}
}
