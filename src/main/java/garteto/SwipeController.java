package garteto;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One card transaction on the reader: the trade type (2 withdrawal, 3 deposit, 4 enquiry), the
 * amount, and the result map that PbocTransTask fills before it sends message 1026 to handler.
 */
public final class SwipeController {
    public static final int MSG_RESULT = 1026;
    public final BlueManager blueManager = new BlueManager();
    public final Handler handler;
    public int tradeType;
    public String amount;
    public int transTypeCase = 1;
    public Map<String, String> resultMap;
    public String firmwareVersion;
    public DeviceDetails deviceInfo;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public SwipeController(Handler handler) {
        this.handler = handler;
    }

    /** Connects to the reader; false when no reader answers. */
    public boolean connect() {
        deviceInfo = blueManager.connect();
        if (deviceInfo != null) {
            CommonUtil.logD("CAFSwipeController", new DeviceInformationLog(this).toString());
        }
        return deviceInfo != null;
    }

    /** Reads the card for the trade on the reader's thread; the result comes to handler. */
    public void startTrade(int tradeType, String amount) {
        this.tradeType = tradeType;
        this.amount = amount;
        worker.execute(new PbocTransTask(new SwipeControllerHolder(this)));
    }

    /** Closes the link after a completed read. */
    public void finishTrade() {
        worker.execute(blueManager::close);
        worker.shutdown();
    }

    /** Cancels the trade on the reader and closes the link. */
    public void cancelTrade(boolean waitForReply) {
        worker.execute(waitForReply ? new CancelTransTask(new SwipeControllerHolder(this))
                : new CancelTransSendOnlyTask(new SwipeControllerHolder(this)));
        worker.execute(blueManager::close);
        worker.shutdown();
    }
}
