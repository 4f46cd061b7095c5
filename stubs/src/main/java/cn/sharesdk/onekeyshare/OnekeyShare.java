// Stand-in for ShareSDK's OnekeyShare: sharing goes to an outside service that is not here, so it
// keeps what it is given, and show() offers only the app's own entries (setCustomerLogo) in a list.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * Logs the collected parameters, and shows only entries added with setCustomerLogo, as a plain
 * text list; with none it shows nothing, where ShareSDK opens its share panel.
 */
public class OnekeyShare {
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    private final LinkedHashMap<String, View.OnClickListener> custom = new LinkedHashMap<>();

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setDialogMode(boolean dialogMode) {
        params.put("dialogMode", dialogMode);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    /**
     * The logo bitmap is ignored and only the label is listed; the label is the key, so a repeated
     * label replaces the earlier listener.
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        custom.put(label, listener);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        params.put("callback", callback);
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share " + params);
        if (custom.isEmpty()) return;
        final String[] labels = custom.keySet().toArray(new String[0]);
        new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                custom.get(labels[which]).onClick(((AlertDialog) dialog).getListView());
            }
        }).show();
    }
}
