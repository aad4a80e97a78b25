package com.melvevia.cheeknatelecom.ApiHits;

import com.melvevia.cheeknatelecom.Api.Request.BasicRequest;
import com.melvevia.cheeknatelecom.Api.Request.LoginRequest;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.OpTypeIndustryWiseResponse;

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
}
