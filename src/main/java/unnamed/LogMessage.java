/*
 * Holds one log record's fields behind setters only; Gson reads the private fields when JsonLayout
 * writes JSON, and fields left null are omitted, so an event record carries no url keys.
 */
package unnamed;

public class LogMessage {
	private String methodName;
	private String lineNumber;
	private String eventName;
	private String eventAction;
	private String deviceSerialNumber;
	private String url;
	/**
	 * Typed Object so Gson serializes whatever is set; FileLogger passes Strings.
	 */
	private Object request;
	private Object response;
	public void setLineNumber(String lineNumber){
		this.lineNumber=lineNumber;
	}

	public void setEventName(String eventName){
		this.eventName=eventName;
	}

	public void setMethodName(String methodName){
		this.methodName=methodName;
	}

	public void setUrl(String url){
		this.url=url;
	}
	public void setRequest(Object request){
		this.request=request;
	}

	public void setDeviceSerialNumber(String deviceSerialNumber){
		this.deviceSerialNumber=deviceSerialNumber;
	}

	public void setEventAction(String eventAction){
		this.eventAction=eventAction;
	}

	public void setResponse(Object response){
		this.response=response;
	}
}
