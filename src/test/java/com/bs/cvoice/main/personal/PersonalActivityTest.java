/*
 * Robolectric tests of the personal screen and of the shared WebViewActivity. Each of six rows on
 * the personal screen must start its own activity, and the last two pass the privacy and member
 * URLs as the "url" extra. The WebViewActivity test checks the loaded address, the title taken
 * from the page, and back moving through the page history before it closes the screen. It also
 * checks that the toolbar up arrow finishes the activity and that an intent without a "url" extra
 * finishes it at once.
 */
package com.bs.cvoice.main.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bs.cvoice.R;
import com.bs.cvoice.main.base.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ui.binding2.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Test
    public void eachRowOpensItsScreenAndBackCloses() {
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.mine), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The rows are the children of the first child of R.id.content, in the same order as the
        // screens and urls arrays.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        Class<?>[] screens = {FloatWindowSettingActivity.class, DocumentActivity.class, VoicePackageActivity.class,
                FeedbackActivity.class, WebViewActivity.class, WebViewActivity.class};
        // The first four rows carry no "url" extra, so getStringExtra returns null for them.
        String[] urls = {null, null, null, null, UrlConstants.PRIVACY_URL, UrlConstants.MEMBER_URL};
        for (int i = 0; i < screens.length; i++) {
            rows.getChildAt(i).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // intent started by its own click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(urls[i], next.getStringExtra("url"));
        }
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWebPageShowsItsTitleAndBackWalksItsHistoryFirst() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://h5.portal.example/app/privacy/")).setup();
        WebViewActivity activity = controller.get();
        ViewGroup content = activity.findViewById(R.id.content);
        WebView web = (WebView) content.getChildAt(0);
        assertEquals("https://h5.portal.example/app/privacy/", shadowOf(web).getLastLoadedUrl());
        // The test calls the chrome client's callback directly, as a page load would, and the
        // toolbar title must follow it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策");
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        shadowOf(web).setCanGoBack(true);
        // While the page has history, back calls goBack once and keeps the activity open. Only
        // without history does back finish the activity.
        activity.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        WebViewActivity up = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://h5.portal.example/app/member/")).setup().get();
        ViewGroup toolbar = up.findViewById(androidx.appcompat.R.id.action_bar);
        View arrow = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The up arrow is found as an ImageButton child of the action bar; if there are
            // several, the last one wins.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                arrow = toolbar.getChildAt(i);
            }
        }
        assertNotNull("the up arrow is shown", arrow);
        arrow.performClick();
        assertTrue(up.isFinishing());

        assertTrue("no address closes the page",
                Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
    }
}
