/*
 * Lets the user take a photo with the device camera and shows it in an ImageView. The button opens
 * a dialog; choosing its entry inserts an empty MediaStore image row, keeps that row's URI in
 * imageUri, and starts the capture activity with that URI as the output target. imageUri is saved
 * and restored when the activity is recreated, and onActivityResult decodes the bitmap from that
 * same URI once the camera reports success.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class CameraScreen extends Activity {

	private Context context;
	private Button button;
	private ImageView imageView;
	/**
	 * Output URI handed to the camera; it must outlive the activity being recreated while the
	 * camera app runs, which is why onSaveInstanceState and onCreate save and restore it.
	 */
	private Uri imageUri;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		setContentView(R.layout.camera);
		context = this;
		button = (Button) findViewById(R.id.btn);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectImage();
			}
		});

		imageView = (ImageView) findViewById(R.id.iv_test);

	}

	// select image dialog
	private void selectImage() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final String[] items = { "Take Picture" };
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// The URI is stored even when null, so a failed insert leaves imageUri null
					// and onActivityResult then shows nothing.
					Uri outUri = getCaptureImageOutputUri();
					imageUri = outUri;
					if (outUri != null) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
					}
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 1);
				}
			}
		});

		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private Uri getCaptureImageOutputUri() {
		Uri outputFileUri = null;
		// The title is the current millisecond count followed by .png, so 1234 + ".png" gives
		// "1234.png"; insert returns the new row's content URI, or null if the insert is refused.
		String timeStmp = String.valueOf(System.currentTimeMillis() + ".png");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, timeStmp);
		outputFileUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		return outputFileUri;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Toast.makeText(context, "onActivityResult", Toast.LENGTH_SHORT).show();
		super.onActivityResult(requestCode, resultCode, data);
		// 0 and -1 are the platform RESULT_CANCELED and RESULT_OK values, and cancel does nothing;
		// the request code is not checked, so any OK result reloads the image from imageUri.
		if (resultCode == 0) {
		} else if (resultCode == -1 && imageUri != null) {
			
			
			imagePath = imageUri.toString();
			Uri picUri = imageUri;
			Bitmap bitmapImage;
			try {
				// Decodes the full image from the content URI the camera wrote to; a read failure
				// is only logged and the view keeps its previous image.
				bitmapImage = MediaStore.Images.Media.getBitmap(
						getContentResolver(), picUri);
				if (bitmapImage != null) {
					imageView.setImageBitmap(bitmapImage);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

}
