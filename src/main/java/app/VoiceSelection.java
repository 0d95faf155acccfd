package app;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.voice.BackgroundItem;
import app.voice.EffectSeekViewModel;
import app.voice.VoiceRepository;
import app.voice.model.VoiceItem;

/**
 * The current voice settings: the three bar values (voice volume, background volume, speed), the
 * effect values they feed, and the stream of voice and background selections.
 */
public class VoiceSelection {
    private static final int DEFAULT_VALUE = 50;

    public final MutableLiveData<Integer> voiceVolume = new MutableLiveData<>(DEFAULT_VALUE);
    public final MutableLiveData<Integer> backgroundVolume = new MutableLiveData<>(DEFAULT_VALUE);
    public final MutableLiveData<Integer> speed = new MutableLiveData<>(DEFAULT_VALUE);
    private final EffectSeekViewModel effectSeek = new EffectSeekViewModel();

    public VoiceSelection() {
        effectSeek.setStartValue(DEFAULT_VALUE);
        effectSeek.setEndValue(DEFAULT_VALUE);
        effectSeek.setOffsetValue(DEFAULT_VALUE);
    }

    public LiveData<VoiceItem> getVoiceChanges() {
        return VoiceRepository.getSelectedVoice().asLiveData();
    }

    public LiveData<BackgroundItem> getBackgroundChanges() {
        return VoiceRepository.getSelectedBackground().asLiveData();
    }

    public EffectSeekViewModel getEffectSeek() {
        return effectSeek;
    }
}
