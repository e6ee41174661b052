/*
 * Checks WavFile's two static helpers. createHeader builds the 44-byte little-endian PCM header
 * from a size, sample rate, channel count and bit depth. writeToFile overwrites the start of an
 * existing file with that header.
 */
package com.zlw.main.recorderlib.recorder.wav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The recorder's WAV header (WavFile). Nothing in the tree calls WavFile, so it is tested directly.
 */
public class WavFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void theHeaderIsThe44ByteLittleEndianPcmHeaderOfTheRecording() {
        // For 16000 Hz, 2 channels, 16 bits: block align 2 × 16 / 8 = 4 and byte rate 16000 × 4 =
        // 64000. The first argument, 1044, is stored as it is at offset 4, and the data size is
        // 1044 − 44 = 1000.
        byte[] h = WavFile.createHeader(1044, 16000, 2, 16);
        assertEquals(44, h.length);
        ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(h, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(1044, b.getInt(4));
        assertEquals("WAVEfmt ", new String(h, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(16, b.getInt(16));
        // Format tag 1 is plain PCM, following a fmt chunk length of 16.
        assertEquals(1, b.getShort(20));
        assertEquals(2, b.getShort(22));
        assertEquals(16000, b.getInt(24));
        assertEquals(64000, b.getInt(28));
        assertEquals(4, b.getShort(32));
        assertEquals(16, b.getShort(34));
        assertEquals("data", new String(h, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(1000, b.getInt(40));
    }

    @Test
    public void theHeaderIsWrittenOverTheStartOfAnExistingFileOnly() throws Exception {
        File wav = dir.newFile("rec.wav");
        byte[] pcm = new byte[60];
        // Bytes run 1 to 60, so index 44 holds 45 and shows that what follows the header is left
        // untouched.
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i + 1);
        Files.write(wav.toPath(), pcm);
        byte[] header = WavFile.createHeader(60, 8000, 1, 8);

        WavFile.writeToFile(wav, header);
        byte[] out = Files.readAllBytes(wav.toPath());
        // The file keeps its 60 bytes: the header replaces the first 44 rather than being
        // inserted.
        assertEquals(60, out.length);
        byte[] start = new byte[44];
        System.arraycopy(out, 0, start, 0, 44);
        assertArrayEquals(header, start);
        assertEquals(45, out[44]);

        File missing = new File(dir.getRoot(), "none.wav");
        // For a missing file the header is not written and no file is created.
        WavFile.writeToFile(missing, header);
        assertFalse(missing.exists());
    }
}
