// Stand-in for the ShareSDK share service: a share target; share() reports completion, with the shared
// fields, to the listener on the main thread. No network.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 1;
    public static final int ACTION_SHARE = 1;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams sp) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        // In this stub, share always reports onComplete and never onError or onCancel, and it does
        // nothing without a listener; the real ShareSDK performs the share on the target platform
        // and reports its actual outcome.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(sp.fields));
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> fields = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            fields.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            fields.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setSite(String site) {
            fields.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            fields.put("siteUrl", siteUrl);
        }
    }
}
