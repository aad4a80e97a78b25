package unnamed;

/** All LogTarget classes must implement this interface.
 */
public interface LogTarget {

	/**
	 * An implementer gets this from Object, so declaring it here does not force an override.
	 */
	String toString();
	String getName();
	void log(LogMessage logger);
}
