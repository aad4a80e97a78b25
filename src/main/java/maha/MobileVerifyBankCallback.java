/*
 * Handles a bank-list reply fetched while MobileVerifyActivity is shown; unlike BankListCallback,
 * it has no dialog to close and no list view to fill. A 200 reply with a non-empty list is stored
 * as both the primary and the secondary list in ResultListHolder, where BankSelectionItemListener
 * later reads entries by position. Every other outcome shows a snackbar in the activity's root
 * layout.
 */
package maha;

import java.util.ArrayList;

import org.egram.aepslib.aeps.MobileVerifyActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileVerifyBankCallback implements Callback<ArrayList<BankInfo>> {

    public final MobileVerifyActivity activity;

    public MobileVerifyBankCallback(MobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ArrayList<BankInfo>> call, Throwable t) {
        MessageHelper messageHelper = new MessageHelper();
        messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);

    }

    @Override
    public void onResponse(Call<ArrayList<BankInfo>> call, Response<ArrayList<BankInfo>> response) {
        if(response.code() == 200){
            try {
                if(response.body()!=null && !response.body().isEmpty()) {
                    // As in BankListCallback, the same list object goes into both slots. A later
                    // BankListCallback reply replaces both.
                    ResultListHolder.getInstance().setPrimaryList(response.body());
                    ResultListHolder.getInstance().setSecondaryList(response.body());
                }else{
                    // A null or empty body leaves the lists stored earlier in the holder
                    // untouched.
                    MessageHelper messageHelper = new MessageHelper();
                    messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Bank list not found!", AepsConstants.SNACK_BAR_COLOR);
                }
            }catch (Exception e){
                e.printStackTrace();
                MessageHelper messageHelper = new MessageHelper();
                messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);

            }
        }else{
            MessageHelper messageHelper = new MessageHelper();
            messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);

        }
    }
}
