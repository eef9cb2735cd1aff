// Facebook SDK stand-in: a link, with its hashtag or quote.
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        /**
         * A null url throws here, unlike the SDK's builder, which just stores it.
         */
        public Builder setContentUrl(Uri url) { content.intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, url.toString()); return this; }
        public Builder setShareHashtag(ShareHashtag hashtag) { content.intent.putExtra("hashtag", hashtag.hashtag); return this; }
        public Builder setQuote(String quote) { content.intent.putExtra("quote", quote); return this; }
        public ShareLinkContent build() { return content; }
    }
}
