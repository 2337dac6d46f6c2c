/*
 * View contract that the presenter calls with fetched share details so the screen can refresh its
 * toolbar.
 */
package com.velnovo.app.ui.generalweb;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.velnovo.app.rest.result.ShareInfo;

interface GeneralWebViewView extends MvpView {
    void updateToolbar(ShareInfo shareInfo);
}
