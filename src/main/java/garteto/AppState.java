/*
 * Holds process-wide mutable state as public static fields: server responses, key data, card and
 * merchant records, and the last error text. The fields have no synchronization, so each one holds
 * the last value any thread wrote. Every field starts as null.
 */
package garteto;

import com.fingpay.microatmsdk.data.CardDetails;
import com.fingpay.microatmsdk.data.EmvAidParamsRespModel;
import com.fingpay.microatmsdk.data.GetKekResponseModel;
import com.fingpay.microatmsdk.data.KeysResponseModel;
import com.fingpay.microatmsdk.data.MerchantMasterData;
import com.fingpay.microatmsdk.data.MerchantPermissionData;
import com.fingpay.microatmsdk.data.MicroAtmTransactionResponse;
import com.fingpay.microatmsdk.data.PosTxnResponse;
import com.fingpay.microatmsdk.data.TransactionInfoHistory;
import com.fingpay.microatmsdk.data.TxnLimitsRespModel;
import com.mf.mpos.pub.param.ReadCardParam;

import java.util.ArrayList;

public final class AppState {
    public static PosTxnResponse posTxnResponse;
    public static ArrayList<TransactionInfoHistory> transactionHistory;
    public static String keyData;
    public static EmvAidParamsRespModel emvAidParams;
    public static String transactionId;

    public static String lastRequestId;
    public static GetKekResponseModel kekResponse;
    public static KeysResponseModel keysResponse;
    public static ReadCardParam readCardParam;
    public static String superMerchantId;

    public static TxnLimitsRespModel txnLimits;
    public static CardDetails cardDetails;
    /**
     * HttpClient overwrites this on each non-200 status and on most caught exceptions, so it holds
     * the most recent failure text. A successful request does not clear it.
     */
    public static String errorMessage;
    public static MerchantMasterData merchantMaster;

    public static MicroAtmTransactionResponse transactionResponse;
    public static MerchantPermissionData merchantPermission;
}
