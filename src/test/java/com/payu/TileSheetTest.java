package com.payu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.BnplOption;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.PaymentType;
import com.payu.gatewaystub.PayUGatewayStub;
import com.payu.ui.R;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.ui.viewmodel.PaymentOptionViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** A pay-later tile on the checkout: its sheet checks the phone number's eligibility before paying. */
@RunWith(RobolectricTestRunner.class)
public class TileSheetTest {
    private PayUGatewayStub gateway;

    @After
    public void tearDown() {
        gateway.stop();
        System.clearProperty("payu.gateway.baseUrl");
        SdkUiInitializer.INSTANCE.setApiLayer(null);
    }

    @Test
    public void payLaterTilePaysOnlyWithAnEligiblePhoneNumber() throws Exception {
        InternalConfig.INSTANCE.setSelectedOfferInfo(null);
        InternalConfig.INSTANCE.setUserSelectedOfferInfo(null);
        gateway = new PayUGatewayStub(PayUTestSupport.KEY, PayUTestSupport.SALT).addBank("HDFB", "HDFC Bank").start();
        System.setProperty("payu.gateway.baseUrl", gateway.baseUrl());
        PayUPaymentParams params = new PayUPaymentParams();
        params.setKey(PayUTestSupport.KEY);
        params.setTransactionId("txn-2");
        params.setAmount("900.00");
        params.setUserCredential("mKey01:agent7");
        params.setPhone("12345");
        SdkUiInitializer.INSTANCE.setApiLayer(new BaseApiLayer(params) {
            @Override
            public String generateHash(HashMap<String, String> hashParams) {
                return PayUTestSupport.sign(hashParams).get(hashParams.get("hashName"));
            }
        });
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class, new Intent()).setup().get();
        PayUTestSupport.await(() -> activity.findViewById(R.id.rv_other_options) != null);

        BnplOption option = new BnplOption();
        option.setBankName("PayLater");
        option.setPaymentType(PaymentType.BNPL);
        option.setImageURL("logo");
        HashMap<String, Object> otherParams = new HashMap<>();
        otherParams.put("pg", "BNPL");
        otherParams.put("bankCode", "LAZYPAY");
        option.setOtherParams(otherParams);
        ArrayList<PaymentOption> options = new ArrayList<>();
        options.add(option);
        new ViewModelProvider(activity).get(PaymentOptionViewModel.class)
                .onPaymentModeSelected(new PaymentMode("Pay Later", PaymentType.BNPL, options));
        shadowOf(Looper.getMainLooper()).idle();

        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.payu_checkout_container);
        DialogFragment sheet = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("L1 Checkout Screen");
        View view = sheet.getView();
        EditText phone = view.findViewById(R.id.etPhoneAndUPI);
        assertEquals("12345", phone.getText().toString());
        assertFalse(view.findViewById(R.id.btnOptionProceed).isEnabled());
        view.findViewById(R.id.btnOptionVerify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.findViewById(R.id.btnOptionProceed).isEnabled());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvOptionError).getVisibility());

        phone.setText("9876543210");
        view.findViewById(R.id.btnOptionVerify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.findViewById(R.id.btnOptionProceed).isEnabled());
        view.findViewById(R.id.btnOptionProceed).performClick();
        PayUTestSupport.await(() -> gateway.txn("txn-2") != null);
        assertEquals("BNPL", gateway.txn("txn-2").mode);
    }
}
