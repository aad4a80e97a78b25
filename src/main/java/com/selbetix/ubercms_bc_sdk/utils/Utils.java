/*
 * Static helpers for the SDK's Android screens. They cover Gson parsing of server streams into
 * model classes, device identifiers cached in shared preferences, and once-per-day checks. They
 * also handle number and date formatting, the keyboard, toasts, alerts, the progress dialog and a
 * small audio queue. The parse methods record the failure text in Globals.lastErrMsg before
 * throwing their own exception. One static ProgressDialog and one static MediaPlayer are shared by
 * all callers, so a new progress dialog replaces the previous one and playAudioList starts
 * playback only when no player exists.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import android.Manifest.permission;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.R;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public class Utils
{
	
	/**
	 * Shared across calls, so dismissProgressDialog closes whatever getProgressDialog created
	 * last.
	 */
	private static ProgressDialog dialog;
	
	 /**
	  * Non-null only while a clip is loaded. releasePlayer sets it back to null, which
	  * playAudioList reads as nothing playing.
	  */
	 private static MediaPlayer mPlayer = null;
	 /**
	  * Queue of raw audio resource ids. nextAudio walks it, using lastPlayAudio as the cursor.
	  */
	 public static ArrayList<Integer> audioList = new ArrayList<Integer>();
	 private static int lastPlayAudio = 0;
	 /**
	  * One Gson instance reused by every parse method.
	  */
	 private static Gson gson = new Gson();
	 
	 public static Object parseResponseLogin(InputStream is, @SuppressWarnings("rawtypes") Class classOfT,boolean isGzip,Context context)throws Exception {
		 String s;
		 try {
			 // A gzipped body is read fully into a String so it can be filtered before parsing,
			 // while a plain body is parsed straight from the stream.
			 if(isGzip) {
					InputStream ist = new BufferedInputStream(new GZIPInputStream(is));
					logD("Gzipped");
					s = IOUtils.toString(ist, "UTF-8");
					// Strip control and high-byte characters before parsing
					s = s.replaceAll("[\\x00-\\x1F\\x80-\\xFF]", "");
					// Only this branch closes the caller's stream, so on the plain branch closing
					// is left to the caller.
					is.close();
					return gson.fromJson(s, classOfT);
					
				} else {
					// An InputStreamReader without a charset decodes with the platform default,
					// whereas the gzip path names UTF-8.
					Reader readr = new InputStreamReader(is);
					return gson.fromJson(readr, classOfT);
				}
		} catch (Exception e) {
			// Keeps the real cause in Globals.lastErrMsg, because the thrown exception carries
			// only the localized display and detail strings.
			Globals.lastErrMsg = e.toString();
			throw new FingPayException(context.getString(R.string.parse_display_msg),
					context.getString(R.string.parse_detailed_msg));
		}
	}
	
	 public static boolean checkIfCalledTodayDate(Context context, String name)
		{
			boolean isCalled=true;
			DataSource dataSource = new DataSource(context);
			String date = dataSource.shardPreferences.getValue(name);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String now = dateFormat.format(new Date());
			// Equal strings mean the stored stamp was written today in the same yyyy-MM-dd format
			// that updateTimeStamp uses, in the default time zone.
			if(!date.equals(now)) {
				isCalled=false;
			} else {
				isCalled=true;
			}
			return isCalled;
		} 
	 
		public static  int round(double d)
		{
			// Rounds half away from zero by shifting and then truncating. For example, 2.5 gives
			// 3, -2.5 gives -3 and 2.4 gives 2. An input of 0 takes the second branch, and
			// (int)(-0.5) is 0.
			if (d > 0){return (int) (d + 0.5); }
			return (int) (d - 0.5);
		}
		
		 public static void dismissKeyboard(View v) {
			    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
						 Context.INPUT_METHOD_SERVICE);
				 // The view's window token identifies which window's keyboard to hide.
				 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		 
		 public static String getImsi(Context context)
			{
				String imsi="";
				DataSource dataSource = new DataSource(context);
				try {
					TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					// Without READ_PHONE_STATE the method returns the empty string and leaves the
					// stored IMSI untouched.
					if (ActivityCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) ==PackageManager.PERMISSION_GRANTED) {
							imsi=mTelephonyMgr.getSubscriberId();
							Utils.logD("imsi :"+imsi);
							// Only a non-blank value is cached under IMSI, so a failed read never
							// overwrites an earlier one.
							if(Utils.isValidString(imsi))
								dataSource.shardPreferences.set("IMSI",imsi);
						}
				}catch(Exception ex){
					// Any exception yields the empty string.
					imsi="";
				}
				return imsi;
			}
		 
		 /**
		  * Works like the plain branch of parseResponseLogin, but also writes the error to the
		  * debug log before throwing.
		  */
		 public static Object parseResponse(InputStream is, @SuppressWarnings("rawtypes") Class classOfT,Context context) throws Exception{
				try {
					logD("Parsing Method");
					Reader readr = new InputStreamReader(is);
					return gson.fromJson(readr, classOfT);
				} catch(Exception e) {
					logD(e.toString());
					Globals.lastErrMsg = e.toString();
					throw new FingPayException(context.getString(R.string.parse_display_msg),
							context.getString(R.string.parse_detailed_msg));
				}
			}
			
			/**
			 * This overload takes no Context, so it throws the other exception type, built from
			 * Constants strings instead of localized resources.
			 */
			public static Object parseResponse(InputStream is, @SuppressWarnings("rawtypes") Class classOfT) throws Exception{
				try{
					Reader readr = new InputStreamReader(is);
					return gson.fromJson(readr, classOfT);
				} catch(Exception e) {
					Globals.lastErrMsg = e.toString();
					throw new BankSahayakException(Constants.PARSEDISPMSG,Constants.PARSEDETMSG);
				}
			}
		 
		 /**
		  * Collects every byte first and decodes once as UTF-8, so multibyte characters split
		  * across 1024-byte reads still decode correctly. The stream is not closed here.
		  */
		 public static String convertInputStreamToString(InputStream inputStream) throws IOException {
		        ByteArrayOutputStream result = new ByteArrayOutputStream();
		        byte[] buffer = new byte[1024];
		        int length;
		        while ((length = inputStream.read(buffer)) != -1) {
		            result.write(buffer, 0, length);
		        }

		        return result.toString(StandardCharsets.UTF_8.name());
		    }
		 
		 public static String getImei(Context context) {

				String imei = "";
				DataSource dataSource = new DataSource(context);

				try {
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					imei = telephonyManager.getDeviceId();
					// A blank or null device id falls back to the ANDROID_ID secure setting.
					if (!Utils.isValidString(imei)) {
						imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					}
					logD("IMEI: " + imei);
					if (Utils.isValidString(imei)) {
						dataSource.shardPreferences.set("IMEI_PREF", imei);
					}
				} catch (Exception e) {
					logE(e.toString());
					logD("IMEI: " + imei);
					// After an exception, imei keeps whatever value was reached before it, which
					// is the empty string if the first lookup failed. It is cached only when
					// non-blank.
					if (Utils.isValidString(imei)) {
						dataSource.shardPreferences.set("IMEI_PREF", imei);
					}
				}
				return imei;
			}

		 public static void logI(String val)
	 {
	 }
	 
	 public static void logD(String val)
	 {
		 // Logs at debug level under a fixed tag, and the status messages in this class go through
		 // here.
		 Log.d("FingPay",val);
	 }
	 
	 public static void logE(String val)
	 {
	 }
	 
	 public static void logE(Exception ex)
	 {
	  // Includes the exception's stack trace in the log entry.
	  Log.e("FingPay",ex.getLocalizedMessage(),ex);
	 }
	
	 public static void dissmissKeyboard(View v) {
	    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				 Context.INPUT_METHOD_SERVICE);
		 // Same behaviour as dismissKeyboard above.
		 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	public static void showKeyboard(View v) {
		 InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(  
				 Context.INPUT_METHOD_SERVICE);  
				 imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT); 
		}
	public static void showLongToast(Context context, String toast) {
		 Toast.makeText(context, toast, Toast.LENGTH_LONG).show();	
	}
	
	public static String getCurrentTime()
	{
		// Milliseconds since the epoch as decimal text, not a formatted clock time.
		return System.currentTimeMillis() + "";
	}
	
	public static void showToast(Context context, String toast) 
	{
		 Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();	
	}
	
	public static boolean isValidString(String str)
	{
		// Null and whitespace-only strings both count as invalid, because the length is checked
		// after trim().
		if(str!=null && str.trim().length()>0)
		 return true;
		else 
		 return false;
	}
	
	public static boolean isValidArrayList(ArrayList<?> list)
	{
		if (list != null && list.size() > 0)
			return true;
		else
			return false;
	}
	
	public static boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
}
	
	public static ProgressDialog getProgressDialog(Context context)
	{
		try
		{
			// Closes the previous shared dialog first, so only one progress dialog is on screen at
			// a time.
			dismissProgressDialog();
			dialog = new ProgressDialog(context,R.style.StyledDialog);
			SpannableString msg = new SpannableString("Loading. Please wait...");
			// The span covers the whole message, forcing black text regardless of the dialog
			// style.
			msg.setSpan(new ForegroundColorSpan(Color.BLACK), 0, msg.length(), 0);
			dialog.setMessage(msg);
			// The dialog is not cancelable, so it stays until dismissProgressDialog is called.
			dialog.setCancelable(false);
			if(!dialog.isShowing())
			{
				dialog.show();
			}
		}
		catch(Exception e)
		{
			// On failure the static field is still returned, and it may hold an unshown dialog, an
			// already dismissed one, or null.
			Utils.logE(e.toString());
		}
		return dialog;
	}
	  
	public static void dismissProgressDialog()
	{
		if(dialog!=null)
		{
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
	}
	
	public static Float convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the dp-to-pixel scale, so 10 dp at 480 dpi gives 10 × 3 = 30.0.
        return dp * (metrics.densityDpi / 160f);
    }
	
	
	// Uses the Android ID as a unique device ID
		  public static String getUniqueDeviceId(Context c) { 
		        WifiManager wifiMan = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		        WifiInfo wifiInf = wifiMan.getConnectionInfo();
		        String macAddr = wifiInf.getMacAddress();  
		        // Returns the ANDROID_ID secure setting, or the empty string when it is null.
		        String unique = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		        if (unique == null)
		        {
		        	unique = "";
		        }
		        return  unique ;
		  }
		  

			public static void showSimpleAlert(Activity activity, String message,
					boolean isClose,boolean uber,boolean history,boolean isDenominations,boolean isReference) {
				  // The flags pass straight to CustomDialog, and their effect depends on that
				  // class.
				  CustomDialog alert=new CustomDialog(activity,message,isClose,uber,history,isDenominations,isReference);
				  alert.setTitle(activity.getResources().getString(R.string.alert_dialog_title));
				  alert.show();
			}
			public static void showSimpleAlert(Activity activity,String message) {
				
				  // The two-argument overload uses the other dialog class with both flags false.
				  CustomDialogRnfi alert=new CustomDialogRnfi(activity,message,false,false);
				  alert.setTitle(activity.getResources().getString(R.string.alert_dialog_title));
				  alert.show();
			}
			
			public static String getDate(Date d , String format)
			{
				// Pattern letters follow SimpleDateFormat and use the default locale and time
				// zone.
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
				return dateFormat.format(d);
			}
			
			
			
			public static String getFormattedPrice(double price)
			{
				// With several grouping separators, DecimalFormat uses only the last interval, so
				// this groups by threes. For example, 1234567.5 gives 1,234,567.50 where the
				// locale uses comma and dot, with half-even rounding.
				DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##0.00");
				return decimalFormat.format(price);
			}
			
			public static String getFormattedPrice(double price, String format)
			{
				DecimalFormat decimalFormat = new DecimalFormat(format);
				return decimalFormat.format(price);
			}
			
			public static String getFormattedPrice2(double price)
			{
				// The integer digits are optional here, so 1234.5 gives 1234.50 and 0.5 gives .50
				// with no leading zero.
				DecimalFormat decimalFormat = new DecimalFormat("#####.00");
				return decimalFormat.format(price);
			}
			
			public static boolean checkForGPS(Context context)
			{
				// Fully qualified because this package's own LocationManager interface shadows the
				// platform class name.
				android.location.LocationManager manager = (android.location.LocationManager)context.getSystemService(Context.LOCATION_SERVICE );
				// Reports only whether the GPS provider is switched on, not whether a fix is
				// available.
				return manager.isProviderEnabled( android.location.LocationManager.GPS_PROVIDER );
			}
			
			public static void updateTimeStamp(Context context, String name)
			{
				// Writes today's date as yyyy-MM-dd in the default time zone, the format that both
				// daily checks compare against.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String now = dateFormat.format(new Date());
				DataSource dataSource = new DataSource(context);
				dataSource.shardPreferences.set(name,now);
			}
			
			
			
			public static boolean checkIfCalledToday(Context context, String name)
			{
				boolean isCalled=true;
				DataSource dataSource = new DataSource(context);
				String date = dataSource.shardPreferences.getValue(name);
				// A missing or blank stamp becomes the empty string, which never equals today, so
				// the method returns false.
				if(!Utils.isValidString(date))
					date = "";
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String now = dateFormat.format(new Date());
				if(!date.equals(now))
					isCalled=false;
				else
					isCalled=true;
				return isCalled;
			} 
			

			public static String getMDHash(String value)
			{
				  try{
					  MessageDigest m = MessageDigest.getInstance("MD5");
					  m.reset();
					  // getBytes() uses the platform default charset, so non-ASCII input is hashed
					  // in that encoding.
					  m.update(value.getBytes());
					  byte[] digest = m.digest();
					  BigInteger bigInt = new BigInteger(1,digest);
					  // Signum 1 keeps the digest positive, and the hex text drops leading zeros.
					  // For example, a digest whose first byte is 0x0A yields 31 characters before
					  // padding.
					  String hashtext = bigInt.toString(16);
					  // Zero-pad to the full 32 hex characters
					  while(hashtext.length() < 32 ){
					    hashtext = "0"+hashtext;
					  }
					  return hashtext.toUpperCase();
					  }
					  catch(NoSuchAlgorithmException e)
					  {
					   e.printStackTrace();
					   // Null is returned only when the runtime has no MD5 implementation.
					   return null;
					  } 
			}
						
			public static String getVersion(Context c)
			{
				// A fixed value; the Context argument is not read.
				int v=1;
				String version = String.valueOf(v);
				Utils.logD("Version Code : "+version);
				return version;
			}
			
			public static String getVersionName(Context c)
			{
				// Also fixed, and independent of the installed package.
				String v="1.0";
				Utils.logD("Version Name : "+v);
				return v;
			}
			 
			 
			 
			 public static String getMiniStatementDate(String date) {
				  String s = "";
			   SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");	  
			   try {
			    // SimpleDateFormat is lenient by default, so out-of-range fields such as day 32
			    // roll over instead of failing.
			    Date d = format.parse(date);
			    if(d!=null) {
			     // Output is the day without a leading zero, the short month name, then an
			     // apostrophe before the two-digit year. The doubled quote in the pattern is a
			     // literal apostrophe.
			     SimpleDateFormat dateFormat2 = new SimpleDateFormat("d MMM ''yy");
			     s = dateFormat2.format(d);
			    }
			   } catch (ParseException e) {
			    Utils.logE(e.toString());
			   }
			   // Returns the empty string when the input does not parse.
			   return s;
			 }
			 
			 
			 public static boolean isGzipEnabled(Context context) {
					DataSource dataSource = new DataSource(context);
					boolean isGzip = false;
					// Gzip is on only when the stored value equals TRUE ignoring case. A missing,
					// blank or other value means false.
					String gzip = dataSource.shardPreferences.getValue("GZIP_ENABLED");
					if(Utils.isValidString(gzip)) {
						if(gzip.equalsIgnoreCase("TRUE")) {
							isGzip = true;
						} else {
							isGzip = false;
						}
					}
					return isGzip;
				}
			 
			 public static boolean isBefore(String d1, String d2) {
					try {
					    // Both inputs use dd-MM-yyyy and parse to midnight, so the same day
					    // compares equal and returns true.
					    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
					    Date date1 = sdf.parse(d1);
					    Date date2 = sdf.parse(d2);
					    if (date1.after(date2)) {
					    	return false;
					    } else if (date1.before(date2) || date1.equals(date2)) {
					    	return true;
					    } else {
					    	return false;
					    }
					} catch (ParseException ex) {
					    // If either date fails to parse, the method returns false.
					    ex.printStackTrace();
					}
					return false;
				}
			 
			 
			 	private static void audioManager(Context context) {
			  AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			  int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			  // Sets the ringer to normal only while the speakerphone is off, then sets the music
			  // stream to index 100 unless it already reads 100.
			  if(!audioManager.isSpeakerphoneOn()) {
			   audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			  }
			  if(vol!=100) {
			   audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,  100, AudioManager.FLAG_ALLOW_RINGER_MODES);
			  }
			 }
			 public static void releasePlayer() {
			  try {
			   if(mPlayer!=null)
			   {
			    mPlayer.stop();
			    mPlayer.release();
			    // Nulling the field after release marks the player as free for playAudioList.
			    mPlayer=null;
			   }
			  } catch(Exception ex) {
			   logE(ex.toString());
			  }
			 }
			 
			 public static void playAudio(Context context,int audioId) {
			  try {
			   Utils.audioManager(context);
			   // lastPlayAudio is the cursor that nextAudio searches from.
			   lastPlayAudio = audioId;
			   mPlayer = MediaPlayer.create(context, audioId);
			   mPlayer.setVolume(100f, 100f);
			   // On completion the player is only released; nothing here starts the next queued
			   // id.
			   mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			       @Override
			       public void onCompletion(MediaPlayer mediaPlayer) {
			        Utils.releasePlayer();
			       }
			   });  
			   mPlayer.start();
			  } catch(Exception ex) {
			   logE(ex.toString());
			  }
			 }
			 
			 public static void playAudioList(Context context,int audioId) {
			  if(audioList == null) {
			   audioList = new ArrayList<Integer>();
			  }
			  // A repeated id starts a fresh queue holding only that id, instead of appending a
			  // duplicate.
			  if(audioList.contains(audioId)) {
			   audioList = new ArrayList<Integer>();
			  }
			  audioList.add(audioId);
			  // While a clip is loaded the id is only queued, not played.
			  if(mPlayer == null) {
			   Utils.audioManager(context);
			   playAudio(context,audioId);
			  }
			 }
			 
			 // Returns the audio queued after the last played one, or -1 if none
			 public static int nextAudio() {
			  // Trace with queue [A, B]. If the last played is A, index 0 gives i = 1 and B is
			  // returned. If the last is B, i becomes 2, get throws and -1 is returned. If the
			  // last id is not in the queue, i stays -1, get(-1) throws and -1 is returned.
			  int i = -1;
			  int index = 0;
			  for(int audioId : audioList) {
			   if(lastPlayAudio == audioId) {
			    i = index;
			    i = i + 1;
			    break;
			   }
			   index ++ ;
			  }
			  try {
			   i = audioList.get(i);
			   if(lastPlayAudio == i) {
			    i = nextAudio();
			   }
			  } catch (Exception ex) {
			   i = -1;
			   Utils.logE(ex.toString());
			  }
			  return i;
			 }
	

	/**
	 * Ends a micro-ATM screen with an error: TRANS_STATUS false and the message, as the host reads
	 * them (RESULT_CANCELED when there is no message).
	 */
	public static void closeError(Activity activity, String errMsg) {
		android.content.Intent intent = new android.content.Intent();
		intent.putExtra("TRANS_STATUS", false);
		intent.putExtra("MESSAGE", errMsg);
		// isValidString trims, so a whitespace-only message also counts as no message and gives
		// RESULT_CANCELED.
		activity.setResult(isValidString(errMsg) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
		// setResult must come before finish() for the result to reach the calling activity.
		activity.finish();
	}
}
