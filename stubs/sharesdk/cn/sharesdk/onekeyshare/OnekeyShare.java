// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): it keeps the share parameters as the real class does,
// but no share platform is present here, so show() shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();

    public void disableSSOWhenAuthorize() { params.put("disableSSO", true); }

    public void setTitle(String title) { params.put("title", title); }

    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

    public void setText(String text) { params.put("text", text); }

    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

    public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }

    public void setUrl(String url) { params.put("url", url); }

    public void setComment(String comment) { params.put("comment", comment); }

    public void setSite(String site) { params.put("site", site); }

    public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }

    public void show(Context context) {
    }
}
