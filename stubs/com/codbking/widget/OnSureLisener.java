// Stand-in for com.codbking.widget.OnSureLisener of the codbking date picker (served by no registry):
// called with the picked date when the dialog is confirmed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
