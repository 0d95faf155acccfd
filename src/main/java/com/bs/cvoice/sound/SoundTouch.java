/*
 * Java wrapper over a native audio processor loaded from the "sound" library. The constructor
 * creates a native instance, and its handle is passed to every native instance call. Setters
 * adjust pitch, tempo and rate, processAudioFile hands the input and output file names to the
 * native side, and release frees the instance.
 */
package com.bs.cvoice.sound;

import android.util.Log;

public final class SoundTouch {
    /**
     * Zero means no native instance. The constructor sets it and release clears it.
     */
    public long nativeHandle              = 0;

    static {
        System.loadLibrary("sound");
    }

    /**
     * 音调变换
     */
    private native void setPitchSemiTones(long handle, float params);

    /**
     * 获取错误码
     * @return 错误码字符串
     */
    public native static String getErrorString();

    /**
     * 创建新实例
     */
    private static native long newInstance();

    /**
     * 删除实例
     */
    private native void deleteInstance(long handle);

    /*
     * Processes the sound file
     */
    private native int processFile(
            long handle,
            String inputFile,
            String outputFile);

    private native void setTempo(long handle, float uiTempo);
    private native void setRate(long handle, float uiRate);

    /*
     * Returns the native SoundTouch library version string
     */
    public native static String getVersionString();

    /**
     * 构造函数
     */
    public SoundTouch() {
        nativeHandle = newInstance();
    }

    /**
     * 销毁释放
     */
    public void release() {
        // The zero check and reset make any release call after the first do nothing.
        if(nativeHandle != 0) {
            deleteInstance(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * 处理音频文件
     * @param infileName 输入文件名
     * @param outfileName 输出文件名
     */
    public int processAudioFile(String infileName, String outfileName)
    {
        return processFile(nativeHandle, infileName, outfileName);
    }

    /**
     * 设置音调变化
     * @param pitch 音调
     */
    public void setPitch(float pitch) {
        setPitchSemiTones(nativeHandle, pitch);
    }

    /**
     * 将进度值换算为半音后设置音调
     */
    public void setPitchCompat(int pitch) {
        // Both branches compute (pitch - 50) * 0.24, mapping progress 0..100 to -12..12: 0 gives
        // -12, 50 gives 0, 75 gives 6 and 100 gives 12.
        float result = 0;
        if(pitch > 50){
            result = (pitch - 50) * 0.24f;
        }else{
            result = pitch * 0.24f - 12;
        }
        Log.e("AudioProcesser", "setPitchSemiTonesCompat: " + result );
        setPitchSemiTones(nativeHandle, result);
    }
    public void setTempoValue(float tempo) {
        setTempo(nativeHandle, tempo);
    }

    /**
     * 将进度值换算为速度（最小0.1）后设置速度
     */
    public void setTempoCompat(int progress){
        // Scales progress by 0.02 with a floor of 0.1: 50 gives 1.0, 100 gives 2.0, and any value
        // up to 5, such as 0, gives 0.1.
        float result = Math.max(progress * 0.01f * 2, 0.1f);
        Log.e("AudioProcesser", "setTempoCompat: " + result );
        setTempo(nativeHandle, result);
    }

    public void setPlaybackRate(float rate) {
        setRate(nativeHandle, rate);
    }
}
