// Facebook SDK stand-in: content, held as the ACTION_SEND intent that the share dialog starts.
package com.facebook.share.model;

import android.content.Intent;

public abstract class ShareContent {
    public final Intent intent = new Intent(Intent.ACTION_SEND);
}
