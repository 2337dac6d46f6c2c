/*
 * Extends PageInfo with a url for a web page and its own toolbarUpButtonEnabled flag, which hides
 * the PageInfo field of the same name; the constructors set only this subclass field. The class is
 * marked for Parceler, so WebPageInfo$$Parcelable can copy it into and out of a Parcel. EXTRA_NAME
 * holds the fully qualified class name.
 */
package com.velnovo.app.biz;

import org.parceler.Parcel;

@Parcel
public class WebPageInfo extends PageInfo {

    public static final String EXTRA_NAME = WebPageInfo.class.getName();

    public String url;
    public boolean toolbarUpButtonEnabled;

    /**
     * Parceler's read path calls this no-argument constructor and then fills in every field.
     */
    public WebPageInfo() {
        // Required empty bean constructor
    }

    public WebPageInfo(String toolbarTitle, String url) {
        // Builds a page from a title and url: the toolbar is visible, the up button is on, and
        // both color strings are empty.
        this(toolbarTitle, url, true, true, "", "");
    }

    public WebPageInfo(String url, boolean toolbarVisible) {
        // Builds an untitled page whose toolbar visibility is chosen by the caller, with the up
        // button off.
        this("", url, toolbarVisible, false, "", "");
    }

    public WebPageInfo(String toolbarTitle,
                       String url,
                       int toolbarTitleColor,
                       int toolbarBgColor) {
        this(toolbarTitle, url, true, false, toolbarTitleColor, toolbarBgColor);
    }

    public WebPageInfo(String toolbarTitle,
                       String url,
                       String toolbarTitleColor,
                       String toolbarBgColor) {
        this(toolbarTitle, url, true, false, toolbarTitleColor, toolbarBgColor);
    }

    public WebPageInfo(String toolbarTitle,
                       String url,
                       boolean toolbarUpButtonEnabled,
                       String toolbarTitleColor,
                       String toolbarBgColor) {
        this(toolbarTitle, url, true, toolbarUpButtonEnabled, toolbarTitleColor, toolbarBgColor);
    }

    public WebPageInfo(String toolbarTitle, String url,
                       boolean toolbarVisible, boolean toolbarUpButtonEnabled,
                       int toolbarTitleColor, int toolbarBgColor) {

        super(toolbarTitle, toolbarVisible, toolbarTitleColor, toolbarBgColor);

        this.url = url;
        this.toolbarUpButtonEnabled = toolbarUpButtonEnabled;
    }

    public WebPageInfo(String toolbarTitle, String url,
                       boolean toolbarVisible, boolean toolbarUpButtonEnabled,
                       String toolbarTitleColor, String toolbarBgColor) {

        super(toolbarTitle, toolbarVisible, toolbarTitleColor, toolbarBgColor);

        this.url = url;
        this.toolbarUpButtonEnabled = toolbarUpButtonEnabled;
    }
}
