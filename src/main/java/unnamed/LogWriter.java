package unnamed;

/** Each of the classes that define unique logging methods must implement this interface.
 */
public interface LogWriter extends LogTarget {
	/**
	 * This must run before any logging, since implementations set up their output here.
	 */
	void configure(Class clazz);
	/**
	 * Logs an HTTP call with its url, request and response.
	 */
	public void logHttp(StackTraceElement element, String url, String requestBody, String responseBody);

	/**
	 * Logs an event.
	 */
	public void logEvent(StackTraceElement element, String eventLabel, String eventAction, String eventVaule);
}
