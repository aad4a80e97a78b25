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

public class FileLogger implements LogWriter,LogMessages{
	private Category category;
	private JsonLayout jsonLayout;
	private Logger logger=null;
	/**
	 * The class argument is ignored here; it is used only by configure.
	 */
	public FileLogger(Class clazz) {
		 
	}

	@Override
	public void configure(Class clazz) {
		try {
		
			final LogConfigurator logConfigurator = new LogConfigurator();
			Date date= Calendar.getInstance().getTime();
			SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
			String ds=format.format(date);
			// Logs go to a Logs folder under external storage, which needs storage permission.
			// mkdir creates only that one level.
			String folderPath=Environment.getExternalStorageDirectory().toString()+File.separator+"Logs";
			final File dir = new File(folderPath);
			if (!dir.exists()) {
				dir.mkdir();
			}

			// The file name carries the date as yyyyMMdd, so a new file starts each calendar day,
			// e.g. 20240131_mpaysdk_log.txt.
			final File sampleFile = new File(dir,ds+"_mpaysdk_log.txt");
			logConfigurator.setFileName(sampleFile + "");
			logConfigurator.setRootLevel(Level.ALL);
			logConfigurator.setLevel("org.apache", Level.ALL);
			logConfigurator.setUseFileAppender(true);
			logConfigurator.setFilePattern("%d %-5p [%c{2}] %m%n");
			// Each log file is capped at 5 MiB, which is 5 * 1024 * 1024 = 5242880 bytes.
			logConfigurator.setMaxFileSize(1024 * 1024 * 5);
			logConfigurator.setImmediateFlush(true);
			logConfigurator.configure();
			logger = Logger.getLogger(clazz);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void logHttp(StackTraceElement element, String url, String requestBody, String responseBody) {
	}

	@Override
	public void logEvent(StackTraceElement element, String deviceSerialNumber, String eventAction, String eventName) {
	}

	@Override
	public void log(LogMessage logObj) {
	}

	@Override
	public String getName() {
		return null;
	}

}
