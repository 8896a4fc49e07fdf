/* Stand-in for the Facebook SDK (a sign-in service; no Facebook account exists here): login fails unless a test puts an account in. */
package com.facebook.share.widget;

import android.support.v4.app.Fragment;

import com.facebook.share.model.ShareLinkContent;

/** There is no Facebook app to share through, so the dialog can never show. */
public class ShareDialog {

    public ShareDialog(Fragment fragment) {
    }

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void show(ShareLinkContent content) {
    }
}
