/*
 * Checks two reporting paths under Robolectric. A PostResultTask sends a PosInfoBean's brand,
 * model and results to a local ResultsServer, whose address each test receives through a system
 * property that is set before the test and cleared after it. Constructing a FileLogger makes a
 * log4j info call land in the day's file, and JsonLayout renders an event as JSON.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import resultsserver.ResultsServer;

/** Posting a reader's test result to the results server, and the SDK's log files. */
@RunWith(RobolectricTestRunner.class)
public class ResultsAndLogsTest {

    private ResultsServer server;

    @Before
    public void startServer() throws Exception {
        server = new ResultsServer().start();
        // The address is known only once the server is running, so start must come first.
        System.setProperty("unnamed.results.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("unnamed.results.url");
        server.stop();
    }

    @Test
    public void postResultTaskPushesTheTerminalResult() throws Exception {
        PosInfoBean bean = new PosInfoBean();
        bean.setBrand("acme");
        bean.setModel("P1");
        bean.setIccResult("OK");
        bean.setDlResult(true);

        PostResultTask task = new PostResultTask(bean, "rpush", "/result?data=");
        String answer = task.postRequest();

        assertEquals("OK", new JSONObject(answer).getString("rpush"));
        // Results are stored under brand and model joined by a slash, and the boolean arrives as
        // the string true.
        JSONObject stored = server.results().get("acme/P1");
        assertEquals("OK", stored.getString("ICCResutl"));
        assertEquals("true", stored.getString("DLResult"));
    }

    @Test
    public void fileLoggerWritesTheDaysLogFileAndJsonLayoutFormatsMessages() throws Exception {
        new FileLogger(ResultsAndLogsTest.class);
        Logger.getLogger(ResultsAndLogsTest.class).info("card read");

        // The expected file name is the local date in yyyyMMdd form, followed by _mpaysdk_log.txt,
        // in the Logs folder of external storage.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File log = new File(Environment.getExternalStorageDirectory(), "Logs/" + day + "_mpaysdk_log.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("card read"));

        LogMessage message = new LogMessage();
        message.setLineNumber("42");
        // The LogMessage is the event's message object, and its lineNumber must reappear as a JSON
        // field.
        String json = new JsonLayout().format(new LoggingEvent("x", Logger.getLogger("x"), Level.INFO, message, null));
        assertEquals("42", new JSONObject(json).getString("lineNumber"));
        // Each formatted event must end with a newline.
        assertTrue(json.endsWith("\n"));
    }
}
