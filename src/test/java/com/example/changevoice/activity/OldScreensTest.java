/*
 * Robolectric tests of the older profile and tutorial screens. MyActivity rows must start the
 * feedback screen, the tutorial screen and the base WebViewActivity with a privacy address. Its
 * switch shows a toast with the new checked state, and back finishes it. UseCourseActivity opens
 * the chat guides and two floating-window guides; the guides are ContentActivity intents carrying
 * a layout resource in "content". This package's own WebViewActivity must load its "url" extra
 * into R.id.my_webView.
 */
package com.example.changevoice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.bs.cvoice.R;
import com.bs.cvoice.main.personal.ContentActivity;
import com.bs.cvoice.main.personal.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Consumes the next started intent and returns the class it targets. If the click started
     * nothing, getNextStartedActivity returns null and this throws a NullPointerException.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void theProfileScreenOpensItsPages() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(my.getString(R.string.my), ((TextView) my.findViewById(R.id.tv_content)).getText().toString());
        my.findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), next(my));
        my.findViewById(R.id.rl_teach).performClick();
        assertEquals(UseCourseActivity.class.getName(), next(my));
        my.findViewById(R.id.rl_privacy).performClick();
        Intent page = shadowOf(my).getNextStartedActivity();
        // The privacy row targets the base WebViewActivity, not the class of the same name in this
        // package.
        assertEquals(com.bs.cvoice.main.base.WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://docs.example/privacy-policy", page.getStringExtra("url"));
        ((Switch) my.findViewById(R.id.view_switch)).setChecked(true);
        // The toast ends with the switch's new checked state, here "true".
        assertEquals("是否开启：true", ShadowToast.getTextOfLatestToast());
        my.findViewById(R.id.iv_back).performClick();
        assertTrue(my.isFinishing());
    }

    @Test
    public void theTutorialScreensOpenTheirGuides() {
        UseCourseActivity course = Robolectric.buildActivity(UseCourseActivity.class).setup().get();
        course.findViewById(R.id.rl_wechat).performClick();
        assertEquals(WechatUseActivity.class.getName(), next(course));
        course.findViewById(R.id.rl_qq).performClick();
        assertEquals(QQUseActivity.class.getName(), next(course));
        course.findViewById(R.id.tv_float_use).performClick();
        Intent guide = shadowOf(course).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), guide.getComponent().getClassName());
        // The default of 0 means a missing "content" extra fails the check instead of passing.
        assertEquals(R.layout.document_float_window_use, guide.getIntExtra("content", 0));
        course.findViewById(R.id.tv_float_set).performClick();
        assertEquals(R.layout.document_float_window_open, shadowOf(course).getNextStartedActivity().getIntExtra("content", 0));

        QQUseActivity qq = Robolectric.buildActivity(QQUseActivity.class).setup().get();
        assertEquals(qq.getString(R.string.qq_use_course), ((TextView) qq.findViewById(R.id.tv_content)).getText().toString());
        qq.findViewById(R.id.iv_back).performClick();
        assertTrue(qq.isFinishing());

        // The unqualified name here resolves to this package's WebViewActivity.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://docs.example/user-agreement")).setup().get();
        assertEquals("https://docs.example/user-agreement",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.my_webView)).getLastLoadedUrl());
    }
}
