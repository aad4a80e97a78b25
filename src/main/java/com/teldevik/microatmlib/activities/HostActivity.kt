/*
 * Runs one micro ATM transaction, either a balance enquiry or a cash withdrawal, for the app that
 * started it, and hands the outcome back through setResult. Launch extras are copied into fields,
 * the merchant is authenticated, an init call fetches a server transaction record,
 * MicroAtmLoginScreen is started with that record, and onActivityResult commits the reply before
 * the activity finishes with the server's answer. rnTransctionid links the SDK launch to the later
 * commit and is kept across recreation. Each network call runs on the io scheduler and answers on
 * the main thread. Every exit shown uses RESULT_OK or no result at all, so callers must read the
 * "status" and "response" extras to tell success from failure.
 */
package com.teldevik.microatmlib.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.fingpay.microatmsdk.MicroAtmLoginScreen
import com.teldevik.microatmlib.R
import com.teldevik.microatmlib.appvitals.ApplicationConstants
import com.teldevik.microatmlib.interfaces.DataInterface
import com.teldevik.microatmlib.interfaces.dataInterfaceProvider
import com.teldevik.microatmlib.models.InitBalanceEnquiryResult
import com.teldevik.microatmlib.models.InitCashWithdrawResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HostActivity : AppCompatActivity() {

    /**
     * Built on first access, which is the first network call. The one instance then serves
     * authentication, both init calls and both commit calls.
     */
    val dataInterface : DataInterface by lazy {
        dataInterfaceProvider()
    }

    /**
     * Overwritten by each of the five network calls, so at any moment it holds only the latest
     * subscription.
     */
    var disposable : Disposable? = null
    /**
     * These fields are filled by allocateValues from the launch extras. Because each String extra
     * is passed through toString, a missing extra becomes the four-letter text "null" rather than
     * a Kotlin null.
     */
    lateinit var partnerId : String
    lateinit var apiKey : String
    lateinit var merchantCode : String
    lateinit var transactionType : String
    lateinit var amount : String
    lateinit var remarks : String
    lateinit var mobileNumber : String
    lateinit var referenceNumber : String
    lateinit var latitude : String
    lateinit var longitude : String
    lateinit var subMerchantId : String

    // request codes for the micro ATM SDK screens
    var balanceEnquiryRequestCode = 9000
    /**
     * onActivityResult matches on these two values. Any other request code ends the activity with
     * "Transaction aborted."
     */
    var cashWithdrawRequestCode = 9001

    private lateinit var imei: String
    /**
     * Set from the init response just before the SDK screen opens, and read in onActivityResult as
     * the first commit argument. As a lateinit, reading it before it is set throws, which is why
     * onSaveInstanceState guards it.
     */
    private lateinit var rnTransctionid : String
    /**
     * Stays 0 when the launch intent has no "deviceManufacturerId". It is forwarded unchanged as
     * MICROATM_MANUFACTURER.
     */
    var deviceManufacturerId : Int = 0

    /**
     * The steps run in a fixed order. The layout is set, then the extras are copied into fields,
     * then authentication starts (unless a transaction id was restored from saved state), because
     * authentication reads partnerId, apiKey and merchantCode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent()
        allocateValues()
        // A restored id means the SDK screen was already launched before the activity was
        // recreated. Skipping authentication avoids opening a second transaction, and the pending
        // reply then arrives through onActivityResult.
        val savedTransactionId = savedInstanceState?.getString("rnTransctionid")
        if (savedTransactionId != null) {
            rnTransctionid = savedTransactionId
        } else {
            authenticateMerchant()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Before any init call succeeds the property is unset, and reading it would throw
        // UninitializedPropertyAccessException.
        if (::rnTransctionid.isInitialized) {
            outState.putString("rnTransctionid", rnTransctionid)
        }
    }

    private fun setContent() {
        setContentView(R.layout.activity_host)
    }

    private fun allocateValues() {
        if (intent!=null) {
            partnerId = intent.getStringExtra("partnerId").toString()
            apiKey = intent.getStringExtra("apiKey").toString()
            merchantCode = intent.getStringExtra("merchantCode").toString()
            transactionType = intent.getStringExtra("transactionType").toString()
            amount = intent.getStringExtra("amount").toString()
            remarks = intent.getStringExtra("remarks").toString()
            mobileNumber = intent.getStringExtra("mobileNumber").toString()
            referenceNumber = intent.getStringExtra("referenceNumber").toString()
            latitude = intent.getStringExtra("latitude").toString()
            longitude = intent.getStringExtra("longitude").toString()
            subMerchantId = intent.getStringExtra("subMerchantId").toString()
            // The fallback 0 applies when the extra is absent.
            deviceManufacturerId = intent.getIntExtra("deviceManufacturerId", 0)
            imei = intent.getStringExtra("imei").toString()
        }
    }

    private fun authenticateMerchant() {
        // The token is fetched again for every request rather than cached in a field.
        val staticToken = ApplicationConstants.getStaticToken()
        // subscribeOn moves the request off the main thread. observeOn brings the callbacks back
        // to it, where intent, setResult and finish are used.
        disposable = dataInterface
            .authenticateMerchant(staticToken, partnerId, apiKey, merchantCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { midAuthResult ->
                if (midAuthResult.response == 1 && midAuthResult.status) {
                    // Reached only when response is 1 and status is true. For example, response 1
                    // with status false falls through to the failure branch.
                    processTransaction()
                }
                else {
                    // The extras go onto the launching intent itself, which is then returned. The
                    // reply therefore also carries the caller's original extras next to "status",
                    // "response" and "message".
                    intent.putExtra("status", "false")
                    intent.putExtra("response", "0")
                    intent.putExtra("message", midAuthResult.message)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }, Consumer { throwable ->
                intent.putExtra("status", "false")
                // The throwable is not inspected, so every transport or parsing error returns the
                // same fixed message.
                intent.putExtra("response", "0")
                intent.putExtra("message", "Runtime error")
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
    }

    private fun processTransaction() {
        // The comparison is exact and case-sensitive. Any value other than "BE" or "CW" matches
        // neither branch, so no request is sent from here.
        if (transactionType.equals("BE")) {
            initBalanceEnquiry()
        }
        else if (transactionType.equals("CW")) {
            initCashWithdraw()
        }
    }

    private fun callBalanceEnquiry(balanceEnquiryResult: InitBalanceEnquiryResult) {
        // Stored before the SDK screen starts, so the reply in onActivityResult can be committed
        // against this server id.
        rnTransctionid = balanceEnquiryResult.data.TransactionId

        // This local intent shadows the activity's intent property. The SDK receives only the
        // extras set below, and the launching intent stays untouched for later use as the reply.
        val intent = Intent(applicationContext, MicroAtmLoginScreen::class.java)
        intent.putExtra("MERCHANT_USERID", balanceEnquiryResult.data.MerchantId)
        intent.putExtra("MERCHANT_PASSWORD", balanceEnquiryResult.data.Password)
        intent.putExtra("AMOUNT", balanceEnquiryResult.data.Amount)
        intent.putExtra("REMARKS", balanceEnquiryResult.data.Remarks)
        intent.putExtra("MOBILE_NUMBER", balanceEnquiryResult.data.Mobile)
        // The amount comes from the server record and the SDK is told not to let the user change
        // it.
        intent.putExtra("AMOUNT_EDITABLE", false)
        intent.putExtra("TXN_ID", balanceEnquiryResult.data.TransactionId)
        intent.putExtra("SUPER_MERCHANTID", balanceEnquiryResult.data.SupermerchantId)
        // IMEI is the only value here taken from the launch extras rather than from the server
        // record.
        intent.putExtra("IMEI", imei)
        intent.putExtra("LATITUDE", balanceEnquiryResult.data.Latitude.toDouble())
        intent.putExtra("LONGITUDE", balanceEnquiryResult.data.Longitude.toDouble())
        // The withdrawal path sends 2 instead. onActivityResult uses the same numbers as the TYPE
        // fallback for each path.
        intent.putExtra("TYPE", 4)
        intent.putExtra("MICROATM_MANUFACTURER", deviceManufacturerId)
        // The request code is what routes the SDK reply to the balance-enquiry branch of
        // onActivityResult.
        startActivityForResult(intent, balanceEnquiryRequestCode)
    }

    private fun callCashWithdraw(cashWithdrawResult: InitCashWithdrawResult) {
        rnTransctionid = cashWithdrawResult.data.TransactionId

        val intent = Intent(applicationContext, MicroAtmLoginScreen::class.java)
        intent.putExtra("MERCHANT_USERID", cashWithdrawResult.data.MerchantId)
        intent.putExtra("MERCHANT_PASSWORD", cashWithdrawResult.data.Password)
        intent.putExtra("AMOUNT", cashWithdrawResult.data.Amount)
        intent.putExtra("REMARKS", cashWithdrawResult.data.Remarks)
        intent.putExtra("MOBILE_NUMBER", cashWithdrawResult.data.Mobile)
        intent.putExtra("AMOUNT_EDITABLE", false)
        intent.putExtra("TXN_ID", cashWithdrawResult.data.TransactionId)
        intent.putExtra("SUPER_MERCHANTID", cashWithdrawResult.data.SupermerchantId)
        intent.putExtra("IMEI", imei)
        intent.putExtra("LATITUDE", cashWithdrawResult.data.Latitude.toDouble())
        intent.putExtra("LONGITUDE", cashWithdrawResult.data.Longitude.toDouble())
        intent.putExtra("TYPE", 2)
        intent.putExtra("MICROATM_MANUFACTURER", deviceManufacturerId)
        startActivityForResult(intent, cashWithdrawRequestCode)
    }

    /**
     * Sends the launch fields together with the balance-enquiry type constant. It runs only after
     * authentication has succeeded.
     */
    private fun initBalanceEnquiry() {
        val staticToken = ApplicationConstants.getStaticToken()
        disposable = dataInterface
            .initBalanceEnquiry(
                staticToken,
                partnerId,
                apiKey,
                mobileNumber,
                amount,
                remarks,
                latitude,
                longitude,
                referenceNumber,
                subMerchantId,
                ApplicationConstants.getTransactionTypeBE()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { initBalanceEnquiryResult ->
                if (initBalanceEnquiryResult.response == 1 && initBalanceEnquiryResult.status) {
                    // The result object is handed on whole, because callBalanceEnquiry reads both
                    // the transaction id and the SDK credentials from it.
                    callBalanceEnquiry(initBalanceEnquiryResult)
                }
                else if (initBalanceEnquiryResult.response_code==12) {
                    // This code is checked only after the success test fails. The activity
                    // finishes without setResult, so the caller gets Android's default of
                    // RESULT_CANCELED with no data.
                    Toast.makeText(applicationContext, "Transaction already in process...", Toast.LENGTH_SHORT).show()
                    finish()
                }
                else {
                    intent.putExtra("status", "false")
                    intent.putExtra("response", "0")
                    intent.putExtra("message", initBalanceEnquiryResult.message)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }, Consumer { throwable ->
                intent.putExtra("status", "false")
                intent.putExtra("response", "0")
                intent.putExtra("message", "Runtime error")
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
    }

    /**
     * All arguments are Strings built by onActivityResult from the SDK reply. Apart from the first
     * one, they are forwarded in order after partnerId, apiKey and the type constant.
     */
    private fun commitBalanceEnquiry(transactionId: String, type: String, transactionType: String, transactionAmount: String,
                                     balAmount: String, bankRrn: String, txnstatus: String, response: String, cardNum: String,
                                     bankName: String, cardType: String, terminalId: String, fpId: String, transId: String) {
        val staticToken = ApplicationConstants.getStaticToken()
        disposable = dataInterface
            .commitBalanceEnquiry(
                staticToken, partnerId, apiKey, transactionId, ApplicationConstants.getTransactionTypeBE(),
                type, transactionType, transactionAmount, balAmount, bankRrn, txnstatus, response,
                cardNum, bankName, cardType, terminalId, fpId, transId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { commitBalanceEnquiryResult ->

                intent.putExtra("status", commitBalanceEnquiryResult.status)
                // On success the server's fields are copied out under a "data:" prefix. The
                // top-level keys are the same ones the failure paths use, so callers read one set
                // of keys in every case.
                intent.putExtra("response", commitBalanceEnquiryResult.response)
                intent.putExtra("message", commitBalanceEnquiryResult.message)
                intent.putExtra("data:response", commitBalanceEnquiryResult.data.response)
                intent.putExtra("data:transAmount", commitBalanceEnquiryResult.data.transAmount)
                intent.putExtra("data:balAmount", commitBalanceEnquiryResult.data.balAmount)
                intent.putExtra("data:bankRrn", commitBalanceEnquiryResult.data.bankRrn)
                intent.putExtra("data:txnid", commitBalanceEnquiryResult.data.txnid)
                intent.putExtra("data:transType", commitBalanceEnquiryResult.data.transType)
                intent.putExtra("data:type", commitBalanceEnquiryResult.data.type)
                intent.putExtra("data:cardNumber", commitBalanceEnquiryResult.data.cardNumber)
                intent.putExtra("data:cardType", commitBalanceEnquiryResult.data.cardType)
                intent.putExtra("data:terminalId", commitBalanceEnquiryResult.data.terminalId)
                intent.putExtra("data:bankName", commitBalanceEnquiryResult.data.bankName)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }, Consumer { throwable ->
                intent.putExtra("status", "false")
                // This message differs from the init paths' "Runtime error". A caller can thus
                // tell that the failure happened after the SDK screen had already run.
                intent.putExtra("response", "0")
                intent.putExtra("message", "Transaction is in process.")
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
    }

    /**
     * Mirrors initBalanceEnquiry, but sends the cash-withdrawal type constant and leads to
     * callCashWithdraw.
     */
    private fun initCashWithdraw() {
        val staticToken = ApplicationConstants.getStaticToken()
        disposable = dataInterface
            .initCashWithdraw(
                staticToken,
                partnerId,
                apiKey,
                mobileNumber,
                amount,
                remarks,
                latitude,
                longitude,
                referenceNumber,
                subMerchantId,
                ApplicationConstants.getTransactionTypeCW()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { initCashWithdrawResult ->
                if (initCashWithdrawResult.response == 1 && initCashWithdrawResult.status) {
                    // Reached only when response is 1 and status is true, the same rule as in the
                    // balance path.
                    callCashWithdraw(initCashWithdrawResult)
                }
                else if (initCashWithdrawResult.response_code==12) {
                    // As in the balance path, the activity finishes without setResult, so the
                    // caller sees RESULT_CANCELED with no data.
                    Toast.makeText(applicationContext, "Transaction already in process...", Toast.LENGTH_SHORT).show()
                    finish()
                }
                else {
                    intent.putExtra("status", "false")
                    intent.putExtra("response", "0")
                    intent.putExtra("message", initCashWithdrawResult.message)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }, Consumer { throwable ->
                intent.putExtra("status", "false")
                intent.putExtra("response", "0")
                intent.putExtra("message", "Runtime error")
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
    }

    /**
     * Same argument order as commitBalanceEnquiry, with the cash-withdrawal type constant in fifth
     * position.
     */
    private fun commitCashWithdraw(transactionId: String, type: String, transactionType: String, transactionAmount: String,
                                   balAmount: String, bankRrn: String, txnstatus: String, response: String, cardNum: String,
                                   bankName: String, cardType: String, terminalId: String, fpId: String, transId: String) {
        val staticToken = ApplicationConstants.getStaticToken()
        disposable = dataInterface
            .commitCashWithdraw(
                staticToken, partnerId, apiKey, transactionId, ApplicationConstants.getTransactionTypeCW(),
                type, transactionType, transactionAmount, balAmount, bankRrn, txnstatus, response,
                cardNum, bankName, cardType, terminalId, fpId, transId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { commitCashWithdrawResult ->

                intent.putExtra("status", commitCashWithdrawResult.status)
                // The keys match commitBalanceEnquiry exactly, so one parser on the caller's side
                // handles both transaction kinds.
                intent.putExtra("response", commitCashWithdrawResult.response)
                intent.putExtra("message", commitCashWithdrawResult.message)
                intent.putExtra("data:response", commitCashWithdrawResult.data.response)
                intent.putExtra("data:transAmount", commitCashWithdrawResult.data.transAmount)
                intent.putExtra("data:balAmount", commitCashWithdrawResult.data.balAmount)
                intent.putExtra("data:bankRrn", commitCashWithdrawResult.data.bankRrn)
                intent.putExtra("data:txnid", commitCashWithdrawResult.data.txnid)
                intent.putExtra("data:transType", commitCashWithdrawResult.data.transType)
                intent.putExtra("data:type", commitCashWithdrawResult.data.type)
                intent.putExtra("data:cardNumber", commitCashWithdrawResult.data.cardNumber)
                intent.putExtra("data:cardType", commitCashWithdrawResult.data.cardType)
                intent.putExtra("data:terminalId", commitCashWithdrawResult.data.terminalId)
                intent.putExtra("data:bankName", commitCashWithdrawResult.data.bankName)
                setResult(Activity.RESULT_OK, intent)
                finish()

            }, Consumer { throwable ->
                intent.putExtra("status", "false")
                // The throwable is ignored, and a fixed message is returned in its place.
                intent.putExtra("response", "0")
                intent.putExtra("message", "Transaction is in process.")
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A commit happens only when three checks pass in order: the request code matches, the
        // result is RESULT_OK, and data is present. Failing any one of them returns "Transaction
        // aborted."
        if (requestCode == balanceEnquiryRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data!=null) {
                    // Missing extras take fallbacks: status false, both amounts 0.0 and TYPE 4.
                    // Every other value is read as a nullable String.
                    var status: Boolean = data.getBooleanExtra("TRANS_STATUS", false)
                    var response: String? = data.getStringExtra("MESSAGE")
                    var transAmount: Double = data.getDoubleExtra("TRANS_AMOUNT", 0.0)
                    var balAmount: Double? = data.getDoubleExtra("BALANCE_AMOUNT", 0.0)
                    var bankRrn: String? = data.getStringExtra("RRN")
                    var transType: String? = data.getStringExtra("TRANS_TYPE")
                    var type: Int? = data.getIntExtra("TYPE", 4)
                    var cardNum: String? = data.getStringExtra("CARD_NAME")
                    var bankName: String? = data.getStringExtra("BANK_NAME")
                    var cardType: String? = data.getStringExtra("CARD_TYPE")
                    var terminalId: String? = data.getStringExtra("TERMINAL_ID")
                    var fpId: String? = data.getStringExtra("FP_TRANS_ID")
                    var transId: String? = data.getStringExtra("TRANS_ID")

                    if (transType==null)
                        // A null TRANS_TYPE is replaced so the commit always sends a value. The
                        // withdrawal branch uses "WDLS" instead.
                        transType="BAL"

                    // The presence of MESSAGE decides between commit and abort. For example, a
                    // RESULT_OK reply with data but no MESSAGE ends as "Transaction aborted." and
                    // no commit is sent.
                    if (response!=null) {

                        // Each value is turned into text. A null RRN becomes "null", a missing
                        // amount becomes "0.0", and status becomes "true" or "false".
                        // rnTransctionid must already be set, either by callBalanceEnquiry or from
                        // restored state.
                        commitBalanceEnquiry(rnTransctionid,type.toString(),transType,transAmount.toString(),balAmount.toString(),bankRrn.toString(),status.toString(),response,cardNum.toString(),bankName.toString(),cardType.toString(),terminalId.toString(),fpId.toString(),transId.toString())
                    }
                    else {
                        intent.putExtra("status", "false")
                        intent.putExtra("response", "0")
                        intent.putExtra("message", "Transaction aborted.")
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                }
                else {
                    intent.putExtra("status", "false")
                    intent.putExtra("response", "0")
                    intent.putExtra("message", "Transaction aborted.")
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            else {
                // Any SDK result other than RESULT_OK, including a cancel, ends here without
                // contacting the server.
                intent.putExtra("status", "false")
                intent.putExtra("response", "0")
                intent.putExtra("message", "Transaction aborted.")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // cash withdraw request code
        else if (requestCode == cashWithdrawRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data!=null) {
                    // The fallbacks are the same as in the balance branch, except that TYPE
                    // defaults to 2.
                    var status: Boolean = data.getBooleanExtra("TRANS_STATUS", false)
                    var response: String? = data.getStringExtra("MESSAGE")
                    var transAmount: Double = data.getDoubleExtra("TRANS_AMOUNT", 0.0)
                    var balAmount: Double? = data.getDoubleExtra("BALANCE_AMOUNT", 0.0)
                    var bankRrn: String? = data.getStringExtra("RRN")
                    var transType: String? = data.getStringExtra("TRANS_TYPE")
                    var type: Int? = data.getIntExtra("TYPE", 2)
                    var cardNum: String? = data.getStringExtra("CARD_NAME")
                    var bankName: String? = data.getStringExtra("BANK_NAME")
                    var cardType: String? = data.getStringExtra("CARD_TYPE")
                    var terminalId: String? = data.getStringExtra("TERMINAL_ID")
                    var fpId: String? = data.getStringExtra("FP_TRANS_ID")
                    var transId: String? = data.getStringExtra("TRANS_ID")

                    if (transType==null)
                        // A null TRANS_TYPE is replaced by the withdrawal counterpart of "BAL".
                        transType="WDLS"

                    if (response!=null) {

                        // The same conversions apply as in the balance branch. A missing numeric
                        // extra reaches the server as "0.0".
                        commitCashWithdraw(rnTransctionid,type.toString(),transType,transAmount.toString(),balAmount.toString(),bankRrn.toString(),status.toString(),response,cardNum.toString(),bankName.toString(),cardType.toString(),terminalId.toString(),fpId.toString(),transId.toString())
                    }
                    else {
                        intent.putExtra("status", "false")
                        intent.putExtra("response", "0")
                        intent.putExtra("message", "Transaction aborted.")
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                }
                else {
                    intent.putExtra("status", "false")
                    intent.putExtra("response", "0")
                    intent.putExtra("message", "Transaction aborted.")
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            else {
                intent.putExtra("status", "false")
                intent.putExtra("response", "0")
                intent.putExtra("message", "Transaction aborted.")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // none of the request codes
        else {
            // This covers a reply for a request code this activity did not start. It still ends
            // the activity with an aborted status.
            intent.putExtra("status", "false")
            intent.putExtra("response", "0")
            intent.putExtra("message", "Transaction aborted.")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    /**
     * Disposing drops the callback of whichever request is still in flight, so a result that
     * arrives after the activity is destroyed is never turned into setResult or finish. Only the
     * most recent subscription is held, because each call overwrites disposable.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null) {
            disposable?.dispose()
        }
    }
}
