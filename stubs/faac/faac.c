/*
 * Stand-in for FAAC, the AAC encoder library (libfaac) that the app's voice messages load as
 * native "faac"; Debian serves no FAAC. The FAAC functions that the JNI glue calls (faac.h), with
 * FAAC's meanings, handing the encoding to FFmpeg's libavcodec AAC encoder (AAC LC): interleaved
 * 16-bit or float input in frames of 1024 samples per channel, out one AAC frame per call, raw or
 * with an ADTS header, the encoder's delay held back and given out when flushed.
 * Built as libfaac.so by src/main/c/build.sh.
 */
#include "faac.h"

#include <stdlib.h>
#include <string.h>

#include <libavcodec/avcodec.h>
#include <libavutil/channel_layout.h>
#include <libavutil/frame.h>
#include <libavutil/opt.h>

#define FRAME_LEN 1024
/* FAAC's bound for one frame: 6144 bits per channel, plus the ADTS header */
#define MAX_CHANNEL_BYTES (6144 / 8)
#define ADTS_HEADER 7

typedef struct Frame
{
    struct Frame *next;
    int size;
    unsigned char data[];
} Frame;

typedef struct Encoder
{
    faacEncConfiguration config;
    unsigned long sampleRate;
    unsigned int channels;
    AVCodecContext *ctx;
    AVFrame *frame;
    AVPacket *pkt;
    int64_t pts;
    int flushing;
    /* encoded frames not yet handed out, oldest first */
    Frame *head, *tail;
} Encoder;

static const unsigned long RATES[] = {
    96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
};

static int rateIndex(unsigned long rate)
{
    for (int i = 0; i < (int) (sizeof(RATES) / sizeof(RATES[0])); i++) {
        if (RATES[i] == rate) {
            return i;
        }
    }
    return -1;
}

int faacEncGetVersion(char **faac_id_string, char **faac_copyright_string)
{
    static char id[] = "FAAC functions over libavcodec " LIBAVCODEC_IDENT;
    static char copyright[] = "AAC encoding by FFmpeg's libavcodec (LGPL)";
    if (faac_id_string) {
        *faac_id_string = id;
    }
    if (faac_copyright_string) {
        *faac_copyright_string = copyright;
    }
    return FAAC_CFG_VERSION;
}

faacEncHandle faacEncOpen(unsigned long sampleRate, unsigned int numChannels,
                          unsigned long *inputSamples, unsigned long *maxOutputBytes)
{
    if (numChannels < 1 || numChannels > 2 || rateIndex(sampleRate) < 0
            || avcodec_find_encoder(AV_CODEC_ID_AAC) == NULL) {
        return NULL;
    }
    Encoder *e = calloc(1, sizeof(Encoder));
    if (e == NULL) {
        return NULL;
    }
    e->sampleRate = sampleRate;
    e->channels = numChannels;
    faacEncGetVersion(&e->config.name, &e->config.copyright);
    e->config.version = FAAC_CFG_VERSION;
    e->config.mpegVersion = MPEG4;
    e->config.aacObjectType = LOW;
    e->config.bitRate = 64000;
    e->config.bandWidth = 0;
    e->config.outputFormat = 1;
    e->config.inputFormat = FAAC_INPUT_16BIT;
    if (inputSamples) {
        *inputSamples = FRAME_LEN * numChannels;
    }
    if (maxOutputBytes) {
        *maxOutputBytes = MAX_CHANNEL_BYTES * numChannels + ADTS_HEADER;
    }
    return e;
}

faacEncConfigurationPtr faacEncGetCurrentConfiguration(faacEncHandle hEncoder)
{
    return hEncoder ? &((Encoder *) hEncoder)->config : NULL;
}

int faacEncSetConfiguration(faacEncHandle hEncoder, faacEncConfigurationPtr config)
{
    Encoder *e = hEncoder;
    if (e == NULL || config == NULL || e->ctx != NULL) {
        return 0;
    }
    if (config->aacObjectType != LOW || config->outputFormat > 1
            || (config->mpegVersion != MPEG2 && config->mpegVersion != MPEG4)
            || (config->inputFormat != FAAC_INPUT_16BIT && config->inputFormat != FAAC_INPUT_FLOAT)) {
        return 0;
    }
    if (config != &e->config) {
        e->config = *config;
    }
    return 1;
}

/* Opens libavcodec's encoder with the configuration, at the first frame. */
static int openCodec(Encoder *e)
{
    const AVCodec *codec = avcodec_find_encoder(AV_CODEC_ID_AAC);
    e->ctx = avcodec_alloc_context3(codec);
    e->frame = av_frame_alloc();
    e->pkt = av_packet_alloc();
    if (e->ctx == NULL || e->frame == NULL || e->pkt == NULL) {
        return -1;
    }
    e->ctx->sample_rate = (int) e->sampleRate;
    e->ctx->sample_fmt = AV_SAMPLE_FMT_FLTP;
    av_channel_layout_default(&e->ctx->ch_layout, (int) e->channels);
    e->ctx->bit_rate = (int64_t) e->config.bitRate * e->channels;
    e->ctx->profile = FF_PROFILE_AAC_LOW;
    e->ctx->cutoff = (int) e->config.bandWidth;
    e->ctx->time_base = (AVRational) {1, (int) e->sampleRate};
    /* the default "twoloop" coder garbles the frames where a short signal ends; "fast" does not */
    av_opt_set(e->ctx->priv_data, "aac_coder", "fast", 0);
    if (avcodec_open2(e->ctx, codec, NULL) < 0 || e->ctx->frame_size != FRAME_LEN) {
        return -1;
    }
    e->frame->format = AV_SAMPLE_FMT_FLTP;
    e->frame->nb_samples = FRAME_LEN;
    e->frame->sample_rate = e->ctx->sample_rate;
    if (av_channel_layout_copy(&e->frame->ch_layout, &e->ctx->ch_layout) < 0
            || av_frame_get_buffer(e->frame, 0) < 0) {
        return -1;
    }
    return 0;
}

static void writeAdtsHeader(const Encoder *e, unsigned char *h, int frameLength)
{
    int sf = rateIndex(e->sampleRate);
    int id = e->config.mpegVersion == MPEG2 ? 1 : 0;
    int profile = (int) e->config.aacObjectType - 1;
    int ch = (int) e->channels;
    h[0] = 0xFF;
    h[1] = (unsigned char) (0xF0 | (id << 3) | 0x01);            /* syncword, ID, layer 0, no CRC */
    h[2] = (unsigned char) ((profile << 6) | (sf << 2) | (ch >> 2));
    h[3] = (unsigned char) (((ch & 3) << 6) | ((frameLength >> 11) & 0x03));
    h[4] = (unsigned char) ((frameLength >> 3) & 0xFF);
    h[5] = (unsigned char) (((frameLength & 7) << 5) | 0x1F);     /* buffer fullness 0x7FF: VBR */
    h[6] = 0xFC;                                                   /* one raw data block */
}

/* Moves every packet the codec has ready into the queue; 0, or -1 on error. */
static int drain(Encoder *e)
{
    for (;;) {
        int r = avcodec_receive_packet(e->ctx, e->pkt);
        if (r == AVERROR(EAGAIN) || r == AVERROR_EOF) {
            return 0;
        }
        if (r < 0) {
            return -1;
        }
        int header = e->config.outputFormat == 1 ? ADTS_HEADER : 0;
        Frame *f = malloc(sizeof(Frame) + header + e->pkt->size);
        if (f == NULL) {
            av_packet_unref(e->pkt);
            return -1;
        }
        f->next = NULL;
        f->size = header + e->pkt->size;
        if (header) {
            writeAdtsHeader(e, f->data, f->size);
        }
        memcpy(f->data + header, e->pkt->data, e->pkt->size);
        av_packet_unref(e->pkt);
        if (e->tail) {
            e->tail->next = f;
        } else {
            e->head = f;
        }
        e->tail = f;
    }
}

static int sendSamples(Encoder *e, const int32_t *input, unsigned int samplesInput)
{
    if (av_frame_make_writable(e->frame) < 0) {
        return -1;
    }
    unsigned int perChannel = samplesInput / e->channels;
    for (unsigned int c = 0; c < e->channels; c++) {
        float *plane = (float *) e->frame->extended_data[c];
        for (unsigned int i = 0; i < FRAME_LEN; i++) {
            float v = 0.0f;
            if (i < perChannel) {
                unsigned int k = i * e->channels + c;
                v = e->config.inputFormat == FAAC_INPUT_16BIT
                        ? ((const int16_t *) input)[k] / 32768.0f
                        : ((const float *) input)[k] / 32768.0f;
            }
            plane[i] = v;
        }
    }
    e->frame->pts = e->pts;
    e->pts += FRAME_LEN;
    return avcodec_send_frame(e->ctx, e->frame) < 0 ? -1 : 0;
}

int faacEncEncode(faacEncHandle hEncoder, int32_t *inputBuffer, unsigned int samplesInput,
                  unsigned char *outputBuffer, unsigned int bufferSize)
{
    Encoder *e = hEncoder;
    if (e == NULL || samplesInput > FRAME_LEN * e->channels || (samplesInput > 0 && inputBuffer == NULL)) {
        return -1;
    }
    if (e->ctx == NULL && openCodec(e) < 0) {
        return -1;
    }
    if (samplesInput > 0) {
        if (e->flushing || sendSamples(e, inputBuffer, samplesInput) < 0) {
            return -1;
        }
    } else if (!e->flushing) {
        e->flushing = 1;
        if (avcodec_send_frame(e->ctx, NULL) < 0) {
            return -1;
        }
    }
    if (drain(e) < 0) {
        return -1;
    }
    Frame *f = e->head;
    if (f == NULL) {
        return 0;
    }
    if ((unsigned int) f->size > bufferSize) {
        return -1;
    }
    memcpy(outputBuffer, f->data, f->size);
    e->head = f->next;
    if (e->head == NULL) {
        e->tail = NULL;
    }
    int size = f->size;
    free(f);
    return size;
}

int faacEncClose(faacEncHandle hEncoder)
{
    Encoder *e = hEncoder;
    if (e == NULL) {
        return -1;
    }
    while (e->head) {
        Frame *next = e->head->next;
        free(e->head);
        e->head = next;
    }
    av_packet_free(&e->pkt);
    av_frame_free(&e->frame);
    avcodec_free_context(&e->ctx);
    free(e);
    return 0;
}
