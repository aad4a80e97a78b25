package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4j layout that writes log messages as JSON.
 * 
 */
public class JsonLayout extends Layout {
	/**
	 * Instance of Gson class
	 */
	private final Gson gson = new GsonBuilder().create();
	
	/** Formats the logged message as one line of JSON.
	 */
	@Override
	public String format(LoggingEvent loggingEvent) {
		
		// Every event sent through this layout must carry a LogMessage; any other message type
		// throws ClassCastException.
		LogMessage loggerVO = (LogMessage) loggingEvent.getMessage();
				// Each event becomes one JSON object followed by a newline, so the file is read as
				// JSON lines.
				return gson.toJson(loggerVO) + "\n";
	}

	@Override
	public boolean ignoresThrowable() {
		// Returning true tells appenders this layout does not handle throwables, so they print the
		// stack trace themselves.
		return true;
	}

	@Override
	public void activateOptions() {
	}

}
