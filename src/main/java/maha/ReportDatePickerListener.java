package maha;

import android.util.Log;
import android.view.View;

import java.util.Calendar;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.ReportRedeemActivity;

/**
 * Opens the "from" date picker set to day 1 of the current month number in the chosen year.
 */
public class ReportDatePickerListener implements View.OnClickListener {

    public final ReportRedeemActivity activity;

    public ReportDatePickerListener(ReportRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isToDate = false;
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Before April the year is taken from the previous calendar year.
        if (month < 3)
            year = year - 1;
        String fromDate = year + "-" + month + "-1";
        String[] parts = fromDate.split("-");
        Log.w("ztest", parts[0] + ":" + parts[1] + ":" + parts[2]);
        // The parsed month is reduced by one again, so it lands one month before the current
        // Calendar month; in January it becomes -1.
        activity.showDatePicker(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]), R.style.NumberPickerStyle);
    }
}
