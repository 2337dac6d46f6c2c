/*
 * Groups the app's fixed values into nested holder classes: a WeChat app id, string codes for
 * three login platforms, the REST base address with its relative request paths and keys, and
 * integer request and result codes for activity launches.
 */
package com.velnovo.app;

public class Constants {

    public static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    public static final class PLATFORM {
        public static final String WECHAT = "10";
        public static final String QQ = "20";
        public static final String WEIBO = "30";
    }

    public static final class API {
        /**
         * Read once when the class is initialized, so setting the velnovo.api.endpoint system
         * property before first access replaces the built-in default base address.
         */
        public static final String ENDPOINT = System.getProperty("velnovo.api.endpoint", "https://api.example/");
        public static final String KEY_SPLASH = "byWelcome";
        /**
         * CurrentUser stores, reads and clears its sync id in shared preferences under this key.
         */
        public static final String KEY_TICKET = "ticket";

        public static final class PATH {
            public static final String GET_APP_INFO = "/Api/Common/AppInfo";
            public static final String LOGIN = "/Api/User/Login";
            public static final String THIRD_LOGIN = "/Api/User/ThirdLogin";
            public static final String UPLOAD_IMAGE = "/Api/Common/Upload";
            public static final String GET_CHANNEL_ALL = "/Api/Channel/ReadForAll";
            public static final String GET_CHANNEL_SUB = "/Api/Channel/ReadByParentId";
            public static final String GET_SHARE_INFO = "/Api/inventory/GetShare";
            public static final String CREATE_ORDER = "/Api/ProductOrder/create";
        }
    }

    public static final class ACTIVITY_CODE {
        public static final int REQUEST_NEW = 10000;
        public static final int REQUEST_IMAGE = 10001;
        public static final int RESULT_REFRESH = 20000;
    }

}
