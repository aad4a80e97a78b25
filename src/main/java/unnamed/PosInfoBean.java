/*
 * Carries one set of device details and test results in plain fields reachable only through
 * protected accessors, so callers must be in the same package or a subclass; toString turns the
 * fields into flat JSON-like text.
 */
package unnamed;

public class PosInfoBean {
	private String mDate;
	private String terminalNo;
	
	private String sdkVersion;
	private String audioVersion;
	private String brand;
	private String model;
	private String MCRResult;
	private String ICCResutl;
	private String GetterminalNoResult;
	private String communicationMode;
	/**
	 * Stays false until set through setDLResult or setDlResult.
	 */
	private boolean DLResult;
	private	String tradingHours;
	private String extraInfo;
	
	
	protected String getMDate() {
		return mDate;
	}
	protected void setMDate(String mDate) {
		this.mDate = mDate;
	}
	protected String getTerminalNo() {
		return terminalNo;
	}
	protected void setTerminalNo(String posId) {
		this.terminalNo = posId;
	}
	protected String getSdkVersion() {
		return sdkVersion;
	}
	protected void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	protected String getAudioVersion() {
		return audioVersion;
	}
	protected void setAudioVersion(String audioVersion) {
		this.audioVersion = audioVersion;
	}
	protected String getBrand() {
		return brand;
	}
	protected void setBrand(String brand) {
		this.brand = brand;
	}
	protected String getModel() {
		return model;
	}
	protected void setModel(String model) {
		this.model = model;
	}
	protected String getMCRResult() {
		return MCRResult;
	}
	protected void setMCRResult(String mCRResult) {
		MCRResult = mCRResult;
	}
	protected String getICCResutl() {
		return ICCResutl;
	}
	protected void setICCResutl(String iCCResutl) {
		ICCResutl = iCCResutl;
	}
	
	protected String getGetterminalNoResult() {
		return GetterminalNoResult;
	}
	protected void setGetterminalNoResult(String getPosIdResult) {
		this.GetterminalNoResult = getPosIdResult;
	}
	protected String getCommunicationMode() {
		return communicationMode;
	}
	protected void setCommunicationMode(String communicationMode) {
		this.communicationMode = communicationMode;
	}
	protected boolean getDLResult() {
		return DLResult;
	}
	protected void setDLResult(boolean dLResult) {
		DLResult = dLResult;
	}
	protected String getTradingHours() {
		return tradingHours;
	}
	protected void setTradingHours(String tradingHours) {
		this.tradingHours = tradingHours;
	}
	
	/**
	 * Except setExtraInfo, the setters below are alternative names that forward to the primary
	 * ones: setDate writes mDate, setJniVersion writes audioVersion, setDlResult writes DLResult,
	 * setPosIdResult writes GetterminalNoResult, setIccResult writes ICCResutl and setCrResult
	 * writes MCRResult.
	 */
	protected void setDate(String mDate) {
		setMDate(mDate);
	}
	protected void setJniVersion(String jniVersion) {
		setAudioVersion(jniVersion);
	}
	protected void setDlResult(boolean dlResult) {
		setDLResult(dlResult);
	}
	protected void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	protected void setPosIdResult(String posIdResult) {
		setGetterminalNoResult(posIdResult);
	}
	protected void setIccResult(String iccResult) {
		setICCResutl(iccResult);
	}
	protected void setCrResult(String crResult) {
		setMCRResult(crResult);
	}
	@Override
	public String toString(){
		// Values are concatenated without escaping, each inside quotes: a null field prints as
		// "null" in quotes and DLResult as "true" or "false", so a fresh object starts
		// {"mDate":"null", and has "DLResult":"false".
		String jsonString = "{\"mDate\":\"" + mDate + "\",\"terminalNo\":\"" + terminalNo + "\",\"sdkVersion\":\"" + sdkVersion + "\",\"audioVersion\":\"" + audioVersion + "\",\"brand\":\""+ brand + "\",\"model\":\"" + model + "\",\"MCRResult\":\"" + MCRResult + "\",\"ICCResutl\":\"" + ICCResutl + "\",\"GetterminalNoResult\":\"" + GetterminalNoResult + "\",\"communicationMode\":\""+communicationMode+"\",\"DLResult\":\""+DLResult+"\",\"tradingHours\":\""+tradingHours+"\"}";
		return jsonString;
		
	}
	
	
}
