// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk): the share panel. The platforms are outside apps, so show() lists
// the caller's custom entries (such as "复制链接") beside one "分享" entry that hands what was set to the system share
// sheet (ACTION_SEND inside a chooser).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    private String title, text, imageUrl, imagePath, url, site;
    private final List<String> customLabels = new ArrayList<>();
    private final List<View.OnClickListener> customActions = new ArrayList<>();

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) { this.title = title; }

    /**
     * The title URL is dropped in this stub; ShareSDK's panel passes it on to platforms that show
     * it.
     */
    public void setTitleUrl(String titleUrl) { }

    public void setText(String text) { this.text = text; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public void setUrl(String url) { this.url = url; }

    public void setComment(String comment) { }

    public void setSite(String site) { this.site = site; }

    public void setSiteUrl(String siteUrl) { }

    /**
     * The logo is ignored here; the real panel shows it as the entry's icon.
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener action) {
        customLabels.add(label);
        customActions.add(action);
    }

    public void show(final Context context) {
        List<String> items = new ArrayList<>(customLabels);
        items.add("分享");
        new AlertDialog.Builder(context).setTitle(title).setItems(items.toArray(new String[0]), (d, which) -> {
            if (which < customActions.size()) customActions.get(which).onClick(null);
            else send(context);
        }).show();
    }

    private void send(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{text, url, imageUrl}) {
            if (part != null && !part.isEmpty()) body.append(body.length() > 0 ? "\n" : "").append(part);
        }
        if (imagePath != null) send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        else send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, site);
        if (!(context instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
