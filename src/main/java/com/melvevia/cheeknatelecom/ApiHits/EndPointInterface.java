package com.melvevia.cheeknatelecom.ApiHits;

import com.melvevia.cheeknatelecom.Api.Request.BasicRequest;
import com.melvevia.cheeknatelecom.Api.Request.LoginRequest;
import com.melvevia.cheeknatelecom.Api.Request.UserDetailByMobRequest;
import com.melvevia.cheeknatelecom.Api.Request.WalletToWalletFTRequest;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.OpTypeIndustryWiseResponse;
import com.melvevia.cheeknatelecom.Api.Response.UserDetailByMobResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app server's endpoints, all JSON POSTs relative to ApiClient's base URL.
 */
public interface EndPointInterface {

    @POST("App/Login")
    Call<LoginResponse> secureLogin(@Body LoginRequest loginRequest);

    @POST("App/GetOpTypesIndustryWise")
    Call<OpTypeIndustryWiseResponse> GetOpTypesIndustryWise(@Body BasicRequest basicRequest);

    @POST("App/GetUDetailByMob")
    Call<UserDetailByMobResponse> getUDetailByMob(@Body UserDetailByMobRequest request);

    @POST("App/WalletToWalletFT")
    Call<UserDetailByMobResponse> walletToWalletFT(@Body WalletToWalletFTRequest request);
}
