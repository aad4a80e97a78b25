/*
 * Writes timestamped lines to a text file under /testLogs/ on external storage, behind a static
 * switch. setEnabled(true) must come before openLogFile, which names the file and turns logging
 * back off if it can't be obtained; writeLog then appends one line per call to the shared logFile.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger2{
	// 日志文件
	public static File    logFile = null;
	private static boolean enabled = false;

	public static void setEnabled(boolean enable){
		enabled = enable;
	}

	public static void openLogFile(String logFileName){
		if (!enabled){
			return;
		}

		String model = Build.MODEL;
		String brand = Build.BRAND;
		// 日志文件名
		Date             now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd");
		String           date       = dateFormat.format(now);

		// A null or empty name gives <yyyy_MM_dd>_<brand>_<model>.txt; a given name such as pos is
		// put in front, joined with an underscore.
		if ("".equals(logFileName) || logFileName == null){
			logFileName = date + "_" + brand + "_" + model + ".txt";
		} else{
			logFileName = logFileName + "_" + date + "_" + brand + "_" + model
					+ ".txt";
		}

		Logger2.debug("filename:" + logFileName);
		logFile = null;
		// 产生文件
		logFile = getOrCreateFile("/testLogs/", logFileName);
		if (logFile == null){
			enabled = false;
			Logger2.debug("检查手机是否有SD卡\n");
		}
	}

	/**
	 * 写日志
	 */
	public static void writeLog(String s){
		if (!enabled){
			return;
		}

		try{
			Date             now = new Date();
			SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String           timestamp  = timeFormat.format(now);

			// Each line reads <yyyy-MM-dd HH:mm:ss>--text followed by CRLF, encoded with the
			// platform default charset; the file is reopened in append mode on every call.
			s = s + "\r\n";
			s = timestamp + "--" + s;

			DataOutputStream dos = new DataOutputStream(new FileOutputStream(
					logFile, true));
			dos.write(s.getBytes());

			dos.flush();
			dos.close();
		}catch (Exception e){
			Logger2.debug("检查手机是否有SD卡\n");
			e.printStackTrace();
		}
	}

	/**
	 * 获取或创建文件，保存日志
	 */
	public static File getOrCreateFile(String path, String filename){
		File file = new File(Environment.getExternalStorageDirectory(), path
				+ filename);

		// Directory and file are created only when the parent directory is missing; otherwise the
		// File is returned as is, and FileOutputStream in writeLog creates it on the first write.
		if (!file.getParentFile().exists() && !file.exists()){
			file.getParentFile().mkdirs();
			try{
				file.createNewFile();
			}catch (IOException e){
				e.printStackTrace();
				return null;
			}
		}

		return file;
	}
}
