package com.teldevik.microatmlib.interfaces

import com.teldevik.microatmlib.appvitals.ApplicationConstants
import com.teldevik.microatmlib.models.CommitBalanceEnquiryResult
import com.teldevik.microatmlib.models.CommitCashWithdrawResult
import com.teldevik.microatmlib.models.InitBalanceEnquiryResult
import com.teldevik.microatmlib.models.InitCashWithdrawResult
import com.teldevik.microatmlib.models.MidAuthResult

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The partner API that HostActivity calls: merchant authentication, then init and commit of a
 * balance enquiry or a cash withdrawal.
 */
interface DataInterface {

    @FormUrlEncoded
    @POST("microatm/authenticateMerchant")
    fun authenticateMerchant(@Header("token") staticToken: String,
                             @Field("partnerId") partnerId: String,
                             @Field("apiKey") apiKey: String,
                             @Field("merchantCode") merchantCode: String): Observable<MidAuthResult>

    @FormUrlEncoded
    @POST("microatm/initBalanceEnquiry")
    fun initBalanceEnquiry(@Header("token") staticToken: String,
                           @Field("partnerId") partnerId: String,
                           @Field("apiKey") apiKey: String,
                           @Field("mobileNumber") mobileNumber: String,
                           @Field("amount") amount: String,
                           @Field("remarks") remarks: String,
                           @Field("latitude") latitude: String,
                           @Field("longitude") longitude: String,
                           @Field("referenceNumber") referenceNumber: String,
                           @Field("subMerchantId") subMerchantId: String,
                           @Field("transactionType") transactionType: String): Observable<InitBalanceEnquiryResult>

    @FormUrlEncoded
    @POST("microatm/initCashWithdraw")
    fun initCashWithdraw(@Header("token") staticToken: String,
                         @Field("partnerId") partnerId: String,
                         @Field("apiKey") apiKey: String,
                         @Field("mobileNumber") mobileNumber: String,
                         @Field("amount") amount: String,
                         @Field("remarks") remarks: String,
                         @Field("latitude") latitude: String,
                         @Field("longitude") longitude: String,
                         @Field("referenceNumber") referenceNumber: String,
                         @Field("subMerchantId") subMerchantId: String,
                         @Field("transactionType") transactionType: String): Observable<InitCashWithdrawResult>

    @FormUrlEncoded
    @POST("microatm/commitBalanceEnquiry")
    fun commitBalanceEnquiry(@Header("token") staticToken: String,
                             @Field("partnerId") partnerId: String,
                             @Field("apiKey") apiKey: String,
                             @Field("transactionId") transactionId: String,
                             @Field("transactionType") transactionType: String,
                             @Field("type") type: String,
                             @Field("transType") transType: String,
                             @Field("transAmount") transAmount: String,
                             @Field("balAmount") balAmount: String,
                             @Field("bankRrn") bankRrn: String,
                             @Field("txnStatus") txnStatus: String,
                             @Field("response") response: String,
                             @Field("cardNumber") cardNumber: String,
                             @Field("bankName") bankName: String,
                             @Field("cardType") cardType: String,
                             @Field("terminalId") terminalId: String,
                             @Field("fpTransId") fpTransId: String,
                             @Field("transId") transId: String): Observable<CommitBalanceEnquiryResult>

    @FormUrlEncoded
    @POST("microatm/commitCashWithdraw")
    fun commitCashWithdraw(@Header("token") staticToken: String,
                           @Field("partnerId") partnerId: String,
                           @Field("apiKey") apiKey: String,
                           @Field("transactionId") transactionId: String,
                           @Field("transactionType") transactionType: String,
                           @Field("type") type: String,
                           @Field("transType") transType: String,
                           @Field("transAmount") transAmount: String,
                           @Field("balAmount") balAmount: String,
                           @Field("bankRrn") bankRrn: String,
                           @Field("txnStatus") txnStatus: String,
                           @Field("response") response: String,
                           @Field("cardNumber") cardNumber: String,
                           @Field("bankName") bankName: String,
                           @Field("cardType") cardType: String,
                           @Field("terminalId") terminalId: String,
                           @Field("fpTransId") fpTransId: String,
                           @Field("transId") transId: String): Observable<CommitCashWithdrawResult>
}

/** Builds the Retrofit client of the partner API at ApplicationConstants.getBaseUrl(). */
fun dataInterfaceProvider(): DataInterface =
    Retrofit.Builder()
        .baseUrl(ApplicationConstants.getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(DataInterface::class.java)
