// Stand-in for the com.flyco.dialog library: listener for one button of a NormalDialog.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
