package standins;

import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.BuildConfig;
import com.payu.crashlogger.PayUCrashLogger;
import com.payu.gatewaystub.PayUGatewayStub;
import com.payu.gatewaystub.SentryStub;
import com.teldevik.microatmlib.appvitals.ApplicationConstants;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import aepsserver.AepsServer;
import cmsserver.CmsServer;
import fingpayreader.CardReaderStandIn;
import fingpayserver.FingpayServer;
import hostserver.HostServer;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import paymentserver.PaymentServer;
import rdservice.RdService;
import resultsserver.ResultsServer;
import seldetoserver.SeldetoServer;
import teldevikserver.TeldevikServer;

/**
 * Stand-in support, not part of the app: starts every server stand-in on 127.0.0.1 (the host's
 * server, AEPS, teldevik, seldeto, the micro-ATM SDK's server and its card reader, CMS, the payment
 * gateway and its crash endpoint, the reader results server, the pnsol payment host) and points the app at them with the
 * system properties that each part reads. Each SDK stand-in holds the host's agent (HostServer's 9876543210) under the
 * values the dashboard hands the SDK: the agent's userID as its merchant/outlet/BC id, the app's
 * APP_ID as client/partner id, BuildConfig.KEY as its key or secret, the agent's PIN, and the
 * device's own number as the agent's phone. A customer's card sits in the reader; an AEPS customer
 * has an account; the payment gateway's merchant takes two banks and its card network knows a
 * 3DS2 BIN (512345, frictionless).
 */
public final class StandIns {
    /** The device's own number, the agent's phone as the SDKs know it. */
    public static final String AGENT_PHONE = "9876543210";
    /** The customer's card in the reader (Luhn-valid) and its account. */
    public static final String CARD = "6070123456789017";
    public static final long CARD_BALANCE_PAISE = 250000;

    private static StandIns shared;

    public final HostServer host;
    public final HostServer.Agent agent;
    public final AepsServer aeps;
    /** The fingerprint scanner's RD service: answers the AEPS screens' capture intents. */
    public final RdService fingerprint = new RdService("MFS100");
    public final FingpayServer fingpay;
    public final CardReaderStandIn reader;
    public final TeldevikServer teldevik;
    public final SeldetoServer seldeto;
    public final CmsServer cms;
    public final PayUGatewayStub gateway;
    /** The checkout's crash endpoint (HTTPS, under the test certificate stub-tls.p12, which the device then trusts). */
    public final SentryStub sentry;
    public final ResultsServer results;
    public final PaymentServer pnsol;

    private StandIns() throws Exception {
        host = HostServer.shared();
        agent = host.agents.get(AGENT_PHONE);
        String id = agent.userID, client = ApplicationConstant.INSTANCE.APP_ID, key = BuildConfig.KEY;

        aeps = AepsServer.startDemo();
        aeps.addAgent(client, id, AGENT_PHONE, "A");

        fingpay = new FingpayServer().merchant(id, key, id, agent.outletName, "TRM00" + id)
                .account(CARD, "State Bank", CARD_BALANCE_PAISE).start();
        reader = new CardReaderStandIn();
        reader.insertCard(CARD, "301231");
        teldevik = new TeldevikServer(ApplicationConstants.INSTANCE.getStaticToken()).partner(client, key, id, id, key, id).start();
        seldeto = new SeldetoServer().outlet(Integer.parseInt(id), Integer.parseInt(id), agent.pin, 0, id, true).start();

        cms = new CmsServer().bc(id, key, id, 5000 + Integer.parseInt(id))
                .reference("REF4004", id, "Suresh Patel", 1200.0, "9833333333", false).start();
        String salt = "stand-in-salt";  // the merchant's: the gateway checks with it, the host's server signs with it
        gateway = new PayUGatewayStub(key, salt).addTopBank("SBIB", "State Bank of India").addBank("HDFB", "HDFC Bank")
                .addBin("512345", new PayUGatewayStub.Bin("CC", "HDFC", "creditcard", "2.1.0", true)).start();
        // a wallet, pay later, HDFC cards in 3, 6 or 9 instalments, a net-banking offer; the agent a customer (UPI ID, pay later up to 10000)
        gateway.addWallet("PAYTM", "Paytm").addPayLater("LAZYPAY", "LazyPay").addEmiBank("HDFC", "HDFC Bank", 13.0, 3, 6, 9)
                .addOffer("NB50", "NB").addCustomer(AGENT_PHONE, "agent@okhdfcbank", agent.name, 10000);
        host.paymentGatewaySalt(salt);
        SSLContext tls = tls();
        sentry = new SentryStub(PayUCrashLogger.SENTRY_KEY).start(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        results = new ResultsServer().start();
        pnsol = new PaymentServer().start();
    }

    /** The crash endpoint's key and certificate (stub-tls.p12, a test resource), trusted by itself. */
    public static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandIns.class.getResourceAsStream("/com/payu/stub-tls.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    /**
     * The stand-ins, started on first use, and the settings that point the app at them (set again
     * on each call: the properties are the JVM's, a Robolectric sandbox loads this class anew).
     */
    public static synchronized StandIns start() throws Exception {
        if (shared == null) shared = new StandIns();
        for (Map.Entry<String, String> e : shared.properties().entrySet()) System.setProperty(e.getKey(), e.getValue());
        return shared;
    }

    /** Each setting and the stand-in it points at. */
    public Map<String, String> properties() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("cheeknatelecom.baseUrl", host.baseUrl());
        p.put("aeps.base.url", aeps.baseUrl());
        p.put("fingpay.baseUrl", fingpay.baseUrl());
        p.put("fingpay.reader.address", reader.address());
        p.put("teldevik.baseUrl", teldevik.baseUrl());
        p.put("seldeto.baseUrl", seldeto.baseUrl());
        p.put("selbetix.cms.baseUrl", cms.baseUrl());
        p.put("selbetix.cms.publicKey", cms.publicKey());
        p.put("payu.gateway.baseUrl", gateway.baseUrl());
        p.put("payu.crashlogger.url", sentry.storeUrl());
        p.put("unnamed.results.url", results.url());
        p.put("pnsol.host.url", pnsol.baseUrl());
        return p;
    }
}
