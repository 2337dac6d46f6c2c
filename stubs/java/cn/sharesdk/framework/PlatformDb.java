// Stand-in for the cn.sharesdk library: a platform's stored authorization (always empty here).
package cn.sharesdk.framework;

public class PlatformDb {

    public String getToken() {
        return "";
    }
}
