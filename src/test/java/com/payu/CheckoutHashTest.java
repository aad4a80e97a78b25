/*
 * Checks two parts of the checkout without an Android runtime. HashParamsBuilder turns one set of
 * payment params into the pipe-joined string to be signed for each command. CardOptionConverter
 * maps a vault entry into a SavedCardOption. params() gives fixed values so each expected string
 * can be read straight off them.
 */
package com.payu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.payu.base.models.CardScheme;
import com.payu.base.models.CardType;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.SavedCardOption;
import com.payu.checkoutpro.RECoverter.CardOptionConverter;
import com.payu.checkoutpro.factory.HashParamsBuilder;
import com.payu.india.Model.QuickPay;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Checkout: the hashes the checkout asks the merchant to sign, and a saved card from the vault. */
public class CheckoutHashTest {

    /**
     * Builds fresh params on each call; udf1 comes from the additional-params map, not from a
     * setter.
     */
    private static PayUPaymentParams params() {
        PayUPaymentParams params = new PayUPaymentParams();
        params.setKey("mKey01");
        params.setTransactionId("TXN9");
        params.setAmount("25.00");
        params.setProductInfo("recharge");
        params.setFirstName("Asha");
        params.setEmail("asha@example.com");
        HashMap<String, Object> additional = new HashMap<>();
        additional.put("udf1", "agent7");
        params.setAdditionalParams(additional);
        return params;
    }

    @Test
    public void paymentAndCommandHashStrings() {
        HashParamsBuilder builder = new HashParamsBuilder(params());

        // The map holds both the string to sign and the hashName it was asked for.
        Map<String, String> payment = builder.buildHashParams("payment_source");
        // Key, transaction id, amount, product info, first name, email and udf1 in that order,
        // then ten more pipes for slots left empty.
        assertEquals("mKey01|TXN9|25.00|recharge|Asha|asha@example.com|agent7||||||||||", payment.get("hashString"));
        assertEquals("payment_source", payment.get("hashName"));
        // Command hashes take the form key|command|var|, with the transaction id as the var here
        // and "default" for the mobile-sdk details command.
        assertEquals("mKey01|verify_payment|TXN9|", builder.buildHashParams("verify_payment").get("hashString"));
        assertEquals("mKey01|payment_related_details_for_mobile_sdk|default|",
                builder.buildHashParams("payment_related_details_for_mobile_sdk").get("hashString"));
        // a command it does not know gives nothing to sign
        assertTrue(builder.buildHashParams("no_such_command").isEmpty());
    }

    @Test
    public void vaultCardBecomesASavedCardOption() {
        QuickPay.QuickPaySavedOption vaulted = new QuickPay.QuickPaySavedOption();
        // The title is split at the hyphen: the part before it becomes bankCode and the masked
        // number after it becomes the card number.
        vaulted.setPgTitle("HDFC Bank-512345XXXXXX2346");
        vaulted.setPaymentType("cc");
        vaulted.setIbiboCode("MAST");
        vaulted.setPgDetails("tok_81");
        vaulted.setPgUP(false);

        // convert returns a list, and this entry produces a SavedCardOption first.
        PaymentOption option = CardOptionConverter.INSTANCE.convert(vaulted).get(0);

        SavedCardOption card = (SavedCardOption) option;
        assertEquals("512345XXXXXX2346", card.getCardNumber());
        assertEquals(CardType.CC, card.getCardBinInfo().getCardType());
        assertEquals(CardScheme.MAST, card.getCardBinInfo().getCardScheme());
        assertEquals("HDFC Bank", ((Map<?, ?>) card.getOtherParams()).get("bankCode"));
        // pgUP set to false comes back as the bank being down.
        assertTrue(card.isBankDown());
        assertFalse(card.isTokenTxn());
    }
}
