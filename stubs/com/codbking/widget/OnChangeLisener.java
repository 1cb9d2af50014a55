// Stand-in for com.codbking.widget.OnChangeLisener of the codbking date picker (served by no
// registry): called with the date each time the picked date changes.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
