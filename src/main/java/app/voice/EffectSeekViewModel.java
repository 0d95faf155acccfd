/*
 * Holds three integer slider values, turns them into seconds and three-character labels, and
 * announces each change through notifyPropertyChanged with a fixed numeric id.
 */
package app.voice;

import androidx.databinding.Bindable;

import app.resource.StateViewModel;
import app.voice.model.VoiceItem;

public class EffectSeekViewModel extends StateViewModel {

    private int startValue;
    private int endValue;
    private int offsetValue;

    /**
     * Seconds are the raw value divided by 50, so 100 gives 2.0.
     */
    public float getStartSeconds() { return startValue/50f; }
    public float getEndSeconds() { return endValue/50f; }
    /**
     * The offset adds one before dividing, so 49 gives 1.0 and 0 gives 0.02.
     */
    public float getOffsetSeconds() { return (offsetValue + 1)/50f; }

    // values are padded to a width of three characters
    @Bindable public String formatStart(){
        // For example 7 becomes two spaces then 7, and 42 becomes one space then 42; negative
        // values also take two spaces.
        return startValue<10?"  "+startValue
                :startValue<100? " "+startValue
                :String.valueOf(startValue);
    } @Bindable public String formatEnd(){
        return endValue<10?"  "+endValue
                :endValue<100? " "+endValue
                :String.valueOf(endValue);
    } @Bindable public String formatOffset(){
        return offsetValue<10?"  "+offsetValue
                :offsetValue<100? " "+offsetValue
                :String.valueOf(offsetValue);
    }

    public void setStartValue(int value){
        startValue = value;
        notifyPropertyChanged(1);
    } public void loadStartFrom(BackgroundItem item){
        startValue = item.volume;
        notifyPropertyChanged(1);
    }

    public void setEndValue(int value){
        endValue = value;
        notifyPropertyChanged(22);
    }

    public void setOffsetValue(int value){
        offsetValue = value;
        notifyPropertyChanged(17);
    }

    /**
     * Leaves startValue untouched, so only ids 22 and 17 are announced.
     */
    public void loadFrom(VoiceItem item){
        offsetValue = item.speed;
        endValue = item.volume;
        notifyPropertyChanged(22);
        notifyPropertyChanged(17);
    }
}
