/*
 * Holds one FbCallbackAdapter in a static field, which FbCallbackAdapter.onDestroy sets back to
 * null.
 */
package com.mivonor.Listener;

import com.mivonor.utils.FbCallbackAdapter;

public class CallbackHolder {
    public static FbCallbackAdapter callback;
}
