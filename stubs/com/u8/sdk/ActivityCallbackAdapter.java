// Host framework stand-in: the activity callback that a plug-in registers.
package com.u8.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onPause() {}
    public void onRestart() {}
    public void onResume() {}
    public void onStart() {}
    public void onBackPressed() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
