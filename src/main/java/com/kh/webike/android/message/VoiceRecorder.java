/*
 * Records microphone audio to a temporary PCM file, encodes it to AAC, and plays received AAC
 * audio. The intended call order is startRecording, then stopRecording, then encodeRecording.
 * stopRecording waits for RecordTask to finish the file; encodeRecording reads the file whole,
 * encodes it and deletes it. Fields left package-private are read and set by RecordTask on its
 * background thread.
 */
package com.kh.webike.android.message;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.kh.headgps.android.faac.FAACDecoder;
import com.kh.headgps.android.faac.FAACEncoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public final class VoiceRecorder
{
	private RecordTask recordTask;

	private Context context = null;
	private Fragment fragment = null;
	
	File outputFile;

	/**
	 * Volatile so the background loop sees the false written by stopRecording on another thread
	 * and leaves.
	 */
	volatile boolean recording = false;

	AudioRecord recorder = null;

	/**
	 * Read by RecordTask when it builds the AudioRecord; playAudio uses the same rate and format
	 * with stereo output.
	 */
	int sampleRate = 44100;
	int channelInConfig = 2;
	private int channelOutConfig = AudioFormat.CHANNEL_OUT_STEREO;
	int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	public VoiceRecorder(final Context context, final Fragment fragment)
	{
		this.context = context;
		this.fragment = fragment;
	}

	/**
	 * decode aac bytes to pcm bytes
	 * @param aaccode
	 * @return
	 */
	private static byte[] decodeAac(final byte[] aaccode)
	{
		byte[] result = null;
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			int len = aaccode.length;
			if (len > 0) {
				byte[] aacBuf = new byte[len];
				// open decoder
				FAACDecoder decoder = new FAACDecoder();
				decoder.faacDecOpen();
				
				// decode
				System.arraycopy(aaccode, 0, aacBuf, 0, len);
				byte[] pcmBuf = decoder.faacDecDecode(aacBuf);
				if (pcmBuf.length > 0) {
					bos.write(pcmBuf);
				}
				
				// close decoder
				decoder.faacDecClose();
				
				result = bos.toByteArray();
			}
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}

		return result;
	}

	public final void startRecording()
	{
		// Set before the task starts, so its loop runs on the first check.
		recording = true;

		File fileDir = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath());
		fileDir.mkdirs();

		try {
			// If this fails, outputFile keeps its earlier value (null on first use) and the
			// record task is not started.
			this.outputFile = File.createTempFile("recording", ".pcm", fileDir);
			this.outputFile.deleteOnExit();
		}
		catch (Exception e1) {
			e1.printStackTrace();
			recording = false;
			return;
		}

		recordTask = new RecordTask(this);
		recordTask.execute();
	}

	public final void playAudio(final byte[] audio)
	{
		// If decoding returns null, the write below throws and nothing is played.
		byte[] pcmBytes = decodeAac(audio);
		try {
			//将收到的语音写入到文件中
			File file = File.createTempFile("playing", ".pcm", context.getCacheDir());
			file.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(pcmBytes);
			fos.close();
			
			int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelOutConfig, audioFormat);
			byte[] buffer = new byte[bufferSize];
		
			DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			
			AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelOutConfig, audioFormat, bufferSize, 1);
			audioTrack.play();

			// Feeds the file in buffer-sized chunks, with a shorter last chunk. For example, with
			// a buffer of 4096 and a file of 10000 bytes, the writes are 4096, 4096 and 1808
			// bytes.
			while (dis.available() > 0) {
				int i = 0;
				while (dis.available() > 0 && i < buffer.length) {
					buffer[i] = dis.readByte();
					i++;
				}
				audioTrack.write(buffer, 0, i);
			}
			audioTrack.stop();
			audioTrack.release();
			dis.close();
				
			file.delete();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stopRecording()
	{
		recording = false;
		// The record task writes the last buffer and closes the file once its loop sees the flag:
		// wait for it, so that encodeRecording reads the whole recording.
		try {
			// Waits at most two seconds; on timeout the exception is printed and the method
			// returns anyway.
			recordTask.get(2, TimeUnit.SECONDS);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final byte[] encodeRecording()
	{
		byte[] result = null;
		
		// Null when startRecording could not create a file.
		if (this.outputFile == null) {
			return null;
		}
		File file = new File(this.outputFile.getAbsolutePath());
		// Reads only while external storage reports "mounted" and the file exists; otherwise the
		// result stays null.
		if ("mounted".equals(Environment.getExternalStorageState()) && file.exists()) {
			try {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				ByteArrayOutputStream bp = new ByteArrayOutputStream();
				
				byte[] byteArray = new byte[1024];
				int readLen = 0;
				int allLen = 0;
				
				// Loads the entire recording into memory in 1024-byte reads, with allLen counting
				// the total.
				while ((readLen = bis.read(byteArray)) != -1) {
					bp.write(byteArray, 0, readLen);
					allLen += readLen;
				}
				
				byte[] pcmBytes = bp.toByteArray();
				bp.close();
				
				// encoding
				if (allLen > 0) {
					// open encoder
					FAACEncoder encoder = new FAACEncoder();
					encoder.faacEncOpen(44100, 1);

					byte[] pcmBuf = new byte[allLen];

					System.arraycopy(pcmBytes, 0, pcmBuf, 0, allLen);
					
					byte[] aacBuf = encoder.faacEncEncode(pcmBuf);
					if (aacBuf.length > 0) {
						bos.write(aacBuf);
					}

					// close encoder
					boolean ret = encoder.faacEncClose();
					if (!ret) {
						bis.close();
					}

					result = bos.toByteArray();
				}
				
				// Deleted even after an empty recording, so a second call finds no file and
				// returns null.
				this.outputFile.delete();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
