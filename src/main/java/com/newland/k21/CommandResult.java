/*
 * Carries one command's outcome: the device state, the result code, the raw answer bytes and any
 * error. The receive thread fills one in through the setters for each answer frame. sendCommand
 * builds its own with null data for refusals, failures and timeouts.
 */
package com.newland.k21;

/**
 * 命令执行结果
 * 
 */
public class CommandResult {

	/**
	 * 设备状态
	 */
	private DeviceState state;

	/**
	 * 结果码
	 */
	private ResultCode resultCode;

	/**
	 * 返回的数据
	 */
	private byte[] data;
	
	/**
	 * 执行过程中的异常
	 */
	private Throwable error;
	
	/**
	 * The no-argument form leaves every field null until the setters run.
	 */
	public CommandResult() {
	}

	public CommandResult(DeviceState state, ResultCode resultCode, byte[] data, Throwable error) {
		this.resultCode = resultCode;
		this.state = state;
		this.data = data;
		this.error = error;
	}

	public DeviceState getState() {
		return state;
	}

	public void setResultCode(ResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public void setState(DeviceState state) {
		this.state = state;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}
	
	public Throwable getError() {
		return this.error ;
	}
}
