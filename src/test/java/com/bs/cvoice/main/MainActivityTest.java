/*
 * Covers the main screen's lists, choice marking and persistence, mode switching, the text field
 * and back handling. Each test starts with MainScreen.start(true), so the consent dialog is
 * skipped. Busy, playing and inputting are forced directly on the process-wide
 * VoiceStateViewModel.INSTANCE instead of by really recording. Choices are read back from the
 * global_config preferences under the last_choose_voice and last_choose_background keys.
 */
package com.bs.cvoice.main;

import static com.bs.cvoice.main.MainScreen.clickInDialog;
import static com.bs.cvoice.main.MainScreen.dialog;
import static com.bs.cvoice.main.MainScreen.item;
import static com.bs.cvoice.main.MainScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bs.cvoice.R;
import com.bs.cvoice.main.personal.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ui.binding.ActivityMainBinding;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;
import app.voice.model.VoiceItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheVoicesAndBackgroundsWithTheLastChoiceMarked() {
        MainActivity activity = MainScreen.start(true).get();
        ActivityMainBinding binding = MainScreen.binding(activity);
        // Five voices and three backgrounds are listed.
        assertEquals(5, binding.recycleVoice.getAdapter().getItemCount());
        assertEquals(3, binding.recycleBackground.getAdapter().getItemCount());
        View first = item(binding.recycleVoice, 0);
        assertNotNull(MainScreen.findText(first, "原声"));
        // Child 1 of a voice item is its selection marker, VISIBLE only on the chosen item and
        // GONE on the others.
        assertEquals("the last chosen voice is marked", View.VISIBLE,
                ((android.view.ViewGroup) first).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((android.view.ViewGroup) item(binding.recycleVoice, 1)).getChildAt(1).getVisibility());
        assertNotNull(MainScreen.findText(item(binding.recycleBackground, 1), "雨声"));
    }

    @Test
    public void choosingAVoiceMarksOnlyItIsIgnoredWhileBusyAndIsRemembered() {
        // The screen is opened, left with back and opened again: the closed one must not rebind.
        ActivityController<MainActivity> closed = MainScreen.start(true);
        // Back in the idle state finishes at once, so the first controller can be driven through
        // destroy before the second start.
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        ActivityController<MainActivity> controller = MainScreen.start(true);
        MainActivity activity = controller.get();
        ActivityMainBinding binding = MainScreen.binding(activity);
        item(binding.recycleVoice, 2).performClick();
        settle(activity);
        VoiceItem chosen = VoiceRepository.getSelectedVoice().getValue();
        // Position 2 has key "3", so a key is not the same as its position.
        assertEquals("3", chosen.key);
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) item(binding.recycleVoice, 2)).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((android.view.ViewGroup) item(binding.recycleVoice, 0)).getChildAt(1).getVisibility());
        assertEquals("3", activity.getSharedPreferences("global_config", 0).getString("last_choose_voice", null));

        // While busy, voice clicks are ignored and the chosen key stays "3". endBusy reopens
        // choosing before the background step.
        VoiceStateViewModel.INSTANCE.beginBusy(false);
        item(binding.recycleVoice, 1).performClick();
        settle(activity);
        assertEquals("3", VoiceRepository.getSelectedVoice().getValue().key);
        VoiceStateViewModel.INSTANCE.endBusy(false);

        item(binding.recycleBackground, 2).performClick();
        settle(activity);
        assertEquals("3", VoiceRepository.getSelectedBackground().getValue().key);
        assertEquals("3", activity.getSharedPreferences("global_config", 0).getString("last_choose_background", null));
    }

    @Test
    public void theModeButtonsSwitchModeAndAskBeforeLeavingARecording() {
        MainActivity activity = MainScreen.start(true).get();
        ActivityMainBinding binding = MainScreen.binding(activity);
        VoiceStateViewModel store = VoiceStateViewModel.INSTANCE;
        // The start mode is 2, which shows voiceModeBar.
        assertEquals(2, store.getMode());
        assertEquals(View.VISIBLE, binding.voiceModeBar.getVisibility());

        binding.voiceChange.performClick();
        settle(activity);
        assertEquals(1, store.getMode());
        assertEquals(View.VISIBLE, binding.contentLayout.getVisibility());
        // In mode 1 the content layout shows and the mode bar is gone.
        assertEquals(View.GONE, binding.voiceModeBar.getVisibility());

        store.beginBusy(false);
        binding.textChange.performClick();
        assertEquals("ignored while busy", 1, store.getMode());
        store.endBusy(false);
        binding.textChange.performClick();
        settle(activity);
        assertEquals(2, store.getMode());

        // In the inputting state a mode switch asks first: one button keeps the recording and the
        // mode, the other switches to mode 1.
        store.setState(R.attr.state_inputting);
        binding.voiceChange.performClick();
        settle(activity);
        clickInDialog("留下录音");
        assertEquals(2, store.getMode());
        binding.voiceChange.performClick();
        settle(activity);
        clickInDialog("确定切换");
        assertEquals(1, store.getMode());
    }

    @Test
    public void theTextKeepsAHundredCharactersAndPasteInsertsAtTheCursor() {
        MainActivity activity = MainScreen.start(true).get();
        ActivityMainBinding binding = MainScreen.binding(activity);
        binding.inputEdit.setText("x".repeat(120));
        // A 120-character text is cut to 100.
        assertEquals(100, binding.inputEdit.getText().length());

        binding.inputEdit.setText("ab");
        // The cursor sits between a and b, so the pasted XY lands at index 1.
        binding.inputEdit.setSelection(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "XY"));
        binding.inputPaste.performClick();
        assertEquals("aXYb", binding.inputEdit.getText().toString());
        assertEquals("粘贴成功", ShadowToast.getTextOfLatestToast());
        settle(activity);
        // The model's title updates only after the main looper has run.
        assertEquals("the model follows the field", "aXYb", VoiceStateViewModel.INSTANCE.getTitle().get());

        // An empty clipboard pastes nothing and shows a hint toast instead.
        clipboard.clearPrimaryClip();
        binding.inputPaste.performClick();
        assertEquals("暂未检测到您的文本，请重新尝试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuOpensThePersonalScreen() {
        MainActivity activity = MainScreen.start(true).get();
        MainScreen.binding(activity).mineText.performClick();
        assertEquals(PersonalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksWhilePlayingOrRecordingAndLeavesAtOnceOtherwise() {
        MainActivity activity = MainScreen.start(true).get();
        VoiceStateViewModel store = VoiceStateViewModel.INSTANCE;
        // Back while playing opens a dialog, and choosing to keep playing leaves the screen open.
        store.setState(R.attr.state_playing);
        activity.onBackPressed();
        settle(activity);
        assertNotNull(MainScreen.findText(dialog().getWindow().getDecorView(), "继续播放"));
        clickInDialog("继续播放");
        assertFalse(activity.isFinishing());

        store.setState(R.attr.state_inputting);
        activity.onBackPressed();
        settle(activity);
        clickInDialog("继续退出");
        // Leaving from the inputting state resets the shared state to idle before the screen
        // finishes.
        assertEquals(R.attr.state_idle, store.getState());
        assertTrue(activity.isFinishing());

        // A fresh idle screen closes on back with no dialog.
        MainActivity idle = MainScreen.start(true).get();
        idle.onBackPressed();
        assertTrue(idle.isFinishing());
    }
}
