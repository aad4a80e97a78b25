/*
 * Drives one device link through a single shared instance that owns a channel, a background
 * receive thread, and a device state that both the thread and callers read and write. open starts
 * the receiver, which scans incoming bytes, turns single status bytes into state and
 * transaction-hold changes, and turns each framed answer into a pending result. sendCommand waits
 * for any earlier command, writes its frame, nulls the state and polls until the receiver sets
 * one, resending while the device reports busy. It then polls the pending result, handing CONTINUE
 * answers to the listener until a final answer comes or its time budget runs out. queryStatus and
 * setTransactionTimeout use the same null-then-poll wait, while cancel and close write control
 * bytes that the sending loop notices through shared flags.
 */
package com.newland.k21;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.newland.k21.util.ByteUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * K21设备
 * 
 */
public class K21Device {

	private final static String TAG = K21Device.class.getSimpleName() ;
	private final static boolean verbose = false;
	
	private static final int TAG_LEN_I = 1;

	private static final int TAG_LEN_K = 2;

	private static final int TAG_LEN_L = 2;

	private static final int TAG_LEN_M = 1;

	private static final int TAG_LEN_N = 2;

	private static final byte[] FRAME_START = new byte[] { 0x02 };

	private static final byte[] FRAME_MARK = new byte[] { 0x2F };

	private static final byte[] FRAME_END = new byte[] { 0x03 };

	private static final byte[] CONTINUE_MARK = new byte[] { 0x30, 0x38 };

	private static final int FRAME_START_LEN = FRAME_START.length;

	private static final int FRAME_MARK_LEN = FRAME_MARK.length;

	private static final int FRAME_END_LEN = FRAME_END.length;

	/**
	 * Used by the two-argument sendCommand. It is also the total budget for waiting, writing and
	 * the reply, and the wait for the status reply of queryStatus and setTransactionTimeout.
	 */
	private static final long DEFAULT_TIMEOUT_SECONDS = 3L; // 耗时时间
	/**
	 * Nine hundred seconds; setTransactionTimeout uses it in place of any timeout below one second
	 * or above 3600 seconds.
	 */
	private static final int MAX_TIMEOUT_SECONDS = 60 * 15;
	private static K21Device INSTANCE = null;
	/**
	 * Shared with the receive thread, which sets it from every status byte and answer frame;
	 * waiting code sets it to null and polls until the receiver fills it in, and isConnected
	 * counts null as connected.
	 */
	private volatile DeviceState state = DeviceState.DIS_CONNECTED;
	private Channel channel = null;
	private Context context = null;
	private boolean ready = false;
	/**
	 * Written by the receive thread and taken by sendCommand; only the latest answer is held, so a
	 * new frame replaces one not yet taken.
	 */
	private CommandResult pendingResult = null;
	private TransactionListener transactionListener = null;

	/**
	 * commandInFlight stays true from the device accepting a command until sendCommand returns;
	 * awaitingReply covers the wait for the first state after each write; cancelRequested is
	 * raised by cancel and cleared by whichever side handles it.
	 */
	private volatile boolean commandInFlight = false;
	private volatile boolean cancelRequested = false;
	private volatile boolean awaitingReply = false;

	private ReceiveThread receiver ;

	/**
	 * Set by setTransactionTimeout or a hold-set status byte, and cleared by a transaction-end or
	 * timeout status byte or by close.
	 */
	private boolean transactionHeld = false; // 交易事务状态

	/**
	 * Each instance starts with a local socket channel; nothing is connected until open runs.
	 */
	private K21Device(Context context) {
		this.context = context;
		this.channel = new LocalSocketChannel();
	}

	/**
	 * A null context gives null and creates nothing; the first non-null context is kept for the
	 * life of the instance and later ones are ignored.
	 */
	public static synchronized K21Device getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (INSTANCE == null) {
			INSTANCE = new K21Device(context);
		}
		return INSTANCE;
	}

	private void resetState(){
		
	}

	/**
	 * The whole call shares one budget measured from entry: waiting for an earlier command, every
	 * write and busy retry, and every reply poll count against it. For example, with 3 seconds and
	 * a device busy for 2 of them, about 1 second is left for the answer, and CONTINUE answers do
	 * not extend it.
	 */
	public CommandResult sendCommand(Command command, long timeout, TimeUnit unit,ResultListener listener) {
		// A timeout under one millisecond, such as 500 microseconds, converts to 0 ms and is
		// refused here instead of giving an empty budget.
		if (command == null || unit == null || unit.toMillis(timeout) < 1) {
			return new CommandResult(this.state, ResultCode.FAILED, null, new Throwable("Parameter is not currect!"));
		}
		if (!isConnected()) {
			return new CommandResult(this.state, ResultCode.FAILED, null, new Throwable(
					"Device not connected to service!"));
		}
			
		
		long oldTime = new Date().getTime();
		long milliseconds = unit.toMillis(timeout);
		
		// The lock makes callers take turns only through writing and acceptance; after the device
		// accepts, the lock is released and commandInFlight alone holds the next caller back.
		synchronized (this) {
			// Gives an earlier command or a pending cancel up to about 200 ms (20 x 10 ms) to
			// finish, and goes on even if they have not.
			int i = 20 ;
			do {
				if(!commandInFlight && !cancelRequested){
					break ;
				}
				SystemClock.sleep(10) ;
			} while (--i > 0);
			
			i = 0 ;
			// Waits while another caller's command is still running and fails with CMD_INVOKE once
			// the budget is spent; it logs on the first pass and then every 30 passes, about every
			// 0.9 s.
			while(commandInFlight){
				if(!this.isConnected()){
					return new CommandResult(this.state, ResultCode.USER_CANCEL, null, new Throwable("K21 disconnected!"));
				}
				if((System.currentTimeMillis() - oldTime) >= milliseconds){
					return new CommandResult(DeviceState.CMD_INVOKE, ResultCode.FAILED, null,
							new Throwable("K21 is busy!"));
				}
				SystemClock.sleep(30);
				if(i++%30 == 0){
					Log.d(TAG, "cmd_invoke") ;
				}
			}
			
			final byte[] data = command.getData();
			// A frame must start with 0x02 and carry 0x03 just before its final byte, so a
			// one-byte array or a frame without those markers is refused before anything is
			// written.
			if (data == null || data.length < 2 || data[0] != 0x02 || data[data.length - 2] != 0x03) {
				commandInFlight = false ;
				return new CommandResult(this.state, ResultCode.PACKAGE_ERROR, null, new Throwable(
						"Data is not currect!"));
			}

			do {
				if (!isConnected()) {
					return new CommandResult(this.state, ResultCode.USER_CANCEL, null, new Throwable(
							"K21 disconnected!"));
				}
				// Clearing both before the write means any state or answer seen afterwards arrived
				// after this write; each busy retry comes back here and writes the whole frame
				// again.
				this.pendingResult = null;
				this.state = null;
				try {
					this.channel.write(data);
				} catch (IOException e1) {
					e1.printStackTrace();
					commandInFlight = false ;
					awaitingReply = false ;
					return new CommandResult(this.state==null?DeviceState.CMD_INVOKE:this.state, ResultCode.FAILED, null, e1);
				}
				awaitingReply = true ;
				// Polls every 5 ms for the first status after the write; any status byte or answer
				// frame the receiver handles ends the wait.
				do {
					if (state!=null){
						break ;
					}
					if(!isConnected()){
						commandInFlight = false ;
						awaitingReply = false ;
						return new CommandResult(this.state, ResultCode.USER_CANCEL, null, new Throwable(
								"K21 disconnected!"));
					}
					if(cancelRequested){
						commandInFlight = false ;
						awaitingReply = false ;
						cancelRequested = false ;
						return new CommandResult(DeviceState.CMD_INVOKE, ResultCode.USER_CANCEL, null, new Throwable("K21 usercancel!"));
					}
					if((System.currentTimeMillis() - oldTime) >= milliseconds){
						commandInFlight = false ;
						awaitingReply = false ;
						return new CommandResult(DeviceState.CMD_INVOKE, ResultCode.FAILED, null,
								new Throwable("Device is not prepared!"));
					}
					
					SystemClock.sleep(5) ;
				} while(true);
				// A busy answer sleeps 30 ms and goes round again, writing the frame once more;
				// retries go on until the device accepts, the caller cancels, the link drops, a
				// write fails or the budget is spent.
				if (state == DeviceState.BUSY || state == DeviceState.BUSY_IN_TRANSACTION) {
					if (cancelRequested){
						commandInFlight = false ;
						awaitingReply = false ;
						cancelRequested = false ;
						return new CommandResult(DeviceState.CMD_INVOKE, ResultCode.USER_CANCEL, null, new Throwable("K21 usercancel!"));
					}
					if((System.currentTimeMillis() - oldTime) >= milliseconds){
						commandInFlight = false ;
						awaitingReply = false ;
						return new CommandResult(state, ResultCode.FAILED, null,
								new Throwable("Device is not prepared!"));
					}
					
					SystemClock.sleep(30);
					if(i++%30 == 0){
						Log.d(TAG, "cmd_busy") ;
					}
					continue ;
				}
				// Any other state, such as PREPARED or HOLD_TRANSACTION, counts as accepted; the
				// answer may already sit in pendingResult, because the receiver sets PREPARED when
				// a frame arrives.
				awaitingReply = false ;
				break ;
			}while (true);
			// Set after acceptance and before the lock is released, so the next caller to get the
			// lock waits in the loop above.
			commandInFlight = true ;
		}
		
		boolean result = false;
		CommandResult result2 = null;
		// Polls every 2 ms outside the lock; CONTINUE answers go to the listener on this caller's
		// thread and the wait goes on, while any other result code ends the call with that result.
		do {
			if(!isConnected()){
				commandInFlight = false ;
				return new CommandResult(this.state, ResultCode.USER_CANCEL, null, new Throwable(
						"K21 disconnected!"));
			}
			if(cancelRequested){
				commandInFlight = false ;
				cancelRequested = false ;
				return new CommandResult(this.state, ResultCode.USER_CANCEL, null, new Throwable(
						"K21 usercancel!"));
			}
			if (this.pendingResult != null) {
				result2 = this.pendingResult;
				if (result2.getResultCode() != ResultCode.CONTINUE) {
					this.pendingResult = null;
					break;
				}
				// Taken before the listener runs, so an answer that comes while it runs is kept.
				this.pendingResult = null;
				if (listener != null) {
					listener.onResult(result2);
				}
				result2 = null ;
			} else {
				SystemClock.sleep(2);
			}
			// The budget is checked after each pass, so a final answer taken on the pass that
			// crosses the limit still wins over the timeout.
			if ((System.currentTimeMillis() - oldTime) >= milliseconds) {
				result = true;
				break;
			}
		} while (true);

		
		// On timeout a cancel byte is written; because commandInFlight is still true, cancel
		// usually waits its full loop of about 1.1 s before returning, and clearing pendingResult
		// afterwards drops a late answer so the next command does not receive it.
		if (result) {
			result2 = new CommandResult(DeviceState.PREPARED, ResultCode.FAILED, null, new Throwable("Time out!"));
			cancel();
			SystemClock.sleep(30);
			this.pendingResult = null;
		}
		commandInFlight = false ;
		return result2;
	}

	/**
	 * 发送指令
	 * 
	 * @param command
	 *            指令
	 * @param listener
	 *            结果监听器
	 * @return
	 */
	public CommandResult sendCommand(Command command, ResultListener listener) {
		return sendCommand(command, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS, listener);
	}

	/**
	 * Writes a frame that awaits no answer, such as the reply to an interim answer, even while a
	 * command runs.
	 */
	public void post(Command command) throws IOException {
		// Goes straight to the channel with no lock, flag check or wait for an answer; a write
		// error reaches the caller.
		this.channel.write(command.getData());
	}

	/**
	 * 设置交易超时
	 * 
	 * @param timeout
	 *            设定值
	 * @param unit
	 *            时长单位
	 * @param listener
	 *            超时监听器
	 */
	public void setTransactionTimeout(long timeout, TimeUnit unit, TransactionListener listener) throws DeviceException2 {
		if(!isConnected()){
			throw new DeviceException2(this.state, "Device is not connected ,pleasy check device status！") ;
		}
		
		if (commandInFlight) {
			throw new DeviceException2(DeviceState.CMD_INVOKE, "K21 is busy!");
		}
		try {
			// The listener is replaced before the checks below, so it is kept even when the call
			// then fails.
			this.transactionListener = listener;
			int temp = (int) unit.toSeconds(timeout);
			Log.d(TAG, "{timeOut}" + temp);
			// The timeout is sent in whole seconds; anything outside 1 to 3600, such as 500 ms (0
			// s) or two hours (7200 s), becomes 900 seconds.
			if (temp < 1 || temp > 3600) {
				temp = MAX_TIMEOUT_SECONDS ;
			}
			// The seconds go out as two bytes, high first: 300 seconds gives 0x01 then 0x2C, and
			// the 3600 limit keeps the value within 16 bits.
			int h = (temp & 0xFF00) >> 8;
			int l = temp & 0xFF;
			byte[] bytes = new byte[] { (byte)h, (byte)l };
			// The frame is the one-byte command prefix followed by those two bytes, with no start,
			// end or checksum byte.
			byte[] data = new byte[0x03];
			data[0] = Protocol.CMD_PREFIX[0];
			data[1] = bytes[0];
			data[2] = bytes[1];
			// Fails if a transaction is already held, before the command is written.
			if (transactionHeld) {
				throw new DeviceException2(this.state, "K21 is busy, try latter！");
			}
			// Nulling the state lets the wait below see only an answer that arrived after this
			// write.
			this.state = null ;
			long oldTime = System.currentTimeMillis();
			this.channel.write(data);
			// Waits up to the default command timeout until the receive thread sets a state; a
			// device that does not answer by then is reported as a connect failure.
			do {
				if (this.state != null){
					break ;
				}
				if((System.currentTimeMillis() - oldTime) >= TimeUnit.SECONDS.toMillis(DEFAULT_TIMEOUT_SECONDS)){
					this.state = DeviceState.CONNECT_FAILED;
					throw new DeviceException2(this.state, "Device does not answer!");
				}
				SystemClock.sleep(5) ;
			}while(true);
			// A hold-set answer the receiver applied is the command taking effect, not a busy device.
			if ((this.state == DeviceState.BUSY)||(this.state == DeviceState.BUSY_IN_TRANSACTION)) {
				throw new DeviceException2(this.state, "K21 is busy, try latter！");
			}
			// The hold flag stays set until a transaction-end or timeout status byte, or close,
			// clears it.
			this.transactionHeld = true;
		} catch (IOException e) {
			e.printStackTrace();
			this.state = DeviceState.CONNECT_FAILED;
			throw new DeviceException2(this.state, e.getMessage());
		}
	}

	/**
	 * A null state, which the waits leave while expecting an answer, counts as connected, as do
	 * BUSY, HOLD_TRANSACTION and the other running states.
	 */
	public boolean isConnected() {
		return !(this.state == DeviceState.DIS_CONNECTED || this.state == DeviceState.SECURITY_ATTACK || this.state == DeviceState.CONNECT_FAILED);
	}

	/**
	 * Does nothing while connected and holds the same lock as close and the locked phase of
	 * sendCommand; a channel status that is neither failure code leaves the device PREPARED.
	 */
	public synchronized void open() throws DeviceException2{
		if (!isConnected()) {
			try {
				// The receive thread of an earlier open, left running when the device itself
				// reported a failure state, is stopped first, so one thread alone reads the channel.
				if (receiver != null) {
					receiver.setRunning(false);
					try {
						receiver.join();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				int status = this.channel.open(this.context);
				if (status == Protocol.STATUS_SECURITY_ATTACK) {
					this.state = DeviceState.SECURITY_ATTACK;
					throw new DeviceException2(this.state, "Device security attack! Need clear security！");
				} else if (status == Protocol.STATUS_CONNECT_FAILED) {
					this.state = DeviceState.CONNECT_FAILED;
					throw new DeviceException2(this.state, "Device connect abnoramlity!Try to reboot device!");
				} else {
					this.state = DeviceState.PREPARED;
				}
				// A new receive thread starts on each successful open.
				receiver = new ReceiveThread();
				receiver.setRunning(true);
				receiver.start();
			} catch (IOException e) {
				e.printStackTrace();
				this.state = DeviceState.CONNECT_FAILED;
				throw new DeviceException2(this.state, "Device connect abnoramlity!Try to reboot device!");
			}
		}
	}
	
	/**
	 * Runs only while connected; the receiver is told to stop but is not joined, and cancel runs
	 * before the close byte is written, so a command in its reply wait returns USER_CANCEL.
	 */
	public synchronized void close() {
		if (isConnected()) {
			try {
				Log.d(TAG, "close start");
				receiver.setRunning(false);
				receiver = null ;
				this.cancel();
				this.channel.write(Protocol.CMD_CLOSE);
				// Drains what the device sends back until ten empty 1 ms checks come in a row,
				// then waits 100 ms before closing the socket.
				this.clearBuffer();
				SystemClock.sleep(100);
				this.channel.close();
				this.state = DeviceState.DIS_CONNECTED;
				this.transactionHeld = false ;
				this.commandInFlight = false ;
				SystemClock.sleep(100);
			} catch (IOException e) {
				e.printStackTrace();
				this.state = DeviceState.CONNECT_FAILED;
			} finally {
				// Runs even after a write failure, so close always ends in DIS_CONNECTED with both
				// flags cleared, replacing the CONNECT_FAILED set in the catch.
				this.state = DeviceState.DIS_CONNECTED;
				this.transactionHeld = false ;
				this.commandInFlight = false ;
				Log.d(TAG, "close end");
			}
		}
	}
	
	/**
	 * Drains only while connected; a read error is printed and not passed on.
	 */
	public void clearBuffer() {
		if (isConnected()) {
			try {
				this.channel.clearBuffer();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the current failure state without writing when not connected, and CMD_INVOKE while a
	 * command is running, so a query never nulls the state that sendCommand is polling.
	 */
	public DeviceState queryStatus() { // 查询设备状态
		if (isConnected()) {
			try {
				if(commandInFlight || awaitingReply){
					return DeviceState.CMD_INVOKE;
				}
				state = null ;
				long oldTime = System.currentTimeMillis();
				this.channel.write(Protocol.CMD_STATUS_QUERY);
				
				// Waits up to the default command timeout for the receive thread to set a state;
				// a device that does not answer by then is reported as a connect failure.
				do {
					if(state != null){
						break ;
					}
					if((System.currentTimeMillis() - oldTime) >= TimeUnit.SECONDS.toMillis(DEFAULT_TIMEOUT_SECONDS)){
						this.state = DeviceState.CONNECT_FAILED;
						break ;
					}
					SystemClock.sleep(5) ;
				}while(true) ;
			} catch (IOException e) {
				e.printStackTrace();
				this.state = DeviceState.CONNECT_FAILED;
			}
		}
		return this.state;
	}

	/**
	 * Only writes the cancel byte; transactionHeld stays set until the receiver sees a
	 * transaction-end or timeout status byte, and a write failure marks the link CONNECT_FAILED
	 * instead of throwing.
	 */
	public void cancelTransaction() throws DeviceException2 { // 取消交易事务
		if (!isConnected())
			return;
		if (!this.transactionHeld)
			return;
		try {
			this.channel.write(Protocol.CMD_CANCEL_TRANSACTION);
		} catch (Exception e) {
			e.printStackTrace();
			this.state = DeviceState.CONNECT_FAILED;
		}
	}

	/**
	 * Raises cancelRequested for the sending loop and writes the cancel byte; with nothing running
	 * it returns at once, otherwise it waits up to about 1.1 s (22 x 50 ms) for sendCommand to
	 * take the request and clear the flag, and it clears the flag itself on the way out in every
	 * case.
	 */
	public void cancel(){
		try{
			if (isConnected()) {
				cancelRequested = true ;
				if(commandInFlight){
					Log.d(TAG, "cancel... wait sendCmd") ;
					// Gives the sending loop 10 ms to see the flag before the cancel byte goes
					// out.
					SystemClock.sleep(10) ;
				}
				this.channel.write(Protocol.CMD_CANCEL);
				if(!commandInFlight && !awaitingReply){
					return ; 
				}
				
				int i = 0 ;
				while(cancelRequested){
					SystemClock.sleep(50);
					if(i++ > 20){
						break ;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			cancelRequested = false ;
		}
	}
	
	
	/*
	 * 接收线程
	 * */
	class ReceiveThread extends Thread{
		private CommandResult response;
		private volatile boolean running = false;
		/**
		 * Every read in this thread waits only 10 ms for its bytes, so a frame part arriving later
		 * than that ends in a TimeoutException.
		 */
		private int readTimeout = 10 ;
		private TimeUnit readTimeoutUnit = TimeUnit.MILLISECONDS ;
		
		private ReceiveThread() {
		}
		
		public void setRunning(boolean running){
			this.running = running;
		}
		
		/**
		 * Loops until setRunning(false) or an IO error, handling one frame or one status byte per
		 * pass.
		 */
		@Override
		public void run() {
			super.run();
			while(running){
				try{
					// The first byte is read alone; the fresh array holds zero, which matches none
					// of the listed values, so at least one read happens, and bytes that match
					// none are skipped one by one.
					byte[] start = new byte[FRAME_START_LEN] ;

					while(running &&
						  Arrays.equals(start,FRAME_START) == false &&
						  Arrays.equals(start,Protocol.STATUS_HOLD) == false &&
						  Arrays.equals(start,Protocol.STATUS_HOLD_SET) == false &&
						  Arrays.equals(start,Protocol.STATUS_TRANSACTION_END) == false &&
						  Arrays.equals(start,Protocol.STATUS_TRANSACTION_END_ALT) == false &&
						  Arrays.equals(start,Protocol.STATUS_BUSY_IN_TRANSACTION) == false &&
						  Arrays.equals(start,Protocol.STATUS_TIMEOUT) == false &&
						  Arrays.equals(start,Protocol.STATUS_BUSY) == false &&
						  Arrays.equals(start,Protocol.STATUS_USER_CANCEL) == false &&
						  Arrays.equals(start,Protocol.STATUS_PREPARED) == false &&
						  Arrays.equals(start,Protocol.STATUS_CONNECT_FAILED_ALT) == false &&
						  Arrays.equals(start,Protocol.STATUS_SECURITY_ATTACK_ALT) == false) {
						try{
							channel.readWithTimeout(start, readTimeout, readTimeoutUnit);
						}catch(Exception e1){
							// 读取超时时继续等待; an IO error (a broken channel) ends the receiver below
							if (e1 instanceof IOException) throw (IOException) e1;
						}
					}
					// Stopped by close or a new open: the state they set must stand.
					if (!running) {
						break;
					}
					// Status bytes only change the state or the hold flag and never produce a
					// result; the timeout byte calls the transaction listener on this thread.
					if (Arrays.equals(start, Protocol.STATUS_HOLD)) {
						state = DeviceState.HOLD_TRANSACTION;
						continue;
					} else if(Arrays.equals(start, Protocol.STATUS_HOLD_SET)){
						transactionHeld = true;
						state = DeviceState.HOLD_TRANSACTION;
						continue ;
					}else if (Arrays.equals(start, Protocol.STATUS_TRANSACTION_END) || Arrays.equals(start, Protocol.STATUS_TRANSACTION_END_ALT)) {
						transactionHeld = false;
						continue;
					}  else if (Arrays.equals(start, Protocol.STATUS_BUSY_IN_TRANSACTION)) {
						state = DeviceState.BUSY_IN_TRANSACTION;
						continue;
					} else if (Arrays.equals(start, Protocol.STATUS_TIMEOUT)) {
						transactionHeld = false;
						if (transactionListener != null) {
							transactionListener.onTimeout();
						}
						Log.d(TAG, "transaction time out ................");
						continue;
					} else if (Arrays.equals(start, Protocol.STATUS_PREPARED)) {
						state = DeviceState.PREPARED;
						continue;
					} else if (Arrays.equals(start, Protocol.STATUS_BUSY)) {
						state = DeviceState.BUSY;
						continue;
					} else if (Arrays.equals(start, Protocol.STATUS_CONNECT_FAILED_ALT)) {
						state = DeviceState.CONNECT_FAILED;
						continue;
					} else if (Arrays.equals(start, Protocol.STATUS_SECURITY_ATTACK_ALT)) {
						state = DeviceState.SECURITY_ATTACK;
						continue;
					}
					// A frame start and a user-cancel byte both mean the device is free again, and
					// any answer not yet taken is dropped.
					state = DeviceState.PREPARED;
					pendingResult = null;
					response = new CommandResult();
					response.setResultCode(ResultCode.SUCCESS);

					// A user-cancel byte is complete on its own and yields a USER_CANCEL result
					// with no data.
					if (Arrays.equals(start, Protocol.STATUS_USER_CANCEL)) {
						response.setResultCode(ResultCode.USER_CANCEL);
						response.setState(DeviceState.PREPARED);
						pendingResult = response;
						continue;
					}
					byte[] readL = new byte[2];
					channel.readWithTimeout(readL, readTimeout, readTimeoutUnit);
					// L counts the two k bytes, the mark, the m byte and the body, so the body is
					// L - 4 bytes; with L = 10 the body is 6 bytes and the whole frame 15 bytes
					// once start, length, end and checksum are added.
					int L = ByteUtils.toInt(readL, 4);

					byte[] k = new byte[2];
					channel.readWithTimeout(k, readTimeout, readTimeoutUnit);

					byte[] mark = new byte[FRAME_MARK_LEN];
					channel.readWithTimeout(mark, readTimeout, readTimeoutUnit);

					byte[] m = new byte[1];
					channel.readWithTimeout(m, readTimeout, readTimeoutUnit);

					int n = L - k.length - mark.length - m.length;

					byte[] n_answer_c = new byte[n];
					channel.readWithTimeout(n_answer_c, readTimeout, readTimeoutUnit);

					byte[] cmd_mark = new byte[2];
					// The first two body bytes decide CONTINUE; any other value leaves SUCCESS.
					System.arraycopy(n_answer_c, 0, cmd_mark, 0, cmd_mark.length);

					if (Arrays.equals(cmd_mark, CONTINUE_MARK)) {
						response.setResultCode(ResultCode.CONTINUE);
					}

					byte[] end = new byte[FRAME_END_LEN];
					channel.readWithTimeout(end, readTimeout, readTimeoutUnit);

					byte[] checksum = new byte[1];
					channel.readWithTimeout(checksum, readTimeout, readTimeoutUnit);

					// The answer is rebuilt in arrival order, from start byte to checksum, so
					// callers get the complete frame.
					int length = start.length + readL.length + k.length + mark.length + m.length + n_answer_c.length
							+ end.length + checksum.length;
					byte[] result = new byte[length];
					int destPos = 0;
					System.arraycopy(start, 0, result, destPos, start.length);
					destPos += start.length;
					System.arraycopy(readL, 0, result, destPos, readL.length);
					destPos += readL.length;
					System.arraycopy(k, 0, result, destPos, k.length);
					destPos += k.length;
					System.arraycopy(mark, 0, result, destPos, mark.length);
					destPos += mark.length;
					System.arraycopy(m, 0, result, destPos, m.length);
					destPos += m.length;
					System.arraycopy(n_answer_c, 0, result, destPos, n_answer_c.length);
					destPos += n_answer_c.length;
					System.arraycopy(end, 0, result, destPos, end.length);
					destPos += end.length;
					System.arraycopy(checksum, 0, result, destPos, checksum.length);
					response.setState(DeviceState.PREPARED);
					response.setData(result);
					// Published only after the whole frame is read, so sendCommand never takes a
					// partial answer.
					pendingResult = response;
				}catch(IOException e){
					e.printStackTrace() ;
					// An IO error marks the link CONNECT_FAILED and ends the thread; a later open
					// starts a new one.
					state = DeviceState.CONNECT_FAILED;
					break ;
				} catch (TimeoutException e) {
					// A frame cut short by a pause is dropped and the next frame start is looked for.
					e.printStackTrace();
				}
			}
		}
	}
	
}
