/*
 * Runs the OTP assist flow against a local gateway stub. open() posts card payment data with a
 * hash over the key, the transaction fields and the salt, then waits for the view model's loader
 * to turn off before the test acts. The tests then drive the view model: they submit a wrong OTP,
 * resend, deliver the bank SMS as a broadcast so the parser fills in the OTP, and open the bank
 * page and let it time out. Outcomes are read from the results list that the callback appends to.
 * The gateway URL is a process-wide property and the OTP parser keeps listening, so tearDown stops
 * the parser and clears the property.
 */
package com.payu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsMessage;

import androidx.appcompat.app.AppCompatActivity;

import com.payu.gatewaystub.PayUGatewayStub;
import com.payu.otpassist.PayUOtpAssist;
import com.payu.otpassist.PayUOtpAssistCallback;
import com.payu.otpassist.PayUOtpAssistConfig;
import com.payu.otpassist.apis.TxnStatusChecker;
import com.payu.otpassist.listeners.PayUHashGenerationListener;
import com.payu.otpassist.viewmodel.OtpViewModel;
import com.payu.otpparser.OtpParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** OTP assist: the host pays a card with the bank's OTP, read from its SMS, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtpAssistTest {
    private PayUGatewayStub gateway;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        gateway = new PayUGatewayStub(PayUTestSupport.KEY, PayUTestSupport.SALT)
                .addBin("512345", new PayUGatewayStub.Bin("CC", "HDFC", "creditcard", "2.1.0", false))
                .start();
        // The SDK reads the gateway address from this process-wide property, so it must be set
        // before open() and cleared in tearDown.
        System.setProperty("payu.gateway.baseUrl", gateway.baseUrl());
    }

    @After
    public void tearDown() {
        OtpParser.INSTANCE.stopListening();
        System.clearProperty("payu.gateway.baseUrl");
        gateway.stop();
    }

    /**
     * Encodes the text as a 3GPP PDU and delivers it as the system SMS-received broadcast, the
     * path the OTP parser listens on.
     */
    private static void bankSms(String text) {
        SmsMessage.SubmitPdu pdu = SmsMessage.getSubmitPdu(null, "+919800000000", text, false);
        // The submit PDU carries no service-centre address, so one leading zero byte is prepended
        // as a zero-length SMSC field; the receiving side can then parse the rest as the message.
        byte[] message = new byte[pdu.encodedMessage.length + 1];
        System.arraycopy(pdu.encodedMessage, 0, message, 1, pdu.encodedMessage.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{message}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private OtpViewModel open(AppCompatActivity activity) throws Exception {
        // The hash string is key|txnid|amount|productinfo|firstname|email|udf1, then nine empty
        // fields, then the salt; the values mirror the post data below field for field.
        String hash = PayUGatewayStub.sha512(PayUTestSupport.KEY + "|TXNOTP1|25.00|recharge|Asha|asha@example.com|agent7||||||||||" + PayUTestSupport.SALT);
        PayUOtpAssistConfig config = new PayUOtpAssistConfig();
        config.setPostData("key=" + PayUTestSupport.KEY + "&txnid=TXNOTP1&amount=25.00&productinfo=recharge&firstname=Asha"
                + "&email=asha%40example.com&udf1=agent7&hash=" + hash + "&pg=CC&bankcode=CC&ccnum=5123456789012346&ccexpmon=12&ccexpyr=2030&ccvv=123");
        OtpViewModel viewModel = PayUOtpAssist.INSTANCE.open(activity, config, new PayUOtpAssistCallback() {
            @Override public void onPaymentSuccess(String merchantResponse, String payUResponse) { results.add("success " + payUResponse); }
            @Override public void onPaymentFailure(String merchantResponse, String payUResponse) { results.add("failure " + payUResponse); }
            @Override public void onError(String errorCode, String errorMessage) { results.add("error " + errorCode + " " + errorMessage); }
            // Hash requests from the SDK are answered synchronously, signed with the salt as the
            // merchant's server would.
            @Override public void generateHash(HashMap<String, String> map, PayUHashGenerationListener listener) {
                listener.onHashGenerated(PayUTestSupport.sign(map));
            }
        });
        // Waits for the loader to be exactly false, not just set, so the initial request has
        // finished before any OTP is submitted.
        PayUTestSupport.await(() -> Boolean.FALSE.equals(viewModel.getShowLoader().getValue()));
        return viewModel;
    }

    @Test
    public void otpFromTheBankSmsPaysAfterAWrongOneIsRefused() throws Exception {
        OtpViewModel viewModel = open(Robolectric.buildActivity(AppCompatActivity.class).setup().get());

        // Picks whichever of two six-digit codes is not the real OTP, so this submission is
        // certain to be wrong.
        String wrong = "000000".equals(gateway.txn("TXNOTP1").otp) ? "111111" : "000000";
        viewModel.submitOtp(wrong);
        PayUTestSupport.await(() -> viewModel.getError().getValue() != null);
        assertEquals("Incorrect OTP", viewModel.getError().getValue().getMessage());

        viewModel.resendOtp();
        // The resend is confirmed on the gateway side: its count of OTPs sent reaches 2, the first
        // from opening and the second from the resend.
        PayUTestSupport.await(() -> gateway.txn("TXNOTP1").otpsSent == 2);
        // The SMS holds an amount before the OTP; the parser must pick the OTP rather than the
        // amount, as the equality below checks.
        bankSms("INR 1499.00 due on your card. OTP is " + gateway.txn("TXNOTP1").otp);
        PayUTestSupport.await(() -> viewModel.getOtp().getValue() != null);
        assertEquals(gateway.txn("TXNOTP1").otp, viewModel.getOtp().getValue());

        viewModel.submitOtp(viewModel.getOtp().getValue());
        PayUTestSupport.await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0).startsWith("success") && results.get(0).contains("TXNOTP1"));
    }

    @Test
    public void bankPageLeftTooLongCancelsThePayment() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OtpViewModel viewModel = open(activity);

        viewModel.openBankPage(activity);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .endsWith("payuAuth?mihpayid=" + gateway.txn("TXNOTP1").paymentId));
        // Advances the main looper clock by exactly the bank-page timeout, so the delayed cancel
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OtpViewModel.BANK_PAGE_TIMEOUT_MS));
        PayUTestSupport.await(() -> !results.isEmpty());

        assertEquals("cancelled", gateway.txn("TXNOTP1").status);
        assertTrue(results.toString(), results.get(0).startsWith("failure") && results.get(0).contains("cancelled"));
        assertEquals(Integer.valueOf(1006), viewModel.getError().getValue().getCode());
    }

    @Test
    public void statusCheckDateIsUtcInEnglishWhateverTheDeviceZone() throws Exception {
        // The JVM defaults are saved and restored in finally because they are global and would
        // skew other tests.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // A non-UTC zone and a French locale would change the hour and the day and month names if
        // the checker used the defaults.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Locale.setDefault(Locale.FRANCE);
        try {
            // The call runs while the unusual defaults are in force; getDate is read only after
            // they have been restored.
            TxnStatusChecker.INSTANCE.requestHash(null);
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = TxnStatusChecker.INSTANCE.getDate();
        // The date must parse in US English with the GMT suffix and fall within a minute of now; a
        // French or New York rendering would fail the parse or land hours away.
        assertTrue(date, Math.abs(gmt.parse(date).getTime() - System.currentTimeMillis()) < 60_000);
    }
}
