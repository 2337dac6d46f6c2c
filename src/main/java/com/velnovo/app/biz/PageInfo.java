/*
 * Describes how a screen's toolbar should look: its visibility, title, title and background
 * colors, and an up-button flag. Constructors that take color strings pass each one through
 * Utils.Color.getColorString and parse the result with Color.parseColor. When that result is
 * empty, they fall back to Color.TRANSPARENT. Int constructors store the colors exactly as given,
 * and the no-argument and boolean constructors produce an untitled toolbar with transparent
 * colors.
 */
package com.velnovo.app.biz;

import android.graphics.Color;
import android.text.TextUtils;

import com.velnovo.app.common.Utils;

public class PageInfo {

    public boolean toolbarVisible;
    /**
     * No constructor sets this flag, so it stays false unless it is assigned directly.
     */
    public boolean toolbarUpButtonEnabled;
    public String toolbarTitle;
    public int toolbarTitleColor;
    public int toolbarBgColor;

    public PageInfo() {
        // Defaults to a hidden toolbar with an empty title.
        this(false);
    }

    public PageInfo(boolean toolbarVisible) {
        this("", toolbarVisible, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    public PageInfo(String toolbarTitle) {
        this(toolbarTitle, true, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    /**
     * Always makes the toolbar visible. An empty result from getColorString gives
     * Color.TRANSPARENT without calling parseColor, while a non-empty result that parseColor
     * cannot read makes it throw IllegalArgumentException.
     */
    public PageInfo(String toolbarTitle,
                    String toolbarTitleColor,
                    String toolbarBgColor) {

        this.toolbarVisible = true;
        this.toolbarTitle = toolbarTitle;

        if (TextUtils.isEmpty(Utils.Color.getColorString(toolbarTitleColor))) {
            this.toolbarTitleColor = Color.TRANSPARENT;
        } else {
            this.toolbarTitleColor = Color.parseColor(Utils.Color.getColorString(toolbarTitleColor));
        }

        if (TextUtils.isEmpty(Utils.Color.getColorString(toolbarBgColor))) {
            this.toolbarBgColor = Color.TRANSPARENT;
        } else {
            this.toolbarBgColor = Color.parseColor(Utils.Color.getColorString(toolbarBgColor));
        }
    }

    public PageInfo(String toolbarTitle,
                    int toolbarTitleColor,
                    int toolbarBgColor) {
        this(toolbarTitle, true, toolbarTitleColor, toolbarBgColor);
    }

    public PageInfo(String toolbarTitle,
                    boolean toolbarVisible,
                    String toolbarTitleColor,
                    String toolbarBgColor) {

        this.toolbarVisible = toolbarVisible;
        this.toolbarTitle = toolbarTitle;

        if (TextUtils.isEmpty(Utils.Color.getColorString(toolbarTitleColor))) {
            this.toolbarTitleColor = Color.TRANSPARENT;
        } else {
            this.toolbarTitleColor = Color.parseColor(Utils.Color.getColorString(toolbarTitleColor));
        }

        if (TextUtils.isEmpty(Utils.Color.getColorString(toolbarBgColor))) {
            this.toolbarBgColor = Color.TRANSPARENT;
        } else {
            this.toolbarBgColor = Color.parseColor(Utils.Color.getColorString(toolbarBgColor));
        }
    }

    public PageInfo(String toolbarTitle,
                    boolean toolbarVisible,
                    int toolbarTitleColor,
                    int toolbarBgColor) {
        this.toolbarVisible = toolbarVisible;
        this.toolbarTitle = toolbarTitle;

        this.toolbarTitleColor = toolbarTitleColor;
        this.toolbarBgColor = toolbarBgColor;
    }
}
