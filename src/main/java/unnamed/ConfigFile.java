/*
 * Keeps small text settings on external storage. An instance owns one key=value file, created if
 * absent, that readValue scans and appendValue extends. The static pair stores and reloads exactly
 * two lines of any given file.
 */
package unnamed;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class ConfigFile {
	private File file;

	public ConfigFile(String filename) {
		file = new File(Environment.getExternalStorageDirectory(), filename);
		try {
			// A creation failure is only printed; later reads then fail to open the file and
			// return "".
			if (!file.exists())
				file.createNewFile();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static void writeLines(File file, String[] args) {
		if(file == null || args == null) {
			return;
		}
		try {
			// Truncates the file. If args has fewer than two entries, it throws
			// ArrayIndexOutOfBoundsException, which this catch does not handle.
			PrintWriter pw = new PrintWriter(file);
			pw.println(args[0]);
			pw.println(args[1]);
			pw.close();	
		} catch(IOException ex) {
			ex.printStackTrace();
		}
	}

	public String readValue(String key) {
		try {
			FileInputStream in = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine = "";
			while ((strLine = br.readLine()) != null) {
				// The first matching line wins, so a key appended twice keeps its older value. A
				// line "k=" splits to one element, and the catch turns that into "".
				if (strLine.split("=")[0].equals(key))
					return strLine.split("=")[1];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public void appendValue(String key, String value) {
		try {
			PrintWriter pw = new PrintWriter(new FileOutputStream(file, true));
			pw.println(key + "=" + value);
			pw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String[] readLines(File file) {
		if(file == null) return null;

		String[] args = null;	
		try {
			FileInputStream in = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String arg1 = br.readLine();
			String arg2 = br.readLine();
			// With fewer than two lines, null is returned.
			if (arg1 != null && arg2 != null)
				args = new String[] { arg1, arg2 };

			br.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return args;
	}
}
