/*
 * Receives the bank list for the mobile verification screen and stores it in the ResultListHolder
 * singleton. The same response list is passed to both setPrimaryList and setSecondaryList.
 * Transport failure, a non-200 code, an empty or null list, and an exception while storing each
 * show their own snackbar on the activity's parent layout, and none of these cases stores a list.
 */
package maha;

import java.util.ArrayList;

import org.egram.aepslib.aeps.MobileVerActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileVerBankListCallback implements Callback<ArrayList<BankInfo>> {
    private final MobileVerActivity activity;
    public MobileVerBankListCallback(MobileVerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(Call<ArrayList<BankInfo>> call, Throwable t) {
        new MessageHelper().showSnackBar(MobileVerActivity.getParentLayout(activity),
                "Connection Problem.Please try again later.",
                AepsConstants.SNACK_BAR_COLOR);
    }
    @Override
    public void onResponse(Call<ArrayList<BankInfo>> call, Response<ArrayList<BankInfo>> response) {
        if (response.code() == 200) {
            try {
                // The null check comes first, so isEmpty is never called on a null body.
                if (response.body() != null && !response.body().isEmpty()) {
                    ResultListHolder.getInstance().setPrimaryList(response.body());
                    ResultListHolder.getInstance().setSecondaryList(response.body());
                } else {
                    new MessageHelper().showSnackBar(MobileVerActivity.getParentLayout(activity),
                            "Bank list not found!",
                            AepsConstants.SNACK_BAR_COLOR);
                }
            } catch (Exception e) {
                // If setPrimaryList succeeded and setSecondaryList threw, the primary list stays
                // set while this message is shown.
                e.printStackTrace();
                new MessageHelper().showSnackBar(MobileVerActivity.getParentLayout(activity),
                        "Something went wrong.Please try again later.",
                        AepsConstants.SNACK_BAR_COLOR);
            }
        } else {
            new MessageHelper().showSnackBar(MobileVerActivity.getParentLayout(activity),
                    "Server Error.Please try again later",
                    AepsConstants.SNACK_BAR_COLOR);
        }
    }
}
