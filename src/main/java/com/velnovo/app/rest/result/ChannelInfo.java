/*
 * Channel list response; each entry has a link, id, title, image and sort index.
 */
package com.velnovo.app.rest.result;

import java.util.ArrayList;
import java.util.List;

public class ChannelInfo extends ApiResult {
    /**
     * Starts as an empty list rather than null.
     */
    public List<ChannelItem> ChannelList = new ArrayList<>();

    public class ChannelItem {
        public String Url;
        public String Id;
        public String Title;
        public String ImageUrl;
        public int SortIndex;
    }
}
