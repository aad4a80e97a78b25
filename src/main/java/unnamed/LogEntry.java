package unnamed;

import com.pnsol.sdk.miura.logging.LogsEnum;

/** One line of a reader exchange's log: what it is and its text. */
public class LogEntry {
    private final LogsEnum type;
    private final String text;

    public LogEntry(LogsEnum type, String text) {
        this.type = type;
        this.text = text;
    }
}
