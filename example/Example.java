/*
 * Runs one scripted session against a locally started back end under Robolectric, using
 * PluginTest's static helpers and its shared backend, game and user fields. PluginTest's backend
 * and load must run first, since every later step reads what they set up. The session covers a
 * payment with no login, password logins and a failing one, a back-end outage during a login,
 * Facebook and Google sign-ins, role reports, payments, the back-button exit and teardown. Nothing
 * is asserted: each outcome is printed through show.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import backend.Backend;

import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.time.Duration;

import static com.elvora.lycz.PluginTest.*;
import static org.robolectric.Shadows.shadowOf;

/** The start: plays the host framework and the user against the back-end stand-in; Robolectric is the Android host. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * An Activity prints as whether it is finishing, which is how a successful login screen ends.
     * If it stays open, the latest toast is printed as the reason. Any other object prints as
     * itself, and a null reaches the instanceof test as false and prints as null.
     */
    static void show(Object what) {
        System.out.println("== " + (what instanceof Activity ? ((Activity) what).isFinishing() ? "login screen closed"
                : "login screen stays: " + ShadowToast.getTextOfLatestToast() : what));
    }

    @Test
    public void run() throws Exception {
        // The google option comes from a system property so a run can point at another web client
        // id. The default is the same id PluginTest starts its back end with.
        String[] options = {"--apps=10001:k3y", "--channel=lycz", "--google=" + System.getProperty("google", "web-client-1.apps")};
        backend(options);
        load("k3y");
        show("pay with no login");
        // Payment before any login; the next line prints whatever activity the game was asked to
        // start in response.
        pay("gem_10", 1, "order-0", AlertDialog.BUTTON_POSITIVE);
        show(shadowOf(game).getNextStartedActivity());
        show("login: no account, no password, alice, bob, alice with a wrong password");
        Activity screen = login("", "secret-a");
        show(screen);
        show(tap(screen, "alice", "", "login_btn"));
        show(tap(screen, "alice", "secret-a", "login_btn"));
        show(login("bob", "secret-b"));
        show("account_table: " + rows("account", "account_table"));
        show(screen = login("alice", "wrong"));
        show("the back end goes down while carol logs in");
        // Stopping the back end before the tap makes the login request meet no server.
        backend.stop();
        tap(screen, "carol", "secret-c", "login_btn");
        // Assigned directly, not through backend(): its running list still equals options, so
        // backend() would return early and keep the stopped instance.
        backend = Backend.start(options);
        // Up to five rounds, each idling three seconds of main-looper time, printing the latest
        // toast, then waiting up to ten seconds for the screen to close.
        for (int i = 0; i < 5 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show("toast: " + ShadowToast.getTextOfLatestToast());
            idleUntil(screen::isFinishing);
        }
        user.switchLogin();
        user.logout();
        show(shadowOf(game).getNextStartedActivity());
        show("Facebook: Fay, Finn, Fay again, a cancelled sign-in");
        // The first Facebook id appears twice so the same account signs in a second time.
        for (String[] fb : new String[][] {{"fb-1", "Fay"}, {"fb-2", "Finn"}, {"fb-1", "Fay"}}) {
            show(signIn("login_facebook", "user_id", fb[0], "token", "token-" + fb[0], "name", fb[1]));
        }
        // With no extras, signIn answers the page with RESULT_CANCELED.
        show(signIn("login_facebook"));
        show("Google: Gia, Gus, a failed sign-in");
        // The toast count is taken before the tap. A new toast right after it is printed in place
        // of the scripted Google sign-ins.
        int toasts = ShadowToast.shownToastCount();
        loginScreen().getWindow().getDecorView().findViewWithTag("login_google").performClick();
        if (ShadowToast.shownToastCount() > toasts) {
            show("toast: " + ShadowToast.getTextOfLatestToast());
        } else {
            for (String[] google : new String[][] {{"g-1", "Gia"}, {"g-2", "Gus"}}) {
                show(signIn("login_google", "id", google[0], "id_token", "token-" + google[0], "name", google[1]));
            }
            show(signIn("login_google"));
        }
        // Role types 1 to 4 are submitted; PluginTest's role test expects only types 2 to 4 to be
        // reported.
        for (int type = 1; type <= 4; type++) {
            user.submitExtraData(new UserExtraData(type, "role-1", "Knight", 3, "15", 7));
        }
        // Nothing here waits for the role reports, so a fixed pause lets them finish before the
        // payments start.
        Thread.sleep(1000);
        show(shadowOf(pay("gem_60", 6, "order-1", AlertDialog.BUTTON_POSITIVE)).getMessage());
        show(shadowOf(pay("gem_10", 1, "order-2", AlertDialog.BUTTON_NEGATIVE)).getMessage());
        show("order_table: " + rows("orderId", "order_table"));
        // The back press opens the exit confirmation. Its positive button asks the game activity
        // to finish, which the next lines print.
        U8SDK.getInstance().onBackPressed();
        idleUntil(() -> true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        show("game activity finishing: " + game.isFinishing());
        // U8SDK is re-initialised on a fresh activity so LYCZUser.exit runs against a game that is
        // not already finishing.
        U8SDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), U8SDK.getInstance().getSDKParams());
        user.exit();
        show("LYCZUser.exit on a new game activity: finishing " + U8SDK.getInstance().getContext().isFinishing());
        U8SDK.getInstance().onDestroy();
        backend.stop();
    }
}
