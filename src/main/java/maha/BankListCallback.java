/*
 * Handles the reply to a bank-list request made while BankSelectionActivity shows a progress
 * dialog, and dismisses that dialog first on every outcome. A 200 reply with a non-empty list is
 * stored in the activity, wrapped in a new BankListAdapter attached to the list view, and saved as
 * both the primary and the secondary list in ResultListHolder. Every other outcome shows a
 * snackbar in the activity's root layout.
 */
package maha;

import android.app.Dialog;

import java.util.ArrayList;

import org.egram.aepslib.aeps.BankSelectionActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankListCallback implements Callback<ArrayList<BankInfo>> {

    public final BankSelectionActivity activity;
    public final Dialog dialog;

    public BankListCallback(BankSelectionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<ArrayList<BankInfo>> call, Throwable t) {
        // Retrofit calls this for network errors and for replies it could not convert.
        // ResultListHolder is not touched here, so any lists stored earlier stay.
        dialog.dismiss();
        MessageHelper messageHelper = new MessageHelper();
        messageHelper.showMessage(BankSelectionActivity.getRootLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);

    }

    @Override
    public void onResponse(Call<ArrayList<BankInfo>> call, Response<ArrayList<BankInfo>> response) {
        dialog.dismiss();
        if(response.code() == 200){
            try {
                // Null and empty bodies are treated alike: both show the not-found message and
                // attach no new adapter.
                if(response.body()!=null && !response.body().isEmpty()) {
                    BankSelectionActivity.setBankList(activity, response.body());
                    BankSelectionActivity.setBankAdapter(activity, new BankListAdapter(BankSelectionActivity.getActivityContext(activity), response.body()));
                    BankSelectionActivity.getBankListView(activity).setAdapter(BankSelectionActivity.getBankAdapter(activity));
                    // Both holder slots get the same list object. BankSelectionItemListener reads
                    // the secondary slot by click position, so that list has to match the
                    // adapter's rows.
                    ResultListHolder.getInstance().setPrimaryList(response.body());
                    ResultListHolder.getInstance().setSecondaryList(response.body());
                }else{
                    MessageHelper messageHelper = new MessageHelper();
                    messageHelper.showMessage(BankSelectionActivity.getRootLayout(activity), "Bank list not found!", AepsConstants.SNACK_BAR_COLOR);
                }
            }catch (Exception e){
                // Any exception thrown while storing the list or filling the views ends here with
                // a generic message instead of crashing the callback.
                e.printStackTrace();
                MessageHelper messageHelper = new MessageHelper();
                messageHelper.showMessage(BankSelectionActivity.getRootLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);

            }
        }else{
            MessageHelper messageHelper = new MessageHelper();
            messageHelper.showMessage(BankSelectionActivity.getRootLayout(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);

        }
    }
}
