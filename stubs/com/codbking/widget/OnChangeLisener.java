// Stand-in for com.codbking.widget.OnChangeLisener of the codbking date picker (served by no
// registry): the type of the date-change listener; the app passes none.
package com.codbking.widget;

public interface OnChangeLisener {
}
