package com.newland.k21;

public class DeviceException2 extends Exception{
	private static final long serialVersionUID = 3133229287383091066L;
	
	private DeviceState status ;
	
	/**
	 * The status may be null when the device state was cleared while waiting for a reply.
	 */
	public DeviceException2(DeviceState status,String msg){
		super(msg);
		this.status = status ;
	}
	
	public DeviceException2(DeviceState status,String msg , Throwable throwable){
		super(msg, throwable) ;
		this.status = status ;
	}
	
	public DeviceState getStatus(){
		return this.status ;
	}
	@Override
	public String getLocalizedMessage() {
		// The status is read through name(); a null status is shown as "null".
		return "["+(this.status == null ? "null" : this.status.name())+"]"+super.getLocalizedMessage() ;
	}

}
