/*
 * Writes log records as single JSON lines into a per-day file through log4j. The constructor makes
 * the layout, then configure sets up the file appender and fetches the logger. logHttp and
 * logEvent build a LogMessage from a stack frame plus their own fields and pass it to log, which
 * formats it with JsonLayout and writes it at INFO.
 */
package unnamed;

import android.os.Environment;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class FileLogger implements LogWriter,LogMessages{
	private Category category;
	private JsonLayout jsonLayout;
	/**
	 * Set only by configure, on both its success and failure paths; log and getName depend on it.
	 */
	private Logger logger=null;
	/**
	 * Configures the log file for the class, so the logger is ready before the first log.
	 */
	public FileLogger(Class clazz) {
		jsonLayout = new JsonLayout();
		configure(clazz);
	}

	@Override
	public void configure(Class clazz) {
		try {
		
			final LogConfigurator logConfigurator = new LogConfigurator();
			Date date= Calendar.getInstance().getTime();
			SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
			String ds=format.format(date);
			String folderPath=Environment.getExternalStorageDirectory().toString()+File.separator+"Logs";
			final File dir = new File(folderPath);
			if (!dir.exists()) {
				dir.mkdir();
			}

			// The yyyyMMdd stamp of the current day prefixes the name, so records go to a new file
			// each day.
			final File sampleFile = new File(dir,ds+"_mpaysdk_log.txt");
			logConfigurator.setFileName(sampleFile + "");
			logConfigurator.setRootLevel(Level.ALL);
			logConfigurator.setLevel("org.apache", Level.ALL);
			logConfigurator.setUseFileAppender(true);
			logConfigurator.setFilePattern("%d %-5p [%c{2}] %m%n");
			// 1024 * 1024 * 5 = 5,242,880 bytes per file.
			logConfigurator.setMaxFileSize(1024 * 1024 * 5);
			logConfigurator.setImmediateFlush(true);
			logConfigurator.configure();
			logger = Logger.getLogger(clazz);

		} catch (Exception e) {
			// Even when setup fails a logger is still fetched, so later calls log through whatever
			// log4j setup is already in place.
			e.printStackTrace();
			logger = Logger.getLogger(clazz);
		}
	}

	@Override
	public void logHttp(StackTraceElement element, String url, String requestBody, String responseBody) {
		LogMessage logObj = message(element);
		logObj.setUrl(url);
		logObj.setRequest(requestBody);
		logObj.setResponse(responseBody);
		log(logObj);
	}

	@Override
	public void logEvent(StackTraceElement element, String deviceSerialNumber, String eventAction, String eventName) {
		LogMessage logObj = message(element);
		logObj.setDeviceSerialNumber(deviceSerialNumber);
		logObj.setEventAction(eventAction);
		logObj.setEventName(eventName);
		log(logObj);
	}

	private LogMessage message(StackTraceElement element) {
		LogMessage logObj = new LogMessage();
		logObj.setMethodName(element.getMethodName());
		logObj.setLineNumber(String.valueOf(element.getLineNumber()));
		return logObj;
	}

	/** Writes the message as one JSON line (JsonLayout) to the configured log file. */
	@Override
	public void log(LogMessage logObj) {
		// JsonLayout ends its output with a newline and the file pattern adds %n, so trimming
		// keeps one record per line.
		logger.info(jsonLayout.format(new LoggingEvent(FileLogger.class.getName(), logger, Level.INFO, logObj, null)).trim());
	}

	@Override
	public String getName() {
		return logger.getName();
	}

}
