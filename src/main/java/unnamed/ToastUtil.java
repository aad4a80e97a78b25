/*
 * Shows a long toast with the given text, but only while the private DEBUG flag is true.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示信息的工具类
 */
public class ToastUtil {
	private static boolean DEBUG = false;

	public static void show2(Context context, String content) {
		if (DEBUG) {
			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
		}
	}
}
