/*
 * Opens DocumentActivity, whose content is a LinearLayout of four guide entries, and taps the
 * second one. The tap starts ContentActivity with the guide's title string id and content layout
 * id as int extras. That intent is then fed to a real ContentActivity, which shows the title and
 * inflates the layout. Without a content extra, ContentActivity finishes at once.
 */
package com.bs.cvoice.main.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

    @Test
    public void listsTheFourGuidesAndOpensTheOneTapped() {
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FrameLayout content = activity.findViewById(R.id.content);
        LinearLayout list = (LinearLayout) content.getChildAt(0);
        assertEquals(4, list.getChildCount());
        // Child 1 of the list is the QQ guide, shown by its title string.
        assertEquals(activity.getString(R.string.title_document_qq), ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        // Both extras are resource ids; the default 0 would mean the extra is missing.
        assertEquals(R.string.title_document_qq, next.getIntExtra("title", 0));
        assertEquals(R.layout.document_qq_use, next.getIntExtra("content", 0));

        ContentActivity guide = Robolectric.buildActivity(ContentActivity.class, next).setup().get();
        assertEquals(activity.getString(R.string.title_document_qq),
                ((TextView) guide.findViewById(R.id.title)).getText().toString());
        // At least one child under content shows that the guide layout was inflated.
        assertTrue(((FrameLayout) guide.findViewById(R.id.content)).getChildCount() > 0);
    }

    @Test
    public void contentWithoutAGuideClosesItself() {
        ContentActivity guide = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("title", R.string.title_document_qq)).setup().get();
        // Only the title is passed here, so with no layout to show the activity finishes during
        // setup.
        assertTrue(guide.isFinishing());
    }
}
