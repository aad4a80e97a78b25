/*
 * Holds the relative paths of the CMS web service and turns each one into a full URL on request.
 * Every getter joins baseUrl with one tag constant, and two of them, getCmsHistoryUrl and
 * getSamastaDemandDataUrl, also append path segments supplied by the caller. Nothing is cached, so
 * each call builds a new string. baseUrl is fixed when the class is initialized, while the six
 * svatantra tags are not final and are read at the moment of the call. Several tags share the same
 * path, so differently named getters can return equal URLs.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * Builds every endpoint URL by appending a relative path tag to baseUrl. All three base constants
 * hold the same value (baseUrl unless the system property selbetix.cms.baseUrl sets it), and only
 * baseUrl is read in this class. Pointing the getters at another server therefore means changing
 * baseUrl alone.
 */
public class FingPayUtils {
    /**
     * The property is read once, during class initialization, so setting it after FingPayUtils is
     * first used changes nothing. Tags have no leading slash, so an override must end with '/' or
     * the path will run into the last segment of the base.
     */
    public static final String baseUrl = System.getProperty("selbetix.cms.baseUrl", "https://cms.example/corporateservice/");
    /**
     * Fixed literal: unlike baseUrl, it keeps this value even when selbetix.cms.baseUrl is set.
     */
    public static final String baseCmsuatUrl = "https://cms.example/corporateservice/";

    /**
     * Also a fixed literal, equal to baseCmsuatUrl and unaffected by the system property.
     */
    public static final String baseCmsUrl = "https://cms.example/corporateservice/";

    public static final String loginUrlTag = "auth/authenticate/login/cms/uber";
    public static final String appSessionCheckerTag = "auth/authenticate/sessionCheck";
    public static final String updatesUrlTag = "api/apk/version/data/";
    public static final String devRegUrlTag = "api/posdevice/saveDeviceInfo";
    public static final String deviceUrlRegTag = "api/uber/cms/device/registration";
    public static final String locatorUrlTag = "api/locator/getBc";
    public static final String confirmUrlTag = "api/uber/cms/bc/confirmation";
    public static final String refUrlTag = "api/uber/cms/validate/request";
    public static final String detailsUrlTag = "api/uber/cms/postPayment";
    public static final String denominationsUrlTag = "api/uber/cms/add/denominations";
    public static final String pendingreqUrlTag = "api/uber/cms//bc/pending/requests";
    public static final String bcReqUrlTag = "api/uber/cms/collectCash/bcRequest/v2";
    public static final String amountUrlTag = "api/uber/cms/collectCash/amountDropped";
    /**
     * Ends with '/' because getCmsHistoryUrl appends the start date, end date and device id as
     * further path segments.
     */
    public static final String cmsHistoryUrlTag = "api/uber/cms/collectCashV2/date/";
    public static final String corpMasterUrlTag = "api/uber/cms/corporates";
    public static final String icicQrUrlTag = "api/uber/cms/bcCashDeposition/cashDeposit";
    public static final String iciciQrPostUrlTag = "api/uber/cms/dropCash/Icici";
    /**
     * Same path as iciciOtpUrlTag, so getIciciQrConfirmUrl and getIciciOtpUrl return equal
     * strings. Editing one constant leaves the other getter's URL as it was.
     */
    public static final String iciciQrConfirmUrlTag = "api/uber/cms/dropCash/Icici/ConfirmQR";
    public static final String iciciOtpUrlTag = "api/uber/cms/dropCash/Icici/ConfirmQR";
    public static final String iciciPostImagesUrlTag = "api/uber/cms/dropCash/Icici/images";
    public static final String midlandReqUrlTag = "api/uber/cms/agent/request/v3";
    public static final String bajajCorpAgentRequestUrlTag = "api/uber/cms/bajaj/agentRequest";
    public static final String bajajCorpPostPaymentUrlTag = "api/uber/cms/bajaj/postPayment/v2";
    public static final String bajajCustReqUrlTag = "api/uber/cms/bajaj/customerRequest";
    public static final String bajajCustPostPaymentUrlTag = "api/uber/cms/bajaj/customer/postPayment/v2";
    /**
     * Same path as muthootPostPaymentUrlTag, so the Amul and Muthoot post-payment getters give the
     * same URL.
     */
    public static final String amulPostPaymentUrlTag = "api/uber/cms/postPayment/v3";
    public static final String muthootPostPaymentUrlTag = "api/uber/cms/postPayment/v3";
    public static final String svatantraPostPaymentUrlTag = "api/uber/cms/svatantra/postPayment/v2";
    public static final String svatPostpayamnetNewUrlTag = "api/uber/cms/svatantra/postPayment/v3";
    public static final String sendOtpUrlTag = "api/uber/cms/bajaj/postPayment/initiate";
    public static final String resendOtpUrlCmsTag = "api/uber/cms/cmsResendOtp";
    public static final String sendMahindraUrlTag = "api/uber/cms/bajaj/sendOtp";
    public static final String paymentCustInitiateUrlTag = "api/uber/cms/bajaj/customer/postPayment/initiate";
    public static final String mahindraReqUrlTag = "api/uber/cms/mahindra/request";
    public static final String mahindraPaymentUrlTag = "api/uber/cms/mahindra/postPayment";
    public static final String amulReqUrlTag = "api/uber/cms/agent/request/v2";
    /**
     * Same path as midlandReqUrlTag, so getMuthootReqUrl and getMidlandReqUrl return equal URLs.
     */
    public static final String muthootReqUrlTag = "api/uber/cms/agent/request/v3";
    /**
     * Shared with muthootPaymentUrlTag, so both payment-initiate getters produce the same URL.
     */
    public static final String amulPaymentUrlTag = "api/uber/cms/postPayment/initiate/v2";
    public static final String muthootPaymentUrlTag = "api/uber/cms/postPayment/initiate/v2";
    /**
     * This tag and the five after it are not final, so any code can reassign them at run time.
     * Their getters read the current value on every call, so a reassignment affects the next URL
     * built.
     */
    public static String svatantraGrpUrlTag = "api/uber/cms/svatantra/customerRequest";
    public static String svatantraGrpNewUrlTag = "api/uber/cms/svatantra/demand/fetch";
    /**
     * Uses the api/services prefix instead of api/uber/cms, but is still appended to the same
     * baseUrl.
     */
    public static String svatantraAgentUrlTag = "api/services/svatantra/demand/fetch/v1";
    public static String svatantraAgentPaymentInitUrlTag = "api/cms/agent/payment/initiate";
    public static String svatantraPaymentUrlTag = "api/uber/cms/svatantra/initiate/payment";
    public static String svatantraPaymentNewUrlTag = "api/uber/cms/svatantra/initiate/payment/v2";
    /**
     * Ends with '/' because getSamastaDemandDataUrl appends the branch id right after it.
     */
    public static final String samastaDemandDataUrlTag = "api/uber/cms/samasta/demand/data/";
    public static final String samastaPaymentUrlTag = "api/uber/cms/customer/cashdrop/initiate/payment";
    public static final String samastaPaymentNewUrlTag = "api/cms/customer/initiate/payment";
    public static final String samastaPostPaymentNewUrlTag = "api/cms/customer/postPayment";

    public static final String samastaPostPaymentUrlTag = "api/uber/cms/customer/cashdrop/postPayment";

    /**
     * The concatenation runs on each call. With the default base, the result ends in
     * 'corporateservice/auth/authenticate/login/cms/uber'.
     */
    public static String getLoginUrl() {
        return baseUrl + loginUrlTag;
    }

    //cms device registration tag
    public static String getdevUrl() {
        return baseUrl + deviceUrlRegTag;
    }

    public static String getSessionCheckUrl() {
        return baseUrl + appSessionCheckerTag;
    }

    public static String getLocatorUrl() {
        return baseUrl + locatorUrlTag;
    }

    public static String getDeviceRegUrl() {
        return baseUrl + devRegUrlTag;
    }


    public static String getConfirmUrl() {
        return baseUrl + confirmUrlTag;
    }


    public static String getRefUrl() {
        return baseUrl + refUrlTag;
    }

    public static String getDetailsUrl() {
        return baseUrl + detailsUrlTag;
    }

    public static String getDenominationsUrl() {
        return baseUrl + denominationsUrlTag;
    }

    public static String getPendingUrl() {
        return baseUrl + pendingreqUrlTag;
    }

    public static String getBcReqUrl() {
        return baseUrl + bcReqUrlTag;
    }

    public static String getAmountUrl() {
        return baseUrl + amountUrlTag;
    }

    /**
     * Arguments are joined as given, with no encoding or checks. A null argument becomes the text
     * 'null', and a '/' inside an argument adds a path segment. Example: sdate "s", edate "e" and
     * devId "d7" give the collectCashV2 path followed by 'date/s/e/d7'.
     */
    public static String getCmsHistoryUrl(String sdate, String edate, String devId) {
        return baseUrl + cmsHistoryUrlTag + sdate + "/" + edate + "/" + devId;
    }

    public static String getCorpMasterUrl() {
        return baseUrl + corpMasterUrlTag;
    }

    //for icici QR
    public static String getIciciQrPostUrl() {
        return baseUrl + iciciQrPostUrlTag;
    }

    public static String getIciciQrConfirmUrl() {
        return baseUrl + iciciQrConfirmUrlTag;
    }

    /**
     * Returns the same URL as getIciciQrConfirmUrl, because both tags hold the same path.
     */
    public static String getIciciOtpUrl() {
        return baseUrl + iciciOtpUrlTag;
    }

    public static String getIciciPostImagesUrl() {
        return baseUrl + iciciPostImagesUrlTag;
    }

    /*midland bank*/
    public static String getMidlandReqUrl() {
        // Built from the same path as getMuthootReqUrl, so both return equal URLs.
        return baseUrl + midlandReqUrlTag;
    }

    /*bajaj*/
    public static String getBajajCorpAgentReqUrl() {
        return baseUrl + bajajCorpAgentRequestUrlTag;
    }

    public static String getBajajCorpPostPaymentUrl() {
        return baseUrl + bajajCorpPostPaymentUrlTag;
    }

    public static String getBajaCustReqUrl() {
        return baseUrl + bajajCustReqUrlTag;
    }

    public static String getBajajCustPostPaymentUrl() {
        return baseUrl + bajajCustPostPaymentUrlTag;
    }

    /*AMUL post payment*/
    public static String getAmulPostPaymentUrl() {
        return baseUrl + amulPostPaymentUrlTag;
    }

    public static String getMuthootPostPaymentUrl() {
        return baseUrl + muthootPostPaymentUrlTag;
    }

    public static String getSvatantraPostPaymentUrl() {
        return baseUrl + svatantraPostPaymentUrlTag;
    }

    public static String getSvatantraPostPaymentNewUrl() {
        return baseUrl + svatPostpayamnetNewUrlTag;
    }

    public static String getSendOtpUrl() {
        return baseUrl + sendOtpUrlTag;
    }

    public static String getReSendOtpCmsUrl() {
        return baseUrl + resendOtpUrlCmsTag;
    }

    /**
     * Returns the full URL with baseUrl included, not the bare tag. The path it builds sits under
     * the bajaj segment.
     */
    public static String getSendMahindraUrlTag() {
        return baseUrl + sendMahindraUrlTag;
    }

    public static String getPaymentCustInitiateUrlTag() {
        return baseUrl + paymentCustInitiateUrlTag;
    }

    public static String getMahindraReqUrl() {
        return baseUrl + mahindraReqUrlTag;
    }

    public static String getMahindraPaymentUrl() {
        return baseUrl + mahindraPaymentUrlTag;
    }

    public static String getAmulReqUrl() {
        return baseUrl + amulReqUrlTag;
    }

    public static String getMuthootReqUrl() {
        return baseUrl + muthootReqUrlTag;
    }

    public static String getAmulPaymentUrl() {
        return baseUrl + amulPaymentUrlTag;
    }

    public static String getMuthootPaymentUrl() {
        return baseUrl + muthootPaymentUrlTag;
    }

    public static String getSvatantraGrpUrl() {
        return baseUrl + svatantraGrpUrlTag;
    }

    public static String getSvatantraGrpNewUrl() {
        return baseUrl + svatantraGrpNewUrlTag;
    }

    public static String getSvatantraAgentUrl() {
        return baseUrl + svatantraAgentUrlTag;
    }

    public static String getSvatantraAgentPaymentInitUrl() {
        return baseUrl + svatantraAgentPaymentInitUrlTag;
    }

    public static String getSvatantraPaymentUrl() {
        return baseUrl + svatantraPaymentUrlTag;
    }

    public static String getSvatantraPaymentNewUrl() {
        return baseUrl + svatantraPaymentNewUrlTag;
    }

    /**
     * branchId is appended after the tag's trailing '/' without encoding. A null branchId gives a
     * URL ending in 'data/null'.
     */
    public static String getSamastaDemandDataUrl(String branchId) {
        return baseUrl + samastaDemandDataUrlTag + branchId;
    }

    public static String getSamastaPaymentUrl() {
        return baseUrl + samastaPaymentUrlTag;
    }

    public static String getSamastaPostPaymentUrl() {
        return baseUrl + samastaPostPaymentUrlTag;
    }

    /**
     * Built from icicQrUrlTag, the bcCashDeposition cashDeposit path, not from the dropCash/Icici
     * tags behind the other ICICI getters.
     */
    public static String getIciciQrTestUrl() {
        return baseUrl + icicQrUrlTag;
    }

    //adani
    public static final String adaniReqUrlTag = "api/uber/cms/adaniGasPayment/getBillDetails";
    public static final String adaniDetailsUrlTag = "api/uber/cms/adaniGasPayment/billPayment";
    public static final String adaniotpUrlTag = "api/uber/cms/adaniGasPayment/billPaymentOtp";
    //history
    public static final String historyUrlTag = "api/uber/cms/bc/history";

    public static String getAdaniReqUrl() {
        return baseUrl + adaniReqUrlTag;
    }

    public static String getAdaniDetailsUrl() {
        return baseUrl + adaniDetailsUrlTag;
    }

    public static String getAdaniOtpUrl() {
        return baseUrl + adaniotpUrlTag;
    }

    public static String getHistoryUrl() {
        return baseUrl + historyUrlTag;
    }


    //tag for tata project
    public static final String tataCapitalScanUrlTag = "api/cms/collectCash/qrscan";
    /**
     * The tata capital tags use the api/cms prefix without the uber segment.
     */
    public static final String tataCapitalInitPaymentTag = "api/cms/collectCash/qrscan/initiate";
    public static final String tataCapitalPostPaymentUrlTag = "api/cms/collectCash/qrscan/postpayment";


    public static String getTataCapitalScanUrl() {
        return baseUrl + tataCapitalScanUrlTag;
    }

    public static String getTataCapitalInitPaymentUrl() {
        return baseUrl + tataCapitalInitPaymentTag;
    }

    public static String getTataCapitalPostPaymentUrl() {
        return baseUrl + tataCapitalPostPaymentUrlTag;
    }

    //samasta customer request
    public static final String samastaCustUrltag = "api/services/agent/request/v3";

    /**
     * Resolves to api/services/agent/request/v3 under baseUrl. That prefix differs from the
     * api/uber/cms/agent/request/v3 path behind getMidlandReqUrl and getMuthootReqUrl.
     */
    public static String getSamastaCustUrl() {
        return baseUrl + samastaCustUrltag;
    }

    /**
     * Uses samastaPaymentNewUrlTag, which is declared near the top with the other samasta tags and
     * sits on the api/cms prefix.
     */
    public static String getSamastaPaymentNewUrl() {
        return baseUrl + samastaPaymentNewUrlTag;
    }

    public static String getSamastaPostPaymentNewUrl() {
        return baseUrl + samastaPostPaymentNewUrlTag;
    }




}
