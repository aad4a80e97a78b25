/*
 * Declares the Retrofit endpoints of the AEPS backend. Retrofit builds the implementation from
 * these annotations, and each method returns a Call that the caller runs with execute or enqueue,
 * as the callbacks in this package do with a Callback. Paths are relative to whatever base URL the
 * Retrofit instance is given, and each request object becomes the POST body through that
 * instance's converter. Most endpoints answer with a JSON array. The gateway2 and gateway3 paths
 * and GetRedeeReport answer with a single wrapper object.
 */
package maha;

import java.util.ArrayList;

import org.egram.aepslib.apiService.Body.AepsAuthorizedClientBody;
import org.egram.aepslib.apiService.Body.AepsBalInquiryScanBody;
import org.egram.aepslib.apiService.Body.AepsBcOtpBody;
import org.egram.aepslib.apiService.Body.AepsBcVerifyOtp;
import org.egram.aepslib.apiService.Body.AepsCashWithdrawScanBody;
import org.egram.aepslib.apiService.Body.AepsChangeDeviceRegisterBody;
import org.egram.aepslib.apiService.Body.AepsCustRegistrationBody;
import org.egram.aepslib.apiService.Body.AepsCustResendOtpBody;
import org.egram.aepslib.apiService.Body.AepsCustomersDetailsbyMobileBody;
import org.egram.aepslib.apiService.Body.AepsIciciBalanceBody;
import org.egram.aepslib.apiService.Body.AepsKycDocBody;
import org.egram.aepslib.apiService.Body.AepsLatLongBody;
import org.egram.aepslib.apiService.Body.AepsMiniStatementBody;
import org.egram.aepslib.apiService.Body.AepsOtpDeviceRegisterBody;
import org.egram.aepslib.apiService.Body.AepsRedeemReportBody;
import org.egram.aepslib.apiService.Body.InsertKyc1Body;
import org.egram.aepslib.apiService.Body.InsertKyc2Body;
import org.egram.aepslib.apiService.Body.InsertKyc3Body;
import org.egram.aepslib.apiService.Body.InsertKyc4Body;
import org.egram.aepslib.apiService.Body.KotakAepsBalInquiryScanBody;
import org.egram.aepslib.apiService.Body.KotakAepsCashWithdrawScanBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AepsApiService {
    /**
     * This is the only GET endpoint and it sends no body. Its result type matches
     * MobileVerBankListCallback, which stores the list in ResultListHolder.
     */
    @GET("AEPSBankList")
    Call<ArrayList<BankInfo>> getBankList();
    @POST("getcpdetailsSDK")
    Call<ArrayList<AepsConfigResponse>> getClientDetails(@Body AepsAuthorizedClientBody body);
    /**
     * The SDK balance and withdrawal paths return lists. The gateway2 paths further down take the
     * same request body types but return one object.
     */
    @POST("BalanceEnquirySDK")
    Call<ArrayList<BalanceEnquiryResponse>> getBalanceEnquirySdk(@Body AepsBalInquiryScanBody body);
    @POST("CashWithdrawalSDK")
    Call<ArrayList<TransactionResponse>> getCashWithdrawalSdk(@Body AepsCashWithdrawScanBody body);
    @POST("BCOTP")
    Call<ArrayList<ApiResponse>> requestBcOtp(@Body AepsBcOtpBody body);
    @POST("BCVerifyOTP")
    Call<ArrayList<ApiResponse>> verifyBcOtp(@Body AepsBcVerifyOtp body);
    /**
     * This takes the same body as getCashWithdrawalSdk but returns a single TxnResponse.
     * IciciCashWithdrawCallback handles this response type.
     */
    @POST("gateway2cashwithdrawal")
    Call<TxnResponse> getCashWithdrawal(@Body AepsCashWithdrawScanBody body);
    @POST("gateway2balanceenquiry")
    Call<BalanceResponse2> getBalanceInquiry(@Body AepsBalInquiryScanBody body);
    @POST("NewDeviceReg")
    Call<ArrayList<ApiStatusResponse>> registerNewDevice(@Body AepsChangeDeviceRegisterBody body);
    @POST("CustRegistration")
    Call<ArrayList<CustomerResponse>> registerCustomer(@Body AepsCustRegistrationBody body);
    @POST("CustResendOTP")
    Call<ArrayList<MessageStatusResponse>> resendCustomerOtp(@Body AepsCustResendOtpBody body);
    /**
     * Resending reuses AepsBcOtpBody, the same request type as requestBcOtp, so both calls take
     * the same fields.
     */
    @POST("BCResendOTP")
    Call<ArrayList<ApiResponse>> resendBcOtp(@Body AepsBcOtpBody body);
    @POST("CustomersDetailsbyMobile")
    Call<ArrayList<CustomerDetailsResponse>> getCustomerByMobile(@Body AepsCustomersDetailsbyMobileBody body);
    @POST("gateway2toptentxn")
    Call<TransactionHistoryResponse> getTopTenTransactions(@Body AepsIciciBalanceBody body);
    @POST("onlyKycDoc")
    Call<ArrayList<StatusMessageResponse>> getKycDocs(@Body AepsKycDocBody body);
    @POST("LatLong")
    Call<ArrayList<DeviceStatusResponse>> sendLatLong(@Body AepsLatLongBody body);
    @POST("gateway2ministatement")
    Call<BalanceInquiryResponse> getMiniStatement(@Body AepsMiniStatementBody body);
    @POST("DeviceOTP")
    Call<ArrayList<ApiResponse>> requestDeviceOtp(@Body AepsOtpDeviceRegisterBody body);
    /**
     * The path string must match the server route character for character. It is independent of
     * the method name, so renaming the method leaves the URL unchanged.
     */
    @POST("GetRedeeReport")
    Call<LedgerResponse> getRedeemReport(@Body AepsRedeemReportBody body);
    /**
     * Each of the four insertkyc calls takes its own body type and returns the same status/message
     * list. Nothing in this interface enforces the order in which they are called.
     */
    @POST("insertkyc1")
    Call<ArrayList<StatusMessageResponse>> insertKyc1(@Body InsertKyc1Body body);
    @POST("insertkyc2")
    Call<ArrayList<StatusMessageResponse>> insertKyc2(@Body InsertKyc2Body body);
    @POST("insertkyc3")
    Call<ArrayList<StatusMessageResponse>> insertKyc3(@Body InsertKyc3Body body);
    @POST("insertkyc4")
    Call<ArrayList<StatusMessageResponse>> insertKyc4(@Body InsertKyc4Body body);
    /**
     * The gateway3 calls take Kotak-specific body types. KotakCashWithdrawCallback handles the
     * ApiResponse3 returned by the withdrawal.
     */
    @POST("gateway3balanceenquiry")
    Call<TransactionListResponse> getKotakBalanceInquiry(@Body KotakAepsBalInquiryScanBody body);
    @POST("gateway3cashwithdrawal")
    Call<ApiResponse3> getKotakCashWithdrawal(@Body KotakAepsCashWithdrawScanBody body);
}
