// Stand-in for com.codbking.widget.bean.DateType of the codbking date picker (served by no registry):
// which fields the picker shows.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD
}
