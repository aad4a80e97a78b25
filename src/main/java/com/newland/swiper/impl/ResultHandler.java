/*
 * Turns decoded frames into reader state and listener callbacks, and it drives the command
 * protocol. The reader creates one instance and stores it as callbackHandler, so this and
 * reader.callbackHandler name the same object. onData dispatches each packet on its byte at index
 * 3: a handshake reply, settings, a KSN report that marks the device ready, or type-17 data
 * frames. On type-17 frames a sequence bit, alternated on each frame, lets acknowledgements
 * release the next outgoing chunk and lets repeated incoming packets be acknowledged without being
 * appended twice. Timers run through reader.timeoutHandler under the keys 1, 3 and 5.
 */
package com.newland.swiper.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;

import com.swiper.controller.api.SwiperState;

final class ResultHandler
{
  final ReaderImpl reader;
  private ReaderError pendingError;
  private Context context;
  /**
   * Set by a KSN report; while it is false, onTimeout retries once and then fails the swipe.
   */
  boolean ksnFound;
  String ksn;
  int version;
  /**
   * Counts decode failures across calls to onData; it is not reset by successful frames, only by
   * the fourth failure or by stop.
   */
  int failureCount;
  boolean startSent;
  /**
   * Gate for sendCommand. It is set by a KSN report, a completed acknowledgement or a failed
   * transfer, and it is cleared while a command is outstanding.
   */
  boolean infoReady;
  int totalChunks;
  int chunkIndex;
  /**
   * The bit 16 expected on the next type-17 frame. It toggles on each accepted frame in either
   * direction, and both sides start it at false.
   */
  boolean sequenceBit;
  /**
   * resendPending marks a sent frame still awaiting acknowledgement. resendCount counts resends of
   * that frame and is folded into totalSent, the total reported with the response or the failure.
   */
  boolean resendPending;
  int resendCount;
  int totalSent;
  private byte[] pendingPayload;
  /**
   * Running count of response bytes appended to reader.partialData, reset when the response is
   * delivered or the transfer is dropped.
   */
  int receivedBytes;

  public ResultHandler(ReaderImpl reader, Context c)
  {
    this.reader = reader;
    this.ksnFound = false;
    this.ksn = "";
    this.version = 0;
    this.failureCount = 0;
    this.startSent = false;
    this.infoReady = false;
    this.totalChunks = 0;
    this.chunkIndex = 0;
    this.sequenceBit = false;
    this.resendPending = false;
    this.resendCount = 0;
    this.totalSent = 0;
    this.pendingPayload = null;
    this.receivedBytes = 0;
    this.context = c;
  }

  private void startTimer(int timerType, long delay) {
    reader.timeoutHandler.startTimer(timerType, delay);
  }

  /**
   * Type 58 needs at least 15 bytes: the version is the low 6 bits of byte 4 and the KSN is bytes
   * 5 to 12. Type 59 needs at least 27 bytes, with the KSN in bytes 17 to 24. Any other type is
   * ignored.
   */
  private void parseKsn(byte[] data) {
    System.out.println("\u4e0a\u7535\u6210\u529f\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
    if((data != null) && (data.length >= 4)) {
      String resultKsn;
      switch (data[3]) {
        case 58:
          if (data.length < 15) {
            resultKsn = "";
          } else {
            byte verHead = data[4];
            this.version = (data[4] & 0x3f);
            // %02X on a Byte prints its unsigned value, so byte -1 prints FF, and eight bytes give
            // 16 hex digits.
            resultKsn = String.format("%02X%02X%02X%02X%02X%02X%02X%02X", new Object[] { Byte.valueOf(data[5]), Byte.valueOf(data[6]), Byte.valueOf(data[7]), Byte.valueOf(data[8]), Byte.valueOf(data[9]), Byte.valueOf(data[10]), Byte.valueOf(data[11]), Byte.valueOf(data[12]) });
            System.out.println("Ver:" + verHead + "\nksn:" + resultKsn);
            System.out.println("SDK:" + "3.2.1_ME11");
          }
          break;
        case 59:
          if (data.length < 27) {
            resultKsn = "";
          } else {
            resultKsn = String.format("%02X%02X%02X%02X%02X%02X%02X%02X", new Object[] { Byte.valueOf(data[17]), Byte.valueOf(data[18]), Byte.valueOf(data[19]), Byte.valueOf(data[20]), Byte.valueOf(data[21]), Byte.valueOf(data[22]), Byte.valueOf(data[23]), Byte.valueOf(data[24]) });
          }
          break;
        default:
          return;
      }
      // A short report still reaches here with an empty KSN, so the device is marked found and
      // ready to accept commands either way.
      this.ksnFound = true;
      this.infoReady = true;
      this.ksn = resultKsn;
      this.reader.keySerialNumber = resultKsn;
      // When the reader was stopped (runStatus 0), the KSN is stored but no ready callback fires.
      if (this.reader.runStatus == 0) {
        return;
      }
      onRecordingStarted();
    }
  }

  public void onWaitingForDevice() {
    this.reader.state = SwiperState.STATE_WAITING_FOR_DEVICE;
    if (this.reader.listener != null) {
      this.reader.listener.onWaitingForDevice();
    }
  }

  /**
   * Arms timer 5 after every command frame is sent or resent.
   */
  public void startCommandTimer(int delay) {
    this.reader.callbackHandler.startTimer(5, delay);
  }

  /**
   * Arms timer 1; beginSwipe and onTimeout use 3500.
   */
  public void startDelay(long delay) {
    this.reader.callbackHandler.startTimer(1, delay);
  }

  /**
   * The listener receives the payload together with the resend total, and both are cleared
   * afterwards so the next response starts counting from zero.
   */
  protected void onPayload(byte[] p) {
    this.pendingPayload = p;

    if(this.reader.listener != null)
    {
      this.reader.listener.onResponse(this.reader.callbackHandler.pendingPayload, this.reader.callbackHandler.totalSent);
    }

    this.reader.callbackHandler.pendingPayload = null;
    this.reader.callbackHandler.totalSent = 0;
  }

  /**
   * Stops the reader before reporting. A null error becomes ERROR_UNKNOWN, and ERROR_KEY_NOT_SET
   * passes unchanged.
   */
  public void onError(ReaderError errorInfo) {
    this.reader.stop();

    if(errorInfo == null)
    {
      errorInfo = new ReaderError(ReaderImpl.ERROR_UNKNOWN, "unknown error");
    }
    else if(errorInfo.code != ReaderImpl.ERROR_KEY_NOT_SET)
    {
      // Codes above -4 other than -3 (that is, -1, -2 and any non-negative code) become
      // ERROR_POWER_ON, so the TimeoutTask's -2 stays -2.
      if(errorInfo.code > -4)
      {
        errorInfo.code = ReaderImpl.ERROR_POWER_ON;
      }
      else if("KSN/密钥尚未设置".equals(ReaderError.fromCode((byte) errorInfo.code).message))
      {
        errorInfo.code = ReaderImpl.ERROR_KEY_NOT_SET;
      }
      else
      {
        errorInfo.code = ReaderImpl.ERROR_UNKNOWN;
      }
    }

    this.pendingError = errorInfo;

    if(this.reader.listener != null)
    {
      this.reader.listener.onError(this.reader.callbackHandler.pendingError.code, this.reader.callbackHandler.pendingError.message);
    }

    this.reader.callbackHandler.pendingError = null;
  }

  public void onData(DecodedFrame frame)
  {
    // A failed decode reports nothing. With a nonzero resultCode the count rises: calls 1 to 3
    // return keeping it, and the fourth exceeds 3 and resets it to 0. A failure with resultCode 0
    // also resets it.
    if(frame.getStatus() != 0)
    {
      if(frame.resultCode != 0)
      {
        ++this.failureCount;
        if(this.failureCount <= 3)
        {
          return;
        }
      }

      this.failureCount = 0;
      return;
    }

    for(int i = 0; i < frame.getCount(); ++i)
    {
      byte[] commandPayload = frame.getPacket(i);
      if(commandPayload == null)
      {
        // A null packet ends the loop over the whole frame, not just this packet.
        break;
      }

      byte payloadHead = commandPayload[3];
      switch(payloadHead)
      {
        // The handshake is answered once per start, echoing byte 4. startSent blocks repeats until
        // startSession or onTimeout clears it.
        case -15:
          if(!this.startSent)
          {
            this.startSent = true;
            this.reader.commandSender.sendFrame(new byte[] { -14, commandPayload[4] }, true);
          }
          break;
        case -14:
          // Bits 4 to 6 of byte 4 (mask 0x70) choose the sender settings. Each of 0, 16, 32, 48
          // and 64 maps to one applySettings call, and any other value changes nothing.
          if((commandPayload[4] & 0x70) == 0)
          {
            this.reader.commandSender.applySettings(1, 0, 0);
          }
          else if((commandPayload[4] & 0x70) == 16)
          {
            this.reader.commandSender.applySettings(2, 0, 0);
          }
          else if((commandPayload[4] & 0x70) == 32)
          {
            this.reader.commandSender.applySettings(0, 1, 0);
          }
          else if((commandPayload[4] & 0x70) == 48)
          {
            this.reader.commandSender.applySettings(0, 2, 0);
          }
          else if((commandPayload[4] & 0x70) == 64)
          {
            this.reader.commandSender.applySettings(0, 0, 1);
          }
          break;
        // Byte 1 is the control byte written by buildCommand, so its low nibble holds length bits
        // and is masked off. In the remaining high nibble, bit 32 marks an acknowledgement of our
        // frame, bit 64 a response that arrives in one packet, and bit 16 carries the sequence
        // bit.
        case 17:
          // 提取命令类型
          byte ctrl0 = (byte) (commandPayload[1] & ~0xf);

          // 处理不同类型命令
          if ((ctrl0 & 32) != 0)
          {
            // An acknowledgement counts only when its bit 16 equals sequenceBit; a mismatched one
            // is ignored and leaves timer 5 running.
            int bitPos = ctrl0 & 16; // 获取位值
            if (bitPos != 0 && this.reader.callbackHandler.sequenceBit || bitPos == 0 && !this.reader.callbackHandler.sequenceBit)
            {
              if (this.reader.callbackHandler.totalChunks != 0)
              {
                // Trace for 600 bytes at chunkSize 250: chunk 0 goes out with the bit false. Its
                // acknowledgement toggles the bit to true, and chunk 1 is a middle chunk with
                // control 144. The next acknowledgement toggles it back to false, and chunk 2 is
                // the last with control 0. A final acknowledgement finds chunkIndex at totalChunks
                // - 1 and ends the transfer.
                if (this.reader.callbackHandler.chunkIndex != this.reader.callbackHandler.totalChunks - 1 && this.reader.pendingData != null)
                {
                  ++this.reader.callbackHandler.chunkIndex;
                  this.reader.callbackHandler.sequenceBit = !this.reader.callbackHandler.sequenceBit;
                  byte[] nextChunk;
                  byte assembledPacket;

                  if (this.reader.callbackHandler.chunkIndex == this.reader.callbackHandler.totalChunks - 1)
                  {
                    assembledPacket = (byte) (this.reader.callbackHandler.sequenceBit ? 16 : 0);
                    // The last chunk holds the remainder: 600 - 2 * 250 = 100 bytes, plus the
                    // leading 17.
                    nextChunk = new byte[this.reader.pendingData.length - chunkIndex * ReaderImpl.chunkSize + 1];
                    System.arraycopy(this.reader.pendingData, chunkIndex * ReaderImpl.chunkSize, nextChunk, 1, this.reader.pendingData.length - chunkIndex * ReaderImpl.chunkSize);
                  }
                  else
                  {
                    assembledPacket = (byte) (this.reader.callbackHandler.sequenceBit ? 144 : 128);
                    nextChunk = new byte[ReaderImpl.chunkSize + 1];
                    System.arraycopy(this.reader.pendingData, chunkIndex * ReaderImpl.chunkSize, nextChunk, 1, ReaderImpl.chunkSize);
                  }

                  nextChunk[0] = (byte) 17;
                  byte[] encodedData = ReaderImpl.buildCommand(nextChunk, assembledPacket);
                  this.reader.sampleSource.reset();

                  this.reader.lastCommand = encodedData;

                  int transmitDelay = this.reader.commandSender.send(encodedData);
                  ReaderImpl.responseDelay = transmitDelay / 96 + 800;
                  this.reader.callbackHandler.startCommandTimer(ReaderImpl.responseDelay);

                  this.reader.callbackHandler.resendPending = true;
                  this.reader.callbackHandler.totalSent += this.reader.callbackHandler.resendCount;
                  this.reader.callbackHandler.resendCount = 0;
                  // This break leaves the switch and skips the completion steps below, because the
                  // transfer is still going.
                  break;
                }
                else
                {
                  this.reader.callbackHandler.sequenceBit = !this.reader.callbackHandler.sequenceBit;
                  this.reader.callbackHandler.totalChunks = 0;
                  this.reader.callbackHandler.chunkIndex = 0;
                  this.reader.pendingData = null;
                }
              }
              else
              {
                this.reader.callbackHandler.sequenceBit = !this.reader.callbackHandler.sequenceBit;
              }

              // Completion: no resend is pending, this frame's resends are added to totalSent, and
              // infoReady lets sendCommand accept the next command.
              this.reader.callbackHandler.resendPending = false;
              this.reader.callbackHandler.totalSent += this.reader.callbackHandler.resendCount;
              this.reader.callbackHandler.resendCount = 0;
              this.reader.lastCommand = null;
              this.reader.callbackHandler.infoReady = true;
            }
          }
          else
          {
            byte[] decodedData;
            // The packet is acknowledged under the toggled bit, and the thread sleeps for send's
            // return value / 96 ms before the payload goes to the listener.
            if((ctrl0 & 64) != 0)
            {
              this.reader.callbackHandler.sequenceBit = !this.reader.callbackHandler.sequenceBit;
              this.reader.callbackHandler.resendPending = false;
              this.reader.callbackHandler.totalSent += this.reader.callbackHandler.resendCount;
              this.reader.callbackHandler.resendCount = 0;
              this.reader.lastCommand = null;
              this.reader.callbackHandler.infoReady = true;
              decodedData = new byte[] { (byte) 17 };
              byte responseType = (byte) (this.reader.callbackHandler.sequenceBit ? 48 : 32);
              byte[] response = ReaderImpl.buildCommand(decodedData, responseType);
              this.reader.sampleSource.reset();
              int sendLength = this.reader.commandSender.send(response);

              try {
                Thread.sleep((long) (sendLength / 96));
              } catch (InterruptedException e) {
                e.printStackTrace();
              }

              // Subtracting 6 drops the 165, control, length and 17 bytes at the front and the
              // checksum and 90 at the end, so a 10-byte packet yields the 4 bytes at indices 4 to
              // 7.
              decodedData = new byte[commandPayload.length - 6];
              System.arraycopy(commandPayload, 4, decodedData, 0, decodedData.length);
              this.onPayload(decodedData);
            }
            else if(this.reader.callbackHandler.totalChunks == 0 && !this.reader.callbackHandler.resendPending)
            {
              this.startTimer(3, -1L);
              int responsePacket = ctrl0 & 16;
              // A matching bit means a new packet, which is toggled, acknowledged and appended. A
              // mismatch means a repeat, which is acknowledged again but not appended.
              if(responsePacket != 0 && this.reader.callbackHandler.sequenceBit || responsePacket == 0 && !this.reader.callbackHandler.sequenceBit)
              {
                this.reader.callbackHandler.sequenceBit = !this.reader.callbackHandler.sequenceBit;
                byte[] payload = new byte[] { (byte) 17 };
                // The acknowledgement echoes the packet's own bit 16, giving 32 or 48.
                byte length = (byte) (responsePacket == 0?32:48);
                byte[] rawPacket = ReaderImpl.buildCommand(payload, length);
                this.reader.sampleSource.reset();
                int encodedLength = this.reader.commandSender.send(rawPacket);
                byte[] assembledPacket;
                if(this.reader.partialData != null)
                {
                  assembledPacket = new byte[this.reader.partialData.length + commandPayload.length - 6];
                  System.arraycopy(this.reader.partialData, 0, assembledPacket, 0, this.reader.partialData.length);
                  System.arraycopy(commandPayload, 4, assembledPacket, this.reader.partialData.length, commandPayload.length - 6);
                }
                else
                {
                  assembledPacket = new byte[commandPayload.length - 6];
                  System.arraycopy(commandPayload, 4, assembledPacket, 0, assembledPacket.length);
                }

                this.reader.partialData = assembledPacket;
                this.reader.callbackHandler.receivedBytes += commandPayload.length - 6;
                // high bit clear: last packet of the response
                if((ctrl0 & -128) == 0)
                {
                  try {
                    Thread.sleep((long) (encodedLength / 96));
                    System.out.println(encodedLength / 96 + "");
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }

                  this.onPayload(this.reader.partialData);
                  this.reader.partialData = null;
                  this.reader.callbackHandler.receivedBytes = 0;
                  break;
                }
              }
              else
              {
                byte[] payload = new byte[] { (byte) 17 };
                byte length = (byte) (responsePacket == 0?32:48);
                byte[] rawPacket = ReaderImpl.buildCommand(payload, length);
                this.reader.sampleSource.reset();
                this.reader.commandSender.send(rawPacket);
              }
              // Arms timer 3 for 4000 after each non-final packet or repeat; the final packet
              // breaks out before reaching this.
              this.scheduleRetry();
            }
          }
          break;
        case 58:
        case 59:
          // The KSN report answers the start, so the 10-second power-on timeout is cancelled here.
          this.reader.cancelTimeout();
          this.startTimer(1, -1L);
          this.parseKsn(commandPayload);
          break;
        default:
          break;
      }
    }

  }

  public void scheduleRetry() {
    this.reader.callbackHandler.startTimer(3, 4000L);
  }

  /**
   * Until a KSN arrives, the first call (retryCount 1) restarts the attempt and the second
   * (retryCount 2) fails the swipe. After a KSN arrives, calls are only counted.
   */
  public void onTimeout() {
    ++this.reader.retryCount;
    if(!this.ksnFound) {
      if(this.reader.retryCount > 1) {
        this.onSwipeFailed();
        return;
      }

      // The handshake flag and sample buffer are cleared, and the sender is stopped. It is
      // restarted after 50 ms only when the reader is not idle, and timer 1 is then re-armed
      // either way.
      this.startSent = false;
      this.reader.sampleSource.reset();
      this.reader.commandSender.stop();
      if(this.reader.state != SwiperState.STATE_IDLE) {
        System.out.println("retry start...");

        try {
          Thread.sleep(50L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        this.reader.commandSender.start();
      }

      this.startDelay(3500L);
    }
  }

  public boolean isDebug() {
    return false;
  }

  /**
   * Plugging in only notifies, and only while active; reading starts when the caller calls
   * startReading.
   */
  public void onSwipeDetected() {
    if(!this.reader.active) {
      return;
    }

    if(this.reader.listener != null) {
      this.reader.listener.onDevicePlugged();
    }
  }

  /**
   * The KSN is cleared and the reader stopped even when inactive; the listener then hears both
   * unplug and disconnect.
   */
  public void onSwipeCancelled() {
    this.reader.keySerialNumber = "";
    this.reader.stop();
    if(!this.reader.active) {
      return;
    }

    if(this.reader.listener != null) {
      this.reader.listener.onDeviceUnplugged();
      this.reader.listener.onDeviceDisconnected();
    }
  }

  public void onIdle() {
  }

  /**
   * runStatus 3 makes beginSwipe refuse another start until stop resets it.
   */
  public void onRecordingStarted() {
    this.reader.runStatus = 3;
    this.reader.state = SwiperState.STATE_RECORDING;
    if(this.reader.listener != null) {
      this.reader.listener.onDeviceReady();
    }
  }

  /**
   * The reader is stopped before the listener hears of the failure, and the listener is told only
   * while active.
   */
  public void onSwipeFailed() {
    this.reader.stop();
    if(!this.reader.active) {
      return;
    }

    if(this.reader.listener != null) {
      this.reader.listener.onDetectFailed();
    }
  }

  /**
   * Gives up on the current command and drops any half-received response. Setting infoReady lets a
   * new command in. onSendFailed gets 2 plus earlier resends; for example, one resend on an
   * earlier chunk reports 3.
   */
  public void resetTransfer() {
    this.reader.callbackHandler.totalChunks = 0;
    this.reader.callbackHandler.chunkIndex = 0;
    this.reader.pendingData = null;
    this.reader.callbackHandler.resendPending = false;
    this.reader.callbackHandler.resendCount = 0;
    this.reader.lastCommand = null;
    this.infoReady = true;
    this.reader.partialData = null;
    this.reader.callbackHandler.receivedBytes = 0;
    if(this.reader.listener != null) {
      this.reader.listener.onSendFailed(2 + this.reader.callbackHandler.totalSent);
    }

    this.reader.callbackHandler.totalSent = 0;
  }

  /**
   * Acts only while a frame awaits acknowledgement. With resendCount 0 or 1 it resends lastCommand
   * and re-arms timer 5; at 2 it gives up through resetTransfer.
   */
  public void resendCommand() {
    if(this.resendPending) {
      if(this.resendCount < 2) {
        this.reader.commandSender.send(this.reader.lastCommand);
        System.out.println("onResendCmd!");
        this.reader.callbackHandler.startCommandTimer(ReaderImpl.responseDelay);
        ++this.resendCount;
      } else {
        this.resendPending = false;
        this.resendCount = 0;
        this.resetTransfer();
      }
    }
  }

  /**
   * Builds the app's files directory under external storage from the package name.
   */
  public String getStorageDirectory() {
    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + this.context.getPackageName() + "/files";
  }

  public AudioManager getAudioManager() {
    // "audio" is the value of Context.AUDIO_SERVICE.
    return (AudioManager)this.context.getSystemService("audio");
  }

  public Context getContext() {
    return this.context;
  }
}
