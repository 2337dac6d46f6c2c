/*
 * Share data for a product: visibility flag, link, text, icon and price.
 */
package com.velnovo.app.rest.result;

public class ShareInfo extends ApiResult {
    public boolean ShowShare;
    public String ShareUrl;
    public String ShareText;
    public String ShareIcon;
    public String Price;
}
