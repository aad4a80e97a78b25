/*
 * Robolectric tests for MAA run end to end against two servers. MicroAtmRig's card server holds a
 * balance of 250000 in hundredths, and SeldetoServer serves the outlet's backend. Each test opens
 * MAA with the outlet's intent and may pick a transaction type from the dialog. transact then
 * presses continue, runs the started MicroAtmLoginScreen through the rig and feeds its result back
 * to MAA. The assertions read MAA's result intent and check the records of both servers, which are
 * created fresh for each test.
 */
package com.seldeto.emoneylib.MicroATM;

import static com.fingpay.microatmsdk.MicroAtmRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.fingpay.microatmsdk.MATMHistoryScreen;
import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.fingpay.microatmsdk.MicroAtmRig;
import com.seldeto.emoneylib.AEPS.EKYCPA;
import com.seldeto.emoneylib.Object.SD;
import com.seldeto.emoneylib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import seldetoserver.SeldetoServer;

@RunWith(RobolectricTestRunner.class)
public class MAATest {
    private MicroAtmRig rig;
    private SeldetoServer backend;

    @Before
    public void setUp() throws Exception {
        // Card balance of 250000; the assertions read it as 2500.00.
        rig = new MicroAtmRig(250000);
        // Outlet 21, user 11, PIN 1234 and partner 31 must match the extras that open() sends.
        backend = new SeldetoServer().outlet(21, 11, "1234", 31, MicroAtmRig.MERCHANT, true).start();
        System.setProperty("seldeto.baseUrl", backend.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // An enabled GPS provider with a last known fix gives the screens a location without
        // waiting for updates.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.61);
        fix.setLongitude(77.20);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
        backend.stop();
        // Cleared so that no later test reaches this stopped server.
        System.clearProperty("seldeto.baseUrl");
    }

    // The host's intent: the outlet's SDK details and its login to the mini-bank server.
    private MAA open() {
        Intent intent = new Intent().putExtra("SDKType", 1)
                .putExtra("SDKDetails", new SD(MicroAtmRig.MERCHANT, MicroAtmRig.PASSWORD, "9876543210", MicroAtmRig.SUPER_MERCHANT))
                .putExtra("IS_ERROR_OUTSIDE", true).putExtra("PIN", "1234").putExtra("USER_ID", 11)
                .putExtra("OUTLET_ID", 21).putExtra("PARTNER_ID", 31).putExtra("SERVICE_TYPE", 5);
        return Robolectric.buildActivity(MAA.class, intent).setup().get();
    }

    private static void pickType(MAA maa, int position) {
        // The type field opens a list dialog; without a pick MAA does a withdrawal, and the tests
        // use 1 for deposit, 2 for balance and 3 for mini statement.
        maa.findViewById(R.id.transactionType).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
    }

    // Presses continue, runs the SDK screen that MAA starts, hands its result back; MAA's result.
    private Intent transact(MAA maa) throws Exception {
        maa.findViewById(R.id.btn_fingpay).performClick();
        ShadowActivity shadowMaa = shadowOf(maa);
        ShadowActivity.IntentForResult[] sdk = new ShadowActivity.IntentForResult[1];
        // Polls rather than reading once, since the SDK screen may start only after a backend
        // call.
        await(() -> (sdk[0] = shadowMaa.getNextStartedActivityForResult()) != null);
        assertEquals(MicroAtmLoginScreen.class.getName(), sdk[0].intent.getComponent().getClassName());
        // The rig runs the login screen to completion and returns its shadow, which holds the
        // result code and intent.
        ShadowActivity screen = MicroAtmRig.runLoginScreen(sdk[0].intent);
        // Hands that result back to MAA, as Android does when the screen returns.
        shadowMaa.receiveResult(sdk[0].intent, screen.getResultCode(), screen.getResultIntent());
        // Waits for MAA to finish handling the result before reading its own result.
        await(maa::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowMaa.getResultCode());
        return shadowMaa.getResultIntent();
    }

    @Test
    public void cashWithdrawal() throws Exception {
        MAA maa = open();
        ((EditText) maa.findViewById(R.id.et_amount)).setText("700");
        Intent result = transact(maa);
        assertEquals(0, result.getIntExtra("ERROR_CODE", -1));
        assertEquals(2, result.getIntExtra("TXN_STATUS", -1));
        // 2500.00 less 700 leaves 1800.0.
        assertEquals(1800.0, result.getDoubleExtra("BALANCE_AMOUNT", 0), 0.001);
        // The backend keeps the transaction under RNP_TID with the same status 2.
        assertEquals(2, backend.transaction(result.getStringExtra("RNP_TID")).status);
        // The live id recorded is the card server's RRN.
        assertEquals(result.getStringExtra("RRN"), result.getStringExtra("RNP_LIVE_ID"));
    }

    @Test
    public void cashDeposit() throws Exception {
        MAA maa = open();
        pickType(maa, 1);
        ((EditText) maa.findViewById(R.id.et_amount)).setText("300");
        Intent result = transact(maa);
        assertEquals(0, result.getIntExtra("ERROR_CODE", -1));
        assertEquals(3, result.getIntExtra("TYPE", -1));
        // 250000 plus 300 in hundredths (30000) gives 280000.
        assertEquals(280000, rig.server.balance(MicroAtmRig.luhnPan()));
    }

    @Test
    public void balanceEnquiry() throws Exception {
        MAA maa = open();
        pickType(maa, 2);
        Intent result = transact(maa);
        assertEquals(0, result.getIntExtra("ERROR_CODE", -1));
        // The untouched 250000 hundredths reads as 2500.0.
        assertEquals(2500.0, result.getDoubleExtra("BALANCE_AMOUNT", 0), 0.001);
        assertEquals("BAL", result.getStringExtra("TRANS_TYPE"));
    }

    @Test
    public void miniStatementListsTheWithdrawal() throws Exception {
        MAA withdraw = open();
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("120");
        // A withdrawal in its own MAA first gives the statement exactly one entry.
        transact(withdraw);
        MAA maa = open();
        pickType(maa, 3);
        Intent result = transact(maa);
        assertEquals(0, result.getIntExtra("ERROR_CODE", -1));
        ArrayList<String> statement = result.getStringArrayListExtra("MINI_STATEMENT");
        assertEquals(1, statement.size());
        // Withdrawals show as debits with two decimals, so 120 becomes DR 120.00.
        assertTrue(statement.get(0).endsWith("DR 120.00"));
    }

    @Test
    public void withdrawalWithoutAmountStartsNothing() {
        MAA maa = open();
        maa.findViewById(R.id.btn_fingpay).performClick();
        // The empty amount is caught on the field itself, synchronously, before any SDK screen
        // starts.
        assertEquals("Please enter amount.", ((EditText) maa.findViewById(R.id.et_amount)).getError().toString());
        assertEquals(null, shadowOf(maa).getNextStartedActivity());
    }

    @Test
    public void historyListsTheMerchantsTransactions() throws Exception {
        MAA withdraw = open();
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("120");
        transact(withdraw);
        MAA maa = open();
        maa.findViewById(R.id.btn_history).performClick();
        // History is opened with a plain start, not for a result.
        Intent intent = shadowOf(maa).getNextStartedActivity();
        assertEquals(MATMHistoryScreen.class.getName(), intent.getComponent().getClassName());
        MATMHistoryScreen history = Robolectric.buildActivity(MATMHistoryScreen.class, intent).setup().get();
        ListView list = history.findViewById(com.fingpay.microatmsdk.R.id.lv_history_fingpay);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Rows show the type code and the amount as a double, 120.0.
        assertTrue(list.getAdapter().getItem(0).toString().contains("WDLS  120.0"));
    }

    @Test
    public void ekycShowsTheOutletsState() throws Exception {
        MAA maa = open();
        maa.findViewById(R.id.btn_kyc).performClick();
        Intent intent = shadowOf(maa).getNextStartedActivity();
        EKYCPA ekyc = Robolectric.buildActivity(EKYCPA.class, intent).setup().get();
        TextView status = ekyc.findViewById(R.id.tv_ekyc_status);
        // The status is filled in only after a server answer, hence the wait.
        await(() -> status.getText().length() > 0);
        assertEquals("e-KYC completed for outlet " + MicroAtmRig.MERCHANT, status.getText().toString());
    }
}
