/*
 * JNI glue "faacjni" of com.kh.headgps.android.faac.FAACEncoder: the encoder's native methods over
 * the FAAC API (faac.h, library "faac", which FAACEncoder loads first). encoderInstance holds the
 * faacEncHandle; faacEncOpen fills inputSamples, maxOutputBytes, sampleRate and numChannels,
 * faacEncGetVersion name and copyright. faacEncEncode takes 16-bit PCM (native byte order,
 * channels interleaved, as AudioRecord gives it) and returns it as AAC LC in ADTS frames; each
 * call encodes one whole recording, the encoder's delay flushed at its end.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#include "faac.h"

static void setInt(JNIEnv *env, jobject thiz, const char *name, jint value)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, cls, name, "I"), value);
}

static void setString(JNIEnv *env, jobject thiz, const char *name, const char *value)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jstring s = value ? (*env)->NewStringUTF(env, value) : NULL;
    (*env)->SetObjectField(env, thiz, (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;"), s);
}

static faacEncHandle getHandle(JNIEnv *env, jobject thiz)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    return (faacEncHandle) (intptr_t) (*env)->GetLongField(env, thiz,
            (*env)->GetFieldID(env, cls, "encoderInstance", "J"));
}

static void setHandle(JNIEnv *env, jobject thiz, faacEncHandle h)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->SetLongField(env, thiz, (*env)->GetFieldID(env, cls, "encoderInstance", "J"), (jlong) (intptr_t) h);
}

JNIEXPORT jint JNICALL
Java_com_kh_headgps_android_faac_FAACEncoder_faacEncGetVersion(JNIEnv *env, jobject thiz)
{
    char *id = NULL, *copyright = NULL;
    int version = faacEncGetVersion(&id, &copyright);
    setString(env, thiz, "name", id);
    setString(env, thiz, "copyright", copyright);
    return version;
}

JNIEXPORT jboolean JNICALL
Java_com_kh_headgps_android_faac_FAACEncoder_faacEncOpen(JNIEnv *env, jobject thiz, jint srate, jint nchannel)
{
    if (getHandle(env, thiz) != NULL || srate <= 0 || nchannel <= 0) {
        return JNI_FALSE;
    }
    unsigned long inputSamples = 0, maxOutputBytes = 0;
    faacEncHandle h = faacEncOpen((unsigned long) srate, (unsigned int) nchannel, &inputSamples, &maxOutputBytes);
    if (h == NULL) {
        return JNI_FALSE;
    }
    faacEncConfigurationPtr cfg = faacEncGetCurrentConfiguration(h);
    cfg->inputFormat = FAAC_INPUT_16BIT;
    cfg->outputFormat = 1;
    cfg->mpegVersion = MPEG4;
    cfg->aacObjectType = LOW;
    if (!faacEncSetConfiguration(h, cfg)) {
        faacEncClose(h);
        return JNI_FALSE;
    }
    setHandle(env, thiz, h);
    setInt(env, thiz, "inputSamples", (jint) inputSamples);
    setInt(env, thiz, "maxOutputBytes", (jint) maxOutputBytes);
    setInt(env, thiz, "sampleRate", srate);
    setInt(env, thiz, "numChannels", nchannel);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_kh_headgps_android_faac_FAACEncoder_faacEncClose(JNIEnv *env, jobject thiz)
{
    faacEncHandle h = getHandle(env, thiz);
    if (h == NULL) {
        return JNI_FALSE;
    }
    setHandle(env, thiz, NULL);
    return faacEncClose(h) == 0 ? JNI_TRUE : JNI_FALSE;
}

/* Appends n bytes to a growing buffer; 0, or -1 when out of memory. */
static int append(unsigned char **buf, size_t *len, size_t *cap, const unsigned char *data, size_t n)
{
    if (*len + n > *cap) {
        size_t c = *cap ? *cap : 4096;
        while (c < *len + n) {
            c *= 2;
        }
        unsigned char *b = realloc(*buf, c);
        if (b == NULL) {
            return -1;
        }
        *buf = b;
        *cap = c;
    }
    memcpy(*buf + *len, data, n);
    *len += n;
    return 0;
}

JNIEXPORT jbyteArray JNICALL
Java_com_kh_headgps_android_faac_FAACEncoder_faacEncEncode(JNIEnv *env, jobject thiz, jbyteArray in)
{
    faacEncHandle h = getHandle(env, thiz);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    unsigned int inputSamples = (unsigned int) (*env)->GetIntField(env, thiz,
            (*env)->GetFieldID(env, cls, "inputSamples", "I"));
    unsigned int maxOutputBytes = (unsigned int) (*env)->GetIntField(env, thiz,
            (*env)->GetFieldID(env, cls, "maxOutputBytes", "I"));
    if (h == NULL || in == NULL || inputSamples == 0) {
        return (*env)->NewByteArray(env, 0);
    }
    jsize inLen = (*env)->GetArrayLength(env, in);
    unsigned int samples = (unsigned int) inLen / 2;
    int16_t *pcm = malloc(samples * sizeof(int16_t) + 1);
    unsigned char *frame = malloc(maxOutputBytes);
    unsigned char *out = NULL;
    size_t outLen = 0, outCap = 0;
    int failed = pcm == NULL || frame == NULL;
    if (!failed) {
        (*env)->GetByteArrayRegion(env, in, 0, (jsize) (samples * 2), (jbyte *) pcm);
        for (unsigned int pos = 0; !failed && pos < samples; pos += inputSamples) {
            unsigned int n = samples - pos < inputSamples ? samples - pos : inputSamples;
            int r = faacEncEncode(h, (int32_t *) (pcm + pos), n, frame, maxOutputBytes);
            failed = r < 0 || append(&out, &outLen, &outCap, frame, (size_t) r) < 0;
        }
        for (int r = 1; !failed && r > 0; ) {
            r = faacEncEncode(h, NULL, 0, frame, maxOutputBytes);
            failed = r < 0 || append(&out, &outLen, &outCap, frame, (size_t) r) < 0;
        }
    }
    jbyteArray result = (*env)->NewByteArray(env, failed ? 0 : (jsize) outLen);
    if (!failed && result != NULL) {
        (*env)->SetByteArrayRegion(env, result, 0, (jsize) outLen, (const jbyte *) out);
    }
    free(out);
    free(frame);
    free(pcm);
    return result;
}
