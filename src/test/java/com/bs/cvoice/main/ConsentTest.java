/*
 * Starts the main screen without prior consent three times in one test, with each start depending
 * on the one before. Refusing finishes the screen, leaves AppLog without an init config and logs
 * nothing under its tag. Agreeing stores user_privacy in the global_config preferences and sets up
 * AppLog, after which clicks are logged as events. The third start shows no dialog because the
 * stored consent persists.
 */
package com.bs.cvoice.main;

import static com.bs.cvoice.main.MainScreen.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bytedance.applog.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void consentIsAskedUntilGivenAndThenStartsAnalytics() {
        MainActivity refused = MainScreen.start(false).get();
        assertNotNull(MainScreen.findText(MainScreen.dialog().getWindow().getDecorView(), "用户协议与隐私政策"));
        // Casting to NormalDialog reads its binding, so each text is checked against its own view.
        app.ui.binding.DialogNormalLayoutBinding views = ((app.ui.dialog.NormalDialog) MainScreen.dialog()).binding;
        assertEquals("each text is in the view of its name", "不同意", views.cancelText.getText().toString());
        assertEquals("同意并继续", views.confirmText.getText().toString());
        assertTrue(views.contentText.getText().toString().startsWith("欢迎使用变声器"));
        clickInDialog("不同意");
        assertTrue("refusing closes the screen", refused.isFinishing());
        assertNull(AppLog.getInitConfig());
        assertTrue("nothing is sent before consent", ShadowLog.getLogsForTag("AppLog").isEmpty());

        // Resetting makes the next latest dialog the one from the new start.
        ShadowDialog.reset();
        MainActivity agreed = MainScreen.start(false).get();
        android.widget.TextView message = (android.widget.TextView) MainScreen.findText(
                MainScreen.dialog().getWindow().getDecorView(), "欢迎使用变声器！请您阅读并同意《用户协议》和《隐私政策》后开始使用。");
        android.text.Spanned text = (android.text.Spanned) message.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // The first clickable span in the message is the agreement link; tapping it starts a page
        // whose url extra is MEMBER_URL.
        links[0].onClick(message);
        android.content.Intent page = org.robolectric.Shadows.shadowOf(agreed).getNextStartedActivity();
        assertEquals("the agreement link opens its page", app.ui.binding2.UrlConstants.MEMBER_URL, page.getStringExtra("url"));
        // Without LinkMovementMethod, touches would not reach the spans.
        assertTrue(message.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
        clickInDialog("同意并继续");
        assertFalse(agreed.isFinishing());
        assertTrue(agreed.getSharedPreferences("global_config", 0).getBoolean("user_privacy", false));
        assertNotNull("analytics is set up once consent is given", AppLog.getInitConfig());

        View menu = MainScreen.findText(agreed.getWindow().getDecorView(), "我的");
        // The log is cleared first, so only logging caused by the menu click is counted.
        ShadowLog.clear();
        menu.performClick();
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            // Any single AppLog entry that starts with the click event marker is enough.
            reported |= item.msg.startsWith("event click_event");
        }
        assertTrue("clicks are reported", reported);

        ShadowDialog.reset();
        MainScreen.start(false);
        assertNull("no consent dialog once given", ShadowDialog.getLatestDialog());
    }
}
