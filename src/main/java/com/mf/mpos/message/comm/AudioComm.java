/*
 * Implements a byte channel carried over audio. write hands bytes to AudioPlayer for playback, and
 * read drains values that AudioRecorder has decoded into its encodedData queue. connect reads
 * settings from a key-value address string into static fields of AudioPlayer and AudioRecorder,
 * configures and starts the recorder, then powers on the player. disconnect stops the recorder and
 * clears the player's power flag. All state sits in those static classes, so every instance shares
 * one connection, and init must prepare the player before it is used.
 */
package com.mf.mpos.message.comm;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mf.mpos.audio.AudioPlayer;
import com.mf.mpos.audio.AudioRecorder;
import com.mf.mpos.pub.ModelConnectInfo;

import java.util.Map;

public class AudioComm implements CommChannel
{
	private String logTag="CommAudio";
	/**
	 * Default decoder flags for the device model.
	 * 
	 * @param flag
	 *            flag
	 */
	private void setModelFlags(final int[] flag)
	{
		String model = Build.MODEL;

		// Defaults are flag[0]=1 and flag[1]=0; the one listed model gets flag[1]=1, and flag[2]
		// keeps the array's initial 0.
		flag[0] = 1;
		flag[1] = 0;
		if ("HUAWEI G750-T01".equals(model))
		{
			flag[0] = 1;
			flag[1] = 1;
		}
	}

	@Override
	public void init(Context context)
	{
		AudioPlayer.initPlayer(context);
	}
	
	@Override
	public void close() {
		disconnect();	
		AudioPlayer.release();
	}

	@Override
	public boolean isConnected()
	{
		return AudioPlayer.isPowerOn();
	}
	/**
	 * Parses the connection parameters.
	 */
	public static Map<String, String> parseConnectInfo(final String ParaTxt)
	{
		return ModelConnectInfo.connectparse(ParaTxt);
	}
	
	@Override
	public boolean connect(final String address)
	{
		// While the player is powered the address is not parsed at all, so new settings take
		// effect only after disconnect.
		if (AudioPlayer.isPowerOn())
		{
			Log.w(logTag, "connect    MfAudioTrack.isconnect()");
			return true;
		}
		
		Map<String, String> map = parseConnectInfo(address);
		boolean DecodeTest = false;

		// Only the exact text "1" turns DecodeTest on; it becomes the first argument of
		// startRecord.
		if (map.containsKey("audiosave"))
		{
			String DecodeStr=map.get("audiosave");
			DecodeTest = DecodeStr.equals("1");
			if (DecodeTest==true)	{int[]ints=ModelConnectInfo.AddressToValue(address);String aa="";
				for(int i = 0;i<ints.length;i++)
				{
					if(i==0)
						aa+=ints[i];
					else
						aa+=("-"+ints[i]);
				}
			};
		}
		int setBpsBase =0;
		if (map.containsKey("setBpsBase"))
		{
			String DecodeStr=map.get("setBpsBase");
			setBpsBase = Integer.parseInt(DecodeStr);
			// Out-of-range values fall back to 0, so "5" and "-1" both give 0; text that is not an
			// integer makes parseInt throw out of connect.
			if(setBpsBase<0||setBpsBase>1)
				setBpsBase = 0;

		}
		
		// These three keys are applied only when present, so absent ones keep what an earlier
		// connect stored, whereas nsendpacksize, audioSource and sendmode reset to 0, 1 and 0.
		if (map.containsKey("sendleading"))
		{
			String DecodeStr=map.get("sendleading");
			AudioPlayer.ticknums = Integer.parseInt(DecodeStr);
		}
		if (map.containsKey("sendleading2"))
		{
			String DecodeStr=map.get("sendleading2");
			AudioPlayer.trailer = Integer.parseInt(DecodeStr);
		}
		if (map.containsKey("nMaxVolume"))
		{
			String DecodeStr=map.get("nMaxVolume");
			AudioPlayer.volumePercent = Integer.parseInt(DecodeStr);
		}
		if (map.containsKey("nsendpacksize"))
		{
			String DecodeStr=map.get("nsendpacksize");
			AudioPlayer.chunkSize = Integer.parseInt(DecodeStr);
		}
		else
		{
			AudioPlayer.chunkSize = 0;
		}
		int[] flag= new int[3]; 
		setModelFlags(flag);

		// Explicit dflag0 and dflag1 override the per-model defaults set just above.
		if (map.containsKey("dflag0"))
		{
			String DecodeStr=map.get("dflag0");
			flag[0] = Integer.parseInt(DecodeStr);
		}

		if (map.containsKey("dflag1"))
		{       
		    String DecodeStr=map.get("dflag1");
			flag[1] = Integer.parseInt(DecodeStr);
		}

		if (map.containsKey("audioSource"))
		{
			String DecodeStr=map.get("audioSource");
			AudioRecorder.audioSource = Integer.parseInt(DecodeStr);
		}
		else
		{
		    AudioRecorder.audioSource = 1;	
		}
		
		if (map.containsKey("sendmode"))
		{
			String DecodeStr=map.get("sendmode");
			AudioPlayer.playMode = Integer.parseInt(DecodeStr);
		}
		else
		{
		    AudioPlayer.playMode = 0;
		}

		// The recorder gets its flags and rate base before startRecord, so decoding begins with
		// these settings.
		AudioRecorder.setModeConfig(flag);
		AudioRecorder.setBpsBase(setBpsBase);

		AudioRecorder.startRecord(DecodeTest,false);

		AudioPlayer.powerOnPlay();
		
		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// The result is the power flag as it stands 100 ms after powerOnPlay.
		return AudioPlayer.isPowerOn();
	}

	@Override
	public void disconnect()
	{
		AudioRecorder.stopRecord();
		AudioPlayer.powerOn = false;
	}
	@Override
	public int available()
	{
		return AudioRecorder.encodedData.size();
	}
	@Override
	public int read(final byte[] buffer, final int i, final int sz)
	{
		int cnt = 0;
		// Non-blocking: stops when the queue runs dry, so with 3 queued values and sz 10 it fills
		// buffer[i..i+2] and returns 3.
		while (cnt < sz)
		{
			if (!AudioRecorder.encodedData.isEmpty())
			{
				buffer[i + cnt] = AudioRecorder.encodedData.poll().byteValue();
				cnt++;	
			} else {
				break;
			}
		}
		
		return cnt;
	}
	@Override
	public int write(final byte[] buffer, final int i, final int sz)
	{
		// Clearing encodeOk before playback marks the recorder as waiting for a reply to this
		// write.
		AudioRecorder.encodeOk = false;
		// Copies just the sz bytes starting at i, since playData takes a whole array; sz is
		// returned whatever playback does.
		byte[] buf = new byte[sz];
		for (int j = 0; j < sz; j++)
		{
			buf[j] = buffer[i + j];
		}
		AudioPlayer.playData(buf);
		return sz;
	}
	@Override
	public void clear()
	{
		// Drains the queue in reads of up to 1024 until available reports 0.
		byte[] buf=new byte[1024];
		while(available()>0)
			read(buf,0,1024);
	}


}
