/*
 * Drives the plug-in end to end under Robolectric against a locally started back end, through the
 * same host-facing entry points a game uses. Before every test, setUp reuses or restarts the back
 * end for the wanted options and reloads the plug-in on a fresh game activity. The static helpers
 * play the user: they open the login screen, fill fields by tag, press buttons, answer sign-in
 * pages and pay dialogs. They then idle the main looper until a log line, toast or started
 * activity shows the outcome. Example reuses these helpers and fields.
 */
package com.elvora.lycz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.mivonor.CZManager;
import com.mivonor.CZUser;
import com.mivonor.Listener.CallbackHolder;
import com.mivonor.http.HttpHelper;
import com.mivonor.http.RequestParams;
import com.mivonor.utils.ConfigHolder;
import com.mivonor.utils.LoginStore;
import com.mivonor.utils.db.DbHelper;
import com.mivonor.utils.db.SqLiteDBUtils;
import com.mivonor.utils.login.LoginActivity;
import com.mivonor.utils.login.TokenRefreshCallback;
import com.u8.sdk.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLog.getLogsForTag;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Each job through the plug-in as the host loads it; the helpers play the host and the user. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * A type-2 role, one of the types the role test shows being reported.
     */
    static final UserExtraData ROLE = new UserExtraData(2, "role-1", "Knight", 3, "15", 7);
    /**
     * Static fields outlive a single test, so a back end started with the same options carries
     * over to the next test.
     */
    public static Backend backend;
    /**
     * The options the running back end was started with, compared by backend() to decide whether a
     * restart is needed.
     */
    static List<String> running;
    public static Activity game;
    public static U8UserAdapter user;
    /**
     * The last sign-in page intent that signIn answered, kept so a test can read its extras.
     */
    static Intent page;

    @Before
    public void setUp() throws Exception {
        backend("--apps=10001:k3y", "--channel=lycz", "--google=web-client-1.apps");
        load("k3y");
    }

    public static void backend(String... options) throws Exception {
        // The lists compare element by element, so the same options in the same order reuse the
        // back end and anything else restarts it.
        if (backend != null && Arrays.asList(options).equals(running)) return;
        if (backend != null) backend.stop();
        backend = Backend.start(options);
        running = Arrays.asList(options);
    }

    /**
     * Resets the plug-in to a first load. It clears the logs, empties LYCZSDK's singleton through
     * reflection so init runs again, drops the old database references, builds a new game activity
     * and initialises U8SDK and LYCZUser on it. It then waits up to ten seconds for either init
     * log line; the wrong-key test relies on the second.
     */
    public static void load(String appKey) throws Exception {
        ShadowLog.clear();
        java.lang.reflect.Field instance = LYCZSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared so DbHelper.open makes a new connection rather than adding a reference to the
        // previous load's.
        DbHelper.database = SqLiteDBUtils.database = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Only AppKey changes between tests. The login test finds tpuid and spid again in the
        // login payload U8SDK logs.
        U8SDK.getInstance().init(game, new SDKParams(Map.of("AppId", "10001", "AppKey", appKey, "SdkLanguage", "1",
                "spid", "77", "tpuid", "tp-9", "FeeType", "gold")));
        user = (U8UserAdapter) Class.forName("com.elvora.lycz.LYCZUser").getConstructor(Activity.class).newInstance(game);
        idleUntil(() -> logged("ELVORAGame", "初始化成功") || logged("ELVORAGame", "初始化失败"));
    }

    public static boolean logged(String tag, String text) {
        // Substring match over every line logged under the tag since load's ShadowLog.clear.
        return getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    public static String rows(String column, String table) {
        // group_concat joins the column's values with spaces, so rows a and b give "a b". Column
        // and table are pasted into the SQL, so they must be literal names.
        return android.database.DatabaseUtils.stringForQuery(DbHelper.database, "SELECT group_concat(" + column + ", ' ') FROM " + table, null);
    }

    public static Activity loginScreen() {
        // user.login only queues a start request on the game. Robolectric does not launch it, so
        // the intent is taken off the queue and the activity built from it.
        user.login();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * The toast count is taken before the action, so an older toast cannot end the wait. The wait
     * ends when the screen finishes or a new toast appears, and the screen is returned for the
     * caller to check isFinishing.
     */
    static Activity settle(Activity screen, Runnable action) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        action.run();
        idleUntil(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return screen;
    }

    public static Activity tap(Activity screen, String account, String password, String button) throws InterruptedException {
        // Fields are found through the tags that LoginActivity's add sets.
        View root = screen.getWindow().getDecorView();
        ((TextView) root.findViewWithTag("login_account")).setText(account);
        ((TextView) root.findViewWithTag("login_password")).setText(password);
        return settle(screen, () -> root.findViewWithTag(button).performClick());
    }

    public static Activity login(String account, String password) throws InterruptedException {
        return tap(loginScreen(), account, password, "login_btn");
    }

    /**
     * Presses a social button, takes the page the screen started for a result and answers it. Name
     * and value pairs become a RESULT_OK intent, and no extras give RESULT_CANCELED; for example,
     * ("id", "g-1", "id_token", "t1") puts two extras on an OK result.
     */
    public static Activity signIn(String button, String... extras) throws InterruptedException {
        Activity screen = loginScreen();
        screen.getWindow().getDecorView().findViewWithTag(button).performClick();
        page = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        // Extras must come in name and value pairs; an odd count makes extras[i + 1] run past the
        // end.
        for (int i = 0; i < extras.length; i += 2) result.putExtra(extras[i], extras[i + 1]);
        return settle(screen, () -> shadowOf(screen).receiveResult(page, extras.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result));
    }

    /**
     * Starts a payment through LYCZSDK and presses the given button on the confirm dialog. It then
     * waits until SdkCore logs another line or the game is asked to start an activity. The log
     * count is taken after the dialog shows, so only the press's outcome ends the wait.
     */
    public static AlertDialog pay(String productId, float price, String orderId, int button) throws InterruptedException {
        LYCZSDK.getInstance().pay(new PayParams(price, productId, orderId, "role-1", "Knight", 15, "7", "S7", 2));
        idleUntil(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        int reports = getLogsForTag("SdkCore").size();
        dialog.getButton(button).performClick();
        idleUntil(() -> getLogsForTag("SdkCore").size() > reports || shadowOf(game).peekNextStartedActivity() != null);
        return dialog;
    }

    /**
     * Runs queued main-looper work in 20 ms steps until the condition holds or ten seconds pass,
     * then idles once more so work posted at the end also runs. It never fails, so callers assert
     * afterwards. With () -> true it idles just once.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initKeepsTheBackEndsAnswerAndAnUnknownKeyIsRefused() throws Exception {
        // Init must have logged success and Facebook's activation event. The Google client id and
        // channel must equal the back end's options.
        assertTrue(logged("ELVORAGame", "初始化成功!") && logged("AppEventsLogger", "fb_mobile_activate_app 1.0"));
        assertEquals("web-client-1.apps lycz", ConfigHolder.getGoogleWebClientId() + " " + ConfigHolder.getChannel());
        // Reloading with an unknown key must log the init failure together with the reply's code.
        load("wrong-key");
        assertTrue(logged("ELVORAGame", "初始化失败!{\"code\":\"1004\""));
    }

    @Test
    public void twoAccountsLogInWithTheirUidsAndTokensAreSavedWithoutPasswordsAndLogOut() throws Exception {
        login("alice", "secret-a");
        String alice = CZUser.getUid(), token = CZUser.getToken();
        assertTrue(login("bob", "secret-b").isFinishing());
        // The payload U8SDK logs carries the uid as open_id and username, the access token, and
        // tpUid and spid from load's parameters.
        assertTrue(logged("U8SDK", "{\"open_id\":\"" + alice + "\",\"username\":\"" + alice + "\",\"token\":\"" + token + "\",\"attached\":\"\",\"tpUid\":\"tp-9\",\"spid\":\"77\"}"));
        assertTrue(!alice.equals(CZUser.getUid()) && logged("U8SDK", "\"open_id\":\"" + CZUser.getUid() + "\""));
        assertEquals("alice bob", rows("account", "account_table"));
        // Neither the stored password column nor the preferences may contain any typed password
        // text.
        assertFalse((rows("password", "account_table") + game.getSharedPreferences("cz_login", 0).getAll()).contains("secret"));
        user.logout();
        // Logout must empty the stored account and ask the game to start an activity.
        assertTrue(LoginStore.getAccount(game).isEmpty() && shadowOf(game).getNextStartedActivity() != null);
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordIsRefused() throws Exception {
        Activity screen = login("", "secret-a");
        assertEquals("请输入账号", getTextOfLatestToast());
        tap(screen, "alice", "", "login_btn");
        assertEquals("请输入密码", getTextOfLatestToast());
        // The json log count is still one after both empty-field taps, so neither tap sent a
        // request.
        assertEquals(1, getLogsForTag("json").size());
        tap(screen, "alice", "secret-a", "login_btn");
        // A wrong password keeps the screen open with the back end's error toast. Only the one
        // successful login reached U8SDK.
        assertFalse(login("alice", "wrong").isFinishing());
        assertTrue(getTextOfLatestToast().contains("wrong password"));
        assertEquals(1, getLogsForTag("U8SDK").size());
    }

    @Test
    public void anExpiredTokenIsRefreshedOrWithoutARefreshTokenLogsOut() throws Exception {
        // --ttl=2 gives tokens a short life, which the 2.1-second sleeps below outlast.
        backend("--apps=10001:k3y", "--ttl=2");
        load("k3y");
        login("alice", "secret-a");
        String expired = LoginStore.getAccount(game);
        Thread.sleep(2100);
        user.submitExtraData(ROLE);
        // A role report sent with the expired token must end with a new access token stored, after
        // the back end answered with code 1002.
        idleUntil(() -> !LoginStore.getAccount(game).equals(expired));
        assertTrue(logged("json", "\"code\":\"1002\""));
        user.submitExtraData(ROLE);
        idleUntil(() -> logged("SdkCore", "role reported"));
        assertTrue(logged("SdkCore", "role reported"));
        // With the refresh token removed, the next expiry must empty the stored account and
        // request the login screen.
        game.getSharedPreferences("cz_login", 0).edit().remove("refresh_token").apply();
        Thread.sleep(2100);
        user.submitExtraData(ROLE);
        idleUntil(() -> LoginStore.getAccount(game).isEmpty());
        assertTrue(shadowOf(game).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void aNeedLoginRequestWithoutAnAccountOpensTheLoginScreen() throws Exception {
        // With no login at all, a role report opens the login screen and produces no SdkCore line.
        user.submitExtraData(ROLE);
        idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertTrue(shadowOf(game).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(getLogsForTag("json").size() == 1 && getLogsForTag("SdkCore").isEmpty());
    }

    @Test
    public void facebookAndGoogleSignInsReachTheGameWithTheBackEndsUidAndCancelledOnesFail() throws Exception {
        assertTrue(signIn("login_facebook", "user_id", "fb-1", "token", "t1", "name", "Fay").isFinishing());
        String fay = CZUser.getUid();
        // The uid logged in the json reply is the one VerificationCallback stored in CZUser.
        assertTrue(logged("json", "{\"uid\":\"" + fay + "\"}"));
        assertTrue(signIn("login_google", "id", "g-1", "id_token", "t1", "name", "Gia").isFinishing());
        // The Google page intent carries the web client id the back end sent at init.
        assertEquals("web-client-1.apps", page.getStringExtra("server_client_id"));
        assertTrue(!fay.equals(CZUser.getUid()) && logged("U8SDK", "\"open_id\":\"" + fay + "\"") && logged("U8SDK", "\"open_id\":\"" + CZUser.getUid() + "\""));
        assertFalse(signIn("login_facebook").isFinishing());
        assertEquals("facebook login cancelled", getTextOfLatestToast());
        assertFalse(signIn("login_google").isFinishing());
        assertEquals("google sign-in failed", getTextOfLatestToast());
        // Only the two successful sign-ins reached U8SDK; the cancelled ones did not.
        assertEquals(2, getLogsForTag("U8SDK").size());
    }

    @Test
    public void aRefreshAnsweredWithAnErrorStatusFailsWithTheNetworkError() throws Exception {
        login("alice", "secret-a");
        // The path is not one the back end serves, so the refresh callback's onFailure receives
        // the error text the test waits for.
        HttpHelper.postRequest("nowhere", false, new RequestParams(), new TokenRefreshCallback(game, game));
        idleUntil(() -> logged("TokenRefreshCallback", "网络错误"));
        assertTrue(logged("TokenRefreshCallback", "网络错误"));
    }

    @Test
    public void roleDataTypes2To4ReachTheBackEnd() throws Exception {
        login("alice", "secret-a");
        for (int type = 1; type <= 4; type++) {
            user.submitExtraData(new UserExtraData(type, "role-" + type, "Knight", 3, "15", 7));
        }
        // Four submissions and three SdkCore lines: type 1 is never reported, and role-1 must
        // appear in no json line.
        idleUntil(() -> getLogsForTag("SdkCore").size() == 3);
        assertTrue(logged("json", "\"role_id\":\"role-4\",\"role_level\":\"15\",\"role_name\":\"Knight\",\"role_vip\":\"3\",\"server_id\":\"7\""));
        assertFalse(logged("json", "role-1"));
    }

    @Test
    public void anUnpaidOrderStaysPendingAPaidOneIsDeletedAndACancelledOneIsNotSent() throws Exception {
        login("alice", "secret-a");
        AlertDialog dialog = pay("gem_60", 6, "order-u", AlertDialog.BUTTON_POSITIVE);
        // The confirm text shows the price with two decimals, so 6 appears as 6.00.
        assertEquals("购买 gem_60，价格 6.00？", shadowOf(dialog).getMessage().toString());
        assertTrue(logged("SdkCore", "onPay 1") && logged("json", "order-u unpaid"));
        // backend.pay readies order-p on the back end, so its payment must report onPay 0.
        backend.pay("order-p");
        pay("gem_60", 6, "order-p", AlertDialog.BUTTON_POSITIVE);
        assertTrue(logged("SdkCore", "onPay 0"));
        // Only the unpaid order is left in order_table.
        assertEquals("order-u", rows("orderId", "order_table"));
        pay("gem_60", 6, "order-c", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(logged("json", "order-c"));
        // The cancelled order's onPay 1 is the third SdkCore line, after the unpaid and paid
        // outcomes.
        assertEquals("onPay 1", getLogsForTag("SdkCore").get(2).msg);
    }

    @Test
    public void theBackButtonExitsOnlyWhenConfirmed() {
        // Cancel first, then confirm: the game must survive the first dialog and finish only after
        // the second.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(game.isFinishing());
            U8SDK.getInstance().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(game.isFinishing() && logged("SdkCore", "onExit 0"));
    }

    @Test
    public void userCentreServiceAndTheFloatViewOpenTheBackEndsPages() throws Exception {
        login("alice", "secret-a");
        CZManager.goUserCenter(game);
        Intent centre = shadowOf(game).getNextStartedActivity();
        // The user centre URL carries the current access token as its token value.
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:18080/user/center?token=" + CZUser.getToken(), centre.getAction() + " " + centre.getDataString());
        CZManager.goService(game);
        assertEquals("http://127.0.0.1:18080/service", shadowOf(game).getNextStartedActivity().getDataString());
        ViewGroup content = game.findViewById(android.R.id.content);
        CZManager.showFloatView(game, 10, 20);
        CZManager.showFloatView(game, 30, 40);
        // Two calls leave one child at the second position, because each call removes the earlier
        // button first.
        View floatView = content.getChildAt(0);
        assertTrue(content.getChildCount() == 1 && floatView.getX() == 30 && floatView.getY() == 40);
        floatView.performClick();
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().contains("user/center"));
        CZManager.destroy();
        // After destroy no button is left, and the database is closed because this load opened it
        // only once.
        assertTrue(content.getChildCount() == 0 && !DbHelper.database.isOpen());
    }

    @Test
    public void theShareDialogSendsTheLinkAndItsCallbackHearsTheOutcome() {
        CZManager.shareFBDialog(game, "https://example.org/game");
        ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertEquals("https://example.org/game", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        // The share result with a post id must reach ShareCallback's success log through U8SDK's
        // activity-result hook.
        U8SDK.getInstance().onActivityResult(share.requestCode, Activity.RESULT_OK, new Intent().putExtra("post_id", "post-1"));
        assertTrue(logged("ShareCallback", "share success post-1"));
        U8SDK.getInstance().onDestroy();
        // U8SDK.onDestroy must leave CallbackHolder empty.
        assertNull(CallbackHolder.callback);
    }

    @Test
    public void eventsAreLoggedWithTheirParameters() {
        CZManager.unlockAchievementEvent(game, "5", "10", "boss");
        CZManager.reachLevel(game, "6", "1", "level up");
        CZManager.adClickEvent(game, "banner");
        // Each event must appear in Facebook's AppEventsLogger log with its name and its
        // parameters in the bundle.
        assertTrue(logged("AppEventsLogger", "fb_mobile_achievement_unlocked Bundle[{") && logged("AppEventsLogger", "fb_level=5"));
        assertTrue(logged("AppEventsLogger", "fb_mobile_level_achieved") && logged("AppEventsLogger", "AdClick Bundle[{ad_type=banner}]"));
    }
}
