/*
 * Stand-in for FAAC, the AAC encoder library (libfaac) that the app's voice messages load as
 * native "faac" (com.kh.headgps.android.faac.FAACEncoder); Debian serves no FAAC. This header
 * declares the part of FAAC's API that the JNI glue (src/main/c/faacjni.c) calls, under FAAC's
 * names and meanings; stubs/faac/faac.c implements it by handing the encoding to FFmpeg's
 * libavcodec AAC encoder.
 */
#ifndef FAAC_H
#define FAAC_H

#include <stdint.h>

#ifdef __cplusplus
extern "C" {
#endif

#define FAAC_CFG_VERSION 104

/* mpegVersion */
#define MPEG2 1
#define MPEG4 0

/* aacObjectType: only LOW (AAC LC) is encoded */
#define MAIN 1
#define LOW  2
#define SSR  3
#define LTP  4

/* inputFormat */
#define FAAC_INPUT_NULL  0
#define FAAC_INPUT_16BIT 1
#define FAAC_INPUT_24BIT 2
#define FAAC_INPUT_32BIT 3
#define FAAC_INPUT_FLOAT 4

typedef void *faacEncHandle;

typedef struct faacEncConfiguration
{
    /* FAAC_CFG_VERSION */
    int version;
    char *name;
    char *copyright;
    /* MPEG2 or MPEG4 (the ADTS header's ID bit) */
    unsigned int mpegVersion;
    /* LOW */
    unsigned int aacObjectType;
    /* bits per second per channel */
    unsigned long bitRate;
    /* audio bandwidth in Hz, 0 for the encoder's choice */
    unsigned int bandWidth;
    /* 0 raw AAC frames, 1 ADTS (each frame with its 7-byte header) */
    unsigned int outputFormat;
    /* FAAC_INPUT_16BIT (samples read as int16_t) or FAAC_INPUT_FLOAT (float, full scale 32768) */
    unsigned int inputFormat;
} faacEncConfiguration, *faacEncConfigurationPtr;

/* Version number (FAAC_CFG_VERSION); the id and copyright strings through the pointers. */
int faacEncGetVersion(char **faac_id_string, char **faac_copyright_string);

/* An encoder for interleaved input of numChannels channels; inputSamples is the number of
 * samples (all channels) one faacEncEncode call takes, maxOutputBytes the most it writes. */
faacEncHandle faacEncOpen(unsigned long sampleRate, unsigned int numChannels,
                          unsigned long *inputSamples, unsigned long *maxOutputBytes);

faacEncConfigurationPtr faacEncGetCurrentConfiguration(faacEncHandle hEncoder);

/* 1 when the configuration is taken, 0 when it is not supported. */
int faacEncSetConfiguration(faacEncHandle hEncoder, faacEncConfigurationPtr config);

/* Encodes samplesInput samples (at most inputSamples; fewer are padded with silence) and writes
 * at most one AAC frame to outputBuffer; returns its size, 0 while the encoder still holds the
 * input (its delay), or -1 on error. samplesInput 0 flushes: call it until it returns 0. */
int faacEncEncode(faacEncHandle hEncoder, int32_t *inputBuffer, unsigned int samplesInput,
                  unsigned char *outputBuffer, unsigned int bufferSize);

int faacEncClose(faacEncHandle hEncoder);

#ifdef __cplusplus
}
#endif

#endif
