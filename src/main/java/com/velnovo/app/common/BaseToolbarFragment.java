/*
 * Implements the same IToolbar contract for a toolbar inside the fragment, which is not the action
 * bar. setupUI calls findViews so the subclass can bind mToolbar and the other views, stores the
 * actions, creates a ToolbarOwner on this fragment and gives it a Config built from the PageInfo.
 * A visible toolbar gets the full config; a hidden one gets Config(false). Menu items carry their
 * own click listeners, so no id-to-index mapping is needed. Each setter that touches a view first
 * checks that view for null.
 */
package com.velnovo.app.common;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velnovo.app.biz.PageInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Fragment with its own toolbar. Subclasses bind their views in findViews, which setupUI calls
 * before it configures the toolbar from a PageInfo. A fragment that never calls setupUI keeps null
 * views, which the toolbar methods tolerate.
 */
public abstract class BaseToolbarFragment extends Fragment implements ToolbarOwner.IToolbar {
    protected Toolbar mToolbar;
    protected TextView mToolbarTitle;
    protected View mToolbarBottomLine;
    protected RefreshLayout mRefreshLayout;
    protected ToolbarOwner mToolbarOwner;
    protected List<ToolbarOwner.MenuAction> mActionBarMenuActionList;

    protected abstract void findViews();

    protected void setupUI(PageInfo pageInfo, List<ToolbarOwner.MenuAction> actionList) {
        // findViews runs first so the views are bound before setConfig can reach the setters;
        // otherwise the null checks would skip their work.
        findViews();
        mActionBarMenuActionList = actionList;
        mToolbarOwner = new ToolbarOwner(this);
        // For a hidden toolbar, Config(false) is used, and the page's title, colours and actions
        // are not passed on.
        mToolbarOwner.setConfig(pageInfo.toolbarVisible
                ? new ToolbarOwner.Config(pageInfo.toolbarTitle, pageInfo.toolbarUpButtonEnabled, actionList,
                pageInfo.toolbarTitleColor, pageInfo.toolbarBgColor)
                : new ToolbarOwner.Config(false));
    }

    @Override
    public void setUpButtonEnabled(boolean enabled) {
        if (mToolbar == null) return;
        // Enabling only sets a listener that sends back presses to the host activity; the icon
        // itself comes from setNavigationIcon. Disabling clears the icon.
        if (enabled) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            mToolbar.setNavigationIcon(null);
        }
    }

    @Override
    public void setNavigationIcon(int resId) {
        if (mToolbar != null) mToolbar.setNavigationIcon(resId);
    }

    @Override
    public void setToolbarTitle(CharSequence title) {
        if (mToolbarTitle != null) mToolbarTitle.setText(title);
    }

    // A fragment's toolbar is not the action bar, so there is no home view to show.
    @Override
    public void setDisplayShowHomeEnabled(boolean show) {
    }

    @Override
    public void setMenu(List<ToolbarOwner.MenuAction> actionList) {
        mActionBarMenuActionList = actionList;
        if (mToolbar == null) return;
        // The menu is cleared first, so repeated calls replace the items instead of appending to
        // them.
        mToolbar.getMenu().clear();
        // A null list leaves the menu empty, yet it is still stored in mActionBarMenuActionList.
        if (actionList == null) return;
        // The loop variable is final so each listener captures and runs its own action.
        for (final ToolbarOwner.MenuAction action : actionList) {
            MenuItem item = mToolbar.getMenu().add(action.title);
            if (action.icon != 0) item.setIcon(action.icon);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    action.action.call();
                    return true;
                }
            });
        }
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        // The bottom line under the toolbar shows and hides along with it.
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (mToolbar != null) mToolbar.setVisibility(visibility);
        if (mToolbarBottomLine != null) mToolbarBottomLine.setVisibility(visibility);
    }

    // A colour of 0 means none was given: the layout's colour stays.
    @Override
    public void setToolbarTitleColor(int titleTxtColor) {
        if (mToolbarTitle != null && titleTxtColor != 0) mToolbarTitle.setTextColor(titleTxtColor);
    }

    @Override
    public void setToolbarBgColor(int bgColor) {
        if (mToolbar != null && bgColor != 0) mToolbar.setBackgroundColor(bgColor);
    }
}
