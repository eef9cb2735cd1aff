// Facebook SDK stand-in: a video, put in the intent as its stream.
package com.facebook.share.model;

import android.content.Intent;

public final class ShareVideoContent extends ShareContent {
    public static class Builder {
        private final ShareVideoContent content = new ShareVideoContent();

        public Builder setVideo(ShareVideo video) { content.intent.setType("video/*").putExtra(Intent.EXTRA_STREAM, video.localUrl); return this; }
        public ShareVideoContent build() { return content; }
    }
}
