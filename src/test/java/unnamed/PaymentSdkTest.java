/*
 * Runs PaymentServiceClient and its helpers against a local PaymentServer, whose base URL is
 * passed in through the pnsol.host.url system property. Before each test, the server gets session
 * U100 with token T-1, and the SDK's shared preferences are filled with the logged-in user, token,
 * merchant id and source. After each test, the property is cleared and the server is stopped. The
 * last two tests check frame building and hashing, which do not use the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.pnsol.sdk.miura.emv.tlv.ISOUtil;
import com.pnsol.sdk.util.SharedPreferenceDataUtil;
import com.pnsol.sdk.vo.request.EMITransaction;
import com.pnsol.sdk.vo.request.Transaction;
import com.pnsol.sdk.vo.response.EMITransactionResponse;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paymentserver.PaymentServer;

/** The payment SDK: its server calls against the payment server stand-in, reader commands, hashing. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSdkTest {

    private PaymentServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedInAgent() throws Exception {
        server = new PaymentServer().addSession("U100", "T-1").start();
        System.setProperty("pnsol.host.url", server.baseUrl());
        // The login id maps to user id U100, and the token is stored under the user id followed by
        // "token". commit writes synchronously, so the values exist before the client reads them.
        context.getSharedPreferences(SharedPreferenceDataUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("currentUserLoginId", "agent@shop.example").putString("agent@shop.example", "U100")
                .putString("U100token", "T-1").putString("merchantId", "M42").putString("txnSource", "POS").commit();
    }

    @After
    public void stopServer() {
        System.clearProperty("pnsol.host.url");
        server.stop();
    }

    @Test
    public void saleIsPostedWithTheAgentsSessionAndItsStatusReadBack() throws Exception {
        HttpClientWrapper sale = PaymentServiceClient.sendSaleTransaction(context, server.baseUrl() + "/payments/sale", new Transaction());
        assertEquals(200, sale.getResponseCode());
        assertTrue(new String(sale.getResponseBody()).contains("SALE 1 approved"));

        HttpClientWrapper status = PaymentServiceClient.requestPaymentStatus(context, new Transaction());
        // The merchant M42 and source POS in the status text come from the preferences written
        // before the test.
        assertTrue(new String(status.getResponseBody()).contains("SALE 1 APPROVED for merchant M42 from POS"));
    }

    @Test
    public void eachServerCallIsLoggedAsAJsonLineInTheDaysLogFile() throws Exception {
        new FileLogger(PaymentServiceClient.class); // points log4j at this test's storage, as at start
        PaymentServiceClient.sendSaleTransaction(context, server.baseUrl() + "/payments/sale", new Transaction());

        // The log file is named by the current day in yyyyMMdd form, so the test builds the same
        // name.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Logs/" + day + "_mpaysdk_log.txt").toPath()));
        // The methodName field holds the name of the calling test method, so the logger records
        // its caller.
        assertTrue(log, log.contains("[unnamed.PaymentServiceClient] {\"methodName\":\"eachServerCallIsLoggedAsAJsonLineInTheDaysLogFile\""));
        assertTrue(log, log.contains("\"request\":\" Sale/Cash@Pos/PreAuth Transaction Initiated\",\"response\":\"Transaction\"}"));
        assertTrue(log, log.matches("(?s).*\"eventAction\":\"\\d+ bytes\".*"));
    }

    @Test
    public void anExpiredSessionComesBackAsTheServersRefusal() throws Exception {
        // Replacing the stored token with one the server does not know makes the server refuse.
        // The refusal comes back as the string response code 401.
        context.getSharedPreferences(SharedPreferenceDataUtil.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("U100token", "old").commit();
        EMITransactionResponse refused = PaymentServiceClient.sendEmiPayment(context, new EMITransaction());
        assertEquals("401", refused.getResponseCode());
    }

    @Test
    public void apduCommandsFrameTheCommandWithLengthLeAndCheckByte() throws Exception {
        CommandData display = ApduCommands.createDisplayText("HI".getBytes());
        assertTrue(display.isCommandCreated());
        // Traced by hand, the third byte counts the bytes between it and the last byte: 8 for D2
        // 01 01 00 02 48 49 00, and 5 for D0 00 00 00 00. The last byte is the XOR of all the
        // bytes before it: 01^08^D2^01^01^02^48^49 gives D8, and 01^05^D0 gives D4.
        assertEquals("010008D2010100024849" + "00D8", ISOUtil.hexString(display.getData()));
        assertEquals("010005D000000000D4", ISOUtil.hexString(ApduCommands.resetDevice().getData()));
    }

    @Test
    public void sha512HexIsTheDigestInHex() throws Exception {
        String hash = Sha512Hash.sha512Hex("abc");
        // A 64-byte digest is 128 hex characters, written here in upper case.
        assertEquals(128, hash.length());
        assertTrue(hash.startsWith("DDAF35A193617ABACC417349AE204131"));
    }
}
