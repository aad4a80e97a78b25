/*
 * Runs one card-detect pass over a serial-port card reader and reports the outcome to a
 * QPOSService. startTrade builds a fresh UartReader and CardController, routes serial bytes into
 * that buffer through a TrackDataSink, and calls waitForCard. waitForCard checks for an inserted
 * card, then polls once a second for an insert, a magnetic swipe or the timeout. Swipe data is
 * split into three tracks and decoded into a Hashtable before the result is passed to
 * posService.a. The frameBuffer ready flag is set at the start of each wait and cleared by
 * stopReading.
 */
package unnamed;

import android.os.SystemClock;
import android.text.format.Time;

import com.gardazo.xnpos.DspFingerPrint;
import com.gardazo.xnpos.QPOSService;
import com.gardazo.xnpos.bl;

import java.util.Hashtable;

public class CardTradeHandler2 {
  private QPOSService posService;

  /**
   * Holds the value startTrade last received; waitForCard gets its limit as an argument, not from
   * this field.
   */
  private int timeoutSeconds = 30;
  private int[] track1;
  private int[] track2;
  private int[] track3;

  private Time timer = new Time();
  /**
   * Whole seconds of SystemClock.elapsedRealtime, which is monotonic and does not jump when the
   * wall clock is changed; isTimedOut measures from it.
   */
  private int startSecond;

  /**
   * Replaced on each startTrade; TrackDataSink always writes into whichever buffer this field
   * holds at the time.
   */
  private UartReader frameBuffer;
  public CardController reader;
  private SerialPortController.DataListener listener;

  public CardTradeHandler2(QPOSService posService) {
    this.posService = posService;
  }

  // Reference Point
  private void markStartTime() {
    timer.setToNow();
    startSecond = (int) (SystemClock.elapsedRealtime() / 1000);
  }

  // Check for the passage of time, offset seconds
  private boolean isTimedOut(int second) {
    timer.setToNow();
    int nowSecond = (int) (SystemClock.elapsedRealtime() / 1000);
    // Whole seconds of a monotonic clock are compared, so elapsed time is not limited to one minute.
    if (nowSecond - startSecond > second) {
      return true;
    }
    return false;
  }

  /**
   * Returns false only when an inserted IC card is reported; every other path returns true.
   */
  protected boolean waitForCard(int timeout) {
    frameBuffer.setReady(true);
    reader.checkCard(false);
    try {
      Thread.sleep(10);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    int[] MsrData = new int[0];
    // An inserted card found at once is reported straight away, without stopReading, so the buffer
    // stays ready.
    if (reader.hasCard()) { // first expected card
      posService.a(QPOSService.DoTradeResult.ICC, null);
      return false;
    } else {
      boolean isICCard = true;
      markStartTime();// Start Detect

      posService.aQ();
      if (!reader.hasCard()) {// IC卡没有插入
        isICCard = false;
        reader.isReady(); // MSR_Reset
        // Each pass checks for an insert, sleeps one second, reads swipe data, then tests the
        // timeout, so the loop can run about one second past the limit. With timeout 30,
        // isTimedOut's strict comparison first succeeds when 31 whole seconds have passed.
        while (posService.C()) {
          if (reader.hasCard()) {// CardIsInsert
            Logger2.error("test:" + "CardIsInsert ");
            isICCard = true;
            break;
          } else {
            // delay_ms 1s
            try {
              Thread.sleep(1000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          // Each pass overwrites MsrData, and an empty array means nothing was swiped yet; only
          // the last read reaches the decoding below.
          MsrData = reader.readSwipeData(); // MSR_SwipedData
          if (MsrData.length != 0) {
            Logger2.error("test:" +"MSR_CheckIsSwaped :" + MsrData.length);
            break;
          }
          if (isTimedOut(timeout)) {
            Logger2.error("test:" +"CardI msr over time ");
            posService.a(QPOSService.Error.CMD_TIMEOUT);
            break;
          }

        }
      }
      reader.stopReader(); // MSR_Close

      // Checked after the reader is stopped, so a false result here ends the pass with no trade
      // result sent.
      if (!posService.C()) {
        //在卡一直没有插进来的情况下，被取消
        //在这里退出整个交易过程
        stopReading();
        return true;
      }

      if (isICCard) {
        // IC插入卡通知
        posService.a(QPOSService.DoTradeResult.ICC, null);
        return false;
      }

      if(!isICCard && posService.C()) {
        Hashtable<String, String> decodeData;

        // Tracks start empty, so a buffer whose layout does not match decodes to nothing and falls
        // through to the NONE result. For MsrData = [x,2,3,0,a,b,c,d,e] (length 9 = 2+3+0+4),
        // track1 is [a,b], track2 is [c,d,e] and track3 is empty. The long cast keeps the length
        // sum from overflowing int.
        track1 = new int[0];
        track2 = new int[0];
        track3 = new int[0];
        // layout: [?, len1, len2, len3, track1..., track2..., track3...]
        if (MsrData.length > 4 && MsrData[1] >= 0 && MsrData[2] >= 0 && MsrData[3] >= 0
                && MsrData.length == (long) MsrData[1] + MsrData[2] + MsrData[3] + 4) {
          track1 = new int[MsrData[1]];
          if (track1.length != 0) {
            System.arraycopy(MsrData, 4, track1, 0, track1.length);
          }
          track2 = new int[MsrData[2]];
          if (track2.length != 0) {
            System.arraycopy(MsrData, 4 + track1.length, track2, 0, track2.length);
          }
          track3 = new int[MsrData[3]];
          if (track3.length != 0) {
            System.arraycopy(MsrData, 4 + track1.length + track2.length, track3, 0, track3.length);
          }
        }

        Logger2.error("track1.length: " + track1.length + " ,track2.length: " + track2.length + " ,track3.length: " + track3.length);
        // These locals shadow the int fields of the same names; from here on, track1 to track3
        // refer to the byte arrays.
        byte[] track1 = ByteUtil.intsToBytes(this.track1);
        byte[] track2 = ByteUtil.intsToBytes(this.track2);
        byte[] track3 = ByteUtil.intsToBytes(this.track3);
        decodeData = new Hashtable<String, String>();
        // Only a non-empty track 2 yields an MCR result; otherwise NONE is sent with an empty
        // table.
        if (track2 != null && track2.length != 0) {
          String track1Length = track1.length + "";
          String track2Length = track2.length + "";
          String track3Length = track3.length + "";
          String encTrack1 = ByteUtil.bytesToHex(track1).toUpperCase();
          // With '=' turned into 'D', the PAN is the text before the first 'D'. For
          // "4111111111111111=2512101", the PAN is 16 digits, the expiry is "2512" and the service
          // code is "101". These come from the raw bytes at the PAN's length, so they rely on the
          // text having one character per byte.
          String encTrack2 = new String(track2).toUpperCase().replaceAll("=", "D");
          String encTrack3 = new String(track3).toUpperCase().replaceAll("=", "D");

          String cardholderName = getCardholderName(track1, track1.length);
          int separatorIndex = encTrack2.indexOf("D");
          // Without a separator the whole of track 2 is taken as the PAN, and the expiry and
          // service code then come out empty because the bounds check fails.
          String maskedPAN = separatorIndex >= 0 ? encTrack2.substring(0, separatorIndex) : encTrack2;
          String expiryDate = getExpiryDate(track2, maskedPAN.length());
          String serviceCode = getServiceCode(track2, maskedPAN.length());
          decodeData.put("formatID", "38");
          decodeData.put("maskedPAN", maskedPAN); // 卡号
          decodeData.put("expiryDate", expiryDate);
          decodeData.put("cardholderName", cardholderName);
          decodeData.put("ksn", "");
          decodeData.put("serviceCode", serviceCode);
          decodeData.put("track1Length", track1Length);
          decodeData.put("track2Length", track2Length);
          decodeData.put("track3Length", track3Length);
          decodeData.put("encTracks", "");
          decodeData.put("encTrack1", encTrack1);
          decodeData.put("encTrack2", encTrack2);
          decodeData.put("encTrack3", encTrack3);
          decodeData.put("partialTrack", "");
          decodeData.put("pinBlock", "");
          decodeData.put("pinKsn", "");
          decodeData.put("trackksn", "");
          decodeData.put("trackRandomNumber", "");
          decodeData.put("pinRandomNumber", "");
          decodeData.put("psamNo", "");
          decodeData.put("encPAN", "");

          posService.a(QPOSService.DoTradeResult.MCR, decodeData);
        } else {
          posService.a(QPOSService.DoTradeResult.NONE, decodeData);
        }
      }
      stopReading();
    }
    return true;
  }

  /**
   * Returns the four bytes after the one-byte separator that follows the PAN, or "" when the track
   * is too short to hold them.
   */
  private String getExpiryDate(byte[] ibuf, int cardNo_len) {
    if (cardNo_len < 0 || cardNo_len + 1 + 4 > ibuf.length) {
      return "";
    }
    byte[] resa = new byte[4];
    System.arraycopy(ibuf, cardNo_len + 1, resa, 0, 4);
    String resaText = new String(resa);
    return resaText;
  }

  /**
   * Returns the three bytes after the expiry, at PAN length + 5, or "" when they do not fit.
   */
  private String getServiceCode(byte[] ibuf, int cardNo_len) {
    if (cardNo_len < 0 || cardNo_len + 1 + 4 + 3 > ibuf.length) {
      return "";
    }
    byte[] resa = new byte[3];
    System.arraycopy(ibuf, cardNo_len + 1 + 4, resa, 0, 3);
    String resaText = new String(resa);
    return resaText;
  }

  // Returns the text between the first and second '^' of track 1
  private String getCardholderName(byte[] ibuf, int ibuf_len) {
    int i;
    // ibuf_len is clamped to the array, so the loops cannot read past its end. With no '^' at all,
    // j starts past the end and the name is "". Without a second '^', the name runs to the end of
    // the data.
    ibuf_len = Math.min(ibuf_len, ibuf.length);
    byte[] obuf = new byte[Math.max(ibuf_len, 0)];

    for (i = 0; i < ibuf_len; i++) {
      if (ibuf[i] == '^') {
        break;
      }
    }
    int j, k;
    for (j = i + 1, k = 0; j < ibuf_len; j++) {
      if (ibuf[j] == '^') {
        break;
      }
      obuf[k++] = ibuf[j];
    }
    byte[] resa = new byte[k];
    System.arraycopy(obuf, 0, resa, 0, k);
    String resaText = new String(resa);
    return resaText;
  }

  /**
   * Clearing the flag makes UartReader.isAborted return true, so waits on the buffer end.
   */
  public void stopReading() {
    frameBuffer.setReady(false);
  }

  /**
   * Each call discards the previous buffer and controller. The listener is created once and
   * reused, and it always reads the current frameBuffer field. The result is waitForCard's return
   * value.
   */
  public boolean startTrade(bl pos, String tradeAmount, int timeout,
                            String amountIcon, String subTime, String random,
                            String extra, int keyIndex,
                            QPOSService.CardTradeMode cardTradeMode,
                            String tradeType, String currencyCode,
                            String customDisplayString) {
    timeoutSeconds = timeout;
    frameBuffer = new UartReader();

    reader = new CardController(frameBuffer, SerialPortController.getInstance()
            .outputStream);

    if (listener == null) {
      listener = new TrackDataSink();
    }
    SerialPortController.getInstance().setListener(listener);

    return waitForCard(timeoutSeconds);
  }


  /**
   * Same steps as the other overload; only the type of the trade-mode argument differs.
   */
  public boolean startTrade(bl pos, String tradeAmount, int timeout,
                            String amountIcon, String subTime, String random,
                            String extra, int keyIndex,
                            DspFingerPrint.DspCardTradeMode cardTradeMode,
                            String tradeType, String currencyCode,
                            String customDisplayString) {
    timeoutSeconds = timeout;
    frameBuffer = new UartReader();

    reader = new CardController(frameBuffer, SerialPortController.getInstance()
            .outputStream);

    if (listener == null) {
      listener = new TrackDataSink();
    }
    SerialPortController.getInstance().setListener(listener);

    return waitForCard(timeoutSeconds);
  }
  public class TrackDataSink implements SerialPortController.DataListener {

    @Override
    public void onData(byte[] buffer, int len, int actuallyRead) {
      // Copies the first len bytes in order; UartReader.add stores each one as an unsigned value
      // from 0 to 255.
      for (int i = 0; i < len; i++) {
        frameBuffer.add(buffer[i]);
      }
    }
  }
}
