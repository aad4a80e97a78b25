/*
 * Drives a card reader through the phone's audio path as a singleton PosDevice. open loads
 * per-phone tuning, starts the native kernel and two workers: one plays encoded audio pulled from
 * the kernel, the other feeds microphone samples to the kernel's decoder. write sends the
 * parameter block first when a configuration is pending, then hands the frame to the kernel and
 * polls its status; read works only after an acknowledged write and assembles one length-prefixed
 * frame. close or a worker failure sets closing and the quit flag, which end these polling loops.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.media.audiofx.BassBoost;
import android.os.Environment;
import android.util.Log;

import com.gardazo.xnpos.A01Kernel;
import com.gardazo.xnpos.PosDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class AudioModem extends PosDevice {

	private static final boolean DEBUG = true;

	/**
	 * Created on first getInstance and dropped by clearInstance; the constructor marks a
	 * configuration as pending.
	 */
	private static AudioModem instance = null;
	private A01Kernel kernel = null;
	private boolean opened = false;

	private Thread playThread = null;
	private Thread recordThread = null;

	private int minBufferSize;
	private int recordBufferSize;
	/**
	 * Read by the worker threads; stopRecorder and stopPlayer set them before interrupting and
	 * joining, so the loops end.
	 */
	private volatile boolean recordStopped = false;
	private volatile boolean playStopped = false;
	private AudioRecord audioRecord;
	private AudioTrack audioTrack;

	/*
	 * 音频参数
	 */
	private final int sampleRate = 44100;
	private final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private final int encoding = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * Multiplier on the AudioTrack minimum buffer size, replaced from the device-info table on
	 * each open.
	 */
	private int playBufferSize = 2; // get from loadConfig
	/**
	 * Set only when a configuration or write is acknowledged; read returns an empty array while it
	 * is false.
	 */
	private boolean dataReady = false;
	/**
	 * Makes the next write send the parameter block first; set by the constructor and by open,
	 * cleared after a successful configureDevice and left set on failure so the next write
	 * retries.
	 */
	private boolean needConfig = false;
	private BassBoost bassBoost = null;
	private byte paras[] = new byte[0];
	/**
	 * Set by close or a worker failure; configureDevice and write clear it on entry and return as
	 * soon as it turns true.
	 */
	private boolean closing = false;

	/**
	 * 构造函数
	 */
	private AudioModem() {
		kernel = A01Kernel.getInstance();
		needConfig = true;
	}

	/**
	 * 获取单例
	 *
	 * @return
	 */
	public static AudioModem getInstance() {
		if (instance == null) {
			instance = new AudioModem();
		}
		return instance;
	}

	/**
	 * The keys must be present, since unboxing a missing Integer into an int throws
	 * NullPointerException.
	 */
	private void loadConfig() {
		Hashtable<String, Object> hash = PhoneEnvironment.buildDeviceInfo();
		playBufferSize = (Integer) hash.get("PLAY_BUF_SIZE_COO");
		int len = (Integer) hash.get("audio_decode_config_index");
		int positive = (Integer) hash.get("positive");
		int negative = (Integer) hash.get("negatvie");
		audioControl = (Boolean) hash.get("audioControl");

		paras = (byte[]) hash.get("paras");

		LogUtil.error("PLAY_BUF_SIZE_COO=" + playBufferSize + ", positive=" + positive + ", negatvie=" + negative
				+ ", audioControl=" + audioControl);

		LogUtil.error("paras[" + len + "]: " + ByteUtil.bytesToHex(paras));

		// Thresholds reach the kernel before open initialises it.
		kernel.java_set_jump_threshold_positive(positive, negative);
	}

	/**
	 * 打开设备
	 */
	@Override
	public boolean open() {
		// Runs before the opened check, so each call re-reads the tuning even when already open.
		loadConfig();

		if (opened)
			return true;

		kernel.java_mobile_init();

		opened = true;
		dataReady = false;
		needConfig = true;
		LogUtil.debug("VposAudio: open");
		try {

			startPlayer(sampleRate, channelConfig, encoding, 0.9f);
			startRecorder(sampleRate, channelConfig, encoding);
			return true;
		} catch (Exception e) {
			LogUtil.debug("VposAudio: open Exception");
			e.printStackTrace();
			stopRecorder();
			stopPlayer();
			opened = false;
			return false;
		}
	}

	/**
	 * 关闭设备
	 */
	@Override
	public void close() {
		LogUtil.debug("VposAudio: close");

		// Set before stopping the workers so a write, configuration or read polling on another
		// thread leaves its loop.
		closing = true;
		setNeedQuit(true);

		stopRecorder();
		stopPlayer();
		opened = false;
		setWriteSuccess(false);
	}

	/**
	 * 读取数据
	 */
	@Override
	public byte[] read() {
		try {
			if (!dataReady) {
				LogUtil.debug("VposAudio: write error");
				return new byte[0];
			}

			boolean isNeedQuit = false;
			int len = 0;
			int timeout = 0;
			int backLen = 0;
			// Holds polled chunks until a frame is complete; more than 2048 bytes makes arraycopy
			// throw, which the outer catch turns into an empty result.
			byte[] rtnData = new byte[1024 * 2];
			byte[] rtnPkg = null;

			byte header[] = new byte[3];
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			LogUtil.debug("VposAudio: read >>>>" + isNeedQuit());

			// Resets the kernel's receive side; polling then runs every 500 ms until a frame is
			// complete or the quit flag is set.
			kernel.java_mobile_init_receive();
			while (true) {
				isNeedQuit = isNeedQuit();
				if (isNeedQuit) {
					LogUtil.debug("VposAudio: read is need Quit");
					return new byte[0];
				}

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				rtnPkg = kernel.java_mobile_get_string();
				if (rtnPkg != null && rtnPkg.length > 0) {
					timeout = 0;
					System.arraycopy(rtnPkg, 0, rtnData, backLen, rtnPkg.length);
					backLen += rtnPkg.length;
				} else {
					if (timeout >= 0) {
						timeout = 0;
						kernel.java_mobile_conntinue_receive();
					} else {
						timeout++;
					}
				}

				// A frame starts with 0x4d and a two-byte length, high byte first, low byte read
				// as unsigned. Example: 4d 01 05 gives 5 + 1*256 = 261, and the total is 261 + 4 =
				// 265, three of the four extra bytes being the header.
				if (backLen > 3 && rtnData[0] == 0x4d) {
					LogUtil.debug("backlen = " + backLen);
					System.arraycopy(rtnData, 0, header, 0, 3);
					len = header[2];
					if (len < 0)
						len = 256 + len;
					len = len + header[1] * 256;
					LogUtil.debug("len = " + len);
					len = len + 1 + 3;
				}

				// Only the first len bytes are returned; anything received past the frame is
				// dropped.
				if (len != 0 && backLen >= len) {
					rtnPkg = new byte[len];
					System.arraycopy(rtnData, 0, rtnPkg, 0, len);
					return rtnPkg;
				}
			}

		} catch (Exception e) {
			LogUtil.debug("VposAudio: read Exception");
		}

		return new byte[0];
	}

	/**
	 * 下发音频参数并等待设备确认
	 *
	 * @return
	 */
	private boolean configureDevice() {
		LogUtil.debug("VposAudio: config>>>>>>>>>>>>>>>>>>>s");
		int maxTry = 3;
		int timeout = 0;
		int state=0;
		dataReady = false;
		closing = false;
		try {
			kernel.java_mobile_init();
			kernel.java_mobile_para_cfg(paras);
			while (maxTry != 0) {
				if (closing) {
					return false;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The returned data is discarded; only the status pulled next is used.
				kernel.java_mobile_get_string();
				state = kernel.java_mobile_pull_status();

				if (state == 4) {
					LogUtil.debug("VposAudio: config state = " + state);
					dataReady = true;
					return true;
				} else {
					if (timeout++ == 10) {
						LogUtil.debug("VposAudio: config error time out");
						timeout = 0;
						maxTry--;
						if (maxTry != 0) {
							LogUtil.debug("VposAudio: config java_mobile_continue_send_data ");
							kernel.java_mobile_para_cfg(paras);
						}
					}
				}
			}

		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 发送数据
	 */
	@Override
	public void write(byte[] src) {
		LogUtil.error("Write: " + ByteUtil.bytesToHex(src));
		// Up to six tries of eleven 100 ms polls each, about 6.6 s; status 3 sets dataReady and
		// write success. Resends use java_mobile_continue_send_data, not the first send call.
		int maxTry = 6;
		int timeout = 0;
		int state = 0;
		boolean success = false;
		setWriteSuccess(success);
		LogUtil.debug("VposAudio: write>>>>>>>>>>>>>>>>");

		try {

			if (needConfig == true) {
				boolean configResult = configureDevice();
				if (!configResult) {
					dataReady = false;
					return;
				}
				needConfig = false;
			}

			// Cleared before sending, so dataReady stays false on every path except status 3.
			dataReady = false;
			closing = false;
			kernel.java_mobile_init();
			kernel.java_mobile_send_data(src);
			while (maxTry != 0) {
				if (closing) {
					return;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				kernel.java_mobile_get_string();
				state = kernel.java_mobile_pull_status();

				if (state == 3) {
					LogUtil.error("VposAudio: write state = " + state);
					success = true;
					dataReady = true;
					setWriteSuccess(true);
					return;
				} else {
					if (timeout++ == 10) {
						LogUtil.error("VposAudio: write error time out");
						timeout = 0;
						maxTry--;
						if (maxTry != 0) {
							LogUtil.error("VposAudio: write java_mobile_continue_send_data ");
							kernel.java_mobile_continue_send_data();
						}
					}
				}
			}

		} catch (Exception e) {
			LogUtil.debug("VposAudio: write Exception");
		}

		dataReady = false;
	}

	/**
	 * 播放类
	 */
	class PlayTask implements Runnable {
		/**
		 * For each non-empty chunk from the kernel the worker starts the track, writes it, waits
		 * 100 ms and stops it. An exception, including an interrupt during that wait, marks the
		 * device closed and skips releasing the track.
		 */
		private AudioTrack track;

		protected PlayTask(AudioTrack audioTrack) {
			this.track = audioTrack;
		}

		@Override
		public void run() {
			try {
				while (playStopped == false) {
					byte[] buffer = kernel.java_mobile_pull_audio_data();
					if (buffer != null && buffer.length > 0) {
						int bufferReadResult;
						LogUtil.error("play audio len = " + buffer.length);
						track.play();
						bufferReadResult = track.write(buffer, 0, buffer.length);
						if (bufferReadResult != buffer.length) {
							LogUtil.error("[" + "VposAudio" + "] audio play error: " + bufferReadResult);
						}
						Thread.sleep(100);
						track.stop();
					}
				}
				track.release();
				LogUtil.debug("VposAudio: PlayAudioThread worker stopped");

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.debug("VposAudio: PlayAudioThread Exception");
				closing = true;
				setNeedQuit(true);
				opened = false;
				setWriteSuccess(false);
			}
			track = null;

		}
	}

	/*
	 * 开始播放音频
	 */
	private void startPlayer(int sampleRate, int channelConfig, int encoding, float playerVolumeSize) {
		// Buffer is the platform minimum times playBufferSize, e.g. 3528 bytes times 2 gives 7056.
		minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding,
				minBufferSize * playBufferSize, AudioTrack.MODE_STREAM);

		if (audioControl) {
			LogUtil.debug("----------------audio control is working now!----------------");
			// Only when the tuning turns audioControl on is a bass boost of strength 0 attached to
			// the track's session.
			bassBoost = new BassBoost(0, audioTrack.getAudioSessionId());
			bassBoost.setStrength((short) 0);
			bassBoost.setEnabled(true);
		}

		playStopped = false;
		playThread = new Thread(new PlayTask(audioTrack));
		playThread.start();

	}

	/** 停止播放音频 */
	private void stopPlayer() {
		// join waits until the worker leaves its loop; the interrupt may cut its sleep short,
		// ending in the worker's catch block.
		playStopped = true;
		if (playThread != null) {
			try {
				playThread.interrupt();
				playThread.join();
				playThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bassBoost != null) {
			bassBoost.release();
		}
		audioTrack = null;
	}

	/**
	 * 录音类
	 */
	class RecordTask implements Runnable {
		private AudioRecord recorder;
		private int bufferSize;

		protected RecordTask(AudioRecord audioRecord, int recBufSize) {
			this.recorder = audioRecord;
			this.bufferSize = recBufSize;
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

		}

		@Override
		public void run() {
			int bufferReadResult;
			try {
				recorder.startRecording();
				while (recordStopped == false) {
					// A fresh buffer is allocated for each read; only the bytes read are copied
					// out and decoded.
					byte[] buffer = new byte[bufferSize];
					bufferReadResult = recorder.read(buffer, 0, bufferSize);
					if (bufferReadResult > 0) {
						byte[] tmpBuf = new byte[bufferReadResult];
						System.arraycopy(buffer, 0, tmpBuf, 0, bufferReadResult);
						kernel.java_mobile_decode_audio(tmpBuf);
					}
				}
				recorder.stop();
				recorder.release();

				LogUtil.debug("VposAudio: RecorderThread worker stopped");
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.debug("VposAudio: RecorderThread Exception");
				closing = true;
				setNeedQuit(true);
				opened = false;
				setWriteSuccess(false);
			}
			recorder = null;
		}
	}

	/** 开始录音 */
	private void startRecorder(int sampleRate, int channelConfig, int encoding) {
		recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
		LogUtil.debug("startRecorder recBufSize=" + Integer.toString(recordBufferSize));
		// Floors the recorder buffer at 4096 bytes, so a platform minimum of 3584 becomes 4096 and
		// the worker reads chunks of 40960.
		if (recordBufferSize < 4096) {
			recordBufferSize = 4096;
		}
		// 读取用的buffer为录音buffer的10倍
		audioRecord = new AudioRecord(AudioSource.MIC, sampleRate, channelConfig, encoding, recordBufferSize);

		recordStopped = false;
		recordThread = new Thread(new RecordTask(audioRecord, recordBufferSize * 10));
		recordThread.start();
	}

	/**
	 * 停止录音
	 */
	private void stopRecorder() {
		// The flag ends the worker's loop after its current read, so join returns once the
		// recorder is stopped and released.
		recordStopped = true;
		if (recordThread != null) {
			try {
				recordThread.interrupt();
				recordThread.join();
				recordThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		audioRecord = null;
	}

	/** 写文件***************************************** */

	/**
	 * 将数组写入到sd卡
	 *
	 * @param buffer
	 *            要写入的数组
	 * @param filename
	 *            文件路径
	 */
	private void saveToSdcard(byte[] buffer, String filename) {
		// sd卡是否可写或可用
		String status = Environment.getExternalStorageState();

		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("voicemodem", "SD card is not avaiable/writeable right now.");

			return;
		}

		// 设置sd卡路径
		String path = "/sdcard/";
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		sdf.format(date);
		// The caller's name is used as given under /sdcard/, and each call adds to the end of that
		// file.
		String dstName = filename;

		// 文件夹路径
		File foldPath = new File(path);
		// 文件路径
		File filePath = new File(path + dstName);

		try {
			// 如果文件夹不存在则创建文件夹
			if (!foldPath.exists()) {
				Log.i("voicemodem", "Create the path:" + path);
				foldPath.mkdir();
			}
			// 如果对应的文件不存在则创建文件
			if (!filePath.exists()) {
				Log.i("voicemodem", "Create the file:" + dstName);
				filePath.createNewFile();
			}
			// 构建一个FileOutputStream对象，参数源于filePath，并且append为真
			FileOutputStream stream = new FileOutputStream(filePath, true);

			stream.write(buffer);
			stream.close();
		} catch (Exception e) {
			Log.e("voicemodem", "Error on writeFilToSD.");
			e.printStackTrace();
		}
	}

	/** 写文件***************************************** */

	/**
	 * 将音频编码数据写入SD卡
	 *
	 * @param Fsk
	 *            编码
	 */
	private void saveFskToSdcard(byte[] Fsk) {
		// sd卡是否可写或可用
		String status = Environment.getExternalStorageState();

		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("voicemodem", "SD card is not avaiable/writeable right now.");

			return;
		}

		// 设置sd卡路径
		String path = Environment.getExternalStorageDirectory() + "/";
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		sdf.format(date);
		// Fixed name, so each call appends to the same file in external storage.
		String dstName = "VoiceModem_fskencoded_";

		// 文件夹路径
		File foldPath = new File(path);
		// 文件路径
		File filePath = new File(path + dstName);

		try {
			// 如果文件夹不存在则创建文件夹
			if (!foldPath.exists()) {
				Log.i("voicemodem", "Create the path:" + path);
				foldPath.mkdir();
			}
			// 如果对应的文件不存在则创建文件
			if (!filePath.exists()) {
				Log.i("voicemodem", "Create the file:" + dstName);
				filePath.createNewFile();
			}
			// 构建一个FileOutputStream对象，参数源于filePath，并且append为真
			FileOutputStream stream = new FileOutputStream(filePath, true);

			stream.write(Fsk);
			stream.close();
		} catch (Exception e) {
			Log.e("voicemodem", "Error on writeFilToSD.");
			e.printStackTrace();
		}
	}

	/**
	 * The audio link has no address: setAddress ignores its argument and getAddress returns null.
	 */
	@Override
	public void setAddress(String address) {

	}

	protected void clearInstance() {
		instance = null;
	}

	@Override
	public String getAddress() {
		return null;
	}

	/**
	 * Cleared by close, a failed open or a failure in either worker.
	 */
	@Override
	public boolean isOpen() {
		return opened;
	}

	@Override
	public void disconnect() {

	}
}
