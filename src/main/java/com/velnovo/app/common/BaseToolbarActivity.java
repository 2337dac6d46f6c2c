/*
 * Connects a ToolbarOwner to the activity's support action bar. setupUI finds the toolbar and its
 * title view, installs the toolbar as the action bar with the built-in title hidden, then creates
 * the ToolbarOwner, which drives the IToolbar setters below. setMenu stores the action list and
 * invalidates the options menu, so onCreateOptionsMenu rebuilds the items from that list. Each
 * item's id is its list index, which lets onOptionsItemSelected map a tap back to its action.
 * setupUI must run after the content view is set and before any setter, because the setters
 * dereference these views and the action bar without null checks.
 */
package com.velnovo.app.common;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.velnovo.app.R;

import java.util.List;

/**
 * MVP activity whose layout holds a toolbar (R.id.toolbar with the title R.id.toolbar_title). It
 * installs the toolbar as the action bar and lets a ToolbarOwner drive it.
 */
public abstract class BaseToolbarActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P>
        implements ToolbarOwner.IToolbar {
    protected Toolbar mToolbar;
    protected TextView mToolbarTitle;
    protected ToolbarOwner mToolbarOwner;
    protected List<ToolbarOwner.MenuAction> mActionBarMenuActionList;

    /**
     * Runs after the content view is set: the views are looked up here.
     */
    protected void setupUI(ToolbarOwner.IToolbar iToolbar) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        // The action bar's own title is hidden so the title shows only once, in mToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The owner drives the iToolbar it is given, which need not be this activity.
        mToolbarOwner = new ToolbarOwner(iToolbar);
    }

    @Override
    public void setUpButtonEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public void setNavigationIcon(int resId) {
        mToolbar.setNavigationIcon(resId);
    }

    @Override
    public void setToolbarTitle(CharSequence title) {
        mToolbarTitle.setText(title);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean show) {
        getSupportActionBar().setDisplayShowHomeEnabled(show);
    }

    @Override
    public void setMenu(List<ToolbarOwner.MenuAction> actionList) {
        mActionBarMenuActionList = actionList;
        // Invalidating makes the framework call onCreateOptionsMenu again, which rebuilds the menu
        // from the new list.
        invalidateOptionsMenu();
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // A colour of 0 means none was given: the layout's colour stays.
    @Override
    public void setToolbarTitleColor(int titleTxtColor) {
        if (titleTxtColor != 0) mToolbarTitle.setTextColor(titleTxtColor);
    }

    @Override
    public void setToolbarBgColor(int bgColor) {
        if (bgColor != 0) mToolbar.setBackgroundColor(bgColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mActionBarMenuActionList != null) {
            for (int i = 0; i < mActionBarMenuActionList.size(); i++) {
                ToolbarOwner.MenuAction action = mActionBarMenuActionList.get(i);
                // The list index serves as both id and order: a two-action list gives ids 0 and 1,
                // shown in that order.
                MenuItem item = menu.add(Menu.NONE, i, i, action.title);
                if (action.icon != 0) item.setIcon(action.icon);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button arrives as android.R.id.home and acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Ids below the list size are list indexes: id 1 of a two-action list runs the second
        // action, and any other id goes to the superclass.
        if (mActionBarMenuActionList != null && item.getItemId() < mActionBarMenuActionList.size()) {
            mActionBarMenuActionList.get(item.getItemId()).action.call();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
