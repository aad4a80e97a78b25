/*
 * Click handler for the close control on the combined ICICI and Kotak transaction list. It
 * finishes that screen.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.IciciKotakAllTransaction;

public class IciciKotakCloseListener implements View.OnClickListener{
    public final IciciKotakAllTransaction transaction;
    public IciciKotakCloseListener(IciciKotakAllTransaction transaction ) {
            this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        transaction.finish();
    }
}
