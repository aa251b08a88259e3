package net.ch2.ac.iidx.eout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Builds eout files for the tests: every header, slot and record byte as the writer writes it.
 */
public class EoutFiles {
    /**
     * A file of the given record size whose records hold the given song folders, in that order.
     * Every other record byte follows a pattern, so a field read or written out of place shows.
     */
    public static File write(File file, int size, int... folders) throws IOException {
        int flag = size == Eout.EOUT_SONG_HS_SIZE ? 1300 : size == Eout.EOUT_SONG_DD_SIZE ? 1400 : 14;
        int limit = size == Eout.EOUT_SONG_HS_SIZE ? 1300 : size == Eout.EOUT_SONG_DD_SIZE ? 1400 : 1500;
        int folderOffset = size == Eout.EOUT_SONG_HS_SIZE ? 320 : size == Eout.EOUT_SONG_DD_SIZE ? 272 : 388;
        byte[] data = new byte[16 + 2 * limit + size * folders.length];
        System.arraycopy("IIDX".getBytes(), 0, data, 0, 4);
        put(data, 4, flag);
        put(data, 6, 0x0201);
        put(data, 8, folders.length);
        put(data, 10, limit);
        put(data, 12, 0x0403);
        put(data, 14, 0x0605);
        for (int slot = 0; slot < limit; slot++) {
            put(data, 16 + 2 * slot, slot < 1400 ? -1 : 0);
        }
        for (int r = 0; r < folders.length; r++) {
            put(data, 16 + 2 * folders[r], r);
            int start = 16 + 2 * limit + size * r;
            for (int i = 0; i < size; i++) {
                data[start + i] = (byte) (i * 7 + r + 1);
            }
            put(data, start + folderOffset, folders[r]);
            if (size == Eout.EOUT_SONG_GD_SIZE) {
                // The writer puts zeros in place of the BPM fields of this layout.
                put(data, start + 240, 0);
                put(data, start + 244, 0);
            }
        }
        Files.write(file.toPath(), data);
        return file;
    }

    private static void put(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
    }
}
