// Facebook SDK stand-in: photos, put in the intent as "photos".
package com.facebook.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class SharePhotoContent extends ShareContent {
    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();
        private final ArrayList<Bitmap> photos = new ArrayList<>();

        /**
         * A null photo throws here, whereas the SDK's builder skips it.
         */
        public Builder addPhoto(SharePhoto photo) { photos.add(photo.bitmap); return this; }

        public SharePhotoContent build() {
            content.intent.setType("image/*").putParcelableArrayListExtra("photos", photos);
            return content;
        }
    }
}
