/*
 * Collects fixed log text as constants: labels ending in a separator that go before a value, whole
 * messages logged on their own, short area labels with no separator, and one boolean. Nothing here
 * formats or checks values; text comes out exactly as stored, spaces included. FileLogger
 * implements the interface, so these names are usable there unqualified.
 */
package unnamed;

/**
 * Interface fields are implicitly public, static and final, and every String here is a literal, so
 * each is a compile-time constant copied into the classes that use it; changing a text takes
 * effect there only after those classes are recompiled.
 */
public interface LogMessages {
	
	/**
	 * Labels like this end in a colon and space so a value can be appended directly:
	 * pinManageTypeLabel + "1" gives "PinManageType: 1".
	 */
	public static final String pinManageTypeLabel="PinManageType: ";
	
	public static final String pinPaddingLabel="PinPadding: ";
	
	public static final String displayContentLabel="DisplayContent: ";
	
	/**
	 * The value is appended as is, so timeoutLabel + 30 reads "Timeout: 30" with no unit added.
	 */
	public static final String timeoutLabel="Timeout: ";
	
	public static final String inputMaxLenLabel="InputMaxLen: ";
	
	/**
	 * Unlike its neighbours this one has no colon or trailing space, so cipherTag + "AB" yields
	 * "CipherTagAB"; add a separator at the call site if one is wanted.
	 */
	public static final String cipherTag="CipherTag";
	
	public static final String plainTagLabel="PlainTag: ";
	
	public static final String keyIndexLabel="KeyIndex: ";
	
	public static final String encryptAlgorithmLabel="EncryptAlgorithm: ";
	
	/**
	 * Constants named ...Message, like this one, are complete texts to log without an appended
	 * value.
	 */
	public static final String sendUpdatedIccDataMessage="Send updated icc data to server";
	
	public static final String chipTransactionCompletedMessage="Chip Transaction Completed";
	
	public static final String chipTransactionApprovedMessage="Chip Transaction Approved";
	
	public static final String chipTransactionDeclinedMessage="Chip Transaction Declined";
	
	public static final String transactionFailedMessage="Transaction Failed";
	
	public static final String displayingOnPosScreenMessage="Displaying on Pos screen";
	
	/**
	 * Although a message, this text ends with a space, so a value may follow it and still read
	 * apart.
	 */
	public static final String gettingTrackAndIccDataMessage="Getting track and icc data result values ";
	
	public static final String gettingMsdDataMessage="Getting MSd Data";
	
	/**
	 * Ends in a space but no colon: ksnLabel + "X" gives "KSN X".
	 */
	public static final String ksnLabel ="KSN ";
	
	/**
	 * Colon-and-space form; terminalSerialNumberLabel holds a different text for the same idea, so
	 * logs differ by which one a caller picks.
	 */
	public static final String terminalSerialNoLabel ="Terminal Serial No: ";
	
	public static final String maskedDataLabel ="masked Data: ";
	
	public static final String msrEncryptedDataLabel ="MSR encrypted Data ";
	
	public static final String cardDataLabel ="Card Data: ";
	
	/**
	 * Differs from transactionModeKeyLabel only by the space between the words, giving
	 * "Transaction Mode: " rather than "TransactionMode: ".
	 */
	public static final String transactionModeLabel ="Transaction Mode: ";
	
	public static final String panLabel ="Pan: ";
	
	public static final String swipeDataMessage ="Swipe Data";
	
	/**
	 * Text starts in lower case and is kept verbatim; searching log files needs the exact stored
	 * wording.
	 */
	public static final String checkingMsdCardPinMessage ="checking MSD card having pin or not";
	
	/**
	 * Constructor messages put a class name after "Constructor-"; the trailing space becomes part
	 * of each logged line.
	 */
	public static final String constructorNewLandListenerMessage ="Constructor-NewLandListener ";
	
	public static final String enterOnRequestOnlineMessage ="enter inside onrequest Online";
	
	
	public static final String merchantRefNoLabel ="MerchantRefNo: ";
	
	public static final String serviceCodeLabel ="Service Code: ";
	
	/**
	 * Holds the same text as chipTransactionDeclinedMessage, so the two can't be told apart in the
	 * log output.
	 */
	public static final String chipDeclinedMessage ="Chip Transaction Declined";
	
	public static final String formIccDataForPosMessage ="Form ICC data for existing pos";
	
	/**
	 * Tag labels start with a hex tag, then a name and a colon with no space: maskedPanTagLabel +
	 * "V" gives "0xC4-maskedpan:V".
	 */
	public static final String maskedPanTagLabel ="0xC4-maskedpan:";
	
	public static final String pinKsnTagLabel ="0xC1-pinksn:";
	
	public static final String pinDataTagLabel ="0xC7-pinData:";
	
	public static final String ksnTagLabel ="0xC0-ksn:";
	
	
	/**
	 * Spelled exactly as stored; a log search for this entry must use the same text.
	 */
	public static final String encryptedDataTagLabel ="0xC2-encrypeddata:";
	
	public static final String emvEncryptedDataMessage ="EMV encrypted data";
	
	public static final String getDevicePublicKeyMessage ="Get device public key form POS";
	
	public static final String rkiProcessMessage ="RKI Process";
	
	public static final String rsaPublicKeyLabel ="RSA public key: ";
	
	public static final String rkiProcessSuccessMessage ="RKI Process Success";
	
	public static final String sendDigitalEnvelopeMessage ="Sending server generated digital envelop to POS";
	
	public static final String aidKeysLoadingMessage ="Request to AID keys loading";
	
	public static final String emiTransactionSuccessMessage ="EMI Transaction Success ";
	
	public static final String swipeTransactionApprovedMessage ="Swipe Transaction Approved ";
	
	public static final String cashTransactionThreadConstructorMessage ="Constructor-CashTransactionThread ";
	
	/**
	 * The customer labels differ in spacing around the colon, and the output follows each string
	 * exactly.
	 */
	public static final String customerEmailLabel ="customeremailid: ";
	
	/**
	 * Differs from customerMobileLabel only by the space before the colon.
	 */
	public static final String customerMobileNumberLabel ="customer mobile number : ";
	
	public static final String customerMobileLabel ="customer mobile number: ";
	
	public static final String customerAddressLabel ="customer address :";
	
	public static final String customerLandlineLabel ="customer landline: ";
	
	public static final String customerSignLabel ="customer sign : ";
	
	public static final String pinCheckingServiceCallMessage ="Pin Checking Service Call";
	
	public static final String requestPosAskPinMessage ="Request Pos to ask pin ";
	
	public static final String pinlessTransactionMessage ="Pin less transaction";
	
	public static final String saleTransactionCompletedMessage ="Sale Transaction Completed";
	
	public static final String swipeApprovedMessage ="Swipe Transaction Approved";
	
	/**
	 * A message with no separator, so an appended detail would run straight on after "error".
	 */
	public static final String baseServiceErrorMessage ="Base service getting error";
	
	public static final String emiBinSuccessMessage ="EMI Bin Success";
	
	public static final String emiBinFailedMessage ="EMI Bin Failed ";
	
	/**
	 * Only text: the numbers in it are wording, and no status is checked here.
	 */
	public static final String serviceResponseOtherMessage ="Service resonse other then 200 and 500";
	
	public static final String askPinMsdCardsMessage ="Requesting for asking pin in MSD cards";
	
	/**
	 * Colon with no space, so encPinDataLabel + "V" gives "EncPin Data:V".
	 */
	public static final String encPinDataLabel ="EncPin Data:";
	
	public static final String pinKsnLabel ="PinKsn: ";
	
	public static final String paymentCompletionRequestMessage ="Service request for payment completion";
	
	public static final String fallBackTransactionMessage ="Fall Back transaction";
	
	public static final String signatureRequiredMessage ="Signature required";
	
	public static final String pinReceivedMessage ="Pin Received";
	
	public static final String merchantIdLabel ="MerchantId: ";
	
	public static final String userIdLabel ="UserId: ";
	
	
	/**
	 * Both this and transactionModeLabel exist, so the same field can appear under two spellings
	 * in the logs.
	 */
	public static final String transactionModeKeyLabel ="TransactionMode: ";
	
	/**
	 * No colon, only a trailing space: transactionRefNoLabel + "R1" gives "TransactionRefNo R1";
	 * transactionReferenceLabel is a separate colon form.
	 */
	public static final String transactionRefNoLabel ="TransactionRefNo ";
	
	public static final String otherAmountLabel ="OtherAmount: ";
	
	public static final String customerLabel ="Customer: ";
	

	public static final String terminalSerialNumberLabel ="TerminalSerialNumber ";
	
	public static final String fetchingDeviceInfoMessage ="Fetching device information";
	
	public static final String transactionApprovedByTerminalMessage ="Transaction approved by terminal";
	
	public static final String fallBackSwipeInChipMessage ="Fall back : If swipe card inserted in Chip slot";
	
	public static final String bluetoothMacAddressLabel ="bluetoothMACAddress: ";
	
	/**
	 * Starts with a space, so a prefix joined before it stays separated; used alone, the logged
	 * line begins with that space.
	 */
	public static final String connectingPosDeviceMessage =" Connecting pos Device";
	
	public static final String decodeSwipeDataMessage ="Decode Data Swipe :";
	
	public static final String insertedCardInChipMessage ="Inserted card in chip slot";
	
	public static final String notIccCardMessage ="Not ICC card";
	
	public static final String insertedSwipeCardMessage ="Inserted Swipe card"; 
	
	public static final String qposIdResultMessage ="Getting QPOSID Result";
	
	/**
	 * The dotted name is plain text inside the label, not a reference that the compiler or runtime
	 * resolves.
	 */
	public static final String emvAppCfgLabel ="PosKeys.emvAppCfg: ";
	
	public static final String emvCapkCfgLabel ="PosKeys.emvCapkCfg: ";
	
	public static final String onRequestBatchDataMessage ="onRequestBatchData";
	
	/**
	 * Despite the Label name there is no separator, so an appended value runs straight on.
	 */
	public static final String displayMessageLabel ="Display Message";
	
	public static final String serverConnectedMessage ="Is Server connected";
	
	public static final String onRequestIsServerConnectedMessage ="onRequestIsServerConnected";
	
	public static final String clErrorLabel ="CL Error: ";
	
	public static final String readClCardSuccessMessage ="Read CL card successfully";
	
	/**
	 * CL messages begin with a space, like the connecting messages further down.
	 */
	public static final String clSwipeCardMessage =" CL Swipe card";
	
	public static final String clEmvCardMessage =" CL EMV card";
	
	public static final String readClCardFailedMessage ="Read CL card reading failed";
	
	public static final String readClCardServiceFailedMessage ="Read CL card Service failed";
	
	public static final String emiTransactionThreadConstructorMessage ="Constructor-EMITransactionThread ";
	
	public static final String bankSelectedLabel ="Bank Selected: ";
	
	public static final String selectedEmiAcquirerIdLabel ="Selected Emi Details-AcquirerID";
	
	public static final String selectedEmiAcquirerMappingIdLabel ="Selected Emi Details-AcquirerEMI MAppingID: ";
	
	public static final String emiBankListSuccessMessage ="Emi bank list Success ";
	
	/**
	 * emiBankListErrorMessage below has the same text, so failure and error entries read
	 * identically.
	 */
	public static final String emiBankListFailedMessage ="Emi Bank List Failed ";
	
	public static final String emiBankListErrorMessage ="Emi Bank List Failed ";
	
	public static final String emiTenureListSuccessMessage ="Emi bank Tenure list Success ";
	
	public static final String cashTransactionInitiatedMessage =" Cash Transaction Initiated";
	
	public static final String cashTransactionSuccessMessage ="Cash Transaction Success";
	
	public static final String cashTransactionFailedMessage ="Cash Transaction failed";
	
	public static final String checkDeviceUpdatesMessage =" Check Device Updates";
	
	public static final String deviceUpdateSuccessMessage ="Device update Success";
	
	public static final String smsEmailConstructorMessage =" Constructor-SMS/EMAIL";
	
	public static final String transactionReferenceLabel ="Transaction Ref No: ";
	
	public static final String transactionDetailsSuccessMessage ="Transaction Details Success";
	
	public static final String transactionDetailsFailedMessage ="Transaction Details Failed ";
	
	public static final String refundThreadConstructorMessage ="Constructor-RefundTransactionThread";
	
	public static final String refundServiceInitiatedMessage ="Refund Service Initiated";
	
	public static final String refundSuccessMessage ="Refund Success ";
	
	public static final String refundFailedMessage ="Refund Failed ";
	
	public static final String saleCompletionThreadConstructorMessage =" Constructor-SaleCompletionTransactionThread";
	
	public static final String preAuthClosureServiceInitiatedMessage ="PreAuth Closure Service Initiated";

	/**
	 * Contains two spaces between Closure and Success, which appear as is in the log.
	 */
	public static final String preAuthClosureSuccessMessage ="PreAuth Closure  Success ";
	
	public static final String preAuthClosureFailedMessage ="PreAuth Closure  Failed ";
	
	/**
	 * Both the space after the dash and the trailing spaces are part of the text.
	 */
	public static final String transactionDetailsThreadConstructorMessage ="Constructor- TransactionDetailsThread   ";
	
	public static final String signatureThreadConstructorMessage ="Constructor- SignatureThread ";
	
	public static final String voidThreadConstructorMessage ="Constructor- VoidTransactionThread   ";
	
	public static final String voidServiceInitiatedMessage ="Void Service Initiated";
	
	public static final String voidFailedMessage ="Void  Failed ";
	
	public static final String signatureFailedMessage ="Signature failed";
	
	public static final String qposListenerConstructorMessage ="Constructor- QPOSListener";
	
	public static final String connectingMobileQposBluetoothMessage =" Connecting between mobile app and QPOS device through Bluetooth ";
	
	public static final String connectingMobileQposUsbMessage =" Connecting between mobile app and QPOS device through USB";
	
	/**
	 * From here to deviceKeyInjectionLabel the labels are short area names with no separator;
	 * appending a value would run it into the name.
	 */
	public static final String deviceConnectionLabel ="Device connection";
	
	public static final String deviceInformationLabel ="Device information";
	
	public static final String rkiLabel ="RKI";
	
	public static final String aidKeysLabel ="AID KEYS";
	
	public static final String capKeysLabel ="CAP KEYS";
	
	public static final String deviceUpdateLabel ="Device Update";
	
	public static final String paymentModesLabel ="Payment modes";
	
	public static final String paymentProcessThreadLabel ="Payment process thread";
	
	public static final String saleCompletionLabel ="Sale Completion";
	
	public static final String smsEmailLabel ="SMS Email";
	
	public static final String transactionDetailsLabel ="Transaction details";
	
	public static final String voidTransactionLabel ="Void Transaction";
	
	public static final String qposConstructorLabel ="QPOS Constructor";
	
	public static final String refundTransactionLabel ="Refund Transaction";
	
	public static final String usbLabel ="USB";
	
	public static final String timeOutExceptionLabel ="Time out exception";
	
	public static final String deviceKeyInjectionLabel ="Device key injection";
	
	/**
	 * The only non-String constant; a compile-time false, so a statement like if (flagDisabled) in
	 * another class is settled when that class compiles, and flipping it needs a rebuild of its
	 * users.
	 */
	public static final boolean flagDisabled = false;
	
	/**
	 * Upper-case key text with a colon and space, the same form as paymentTypeLabel.
	 */
	public static final String deviceCommunicationModeLabel ="DEVICE_COMMUNICATION_MODE: ";
	
	public static final String paymentModeThreadConstructorMessage =" Constructor-PaymentModeThread ";
	
	public static final String paymentModesSuccessMessage ="Payment Modes Success ";
	
	public static final String paymentModesFailedMessage ="Payment Modes Failed ";
	
	public static final String getEmiBankListMessage =" Get EMI Bank List";
	
	public static final String getEmiBankTenureListMessage =" Get EMI Bank Tenure List";
	
	/**
	 * Each connecting message starts with a space and ends with a name; the text only labels the
	 * log line and selects nothing.
	 */
	public static final String connectingMiuraMessage =" Connecting to MIURA";
	
	public static final String connectingQposMessage =" Connecting to QPOS";
	
	public static final String connectingMe30sMessage =" Connecting to ME30S";
	
	public static final String connectingN910Message =" Connecting to N910";
	
	public static final String connectingN3Message =" Connecting to N3";
	
	public static final String voidTransactionStartedMessage ="Void Transaction Started";
	
	public static final String refundTransactionStartedMessage ="Refund Transaction Started";
	
	public static final String preAuthClosureStartedMessage ="PreAuth Closure Started";
	
	/**
	 * Leading space, unlike the other Started messages around it.
	 */
	public static final String transactionDetailsStartedMessage =" Transaction Details Started";
	
	public static final String smsEmailStartedMessage ="SMS/Email  Started";
	
	public static final String notQposMessage ="Not QPOS";
	
	/**
	 * Track data labels have no separator, unlike trackKsnLabel below.
	 */
	public static final String track1DataLabel ="Track1 data";
	
	public static final String track2DataLabel ="Track2 data";
	
	/**
	 * Lower-case, colon-and-space form: trackKsnLabel + "K" gives "trackksn: K".
	 */
	public static final String trackKsnLabel ="trackksn: ";
	
	public static final String signatureStartedMessage ="Signature Started";
	
	public static final String cashTransactionStartedMessage ="Cash Transaction Started";
	
	/**
	 * Short area labels, again with no separator.
	 */
	public static final String authenticationLabel ="Authentication";
	
	public static final String accountValidationLabel ="Account validation";
	
	public static final String serverTimeLabel ="Servertime";
	
	public static final String transactionLabel ="Transaction";
	
	public static final String bluetoothLabel ="Bluetooth";
	
	public static final String amountLabel ="Amount: ";
	
	public static final String transactionTypeLabel ="Transaction Type: ";
	
	public static final String paymentTypeLabel ="PAYMENT_TYPE: ";
	
	/**
	 * The Details- prefix groups related fields; the EMI labels below use the same pattern.
	 */
	public static final String customerMobileDetailsLabel ="Customer Details-Mobile: ";
	
	public static final String referenceNoLabel ="Reference No: ";
	
	/**
	 * Lower-case start; the output keeps the case as written.
	 */
	public static final String cashBackAmountLabel ="cash Back Amount: ";
	
	public static final String orderRefNoLabel ="orderRefNo: ";
	
	public static final String emiMappingIdLabel ="Emi Details-EmiMapping Id: ";
	
	public static final String emiAcquirerIdLabel ="Emi Details-EmiAcquirer Id: ";
	
	public static final String bluetoothConnectedMessage ="Bluetooth Connected";
	
	public static final String getTerminalIdInfoMessage ="Get terminal Id Info";
	
	public static final String gettingTerminalIdMessage ="Getting Terminal Id";
	
	public static final String checkDeviceConnectionStatusMessage ="Check device connection status ";
	
	public static final String serverTimeRequestMessage ="Service request to get server time";
	
	public static final String checkingDeviceConnectionMessage =" Checking device connection";
	
	public static final String openCardReaderExceptionMessage ="Exception while Open card reader ";
	
	public static final String readIcCardErrorMessage ="Read IC card error please swipe card";
	
	/**
	 * The brackets are literal characters, not an array; the text is printed as written.
	 */
	public static final String openCardTypesLabel ="OpenCardType[] ";
	
	public static final String cardRuleLabel ="CardRule: ";
	
	public static final String swipeCardInsertedMessage ="Swipe Card Inserted";
	
	public static final String paymentModeLabel ="Payment Mode: ";
	
	public static final String chipCardInsertedMessage ="Chip Card Inserted";
	
	/**
	 * No separator; workingKeyLabel + "K" gives "WorkingKeyK".
	 */
	public static final String workingKeyLabel ="WorkingKey";
	
}
