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
        clickInDialog("不同意");
        assertTrue("refusing closes the screen", refused.isFinishing());
        assertNull(AppLog.getInitConfig());

        ShadowDialog.reset();
        MainActivity agreed = MainScreen.start(false).get();
        clickInDialog("同意并继续");
        assertFalse(agreed.isFinishing());
        assertTrue(agreed.getSharedPreferences("global_config", 0).getBoolean("user_privacy", false));
        assertNotNull("analytics is set up once consent is given", AppLog.getInitConfig());

        View menu = MainScreen.findText(agreed.getWindow().getDecorView(), "我的");
        ShadowLog.clear();
        menu.performClick();
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            reported |= item.msg.startsWith("event click_event");
        }
        assertTrue("clicks are reported", reported);

        ShadowDialog.reset();
        MainScreen.start(false);
        assertNull("no consent dialog once given", ShadowDialog.getLatestDialog());
    }
}
