/*
 * Builds the hashString and hashName entries needed to request a hash for a named operation,
 * reading values from the stored payment parameters. Three names, payment_source,
 * si_payment_source and lookup_api_hash, assemble their own string and return at once; every other
 * name falls through to a second switch that picks one value, later framed as key|name|value|. An
 * empty map signals an unknown name or missing input. The two payment-source names can also add a
 * postSalt entry built from the split payment details.
 */
package com.payu.checkoutpro.factory

import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PayUSIParams
import org.json.JSONObject

class HashParamsBuilder(
    val paymentParams: PayUPaymentParams
) {
    var salt: String? = null

    fun buildHashParams(hashName: String): HashMap<String, String> {
        when (hashName) {
            "payment_source" -> {
                // Only a null additionalParams map returns empty here; an empty map still yields a
                // string whose udf fields are all blank.
                return if (paymentParams.additionalParams == null) {
                    HashMap()
                } else {
                    val additionalParams: Map<String?, Any?> = paymentParams.additionalParams!!

                    // A udf that is absent or not a String becomes null through the safe cast and
                    // is written as an empty field.
                    val udf1: String? = additionalParams["udf1"] as? String
                    val udf2: String? = additionalParams["udf2"] as? String
                    val udf3: String? = additionalParams["udf3"] as? String
                    val udf4: String? = additionalParams["udf4"] as? String
                    val udf5: String? = additionalParams["udf5"] as? String

                    val hashParams: HashMap<String, String> = HashMap()

                    // Example: key K, txn T, amount 10, product P, name A, email e and no udfs
                    // give K|T|10|P|A|e followed by eleven pipes; a null field among the first six
                    // is written by toString() as the text null.
                    hashParams["hashString"] = paymentParams.key.toString() + "|" +
                            paymentParams.transactionId.toString() + "|" +
                            paymentParams.amount.toString() + "|" +
                            paymentParams.productInfo.toString() + "|" +
                            paymentParams.firstName.toString() + "|" +
                            paymentParams.email.toString() + "|" +
                            (udf1 ?: "") + "|" +
                            (udf2 ?: "") + "|" +
                            (udf3 ?: "") + "|" +
                            (udf4 ?: "") + "|" +
                            (udf5 ?: "") + "||||||"

                    hashParams["hashName"] = hashName

                    // Check if paymentParams.splitPaymentDetails is not null
                    if (paymentParams.splitPaymentDetails != null) {
                        // Set only when split details exist; their string form is prefixed with a
                        // pipe, so details D give |D.
                        hashParams["postSalt"] =
                            "|" + paymentParams.splitPaymentDetails
                    }

                    hashParams
                }
            }

            "si_payment_source" -> {
                val additionalParams: Map<String?, Any?>? = paymentParams.additionalParams
                val payUSIParams: PayUSIParams? = paymentParams.payUSIParams

                // Check if any of the required parameters are missing
                if (additionalParams.isNullOrEmpty() || payUSIParams == null) {
                    return HashMap()
                }

                // Retrieve UDF values from additionalParams
                val udf1: String? = additionalParams["udf1"] as? String
                val udf2: String? = additionalParams["udf2"] as? String
                val udf3: String? = additionalParams["udf3"] as? String
                val udf4: String? = additionalParams["udf4"] as? String
                val udf5: String? = additionalParams["udf5"] as? String

                val hashParams: HashMap<String, String> = HashMap()

                // With org.json, putting a null object value removes the key instead of storing
                // null, so absent billing fields are left out of the metadata.
                val objMerchantMetaData = JSONObject()
                objMerchantMetaData.put(
                    "billingAmount",
                    payUSIParams.billingAmount
                )
                objMerchantMetaData.put(
                    "billingCurrency",
                    payUSIParams.billingCurrency
                )
                objMerchantMetaData.put(
                    "billingCycle",
                    payUSIParams.billingCycle
                )
                objMerchantMetaData.put(
                    "billingInterval",
                    payUSIParams.billingInterval
                )
                objMerchantMetaData.put(
                    "paymentStartDate",
                    payUSIParams.paymentStartDate
                )
                objMerchantMetaData.put(
                    "paymentEndDate",
                    payUSIParams.paymentEndDate
                )

                // Add remarks if present
                if (!payUSIParams.remarks.isNullOrEmpty()) {
                    objMerchantMetaData.put("remarks", payUSIParams.remarks)
                }

                // Add billing limit and rule for UPI SI
                // check based on UPI SI flag from additionalParams
                val isUpiSi: Boolean =
                    (additionalParams["isUPISI"] == true)
                // The flag must be the Boolean true itself; a string such as "true" leaves
                // billingLimit and billingRule out.
                if (isUpiSi) {
                    // The null-safe name check skips a missing limit or rule; the object itself,
                    // not its name, is what gets stored.
                    if (!payUSIParams.billingLimit?.name.isNullOrEmpty()) {
                        objMerchantMetaData.put("billingLimit",
                            payUSIParams.billingLimit)
                    }
                    if (!payUSIParams.billingRule?.name.isNullOrEmpty()) {
                        objMerchantMetaData.put("billingRule",
                            payUSIParams.billingRule)
                    }
                }

                // Get customPaymentAmount or fallback to amount from paymentParams
                val obtainedCustomPaymentAmount: String? =
                    additionalParams["enach_amount"] as? String
                // A non-empty String under enach_amount replaces the amount in the hash;
                // otherwise, including when the value is not a String, paymentParams.amount is
                // used. Example: enach_amount 1.00 with amount 500 hashes 1.00.
                val customPaymentAmount: String? = if (!obtainedCustomPaymentAmount.isNullOrEmpty()) {
                    obtainedCustomPaymentAmount
                } else {
                    paymentParams.amount
                }

                // Build the hashString for PayU SI
                val hashString = StringBuilder()
                    .append(paymentParams.key).append('|')
                    .append(paymentParams.transactionId).append('|')
                    .append(customPaymentAmount).append('|')
                    .append(paymentParams.productInfo).append('|')
                    .append(paymentParams.firstName).append('|')
                    .append(paymentParams.email).append('|')
                    .append(udf1 ?: "").append('|')
                    .append(udf2 ?: "").append('|')
                    .append(udf3 ?: "").append('|')
                    .append(udf4 ?: "").append('|')
                    .append(udf5 ?: "").append("||||||")
                    .append(objMerchantMetaData)
                    .append('|')
                    .append(if (payUSIParams.isFreeTrial) "1|" else "")

                // Add hashString and hashName
                hashParams["hashString"] = hashString.toString()
                // The string built above follows the payment_source layout through the six
                // trailing pipes, then adds the metadata JSON text and a pipe, and a further 1|
                // field only when isFreeTrial is true.
                hashParams["hashName"] = hashName

                // Check if paymentParams.splitPaymentDetails is not null
                if (paymentParams.splitPaymentDetails != null) {
                    hashParams["postSalt"] =
                        "|" + paymentParams.splitPaymentDetails
                }

                return hashParams
            }

            "lookup_api_hash" -> {
                return if (paymentParams.additionalParams.isNullOrEmpty()) {
                    HashMap()
                } else {
                    // This hash string is taken verbatim from lookup_post_data with no key or
                    // pipes added; a missing or non-String value returns an empty map through the
                    // elvis return.
                    val lookupHashString: String =
                        paymentParams.additionalParams?.get("lookup_post_data") as? String ?: return HashMap()
                    val lookupHashParams: HashMap<String, String> = HashMap()
                    lookupHashParams["hashString"] = lookupHashString
                    lookupHashParams["hashName"] = hashName
                    lookupHashParams
                }
            }
        }

        // Reached only by names other than the three above; each branch yields the single value
        // placed between the name and the trailing pipe, or null, which leaves the result empty.
        val hashString: String?
        val hashParams: HashMap<String, String> = HashMap()
        hashString = when (hashName) {
            "get_eligible_payment_options" -> if (paymentParams.additionalParams.isNullOrEmpty()) {
                null
            } else {
                // Several names read one String from additionalParams under their own key, such as
                // card_bin for check_isDomestic; a missing or non-String value becomes null.
                // eligibleBinsForEMI and vas_for_mobile_sdk instead always use the fixed text
                // default.
                paymentParams.additionalParams?.get("get_eligible_payment_options") as? String
            }

            "get_checkout_details" -> {
                if (paymentParams.additionalParams.isNullOrEmpty()) {
                    null
                } else {
                    val checkEligibilityVar1 =
                        paymentParams.additionalParams?.get("check_eligibility_var1") as? String

                    val getCheckoutDetailsVar1 =
                        paymentParams.additionalParams?.get("get_checkout_details_var1") as? String

                    // check_eligibility_var1 wins when non-empty; get_checkout_details_var1 is
                    // used only otherwise, and both empty give null.
                    when {
                        !checkEligibilityVar1.isNullOrEmpty() -> checkEligibilityVar1
                        !getCheckoutDetailsVar1.isNullOrEmpty() -> getCheckoutDetailsVar1
                        else -> null
                    }
                }
            }

            "check_isDomestic" -> if (paymentParams.additionalParams.isNullOrEmpty()) {
                null
            } else {
                paymentParams.additionalParams?.get("card_bin") as? String
            }

            "eligibleBinsForEMI", "vas_for_mobile_sdk" -> "default"
            "check_offer_details" -> if (paymentParams.additionalParams.isNullOrEmpty()) {
                null
            } else {
                paymentParams.additionalParams?.get("offerKeys") as? String
            }

            "payment_related_details_for_mobile_sdk", "delete_payment_instrument" ->
                    if (paymentParams.userCredential.isNullOrEmpty()) {
                        "default"
                    } else {
                        // With no user credential the fixed text default is hashed instead; key K
                        // with credential abc and delete_payment_instrument gives
                        // K|delete_payment_instrument|abc|.
                        paymentParams.userCredential
                    }

            "validateVPA" -> if (paymentParams.additionalParams.isNullOrEmpty()) {
                null
            } else {
                paymentParams.additionalParams?.get("validateVPA") as? String
            }

            "getEmiAmountAccordingToInterest" -> paymentParams.amount
            "verify_payment" -> paymentParams.transactionId
            "get_sdk_configuration" -> "GET"
            "check_balance" -> if (paymentParams.additionalParams.isNullOrEmpty()) {
                null
            } else {
                paymentParams.additionalParams?.get("check_balance_var1") as? String
            }

            "getBinInfo" -> if (paymentParams.additionalParams.isNullOrEmpty()) {
                null
            } else {
                paymentParams.additionalParams?.get("var1") as? String
            }
            else -> null
        }

        // Example: key K with verify_payment and transaction T gives K|verify_payment|T|. For
        // getEmiAmountAccordingToInterest and verify_payment, a null amount or transaction id also
        // leaves the map empty.
        if (hashString != null) {
            hashParams["hashString"] = paymentParams.key + "|" + hashName + "|" + hashString + "|"
            hashParams["hashName"] = hashName
        }

        return hashParams
    }
}
