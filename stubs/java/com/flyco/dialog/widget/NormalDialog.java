// Stand-in for the com.flyco.dialog library: a message dialog with an optional title, a content
// text and a row of one or more buttons, built in code.
package com.flyco.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    /** Title left-aligned with a divider under it. */
    public static final int STYLE_ONE = 0;
    /** Title centred, no divider under it. */
    public static final int STYLE_TWO = 1;

    private boolean titleShow = true;
    private String title = "";
    private int titleTextColor = Color.parseColor("#333333");
    private float titleTextSize = 17f;
    private int btnNum = 2;
    private int style = STYLE_ONE;
    private int bgColor = Color.WHITE;
    private float cornerRadius = 3f;
    private String content = "";
    private int contentGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private float contentTextSize = 14f;
    private int contentTextColor = Color.parseColor("#383838");
    private int dividerColor = Color.parseColor("#DCDCDC");
    private String[] btnTexts = {"取消", "确定"};
    private float[] btnTextSizes = {15f};
    private int[] btnTextColors = {Color.parseColor("#333333")};
    private float widthScale = 0.88f;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private OnBtnClickL[] btnClickLs = new OnBtnClickL[0];

    private LinearLayout root;
    private boolean dismissing;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog titleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /**
     * This stub takes any count, and zero leaves an empty button row. The library accepts only one
     * to three and throws IllegalStateException for any other count.
     */
    public NormalDialog btnNum(int btnNum) {
        this.btnNum = btnNum;
        return this;
    }

    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public NormalDialog cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog contentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public NormalDialog contentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public NormalDialog contentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    public NormalDialog dividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    public NormalDialog btnTextSize(float... btnTextSizes) {
        this.btnTextSizes = btnTextSizes;
        return this;
    }

    public NormalDialog btnTextColor(int... btnTextColors) {
        this.btnTextColors = btnTextColors;
        return this;
    }

    public NormalDialog widthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    public NormalDialog showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    public NormalDialog dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return this;
    }

    /** Listener i belongs to button i, counted from the left. Read at click time. */
    public void setOnBtnClickL(OnBtnClickL... btnClickLs) {
        // This stub takes any number of listeners, including none. The library's setOnBtnClickL
        // throws IllegalStateException unless it gets one to three.
        this.btnClickLs = btnClickLs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        root = buildContentView();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        dismissing = false;
        if (root != null) {
            root.setAlpha(1f);
            if (showAnim != null) {
                showAnim.playOn(root);
            }
        }
    }

    /** Plays the dismiss animation, if one is set, then dismisses. */
    @Override
    public void dismiss() {
        if (dismissAnim == null || root == null || !isShowing()) {
            superDismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.playOn(root, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                superDismiss();
            }
        });
    }

    /** Dismisses at once, without the dismiss animation. */
    public void superDismiss() {
        super.dismiss();
    }

    private LinearLayout buildContentView() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(cornerRadius));
        layout.setBackground(bg);

        if (titleShow) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(titleTextColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            titleView.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
            titleView.setPadding(dp(15), dp(15), dp(15), style == STYLE_TWO ? 0 : dp(10));
            layout.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (style != STYLE_TWO) {
                layout.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(contentTextColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        contentView.setGravity(contentGravity);
        contentView.setMinHeight(dp(68));
        contentView.setPadding(dp(15), dp(10), dp(15), dp(10));
        layout.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        layout.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout btnRow = new LinearLayout(context);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < btnNum; i++) {
            if (i > 0) {
                btnRow.addView(divider(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            btnRow.addView(buildButton(i), new LinearLayout.LayoutParams(0, dp(45), 1f));
        }
        layout.addView(btnRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private TextView buildButton(final int index) {
        TextView btn = new TextView(getContext());
        btn.setText(index < btnTexts.length ? btnTexts[index] : "");
        if (btnTextSizes.length > 0) {
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSizes[Math.min(index, btnTextSizes.length - 1)]);
        }
        if (btnTextColors.length > 0) {
            btn.setTextColor(btnTextColors[Math.min(index, btnTextColors.length - 1)]);
        }
        btn.setGravity(Gravity.CENTER);
        btn.setClickable(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickLs != null && index < btnClickLs.length && btnClickLs[index] != null) {
                    btnClickLs[index].onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        return btn;
    }

    private View divider() {
        View view = new View(getContext());
        view.setBackgroundColor(dividerColor);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
