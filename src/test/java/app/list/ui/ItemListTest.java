package app.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import app.voice.model.VoiceRecord;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

    @Test
    public void aListChangedWhileItsComparisonRunsKeepsTheChangePending() throws Exception {
        ItemList list = new ItemList();
        VoiceRecord first = new VoiceRecord(new File("a"));
        VoiceRecord second = new VoiceRecord(new File("b"));
        list.addDataItem(first);
        list.commitItems(false);
        list.addDataItem(second);
        for (int i = 0; i < 100 && list.getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(first), list.getItems());
        assertTrue("the later change is still to be shown", list.hasPendingChanges());
        list.commitItems(true);
        assertEquals(List.of(first, second), list.getItems());
    }
}
