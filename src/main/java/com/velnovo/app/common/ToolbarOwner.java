/*
 * Holds a toolbar configuration and pushes it onto an IToolbar implementation. setConfig stores a
 * Config and applies all of its settings at once, while updateMenu replaces only the menu of the
 * stored config. setConfig must run first, since both methods read the stored config. Config
 * bundles title, up button, icon, menu and colors, with constructors that take the colors as ints
 * or as hex strings, and MenuAction pairs a title and icon with an action.
 */
package com.velnovo.app.common;

import android.graphics.Color;
import android.text.TextUtils;

import com.velnovo.app.R;

import java.util.List;

import rx.functions.Action0;

public class ToolbarOwner {
    /**
     * Stays null until setConfig is called, and update or updateMenu would throw before then.
     */
    private IToolbar iToolbar;
    private Config config;

    public ToolbarOwner(IToolbar toolbar) {
        this.iToolbar = toolbar;
    }

    /**
     * Pushes each field of the current config onto the toolbar in one pass; the navigation icon is
     * set only when the up button is enabled.
     */
    private void update() {
        iToolbar.setToolbarTitle(config.title);
        iToolbar.setDisplayShowHomeEnabled(config.showHomeEnabled);
        if (config.upButtonEnabled) {
            iToolbar.setUpButtonEnabled(true);
            iToolbar.setNavigationIcon(config.navigationIcon);
        } else {
            iToolbar.setUpButtonEnabled(false);
        }
        iToolbar.setMenu(config.menuActionList);
        iToolbar.setToolbarVisible(config.visible);
        iToolbar.setToolbarTitleColor(config.titleColor);
        iToolbar.setToolbarBgColor(config.bgColor);
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
        update();
    }

    public void updateMenu(List<MenuAction> actionList) {
        // Changes the menu on the stored Config object itself, then refreshes only the menu on the
        // toolbar; a later setConfig with a different Config replaces it.
        this.config.menuActionList = actionList;
        iToolbar.setMenu(config.menuActionList);
    }

    public static class Config {
        public final CharSequence title;
        public final boolean upButtonEnabled, showHomeEnabled,visible;
        public final int navigationIcon,titleColor,bgColor;
        /**
         * The only mutable field, replaced by updateMenu.
         */
        public List<MenuAction> menuActionList;

        /**
         * Builds the config for a hidden toolbar: empty title, no up or home button, no icon, no
         * menu, and 0 for both colors.
         */
        public Config(boolean visible) {
            this.visible=false;
            this.title = "";
            this.showHomeEnabled = false;
            this.upButtonEnabled = false;
            this.navigationIcon = 0;
            this.menuActionList = null;
            this.titleColor = 0;
            this.bgColor = 0;
        }

        public Config(CharSequence title, boolean upButtonEnabled,
                      List<MenuAction> menuActionList) {
            // Both colors default to 0.
            this(title, upButtonEnabled, menuActionList, 0,0);
        }
        public Config(CharSequence title, List<MenuAction> menuActionList) {
            // The up button is enabled and both colors are 0.
            this(title, true, menuActionList, 0,0);
        }
        /**
         * Every config built through these visible constructors uses R.drawable.ic_back as the
         * navigation icon and keeps the home display off.
         */
        public Config(CharSequence title, boolean upButtonEnabled,
                      List<MenuAction> menuActionList, int titleColor, int bgColor) {
            this.visible=true;
            this.title = title;
            this.showHomeEnabled = false;
            this.upButtonEnabled = upButtonEnabled;
            this.navigationIcon = R.drawable.ic_back;
            this.menuActionList = menuActionList;
            this.titleColor=titleColor;
            this.bgColor=bgColor;
        }

        public Config(CharSequence title, boolean upButtonEnabled,
                      List<MenuAction> menuActionList, String titleHexColor, String bgHexColor) {
            this.visible=true;
            this.title = title;
            this.showHomeEnabled = false;
            this.upButtonEnabled = upButtonEnabled;
            this.navigationIcon = R.drawable.ic_back;
            this.menuActionList = menuActionList;
            // Each hex string is first passed through Utils.Color.getColorString. An empty result
            // gives 0, the same value the int constructors default to, and any other result is
            // converted by Color.parseColor.
            this.titleColor=TextUtils.isEmpty(Utils.Color.getColorString(titleHexColor))?0: Color.parseColor(Utils.Color.getColorString(titleHexColor));
            this.bgColor=TextUtils.isEmpty(Utils.Color.getColorString(bgHexColor))?0: Color.parseColor(Utils.Color.getColorString(bgHexColor));
        }
    }

    public static class MenuAction {
        public final CharSequence title;
        /**
         * RxJava no-argument action bound to this menu entry.
         */
        public final Action0 action;
        public final int icon;

        public MenuAction(CharSequence title, Action0 action, int icon) {
            this.title = title;
            this.action = action;
            this.icon = icon;
        }
    }

    /**
     * Receives every toolbar change; ToolbarOwner reaches the toolbar only through these calls.
     */
    public interface IToolbar {
        void setUpButtonEnabled(boolean enabled);

        void setNavigationIcon(int resId);

        void setToolbarTitle(CharSequence title);

        void setDisplayShowHomeEnabled(boolean show);

        void setMenu(List<MenuAction> actionList);

        void setToolbarVisible(boolean visible);

        void setToolbarTitleColor(int titleTxtColor);

        void setToolbarBgColor(int bgColor);
    }

}
