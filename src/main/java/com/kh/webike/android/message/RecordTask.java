/*
 * Copies raw microphone samples into the VoiceRecorder's output file on a background thread. It
 * keeps reading until the recorder's recording flag turns false, then stops and releases the
 * AudioRecord and closes the file. Rate, channel setting, format and file all come from the
 * VoiceRecorder, and the AudioRecord is stored back on it.
 */
package com.kh.webike.android.message;

import android.media.AudioRecord;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

final class RecordTask extends AsyncTask
{
	final VoiceRecorder recorder;
	
	RecordTask(final VoiceRecorder recorder)
	{
		this.recorder = recorder;
	}

	private Void recordAudio()
	{
		try {
			DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(
					new FileOutputStream(recorder.outputFile)));

			// Uses the smallest buffer the platform allows for these settings for both the
			// recorder and the read array.
			int bufferSize = AudioRecord.getMinBufferSize(recorder.sampleRate,
					recorder.channelInConfig, recorder.audioFormat);

			recorder.recorder = new AudioRecord(android.media.MediaRecorder.AudioSource.MIC,
					recorder.sampleRate, recorder.channelInConfig, recorder.audioFormat, bufferSize);

			byte[] buffer = new byte[bufferSize];

			recorder.recorder.startRecording();
			
			int r = 0;
			
			while (recorder.recording) {
				r = recorder.recorder.read(buffer, 0, buffer.length);
				// Writes only the r bytes actually read; a negative error result from read writes
				// nothing for that pass.
				for (int i = 0; i < r; i++) {
					dos.writeByte(buffer[i]);
				}
			}
			
			recorder.recorder.stop();
			recorder.recorder.release();
			dos.close();
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Any failure is only printed; the task always finishes with a null result.
		return null;
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		return recordAudio();
	}
}
