/*
 * Text view that carries a voice-state attribute as an extra drawable state, so state-list
 * drawables and the content description follow it. setVoiceState updates these only on a change
 * and clears the text for states other than inputting and idle.
 */
package com.bs.cvoice.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.voice.VoiceStateViewModel;

import com.bs.cvoice.R;

public class VoiceTextView extends AppCompatTextView {

    /**
     * Holds an attribute id such as R.attr.state_idle, not a plain number, and starts idle.
     */
    private int voiceState = R.attr.state_idle;

    public VoiceTextView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getVoiceState(int voiceState) {
        return this.voiceState;
    }

    /**
     * 此处+1，为语音状态预留位置
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to append voiceState.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        mergeDrawableStates(drawableState, new int[]{voiceState});
        return drawableState;
    }

    public void setContentDescription(int stateId) {
        setContentDescription(VoiceStateViewModel.stateName(stateId));
    }

    public void setVoiceState(int voiceState) {
        if (voiceState != this.voiceState) {
            this.voiceState = voiceState;
            setContentDescription(voiceState);
            refreshDrawableState();
        }
        // Runs even when the state is unchanged, so repeating a state other than idle or inputting
        // clears the text again.
        if (voiceState != R.attr.state_inputting&& voiceState != R.attr.state_idle ){
            setText("");
        }
    }


}
