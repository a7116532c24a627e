package com.xd.android;

/**
 * The one button of a dialog: its word and what a click does.
 */
public interface IDialogBtnInfo {

    String getDesc();

    void onClick();
}
