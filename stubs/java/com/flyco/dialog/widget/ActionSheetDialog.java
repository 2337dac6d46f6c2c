// Stand-in for the com.flyco.dialog library: a sheet at the bottom of the screen with a column of
// choices and a cancel entry, built in code.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {
    private final String[] items;
    private boolean titleShow = true;
    private String title = "提示";
    private OnOperItemClickL onOperItemClickL;

    /** animateView is accepted for the callers' sake and not used. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items != null ? items : new String[0];
    }

    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    /**
     * Clicking item i calls the listener with position i and id i; the parent argument is null
     * because the items are plain views, not an AdapterView. The sheet stays open.
     */
    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    /**
     * In this stub this does the same as dismiss, because the sheet plays no animation. In the
     * library, superDismiss closes the sheet without the dismiss animation that dismiss plays.
     */
    public void superDismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        setContentView(buildContentView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View buildContentView() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dp(10), dp(10), dp(10), dp(10));

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (titleShow) {
            TextView titleView = row(title, Color.parseColor("#8F8F8F"), 13f);
            titleView.setClickable(false);
            list.addView(titleView, rowParams());
            list.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                list.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            TextView item = row(items[i], Color.parseColor("#303030"), 17f);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOperItemClickL != null) {
                        onOperItemClickL.onOperItemClick(null, v, position, position);
                    } else {
                        dismiss();
                    }
                }
            });
            list.addView(item, rowParams());
        }
        layout.addView(list);

        TextView cancel = row("取消", Color.parseColor("#303030"), 17f);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = rowParams();
        cancelParams.topMargin = dp(8);
        layout.addView(cancel, cancelParams);
        return layout;
    }

    private TextView row(String text, int color, float textSize) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        return view;
    }

    private LinearLayout.LayoutParams rowParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
    }

    private View divider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#DDDDDD"));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
