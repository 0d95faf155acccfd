// Stand-in for the app's native library libsound.so (served by no registry here; see README,
// "stubs/"): the JNI functions of com.bs.cvoice.sound.SoundTouch, handing the work to Debian's
// libsoundtouch. processFile reads a 16-bit PCM WAV and writes the result as a 16-bit WAV whose
// header is RIFF, fmt, fact and data chunks (56 bytes), the form WavGainMixer skips.
#include <jni.h>

#include <soundtouch/SoundTouch.h>

#include <cstdint>
#include <cstdio>
#include <cstring>
#include <stdexcept>
#include <string>
#include <vector>

using soundtouch::SoundTouch;

static std::string lastError;

namespace {

struct Wav {
    int channels = 0;
    int sampleRate = 0;
    std::vector<int16_t> samples;
};

uint32_t le32(const unsigned char *p) { return p[0] | (p[1] << 8) | (p[2] << 16) | ((uint32_t) p[3] << 24); }
uint16_t le16(const unsigned char *p) { return (uint16_t) (p[0] | (p[1] << 8)); }

Wav readWav(const char *path) {
    FILE *f = fopen(path, "rb");
    if (!f) throw std::runtime_error(std::string("can't open ") + path);
    std::vector<unsigned char> data;
    unsigned char buffer[65536];
    size_t n;
    while ((n = fread(buffer, 1, sizeof buffer, f)) > 0) data.insert(data.end(), buffer, buffer + n);
    fclose(f);
    if (data.size() < 12 || memcmp(data.data(), "RIFF", 4) != 0 || memcmp(data.data() + 8, "WAVE", 4) != 0)
        throw std::runtime_error("not a WAV file");
    Wav wav;
    int bits = 0;
    size_t pos = 12;
    bool haveData = false;
    while (pos + 8 <= data.size()) {
        uint32_t size = le32(&data[pos + 4]);
        const unsigned char *body = &data[pos + 8];
        size_t available = data.size() - pos - 8;
        if (memcmp(&data[pos], "fmt ", 4) == 0 && available >= 16) {
            if (le16(body) != 1) throw std::runtime_error("WAV is not PCM");
            wav.channels = le16(body + 2);
            wav.sampleRate = (int) le32(body + 4);
            bits = le16(body + 14);
        } else if (memcmp(&data[pos], "data", 4) == 0) {
            size_t length = size < available ? size : available;
            wav.samples.resize(length / 2);
            for (size_t i = 0; i < wav.samples.size(); i++) wav.samples[i] = (int16_t) le16(body + 2 * i);
            haveData = true;
            break;
        }
        pos += 8 + size + (size & 1);
    }
    if (!haveData || wav.channels <= 0 || wav.sampleRate <= 0) throw std::runtime_error("WAV has no fmt or data chunk");
    if (bits != 16) throw std::runtime_error("only 16-bit WAV is supported");
    return wav;
}

void put32(std::vector<unsigned char> &out, uint32_t v) { for (int i = 0; i < 4; i++) out.push_back((v >> (8 * i)) & 0xff); }
void put16(std::vector<unsigned char> &out, uint16_t v) { out.push_back(v & 0xff); out.push_back(v >> 8); }
void tag(std::vector<unsigned char> &out, const char *t) { out.insert(out.end(), t, t + 4); }

void writeWav(const char *path, const Wav &wav) {
    uint32_t dataBytes = (uint32_t) wav.samples.size() * 2;
    std::vector<unsigned char> out;
    tag(out, "RIFF"); put32(out, 48 + dataBytes); tag(out, "WAVE");
    tag(out, "fmt "); put32(out, 16); put16(out, 1); put16(out, (uint16_t) wav.channels);
    put32(out, (uint32_t) wav.sampleRate); put32(out, (uint32_t) wav.sampleRate * wav.channels * 2);
    put16(out, (uint16_t) (wav.channels * 2)); put16(out, 16);
    tag(out, "fact"); put32(out, 4); put32(out, (uint32_t) (wav.samples.size() / wav.channels));
    tag(out, "data"); put32(out, dataBytes);
    for (int16_t s : wav.samples) put16(out, (uint16_t) s);
    FILE *f = fopen(path, "wb");
    if (!f) throw std::runtime_error(std::string("can't create ") + path);
    fwrite(out.data(), 1, out.size(), f);
    fclose(f);
}

void receive(SoundTouch *st, int channels, std::vector<int16_t> &out) {
    float buffer[4096];
    const int frames = (int) (sizeof buffer / sizeof buffer[0]) / channels;
    int got;
    while ((got = (int) st->receiveSamples(buffer, frames)) > 0) {
        for (int i = 0; i < got * channels; i++) {
            float v = buffer[i] * 32768.0f;
            out.push_back((int16_t) (v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : v));
        }
    }
}

}  // namespace

extern "C" {

JNIEXPORT jstring JNICALL Java_com_bs_cvoice_sound_SoundTouch_getVersionString(JNIEnv *env, jclass) {
    return env->NewStringUTF(SoundTouch::getVersionString());
}

JNIEXPORT jstring JNICALL Java_com_bs_cvoice_sound_SoundTouch_getErrorString(JNIEnv *env, jclass) {
    jstring result = env->NewStringUTF(lastError.c_str());
    lastError.clear();
    return result;
}

JNIEXPORT jlong JNICALL Java_com_bs_cvoice_sound_SoundTouch_newInstance(JNIEnv *, jclass) {
    return (jlong) new SoundTouch();
}

JNIEXPORT void JNICALL Java_com_bs_cvoice_sound_SoundTouch_deleteInstance(JNIEnv *, jobject, jlong handle) {
    delete (SoundTouch *) handle;
}

JNIEXPORT void JNICALL Java_com_bs_cvoice_sound_SoundTouch_setTempo(JNIEnv *, jobject, jlong handle, jfloat tempo) {
    ((SoundTouch *) handle)->setTempo(tempo);
}

JNIEXPORT void JNICALL Java_com_bs_cvoice_sound_SoundTouch_setPitchSemiTones(JNIEnv *, jobject, jlong handle, jfloat pitch) {
    ((SoundTouch *) handle)->setPitchSemiTones(pitch);
}

JNIEXPORT void JNICALL Java_com_bs_cvoice_sound_SoundTouch_setRate(JNIEnv *, jobject, jlong handle, jfloat rate) {
    ((SoundTouch *) handle)->setRate(rate);
}

JNIEXPORT jint JNICALL Java_com_bs_cvoice_sound_SoundTouch_processFile(JNIEnv *env, jobject, jlong handle,
        jstring jin, jstring jout) {
    SoundTouch *st = (SoundTouch *) handle;
    const char *in = env->GetStringUTFChars(jin, nullptr);
    const char *out = env->GetStringUTFChars(jout, nullptr);
    int result = 0;
    try {
        Wav wav = readWav(in);
        st->setSampleRate((unsigned) wav.sampleRate);
        st->setChannels((unsigned) wav.channels);
        Wav processed;
        processed.channels = wav.channels;
        processed.sampleRate = wav.sampleRate;
        std::vector<float> chunk;
        const size_t step = 4096 - 4096 % wav.channels;
        for (size_t i = 0; i < wav.samples.size(); i += step) {
            size_t n = wav.samples.size() - i < step ? wav.samples.size() - i : step;
            chunk.resize(n);
            for (size_t k = 0; k < n; k++) chunk[k] = wav.samples[i + k] / 32768.0f;
            st->putSamples(chunk.data(), (unsigned) (n / wav.channels));
            receive(st, wav.channels, processed.samples);
        }
        st->flush();
        receive(st, wav.channels, processed.samples);
        writeWav(out, processed);
    } catch (const std::exception &e) {
        lastError = e.what();
        result = -1;
    }
    env->ReleaseStringUTFChars(jin, in);
    env->ReleaseStringUTFChars(jout, out);
    return result;
}

}
