/*
 * Holds the SDK's shared state as public static fields: the selected corporate, server responses,
 * many payment request and response models, OTP and QR models, and lists used for selection. The
 * class has no methods, locking or reset logic, so each field keeps the last value assigned until
 * the process ends. Every reader sees the latest write from any caller. Utils writes lastErrMsg
 * whenever a response fails to parse, so it holds the text of the most recent parse exception.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniPaymentOtpResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.AddResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.AmulPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajCustPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.BcCashDepositionBankResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.BcCashDepositionBankResponseData;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfoPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.MahindraPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCenterResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaTokenResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SendOtpModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustNewResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustomerModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraDemandFetchResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraGroupResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraInitiateResnewModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraInitiateResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraPaymentRequestFromDeviceDataModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalPostPaymentResponse;
import com.selbetix.ubercms_bc_sdk.data.AdaniGasBillDetailsResponse;
import com.selbetix.ubercms_bc_sdk.data.AdaniResponse;
import com.selbetix.ubercms_bc_sdk.data.CashDepositResponse;
import com.selbetix.ubercms_bc_sdk.data.CmsResponse;
import com.selbetix.ubercms_bc_sdk.data.CmsResponseModel;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.HeroPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.data.HistoryResponse;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.data.ReSendOtpModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcHistoryResponseModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcPedingReqResponseModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsValidateResponseModel;

import java.util.ArrayList;
import java.util.List;

public class Globals {
    /**
     * Primitive ints read 0 until assigned, while every object field here reads null until set.
     */
    public static int corporateSuperMerchantId;
    public static int selectedCorporate;
    public static String appUrl;
    public static String strData;
    /**
     * This is the only String field with a non-null starting value.
     */
    public static String APKNAME="FingPay.apk";
    public static String refid;
    public static String minVersion;
    public static String maxVersion;




    /**
     * Static references keep each response object reachable for the life of the process, so a
     * large response stays in memory until it is overwritten.
     */
    public static CmsResponse cmsResponse;

    /**
     * Explicitly null until assigned. Utils.isValidArrayList returns false for null or empty
     * lists, so it can guard reads of this and the other ArrayList fields.
     */
    public static ArrayList<UberCmsBcHistoryResponseModel> microAtmHistory=null;
    /**
     * Holds a HistoryResponse, while historyResponse below holds UberCmsBcPedingReqResponseModel
     * entries, so check the declared types before reusing either.
     */
    public static HistoryResponse pendingResponse;

    public static CashDepositResponse cashDepositResponse;

    public static ArrayList<UberCmsBcPedingReqResponseModel> historyResponse=null;
    public static GeneralResponse confirmresponse;
    public static AddResponse addresponse;




    // CMS GLOBALS //

    public static CmsResponseModel cmsResponseModel;
    /**
     * Starts null. A corporate taken from it is kept separately in selectedCorporateModel, and
     * nothing here ties the int selectedCorporate to either of them.
     */
    public static ArrayList<CorporateMasterModel> corporatesList=null;
    public static CorporateMasterModel selectedCorporateModel;
    public static String fingpayTransactionId;

    /**
     * Each Utils parse method sets this to the caught exception's toString() just before throwing
     * its own exception, so it keeps the underlying parse error that the thrown message hides.
     */
    public static String lastErrMsg;

    public static MerchantLoginData merchantLoginData;



    public static SendOtpModel otpModel;
    public static ReSendOtpModel reSendOtpModel;

    public static UberCmsValidateResponseModel uberCmsValidateResponseModel;

    // Payment request models

    public static PaymentReqModel paymentReqModel;
    /**
     * This type comes from the data package, while the other request models here come from
     * cmsdata.
     */
    public static HeroPaymentReqModel heroPaymentReqModel;
    public static BajajPaymentReqModel bajajPaymentReqModel;
    public static BajajCustPaymentReqModel bajajCustPaymentReqModel;
    public static MahindraPaymentReqModel mahindraPaymentReqModel;
    public static AmulPaymentReqModel amulPaymentReqModel;
    public static MuthootPaymentReqModel muthootPaymentReqModel;

    public static SvatantraPaymentReqModel svatantraPaymentReqModel;
    /**
     * A separate model from svatantraPaymentReqModel above, and nothing here copies values between
     * the two.
     */
    public static SvatantraPaymentRequestFromDeviceDataModel svatantraPaymentRequestFromDeviceDataModel;

    public static PaymentResponse paymentResponse;

    public static SamastaPaymentReqModel samastaPaymentReqModel;


    /// Adani Global Models

    public static AdaniResponse adaniResponse;
    public static AdaniPaymentOtpResponse adaniPaymentOtpResponse;
    public static AdaniGasBillDetailsResponse adaniGasBillDetailsResponse;
    public static BcCashDepositionBankResponse bcCashDepositionBankResponse;
    public static BcCashDepositionBankResponseData bcCashDepositionBankResponseData;

    public static SvatantraCustResponseModel svatantraCustResponseModel;
    public static SvatantraCustNewResponseModel svatantraCustNewResponseModel;
    public static SvatantraInitiateResponseModel svatantraInitiateResponseModel;
    public static SvatantraInitiateResnewModel svatantraInitiateResnewModel;
    public static SvatantraGroupResponse svatantraGroupResponse;

    // Samasta models
    public static SamastaTokenResponse samastaTokenResponse;
    public static SamastaCenterResponse samastaCenterResponse;
    /**
     * Declared as List rather than ArrayList, so Utils.isValidArrayList cannot take it without a
     * cast.
     */
    public static List<SamastaDemandData> grpList;
    /**
     * Holds one value of the same type as the grpList entries, and nothing here keeps it in step
     * with that list.
     */
    public static SamastaDemandData selectedBranchGrp;

    public static String csvResponse;

    //ICICI payment QRCODE
    public static IciciQrPostModel qrPostModel;
    public static IciciQrResponse qrResponse;
    public static IciciQrInfoPostModel qrInfo;

    //Tata Capital Payment Response
    public static TataCapitalPostPaymentResponse tataCapitalPostPaymentResponse;

    /**
     * Has no initializer, so it starts null just like the lists above that are set to null
     * explicitly.
     */
    public static ArrayList<SvatantraCustomerModel> customersList;
    public static ArrayList<SvatantraDemandFetchResponseModel> fetchList;



}
