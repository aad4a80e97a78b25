/*
 * Retrofit interface declaring the SDK endpoints as paths relative to the base URL of the Retrofit
 * instance. Each method returns a Call that sends nothing until the caller executes or enqueues
 * it, and each body object is serialized by that instance's converter. All endpoints but one are
 * POSTs with an explicit JSON content type; the single GET carries its argument in the URL path.
 * Several endpoints share request types, so a field added to a shared request class is sent by
 * every endpoint that uses it.
 */
package com.seldeto.emoneylib.Network;

import com.seldeto.emoneylib.Object.AEPSDReq;
import com.seldeto.emoneylib.Object.AEPSMSReq;
import com.seldeto.emoneylib.Object.AEPSWReq;
import com.seldeto.emoneylib.Object.BLRes;
import com.seldeto.emoneylib.Object.GAEPSDDRes;
import com.seldeto.emoneylib.Object.GAEPSRes;
import com.seldeto.emoneylib.Object.IMBReq;
import com.seldeto.emoneylib.Object.IMiniBRes;
import com.seldeto.emoneylib.Object.OpRes;
import com.seldeto.emoneylib.Object.SDKDReq;
import com.seldeto.emoneylib.Object.SDKDRes;
import com.seldeto.emoneylib.Object.TXNSReq;
import com.seldeto.emoneylib.Object.TXNSRes;
import com.seldeto.emoneylib.Object.UMBSReq;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EP {

    //AEPS LIB

    @Headers("Content-Type: application/json")
    @POST("SDK/AEPSWithdrawal")
    Call<GAEPSRes> AEPSWithdrawal(@Body AEPSWReq object);

    /**
     * Only MiniStatement takes AEPSMSReq, though it shares the GAEPSRes reply type with the
     * withdrawal, balance and two-factor calls.
     */
    @Headers("Content-Type: application/json")
    @POST("SDK/MiniStatement")
    Call<GAEPSRes> MiniStatement(@Body AEPSMSReq object);

    /**
     * Reuses AEPSWReq, the same body type as withdrawal and two-factor authentication.
     */
    @Headers("Content-Type: application/json")
    @POST("SDK/GetBalanceAEPS")
    Call<GAEPSRes> GetBalanceAEPS(@Body AEPSWReq object);

    @Headers("Content-Type: application/json")
    @POST("SDK/Do2FactorAuthentication")
    Call<GAEPSRes> submit2FactorAuthentication(@Body AEPSWReq object);

    @Headers("Content-Type: application/json")
    @POST("SDK/Bank")
    Call<BLRes> GetBank();

    /**
     * All three deposit calls take AEPSDReq and reply with GAEPSDDRes, so that one request class
     * carries the fields any of them needs.
     */
    @Headers("Content-Type: application/json")
    @POST("SDK/GenerateDepositOTP")
    Call<GAEPSDDRes> GenerateDepositOTP(@Body AEPSDReq object);

    @Headers("Content-Type: application/json")
    @POST("SDK/DepositNow")
    Call<GAEPSDDRes> DepositNow(@Body AEPSDReq object);

    @Headers("Content-Type: application/json")
    @POST("SDK/VerifyDepositOTP")
    Call<GAEPSDDRes> VerifyDepositOTP(@Body AEPSDReq object);


    @Headers("Content-Type: application/json")
    @POST("SDK/InitiateMiniBank")
    Call<IMiniBRes> InitiateMiniBank(@Body IMBReq object);

    @Headers("Content-Type: application/json")
    @POST("SDK/UpdateMiniBankStatus")
    Call<IMiniBRes> UpdateMiniBankStatus(@Body UMBSReq object);

   //SDKD

    @Headers("Content-Type: application/json")
    @POST("SDK/Detail")
    Call<SDKDRes> SDKDetails(@Body SDKDReq object);

    /**
     * Shares SDKDReq and SDKDRes with SDKDetails, so both replies are parsed into the same class.
     */
    @Headers("Content-Type: application/json")
    @POST("SDK/Check2faStatus")
    Call<SDKDRes> check2faStatus(@Body SDKDReq object);

    @Headers("Content-Type: application/json")
    @POST("SDK/TrxStatus")
    Call<TXNSRes> TnxStatus(@Body TXNSReq object);

    /**
     * Retrofit substitutes id into the path, so id 12 requests SDK/GetOperatorByType/12, and the
     * reply is parsed as a JSON array of OpRes.
     */
    @GET("SDK/GetOperatorByType/{id}")
    @Headers("Content-Type: application/json")
    Call<List<OpRes>> GetOperatorByType(@Path("id") int id);
}
