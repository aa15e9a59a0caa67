/*
 * JNI glue "faadjni" of com.kh.headgps.android.faac.FAACDecoder: the decoder's native methods over
 * FAAD2 (neaacdec.h, library "faad", which FAACDecoder loads first). decoderInstance holds the
 * NeAACDecHandle; the constructor's capability query fills capDesc, the first faacDecDecode after
 * faacDecOpen reads the stream's header (NeAACDecInit) and fills sampleRate, numChannels and
 * skipBytes. faacDecDecode takes AAC in ADTS (or ADIF) frames and returns 16-bit PCM in native
 * byte order, channels interleaved, as AudioTrack takes it.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include <neaacdec.h>

static void setInt(JNIEnv *env, jobject thiz, const char *name, jint value)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, cls, name, "I"), value);
}

static jfieldID handleField(JNIEnv *env, jobject thiz)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "decoderInstance", "J");
}

static NeAACDecHandle getHandle(JNIEnv *env, jobject thiz)
{
    return (NeAACDecHandle) (intptr_t) (*env)->GetLongField(env, thiz, handleField(env, thiz));
}

static void setHandle(JNIEnv *env, jobject thiz, NeAACDecHandle h)
{
    (*env)->SetLongField(env, thiz, handleField(env, thiz), (jlong) (intptr_t) h);
}

JNIEXPORT jint JNICALL
Java_com_kh_headgps_android_faac_FAACDecoder_faacDecGetCapabilities(JNIEnv *env, jobject thiz)
{
    static const struct { unsigned long flag; const char *name; } CAPS[] = {
        {LC_DEC_CAP, "LC"}, {MAIN_DEC_CAP, "MAIN"}, {LTP_DEC_CAP, "LTP"}, {LD_DEC_CAP, "LD"},
        {ERROR_RESILIENCE_CAP, "ER"}, {FIXED_POINT_CAP, "FIXED"}
    };
    unsigned long cap = NeAACDecGetCapabilities();
    char desc[64] = "";
    for (size_t i = 0; i < sizeof(CAPS) / sizeof(CAPS[0]); i++) {
        if (cap & CAPS[i].flag) {
            if (desc[0]) {
                strcat(desc, " ");
            }
            strcat(desc, CAPS[i].name);
        }
    }
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->SetObjectField(env, thiz, (*env)->GetFieldID(env, cls, "capDesc", "Ljava/lang/String;"),
            (*env)->NewStringUTF(env, desc));
    return (jint) cap;
}

JNIEXPORT jboolean JNICALL
Java_com_kh_headgps_android_faac_FAACDecoder_faacDecOpen(JNIEnv *env, jobject thiz)
{
    if (getHandle(env, thiz) != NULL) {
        return JNI_FALSE;
    }
    NeAACDecHandle h = NeAACDecOpen();
    if (h == NULL) {
        return JNI_FALSE;
    }
    NeAACDecConfigurationPtr cfg = NeAACDecGetCurrentConfiguration(h);
    cfg->outputFormat = FAAD_FMT_16BIT;
    if (!NeAACDecSetConfiguration(h, cfg)) {
        NeAACDecClose(h);
        return JNI_FALSE;
    }
    setHandle(env, thiz, h);
    setInt(env, thiz, "sampleRate", 0);
    setInt(env, thiz, "numChannels", 0);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_kh_headgps_android_faac_FAACDecoder_faacDecClose(JNIEnv *env, jobject thiz)
{
    NeAACDecHandle h = getHandle(env, thiz);
    if (h == NULL) {
        return JNI_FALSE;
    }
    setHandle(env, thiz, NULL);
    NeAACDecClose(h);
    return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL
Java_com_kh_headgps_android_faac_FAACDecoder_faacDecDecode(JNIEnv *env, jobject thiz, jbyteArray in)
{
    NeAACDecHandle h = getHandle(env, thiz);
    if (h == NULL || in == NULL) {
        return (*env)->NewByteArray(env, 0);
    }
    jsize inLen = (*env)->GetArrayLength(env, in);
    unsigned char *aac = malloc((size_t) inLen + 1);
    unsigned char *out = NULL;
    size_t outLen = 0, outCap = 0;
    int failed = aac == NULL;
    if (!failed) {
        (*env)->GetByteArrayRegion(env, in, 0, inLen, (jbyte *) aac);
    }
    unsigned long pos = 0;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    if (!failed && (*env)->GetIntField(env, thiz, (*env)->GetFieldID(env, cls, "sampleRate", "I")) == 0) {
        unsigned long rate = 0;
        unsigned char channels = 0;
        long skip = NeAACDecInit(h, aac, (unsigned long) inLen, &rate, &channels);
        failed = skip < 0;
        if (!failed) {
            pos = (unsigned long) skip;
            setInt(env, thiz, "skipBytes", (jint) skip);
            setInt(env, thiz, "sampleRate", (jint) rate);
            setInt(env, thiz, "numChannels", channels);
        }
    }
    while (!failed && pos < (unsigned long) inLen) {
        NeAACDecFrameInfo info;
        void *pcm = NeAACDecDecode(h, &info, aac + pos, (unsigned long) inLen - pos);
        if (info.error != 0 || info.bytesconsumed == 0) {
            break;
        }
        pos += info.bytesconsumed;
        size_t n = info.samples * sizeof(short);
        if (pcm != NULL && n > 0) {
            if (outLen + n > outCap) {
                size_t c = outCap ? outCap : 65536;
                while (c < outLen + n) {
                    c *= 2;
                }
                unsigned char *b = realloc(out, c);
                if (b == NULL) {
                    failed = 1;
                    break;
                }
                out = b;
                outCap = c;
            }
            memcpy(out + outLen, pcm, n);
            outLen += n;
        }
    }
    jbyteArray result = (*env)->NewByteArray(env, failed ? 0 : (jsize) outLen);
    if (!failed && result != NULL && outLen > 0) {
        (*env)->SetByteArrayRegion(env, result, 0, (jsize) outLen, (const jbyte *) out);
    }
    free(out);
    free(aac);
    return result;
}
