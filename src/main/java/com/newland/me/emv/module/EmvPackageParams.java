package com.newland.me.emv.module;

import com.newland.emv.jni.type.emv_opt;
import com.newland.emv.jni.type.ep_opt;
import com.newland.emv.jni.type.rf_transdata;
import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;

/**
 * Parameter holder for a transaction start; fields marked with EmvTagDefined are carried under the
 * tag in the annotation, the rest stay inside the object.
 */
public class EmvPackageParams extends AbstractEmvPackage{

	 /**
	  * OPTION_NONE and OPTION_SET are not read anywhere in this class.
	  */
	 public static final int OPTION_NONE = 0;
	    public static final int OPTION_SET = 1;
	    /**
	     * FLAG_DISABLED and FLAG_ENABLED are the only values setEnabled writes into enabledState.
	     */
	    public static final int FLAG_DISABLED = 0;
	    public static final int FLAG_ENABLED = 1;

	    /* emv tags */
	    @EmvTagDefined(tag = 0xdf70)
	    private int ecTransMode = 0;

	    /* emv tags */
	    @EmvTagDefined(tag = 0xdf71)
	    private int contactlessLimit;

	    /* emv tags */
	    @EmvTagDefined(tag = 0xdf72)
	    private int enabledState = 1;

	    /* emv tags */
	    @EmvTagDefined(tag = 0xdf73)
	    private int statusCode;

	    /* emv tags */
	    @EmvTagDefined(tag = 0xdf74)
	    private byte[] pinKey;

	    /* emv tags */
	    @EmvTagDefined(tag = 0xdf35)
	    private byte[] tornData;

	    /* emv tags */
	    @EmvTagDefined(tag = 0xdf7c)
	    private int ecLimit;

	    /* emv tags */
	    @EmvTagDefined(tag = 0x9f02)
	    private String name;

	    /* emv tags */
	    @EmvTagDefined(tag = 0x9f03)
	    private String description;

	    /* emv tags */
	    @EmvTagDefined(tag = 0x9c)
	    private int transactionType;

	    /* internal values */
	    private boolean forceOnline;
	    /**
	     * The fields from here down carry no tag annotation, so they are not mapped to EMV tags.
	     */
	    private boolean fallbackEnabled;
	    private int pinTryCount;
	    /**
	     * The ep_opt, rf_transdata and emv_opt objects are stored by reference and never copied,
	     * so later changes by the caller show through here.
	     */
	    private ep_opt epOption;
	    private rf_transdata rfTransData;
	    private emv_opt emvOption;
	    private boolean cardholderVerified;
	    private boolean pinBypassed;

	    /**
	     * @return the name
	     */
	    public String getName() {
	        return name;
	    }

	    /**
	     * @param transactionType
	     *            the transactionType to set
	     */
	    public void setTransactionType(int transactionType) {
	        this.transactionType = transactionType;
	    }

	    /**
	     * @param emvOption
	     *            the emvOption to set
	     */
	    public void setEmvOption(emv_opt emvOption) {
	        this.emvOption = emvOption;
	    }

	    /**
	     * @param epOption
	     *            the epOption to set
	     */
	    public void setEpOption(ep_opt epOption) {
	        this.epOption = epOption;
	    }

	    /**
	     * @param rfTransData
	     *            the rfTransData to set
	     */
	    public void setRfTransData(rf_transdata rfTransData) {
	        this.rfTransData = rfTransData;
	    }

	    /**
	     * @param name
	     *            the name to set
	     */
	    public void setName(String name) {
	        this.name = name;
	    }

	    /**
	     * @param enabled
	     *            the enabled to set
	     */
	    public void setEnabled(boolean enabled) {
	        // The boolean is kept as an int so the tagged field holds 1 or 0; it starts at 1, so a
	        // new instance reports enabled.
	        this.enabledState = enabled ? FLAG_ENABLED : FLAG_DISABLED;
	    }

	    /**
	     * @param pinKey
	     *            the pinKey to set
	     */
	    public void setPinKey(byte[] pinKey) {
	        // The array is stored as passed, so the caller and this object share the same bytes.
	        this.pinKey = pinKey;
	    }

	    /**
	     * @return the description
	     */
	    public String getDescription() {
	        return description;
	    }

	    /**
	     * @param ecTransMode
	     *            the ecTransMode to set
	     */
	    public void setEcTransMode(int ecTransMode) {
	        this.ecTransMode = ecTransMode;
	    }

	    /**
	     * @param description
	     *            the description to set
	     */
	    public void setDescription(String description) {
	        this.description = description;
	    }

	    /**
	     * @param forceOnline
	     *            the forceOnline to set
	     */
	    public void setForceOnline(boolean forceOnline) {
	        this.forceOnline = forceOnline;
	    }

	    /**
	     * @param tornData
	     *            the tornData to set
	     */
	    public void setTornData(byte[] tornData) {
	        // Stored by reference, like pinKey.
	        this.tornData = tornData;
	    }

	    /**
	     * @return the transactionType
	     */
	    public int getTransactionType() {
	        return transactionType;
	    }

	    /**
	     * @param contactlessLimit
	     *            the contactlessLimit to set
	     */
	    public void setContactlessLimit(int contactlessLimit) {
	        this.contactlessLimit = contactlessLimit;
	    }

	    /**
	     * @param fallbackEnabled
	     *            the fallbackEnabled to set
	     */
	    public void setFallbackEnabled(boolean fallbackEnabled) {
	        this.fallbackEnabled = fallbackEnabled;
	    }

	    /**
	     * @return the ecTransMode
	     */
	    public int getEcTransMode() {
	        return ecTransMode;
	    }

	    /**
	     * @param statusCode
	     *            the statusCode to set
	     */
	    public void setStatusCode(int statusCode) {
	        this.statusCode = statusCode;
	    }

	    /**
	     * @param cardholderVerified
	     *            the cardholderVerified to set
	     */
	    public void setCardholderVerified(boolean cardholderVerified) {
	        this.cardholderVerified = cardholderVerified;
	    }

	    /**
	     * @return the contactlessLimit
	     */
	    public int getContactlessLimit() {
	        return contactlessLimit;
	    }

	    /**
	     * @param pinBypassed
	     *            the pinBypassed to set
	     */
	    public void setPinBypassed(boolean pinBypassed) {
	        this.pinBypassed = pinBypassed;
	    }

	    /**
	     * @param ecLimit
	     *            the ecLimit to set
	     */
	    public void setEcLimit(int ecLimit) {
	        this.ecLimit = ecLimit;
	    }

	    /**
	     * @return the enabled
	     */
	    public boolean isEnabled() {
	        // Any value other than FLAG_ENABLED counts as disabled; only setEnabled writes this
	        // field, so in practice it is always 0 or 1.
	        return enabledState == FLAG_ENABLED;
	    }

	    /**
	     * @param pinTryCount
	     *            the pinTryCount to set
	     */
	    public void setPinTryCount(int pinTryCount) {
	        this.pinTryCount = pinTryCount;
	    }

	    /**
	     * @return the statusCode
	     */
	    public int getStatusCode() {
	        return statusCode;
	    }

	    /**
	     * @return the pinKey
	     */
	    public byte[] getPinKey() {
	        // Returns the stored array itself, so changes made through it change this object.
	        return pinKey;
	    }

	    /**
	     * @return the tornData
	     */
	    public byte[] getTornData() {
	        return tornData;
	    }

	    /**
	     * @return the ecLimit
	     */
	    public int getEcLimit() {
	        return ecLimit;
	    }

	    /**
	     * @return the forceOnline
	     */
	    public boolean isForceOnline() {
	        return forceOnline;
	    }

	    /**
	     * @return the fallbackEnabled
	     */
	    public boolean isFallbackEnabled() {
	        return fallbackEnabled;
	    }

	    /**
	     * @return the pinTryCount
	     */
	    public int getPinTryCount() {
	        return pinTryCount;
	    }

	    /**
	     * @return the epOption
	     */
	    public ep_opt getEpOption() {
	        return epOption;
	    }

	    /**
	     * @return the rfTransData
	     */
	    public rf_transdata getRfTransData() {
	        return rfTransData;
	    }

	    /**
	     * @return the emvOption
	     */
	    public emv_opt getEmvOption() {
	        return emvOption;
	    }

	    /**
	     * @return the cardholderVerified
	     */
	    public boolean isCardholderVerified() {
	        return cardholderVerified;
	    }

	    /**
	     * @return the pinBypassed
	     */
	    public boolean isPinBypassed() {
	        return pinBypassed;
	    }

}
