/*
 * Declares the server's calls as a Retrofit service interface. Retrofit's create() turns it into
 * an object whose methods each build a Call that POSTs the argument as the JSON body to the
 * relative path shown and parses the reply into the named response type. Nothing is sent until the
 * caller either enqueues the Call and gets the result on a callback, or executes it and blocks the
 * calling thread. Each Call can run only once. Most calls carry a BasicRequest holding the agent's
 * session, and the login call is the one whose response supplies that session.
 */
package com.melvevia.cheeknatelecom.ApiHits;

import com.melvevia.cheeknatelecom.Api.Request.BasicRequest;
import com.melvevia.cheeknatelecom.Api.Request.FasTagIssuenseRequest;
import com.melvevia.cheeknatelecom.Api.Request.GeneratePGHashRequest;
import com.melvevia.cheeknatelecom.Api.Request.PincodeRequest;
import com.melvevia.cheeknatelecom.Api.Request.RechargeRequest;
import com.melvevia.cheeknatelecom.Api.Response.BalanceResponse;
import com.melvevia.cheeknatelecom.Api.Response.FasTagIssuenseResponse;
import com.melvevia.cheeknatelecom.Api.Response.GeneratePGHashResponse;
import com.melvevia.cheeknatelecom.Api.Response.GetEKYCDetailResponse;
import com.melvevia.cheeknatelecom.Api.Response.OperatorListResponse;
import com.melvevia.cheeknatelecom.Api.Response.PincodeAreaResponse;
import com.melvevia.cheeknatelecom.Api.Request.LoginRequest;
import com.melvevia.cheeknatelecom.Api.Request.UserDetailByMobRequest;
import com.melvevia.cheeknatelecom.Api.Request.ShoppingFilterRequest;
import com.melvevia.cheeknatelecom.Api.Request.ShoppingRequest;
import com.melvevia.cheeknatelecom.Api.Response.AddressListResponse;
import com.melvevia.cheeknatelecom.Api.Response.BasicResponse;
import com.melvevia.cheeknatelecom.Api.Response.OrderListResponse;
import com.melvevia.cheeknatelecom.Api.Response.CartDetailResponse;
import com.melvevia.cheeknatelecom.Api.Response.GetProductResponse;
import com.melvevia.cheeknatelecom.Api.Response.GetTrendingProductsResponse;
import com.melvevia.cheeknatelecom.Api.Response.ProductDescriptionResponse;
import com.melvevia.cheeknatelecom.Api.Response.ShoppingFilterResponse;
import com.melvevia.cheeknatelecom.Api.Response.ShoppingMenuResponse;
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

    /**
     * LoginActivity enqueues this with the typed credentials. Its request is built without session
     * values, because those come from this response's data.
     */
    @POST("App/Login")
    Call<LoginResponse> secureLogin(@Body LoginRequest loginRequest);

    /**
     * DashboardActivity builds its option grid from this reply, a list of industries that each
     * hold op types.
     */
    @POST("App/GetOpTypesIndustryWise")
    Call<OpTypeIndustryWiseResponse> GetOpTypesIndustryWise(@Body BasicRequest basicRequest);

    @POST("App/GetUDetailByMob")
    Call<UserDetailByMobResponse> getUDetailByMob(@Body UserDetailByMobRequest request);

    /**
     * Replies with the same response type as getUDetailByMob, so callers read the transfer's
     * outcome through that class.
     */
    @POST("App/WalletToWalletFT")
    Call<UserDetailByMobResponse> walletToWalletFT(@Body WalletToWalletFTRequest request);

    /**
     * DashboardActivity.serverHash runs this synchronously with execute(), so it is only called
     * from a background thread. It returns one hash per request.
     */
    @POST("App/GeneratePGHash")
    Call<GeneratePGHashResponse> GeneratePGHash(@Body GeneratePGHashRequest request);

    @POST("App/GetShoppingMenu")
    Call<ShoppingMenuResponse> GetShoppingMenu(@Body BasicRequest request);

    /**
     * ShoppingRequest is shared by GetProducts, GetProductDescription and AddToCart, so a field
     * added for one is sent by all three.
     */
    @POST("App/GetProducts")
    Call<GetProductResponse> GetProducts(@Body ShoppingRequest request);

    /**
     * The trending and new-arrival lists share both the request type and the response type, and
     * differ only in path.
     */
    @POST("App/GetTrendingProducts")
    Call<GetTrendingProductsResponse> GetTrendingProducts(@Body BasicRequest request);

    @POST("App/GetNewArrivalProducts")
    Call<GetTrendingProductsResponse> GetNewArrivalProducts(@Body BasicRequest request);

    @POST("App/GetProductDescription")
    Call<ProductDescriptionResponse> GetProductDescription(@Body ShoppingRequest request);

    @POST("App/GetAllFilters")
    Call<ShoppingFilterResponse> GetAllFilters(@Body ShoppingFilterRequest request);

    @POST("App/AddToCart")
    Call<BasicResponse> AddToCart(@Body ShoppingRequest request);

    @POST("App/GetCartDetail")
    Call<CartDetailResponse> GetCartDetail(@Body BasicRequest request);

    @POST("App/PlaceOrder")
    Call<BasicResponse> PlaceOrder(@Body BasicRequest request);

    @POST("App/GetOrderList")
    Call<OrderListResponse> GetOrderList(@Body BasicRequest request);

    @POST("App/GetAddressList")
    Call<AddressListResponse> GetAddressList(@Body BasicRequest request);

    /**
     * The method name differs from the path, which is GetBalance.
     */
    @POST("App/GetBalance")
    Call<BalanceResponse> Balancecheck(@Body BasicRequest request);

    @POST("App/GetEKYCDetail")
    Call<GetEKYCDetailResponse> GetEKYCDetail(@Body BasicRequest request);

    @POST("App/GetOperators")
    Call<OperatorListResponse> GetOperators(@Body BasicRequest request);

    @POST("App/GetPincodeArea")
    Call<PincodeAreaResponse> GetPincodeArea(@Body PincodeRequest request);

    @POST("App/Recharge")
    Call<BasicResponse> Recharge(@Body RechargeRequest request);

    /**
     * The FASTag calls sit under the App/FASTag/ path and all answer with FasTagIssuenseResponse.
     * All but TagVehicelList post a FasTagIssuenseRequest.
     */
    @POST("App/FASTag/GetVehicleList")
    Call<FasTagIssuenseResponse> GetVehicleList(@Body FasTagIssuenseRequest request);

    @POST("App/FASTag/CheckCustomerExistence")
    Call<FasTagIssuenseResponse> CheckCustomerExistence(@Body FasTagIssuenseRequest request);

    @POST("App/FASTag/VerifyIssuance")
    Call<FasTagIssuenseResponse> VerifyIssuance(@Body FasTagIssuenseRequest request);

    @POST("App/FASTag/CustomerOnboarding")
    Call<FasTagIssuenseResponse> CustomerOnboarding(@Body FasTagIssuenseRequest request);

    @POST("App/FASTag/ManageVRN")
    Call<FasTagIssuenseResponse> ManageVRN(@Body FasTagIssuenseRequest request);

    /**
     * This is the one FASTag call that posts only the session, as a BasicRequest. The method is
     * named TagVehicelList, while the path is TagVehicleList.
     */
    @POST("App/FASTag/TagVehicleList")
    Call<FasTagIssuenseResponse> TagVehicelList(@Body BasicRequest request);

    @POST("App/FASTag/ValidateVRN")
    Call<FasTagIssuenseResponse> ValidateVRN(@Body FasTagIssuenseRequest request);

    @POST("App/FASTag/TagIssuance")
    Call<FasTagIssuenseResponse> TagIssuance(@Body FasTagIssuenseRequest request);
}
