package n4e.core.tool;

/**
 * Tools for numbers; the check classes hold one.
 */
public class Tool4Number {
}
