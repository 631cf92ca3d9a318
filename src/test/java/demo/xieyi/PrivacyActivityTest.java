/*
 * Drives the consent gate under Robolectric, starting from the launcher intent, reading the dialog
 * through ShadowDialog and following each startActivity through the application shadow's queue of
 * started intents. Consent is the boolean "userAgreementResult" in the preferences file of the
 * same name, and tests seed or read it directly. The helpers chain, so each step builds the next
 * activity from the intent the previous one actually issued. That makes a test fail when the app
 * starts the wrong screen, not only when a screen misbehaves.
 */
package demo.xieyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import demo.R;
import demo.SplashAdActivity;

/** Each job of the consent gate, started from the launcher as Android would. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Position i must be policy index i. Titles are found by their first occurrence with indexOf,
     * so each must first appear in the text as the title itself.
     */
    private static final String[] TITLES = {"《用户服务协议》", "《用户隐私政策》", "《儿童隐私政策》",
            "《申请使用权限》", "《第三方SDK授权说明》"};

    private final Application app = RuntimeEnvironment.getApplication();

    private PrivacyActivity launch() {
        // Resolving the launcher intent, rather than naming the class, also checks that
        // PrivacyActivity is the app's entry point.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the full create-start-resume sequence, so whatever the activity shows on
        // start is already on screen.
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    /** The next activity the app started, checked to be of the given class. */
    private <T extends Activity> T startNext(Class<T> type) {
        // Each call removes the oldest queued start, so successive calls walk the activity starts
        // in order. With nothing queued the intent is null, and getComponent throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private SharedPreferences consent() {
        // Mode 0 is MODE_PRIVATE. The file and key are the ones the agree and launch tests expect
        // the activity to use.
        return app.getSharedPreferences("userAgreementResult", 0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the span over the given title of the consent text on screen. */
    private static void tapTitle(String title) {
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.privacy_content);
        Spanned text = (Spanned) content.getText();
        // Calling the span's onClick directly skips touch dispatch. The first span over the
        // title's range is taken, which the span test shows is the only one.
        int start = text.toString().indexOf(title);
        text.getSpans(start, start + title.length(), textClick.class)[0].onClick(content);
    }

    @Test
    public void firstLaunchShowsTheDialogThatBackCannotClose() {
        PrivacyActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议及隐私政策", text(dialog, R.id.privacy_title));
        assertTrue(text(dialog, R.id.privacy_content).startsWith("依据最新的法律法规"));
        assertEquals("同意", text(dialog, R.id.privacy_yes));
        assertEquals("不同意并退出APP>>", text(dialog, R.id.privacy_no));
        // Still showing after back means the dialog is not cancelable, and the activity keeps
        // running under it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void titleSpansCoverExactlyTheFivePoliciesInOrder() {
        launch();
        Spanned text = (Spanned) ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.privacy_content)).getText();
        // Exactly five click spans in the whole text, so no text other than the titles is
        // clickable.
        assertEquals(5, text.getSpans(0, text.length(), textClick.class).length);
        for (int i = 0; i < TITLES.length; i++) {
            int start = text.toString().indexOf(TITLES[i]);
            int end = start + TITLES[i].length();
            // getSpans returns any span that overlaps the range, so the start and end checks below
            // are what pin both spans exactly onto the title.
            for (Object span : new Object[] {text.getSpans(start, end, textClick.class)[0],
                    text.getSpans(start, end, ForegroundColorSpan.class)[0]}) {
                assertEquals(TITLES[i], start, text.getSpanStart(span));
                assertEquals(TITLES[i], end, text.getSpanEnd(span));
            }
            // Each tap also finishes the activity and queues a page start that is never read. Only
            // the stored index is checked here.
            tapTitle(TITLES[i]);
            assertEquals(i, textClick.POLICY_TYPE);
        }
    }

    @Test
    public void agreeSavesConsentAndEntersTheGame() {
        PrivacyActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.privacy_yes).performClick();
        assertTrue(consent().getBoolean("userAgreementResult", false));
        assertFalse(dialog.isShowing());
        // The splash start is taken from the queue and checked before the finishing check, so
        // agreeing leads to that screen.
        startNext(SplashAdActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToTheGame() {
        // commit() writes synchronously, so the flag is already stored when launch() reads it.
        consent().edit().putBoolean("userAgreementResult", true).commit();
        PrivacyActivity activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        startNext(SplashAdActivity.class);
        assertTrue(activity.isFinishing());
    }

    /**
     * Security managers cannot be installed on every Java runtime, and this test relies on one
     * being allowed.
     */
    @Test
    public void disagreeExitsWithStatusZeroAndSavesNothing() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager old = System.getSecurityManager();
        // System.exit asks the security manager through checkExit. Throwing there stops the exit
        // and puts the status in the message. The empty checkPermission lets the finally block
        // restore the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.privacy_no).performClick();
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The exception leaves the click handler at the exit call, so the dismissal and the absent
        // flag show what happened before exiting.
        assertFalse(dialog.isShowing());
        assertFalse(consent().contains("userAgreementResult"));
    }

    @Test
    public void tappingATitleOpensItsPolicyAndLinksStayInTheWebView() {
        // Two different titles, each from a fresh launch, so a stale index from the first pass
        // would show up in the second.
        for (int i : new int[] {1, 4}) {
            PrivacyActivity consentScreen = launch();
            tapTitle(TITLES[i]);
            assertTrue(consentScreen.isFinishing());
            WebView web = startNext(WebViewActivity.class).findViewById(R.id.Toweb);
            assertEquals(WebViewActivity.PRIVATA_URLPATH[i], shadowOf(web).getLastLoadedUrl());
        }
        // The static field holds the WebView of the last page built, the one for index 4.
        WebView web = WebViewActivity.browser;
        // Returning true, with the URL then loaded by this WebView, shows that links open inside
        // the page and are not handed to another app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebViewActivity.PRIVATA_URLPATH[0]));
        assertEquals(WebViewActivity.PRIVATA_URLPATH[0], shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void closingAPolicyBringsTheDialogBackAndAgreeLeavesNoConsentScreen() {
        PrivacyActivity first = launch();
        tapTitle(TITLES[2]);
        WebViewActivity page = startNext(WebViewActivity.class);
        page.findViewById(R.id.btn_close).performClick();
        assertTrue(page.isFinishing());
        // The close button starts a new consent screen. No consent was saved, so that screen shows
        // the dialog again.
        PrivacyActivity again = startNext(PrivacyActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacy_yes).performClick();
        startNext(SplashAdActivity.class);
        // The first screen finished when the title was tapped and the second when agree was
        // pressed, so no consent screen is left behind the splash.
        assertTrue(first.isFinishing());
        assertTrue(again.isFinishing());
    }
}
