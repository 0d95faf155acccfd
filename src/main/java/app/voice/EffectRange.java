/*
 * Plain mutable holder pairing two int bounds with a VoiceRecord effect.
 */
package app.voice;

import app.voice.model.VoiceRecord;

public class EffectRange {
    public int start, end;
    public VoiceRecord effect;
}
