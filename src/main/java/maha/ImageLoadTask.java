/*
 * Loads a picture file for the agent registration screen at reduced size and hands it to the
 * activity. All work happens in doInBackground: the file is decoded, its bounds are read to pick a
 * sample size for a 600 by 600 target, and it is decoded again downsampled. Then the waiting
 * dialog is closed, the mode picks which of four progress and image view pairs to update, and the
 * bitmap is passed to applyBitmap.
 */
package maha;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import org.egram.aepslib.aeps.AgentRegisterSecondActivity;

public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
    public final AgentRegisterSecondActivity activity;
    public final Dialog dialog;
    public final String filePath;
    public final int mode;

    public ImageLoadTask(AgentRegisterSecondActivity activity,  String filePath, Dialog dialog, int mode) {
        this.activity = activity;
        this.filePath = filePath;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... params) {

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        Log.w("tests", "size1: " + bitmap.getAllocationByteCount());
        // Read only the image bounds first to pick a sample size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels; it must be cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A sample size of N keeps one pixel in N along each side, so 4 turns a 2400 by 2400 photo
        // into about 600 by 600.
        options.inSampleSize = AgentRegisterSecondActivity.calculateInSampleSize(options, 600, 600);
        options.inJustDecodeBounds = false;

        Bitmap sampledBitmap = BitmapFactory.decodeFile(filePath, options);

        Log.w("ztest", "size2: " + sampledBitmap.getAllocationByteCount());

        BitmapFactory.decodeFile("");

        dialog.dismiss();
        // Mode 1 is front, 2 back, 3 face and 4 thumb; each passes true for the progress view and
        // false for the image view. Any other value changes no visibility but still reaches
        // applyBitmap.
        switch (mode){
            case 1:
                AgentRegisterSecondActivity.setViewVisibility(activity,AgentRegisterSecondActivity.getFrontProgress(activity),true);
                AgentRegisterSecondActivity.setViewVisibility(activity,AgentRegisterSecondActivity.getFrontImage(activity),false);
                break;
            case 2:
                AgentRegisterSecondActivity.setViewVisibility(activity,AgentRegisterSecondActivity.getBackProgress(activity),true);
                AgentRegisterSecondActivity.setViewVisibility(activity,AgentRegisterSecondActivity.getBackImage(activity),false);
                break;
            case 3:
                AgentRegisterSecondActivity.setViewVisibility(activity,AgentRegisterSecondActivity.getFaceProgress(activity),true);
                AgentRegisterSecondActivity.setViewVisibility(activity,AgentRegisterSecondActivity.getFaceImage(activity),false);
                break;
            case 4:
                AgentRegisterSecondActivity.setViewVisibility(activity,AgentRegisterSecondActivity.getThumbProgress(activity),true);
                AgentRegisterSecondActivity.setViewVisibility(activity,AgentRegisterSecondActivity.getThumbImage(activity),false);
                break;
        }
        // The mode goes along so the activity knows which of the four slots receives the bitmap.
        activity.applyBitmap(sampledBitmap,mode);

        return null;
    }

    @Override
    public void onPostExecute(Void params) {
        super.onPostExecute(params);
    }
}
