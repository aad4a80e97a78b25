package garteto;

/** Log text builders of the reader classes. */
public final class LogHelper {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void logBytes(byte[] bytes, StringBuilder prefix, String tag) {
        CommonUtil.logD(tag, prefix.append(bytes == null ? "null" : CommonUtil.bytesToHex(bytes)).toString());
    }
}
