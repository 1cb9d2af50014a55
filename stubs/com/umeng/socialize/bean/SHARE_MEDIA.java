// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng social SDK (no registry serves it):
// the share and sign-in platforms the app names.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, SMS, EMAIL, MORE, FLICKR, FOURSQUARE, TUMBLR, POCKET, PINTEREST,
    INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
