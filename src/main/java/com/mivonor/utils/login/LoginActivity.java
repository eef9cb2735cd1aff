/*
 * Builds the login screen in code and hands every button press to LoginFlow. The field texts are
 * read at click time and passed with type 1 for the password button, 2 for Facebook and 3 for
 * Google. LoginFlow answers through onResult: success tells the host and closes the screen,
 * anything else leaves it open with a toast. Results from the social sign-in pages arrive in
 * onActivityResult.
 */
package com.mivonor.utils.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.CZManager;
import com.mivonor.base.ToastHelper;
import com.mivonor.utils.ResourceHelper;

public class LoginActivity extends Activity implements LoginFlow.LoginCallback {
    private EditText account, password;
    private LoginFlow loginFlow;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginFlow = new LoginFlow(this, this);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Each view is tagged with its resource name, which is how the tests find the fields and
        // buttons.
        account = add(new EditText(this), "login_account");
        password = add(new EditText(this), "login_password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        String[] buttons = {"login_btn", "login_facebook", "login_google"};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh effectively-final copy per pass lets each lambda keep its own type, since i
            // itself cannot be captured; login_facebook at index 1 gets type 2.
            int type = i + 1;
            add(new Button(this), buttons[i]).setOnClickListener(v -> loginFlow.login(type, account.getText().toString(), password.getText().toString()));
        }
        setContentView(layout);
    }

    /** Adds the view, tagged with the name, with the string of that name as its hint (fields) or label (buttons). */
    private <T extends TextView> T add(T view, String name) {
        int text = new ResourceHelper(this).getStringId(name);
        if (view instanceof EditText) {
            // A field shows its text as a hint, which vanishes once typed in; a button shows it as
            // its label.
            view.setHint(text);
        } else {
            view.setText(text);
        }
        view.setTag(name);
        layout.addView(view);
        return view;
    }

    @Override
    public void onResult(boolean success, String message) {
        if (success) {
            // The message handed to onLogin is whatever LoginFlow passes; VerificationCallback
            // passes the whole verification reply.
            CZManager.getCallBackListener().onLogin(0, message);
            finish();
        } else {
            ToastHelper.show(this, message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8888 goes to the Google callback; every other result goes to Facebook's
        // CallbackManager, so that helper must already exist.
        if (requestCode == 8888) {
            GoogleLoginHelper.callback.onResult(data);
        } else {
            FacebookLoginHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
