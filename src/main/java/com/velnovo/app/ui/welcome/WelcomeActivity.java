/*
 * Shows a three-page image pager with a row of indicator dots, and leads to MainActivity_. After
 * injection, the code records a "byWelcome" flag. It clears "firstStart" on the first launch and
 * sends every later launch straight to MainActivity_. After the views exist, one ImageView is
 * built per picture, and the first three children of the dots layout are bound to the pages. Page
 * changes and dot clicks both go through setCurDot, which tracks the selected dot in currentIndex.
 * The next button is shown only on the last page.
 */
package com.velnovo.app.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnovo.app.R;
import com.velnovo.app.common.SharedPreferencesHelper;
import com.velnovo.app.di.DaggerScope;
import com.velnovo.app.di.Injector;
import com.velnovo.app.ui.main.MainActivity_;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 欢迎界面
 */
@DaggerScope(WelcomeActivity.class)
@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * The length of this array sets the page count. The dots layout must have at least this many
     * ImageView children, or initDots fails.
     */
    private static final int[] pics = {R.drawable.welcome_img_1, R.drawable.welcome_img_2, R.drawable.welcome_img_3};

    @Inject
    SharedPreferencesHelper mSharedPrefHelper;

    @ViewById(R.id.viewpager_ad)
    ViewPager mViewPager;
    @ViewById(R.id.welcome_btn_next)
    ImageButton mOkButton;

    /**
     * The disabled dot marks the current page; every other dot is enabled. currentIndex holds the
     * position of the disabled dot.
     */
    private ImageView[] dots;
    private int currentIndex;

    @AfterInject
    void initDI() {
        Injector.initWelcomeActivityComponent().inject(this);
        // Written on every launch, before the first-start check.
        mSharedPrefHelper.setData("byWelcome", true);
        // If the key is missing, it defaults to true, so a fresh install sees the pages once.
        // After that the stored false makes the else branch run.
        if (mSharedPrefHelper.getBoolean("firstStart", true)) {
            mSharedPrefHelper.setData("firstStart", false);
        } else {
            // On later launches this starts MainActivity_ and finishes the activity before the
            // pager is ever used.
            toLogin();
        }
    }

    @AfterViews
    void initViews() {
        List<View> views = new ArrayList<>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        for (int picId : pics) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setBackgroundResource(picId);
            views.add(iv);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_ad);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        initDots();
    }

    @Click(R.id.welcome_btn_next)
    void toLogin() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity_.class);
        startActivity(intent);
        finish();
    }

    @Click({R.id.welcome_radio_dot_1, R.id.welcome_radio_dot_2, R.id.welcome_radio_dot_3})
    void changeCurView(View dot) {
        // The tag is the Integer index set in initDots, so dot_1 gives 0 and dot_3 gives 2.
        int i = (int) dot.getTag();
        // Moving the pager can also trigger onPageSelected. Any repeated setCurDot call with the
        // same index returns early because currentIndex already matches.
        setCurView(i);
        setCurDot(i);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
        // With three pictures, only position 2 shows the button. Moving back to 0 or 1 hides it
        // again.
        if (position == pics.length - 1) {
            mOkButton.setVisibility(View.VISIBLE);
        } else {
            mOkButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initDots() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.welcome_layout_dots);
        dots = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            // The dots come from the layout's existing children in order, not from new views.
            // Their count is tied to pics.length.
            dots[i] = (ImageView) linearLayout.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setTag(i);
        }
        currentIndex = 0;
        // Page 0 starts selected, so its dot is the one disabled.
        dots[currentIndex].setEnabled(false);
    }

    private void setCurView(int position) {
        if (position < 0 || position >= pics.length) {
            return;
        }
        mViewPager.setCurrentItem(position);
    }

    private void setCurDot(int position) {
        // Out-of-range positions and the dot already selected are ignored. Example: currentIndex
        // 0, position 2 disables dots[2], enables dots[0] and sets currentIndex to 2.
        if (position < 0 || position > pics.length - 1 || currentIndex == position) {
            return;
        }
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

}
