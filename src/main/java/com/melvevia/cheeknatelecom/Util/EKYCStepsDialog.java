package com.melvevia.cheeknatelecom.Util;

import android.app.Activity;

import com.melvevia.cheeknatelecom.Api.Request.BasicRequest;
import com.melvevia.cheeknatelecom.Api.Response.GetEKYCDetailResponse;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiClient;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.ApiHits.EndPointInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The agent's EKYC steps: fetches the agent's EKYC state and keeps it in
 * ApplicationConstant.isEKYCComplete.
 */
public class EKYCStepsDialog {
    private final Activity mActivity;
    private final LoginResponse mLoginDataResponse;
    private final String deviceId, deviceSerialNum;
    private final AppPreferences mAppPreferences;

    public interface ApiCallBackTwoMethod {
        void onSucess(GetEKYCDetailResponse object);

        void onError(Object object);
    }

    public EKYCStepsDialog(Activity activity, LoginResponse loginResponse, String deviceId, String deviceSerialNum, AppPreferences appPreferences) {
        this.mActivity = activity;
        this.mLoginDataResponse = loginResponse;
        this.deviceId = deviceId;
        this.deviceSerialNum = deviceSerialNum;
        this.mAppPreferences = appPreferences;
    }

    public void GetKycDetails(ApiCallBackTwoMethod callBack) {
        BasicRequest request = new BasicRequest(mLoginDataResponse.getData().getUserID(), mLoginDataResponse.getData().getLoginTypeID(),
                ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum,
                mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession());
        ApiClient.getClient().create(EndPointInterface.class).GetEKYCDetail(request).enqueue(new Callback<GetEKYCDetailResponse>() {
            @Override
            public void onResponse(Call<GetEKYCDetailResponse> call, Response<GetEKYCDetailResponse> response) {
                GetEKYCDetailResponse body = response.body();
                if (body != null && body.getStatuscode() == 1 && body.getData() != null) {
                    mAppPreferences.set(ApplicationConstant.INSTANCE.isEKYCComplete, body.getData().isIsEKYCDone());
                    if (callBack != null) callBack.onSucess(body);
                } else if (callBack != null) {
                    callBack.onError(body);
                }
            }

            @Override
            public void onFailure(Call<GetEKYCDetailResponse> call, Throwable t) {
                ApiUtilMethods.INSTANCE.apiFailureError(mActivity, t);
                if (callBack != null) callBack.onError(t);
            }
        });
    }
}
