/*
 * Builds the 44-byte header of a PCM WAV file from the total file length and the audio format, and
 * writes it over the start of an existing file. createHeader wraps the arguments in a WavHeader,
 * which derives the byte rate, block alignment and data size and then serializes the RIFF, fmt and
 * data chunk fields in order; writeToFile overwrites the first bytes of the file with that array.
 * Failures are logged, not thrown.
 */
package com.zlw.main.recorderlib.recorder.wav;

import common.voice.audio.app.utils.ByteUtils;
import common.voice.audio.app.utils.FileUtils;
import common.voice.audio.app.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Wav file
 */
public class WavFile {
    private static final String logTag = "a";

    @SuppressWarnings("UnnecessaryLocalVariable")
    public static byte[] createHeader(int totalLength, int sampleRate, int channels, int bitsPerSample) {
        WavHeader header = new WavHeader(totalLength, sampleRate, (short) channels, (short) bitsPerSample);
        return header.toBytes();
    }

    /**
     * Writes the given header at the start of the given wav file
     */
    public static void writeToFile(File wavFile, byte[] header) {
        // A missing file is skipped silently; opening it in rw mode would otherwise create a new
        // file holding only the header.
        if (!FileUtils.isFileExists(wavFile)) {
            return;
        }
        RandomAccessFile wavRaf = null;
        try {
            wavRaf = new RandomAccessFile(wavFile, "rw");
            wavRaf.seek(0L); // write the header
            wavRaf.write(header);
        } catch (Exception e) {
            LogUtils.error(e, logTag, e.getMessage());
        } finally {
            try {
                if (wavRaf != null) {
                    wavRaf.close();
                }
            } catch (IOException e) {
                LogUtils.error(e, logTag, e.getMessage());
            }
        }
    }

    public static class WavHeader {
        int totalLength;
        int dataSize;
        int sampleRate;
        int byteRate;
        short channels;
        short blockAlign;
        short bitsPerSample;

        WavHeader(int totalLength, int sampleRate, short channels, short bitsPerSample) {
            this.totalLength = totalLength;
            this.channels = channels;
            this.sampleRate = sampleRate;
            // For 16000 Hz, 16-bit mono: byteRate = 16000*16/8*1 = 32000 bytes per second, and
            // blockAlign = 16*1/8 = 2 bytes per sample frame.
            this.byteRate = sampleRate * bitsPerSample / 8 * channels;
            this.blockAlign = (short) (bitsPerSample * channels / 8);
            this.bitsPerSample = bitsPerSample;
            // the header itself takes 44 bytes
            this.dataSize = totalLength - 44;
        }

        public byte[] toBytes() {
            byte[] chunkRiff = ByteUtils.stringToBytes("RIFF");
            byte[] chunkSize = ByteUtils.intToBytes(totalLength);
            byte[] format = ByteUtils.stringToBytes("WAVE");

            byte[] subChunk1ID = ByteUtils.stringToBytes("fmt ");
            byte[] subChunk1Size = ByteUtils.intToBytes(16);
            byte[] audioFormat = ByteUtils.shortToBytes((short) 1);

            byte[] numChannel = ByteUtils.shortToBytes(channels);
            byte[] sampleRate = ByteUtils.intToBytes(this.sampleRate);
            byte[] byteRate = ByteUtils.intToBytes(this.byteRate);

            byte[] blockAlign = ByteUtils.shortToBytes(this.blockAlign);
            byte[] bitsPerSample = ByteUtils.shortToBytes(this.bitsPerSample);
            byte[] subChunk2_ID = ByteUtils.stringToBytes("data");
            byte[] subChunk2_Size = ByteUtils.intToBytes(dataSize);

            // Concatenated in the fixed WAV field order; audioFormat 1 marks uncompressed PCM and
            // 16 is the size of a PCM fmt chunk. The RIFF size field receives totalLength exactly
            // as passed in.
            return ByteUtils.merge(ByteUtils.merge(ByteUtils.merge(ByteUtils.merge(ByteUtils.merge(ByteUtils.merge(
                    ByteUtils.merge(ByteUtils.merge(ByteUtils.merge(ByteUtils.merge(ByteUtils.merge(ByteUtils.merge(
                    chunkRiff, chunkSize), format), subChunk1ID), subChunk1Size), audioFormat), numChannel),
                    sampleRate), byteRate), blockAlign), bitsPerSample), subChunk2_ID), subChunk2_Size);
        }
    }
}
