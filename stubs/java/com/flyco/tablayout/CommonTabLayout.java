// Stand-in for the com.flyco.tablayout library: a bottom tab bar, one icon-and-title tab per
// entry, that switches which of its fragments is shown.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#FF5000");
    private static final int UNSELECTED_COLOR = Color.parseColor("#999999");

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Here attrs reach only LinearLayout. The tl_ styling attributes that the library reads, such
     * as tl_textSelectColor, are ignored, and the fixed colours above are used instead.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds all fragments to the container (only the current one shown) and builds one tab per
     * entry, then selects tab 0.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        // A null list throws NullPointerException here, and an empty one leaves an empty bar. The
        // library rejects both with IllegalStateException.
        this.tabEntities = new ArrayList<>(tabEntities);
        this.fragments = new ArrayList<>(fragments);
        fragmentManager = fa.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment fragment = this.fragments.get(i);
            ft.add(containerViewId, fragment);
            if (i != 0) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();

        removeAllViews();
        for (int i = 0; i < this.tabEntities.size(); i++) {
            addView(buildTab(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        currentTab = 0;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows fragment index, hides the others and highlights tab index. */
    public void setCurrentTab(int index) {
        currentTab = index;
        if (fragmentManager != null && !fragments.isEmpty()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == index) {
                    ft.show(fragments.get(i));
                } else {
                    ft.hide(fragments.get(i));
                }
            }
            ft.commitAllowingStateLoss();
        }
        updateTabs();
    }

    private View buildTab(final int index) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(context);
        int size = dp(24);
        tab.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView title = new TextView(context);
        title.setText(tabEntities.get(index).getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(2);
        tab.addView(title, titleParams);

        // The icon and title take the click too, so a tap found by either selects the tab.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        };
        tab.setOnClickListener(listener);
        icon.setOnClickListener(listener);
        title.setOnClickListener(listener);
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount() && i < tabEntities.size(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setSelected(selected);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
