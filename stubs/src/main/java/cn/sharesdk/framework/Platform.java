/*
 * Stand-in for ShareSDK (cn.sharesdk, not served; a social sharing service). There is no share
 * service behind it: share() keeps the parameters and reports the listener's error path at once,
 * never success.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;
    private ShareParams lastShare;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    public void share(ShareParams params) {
        lastShare = params;
        if (listener != null) {
            listener.onError(this, ACTION_SHARE,
                    new IllegalStateException(getName() + ": no share service in this build"));
        }
    }

    /** What a share sends: text, title, links and an image (by path or by URL). */
    public static class ShareParams {
        public String text;
        public String title;
        public String titleUrl;
        public String url;
        public String imagePath;
        public String imageUrl;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getText() {
            return text;
        }
    }
}
