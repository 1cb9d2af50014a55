// Stand-in for com.codbking.widget.DatePickDialog of the codbking date picker (served by no registry):
// a dialog around android.widget.DatePicker, limited to the years set by setYearLimt, that shows the
// picked date in the message format and hands it to the OnSureLisener when confirmed.
package com.codbking.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends AlertDialog {
    private final DatePicker picker;
    private String messageFormat = "yyyy-MM-dd";
    private OnSureLisener onSureLisener;

    public DatePickDialog(Context context) {
        super(context);
        picker = new DatePicker(context);
        picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                showMessage();
            }
        });
        setView(picker);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSureLisener.onSure(getDate());
            }
        });
        showMessage();
    }

    // Years before and after the current one that can be picked.
    public void setYearLimt(int before, int after) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar c = Calendar.getInstance();
        c.set(year - before, Calendar.JANUARY, 1, 0, 0, 0);
        picker.setMinDate(c.getTimeInMillis());
        c.set(year + after, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMaxDate(c.getTimeInMillis());
    }

    // The picker always shows year, month and day (TYPE_YMD, the only type there is).
    public void setType(DateType type) {
    }

    public void setMessageFormat(String format) {
        messageFormat = format;
        showMessage();
    }

    // The app passes no change listener, so none is kept.
    public void setOnChangeLisener(OnChangeLisener listener) {
    }

    public void setOnSureLisener(OnSureLisener listener) {
        onSureLisener = listener;
    }

    private Date getDate() {
        Calendar c = Calendar.getInstance();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }

    private void showMessage() {
        setMessage(new SimpleDateFormat(messageFormat).format(getDate()));
    }
}
