/*
 * Opens, edits and saves eout files that EoutFiles builds in each of the three record sizes. It
 * checks the header counts, the slot-to-record index, and that an unedited save copies every byte.
 * It also covers the three failure messages, CSV import in three styles with a reopen of the
 * written file, and the defaults of a new EoutSong.
 */
package net.ch2.ac.iidx.eout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EoutTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One record size per layout; each test loops over them, so a size-specific error names its
     * layout.
     */
    private static final int[] SIZES = { Eout.EOUT_SONG_HS_SIZE, Eout.EOUT_SONG_DD_SIZE, Eout.EOUT_SONG_GD_SIZE };

    @Test
    public void eachLayoutOpensAndSavesByteForByte() throws Exception {
        for (int size : SIZES) {
            // Record 0000 goes to slot 1201 and record 0001 to slot 5.
            File source = EoutFiles.write(folder.newFile(), size, 1201, 5);
            Eout eout = new Eout(source.getPath());
            assertEquals(size, eout.getEoutVersion());
            assertEquals(2, eout.getSongcountInt());
            assertEquals("0001", eout.getSongsIndex().get("0005"));
            assertEquals("0000", eout.getSongsIndex().get("1201"));
            // A slot without a record maps to the empty string.
            assertEquals("", eout.getSongsIndex().get("0006"));

            File copy = new File(folder.getRoot(), "copy" + size + ".dec");
            eout.saveAsEout(copy.getPath());
            // The unedited copy must match byte for byte, header words and EoutFiles' patterned
            // bytes included, so any field that is not carried through shows up here.
            assertArrayEquals("layout " + size, Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void anEditSurvivesSaveAndReopenAndTheOldFileIsKept() throws Exception {
        for (int size : SIZES) {
            File source = EoutFiles.write(folder.newFile(), size, 7);
            byte[] before = Files.readAllBytes(source.toPath());
            Eout eout = new Eout(source.getPath());
            EoutSong song = eout.getSongs().get("0000");
            song.setSongname("ネームテスト");
            song.setLevelanother14("12");
            song.setMoviedelay("-10");
            song.setLayer8("last layer");
            // saveEout writes over the opened path and, as the next check shows, first keeps the
            // old bytes at that path plus ".BCK".
            eout.saveEout();

            assertArrayEquals(before, Files.readAllBytes(new File(source.getPath() + ".BCK").toPath()));
            EoutSong reread = new Eout(source.getPath()).getSongs().get("0000");
            assertEquals("ネームテスト", reread.getSongnameString());
            assertEquals("12", reread.getLevelanother14String());
            assertEquals("-10", reread.getMoviedelayString());
            assertEquals("last layer", reread.getLayer8String());
            assertEquals("7", reread.getSongfolderString());
        }
    }

    @Test
    public void wrongMagicUnknownFlagAndUnreadablePathThrow() throws Exception {
        File file = EoutFiles.write(folder.newFile(), Eout.EOUT_SONG_HS_SIZE, 1);
        byte[] data = Files.readAllBytes(file.toPath());
        data[0] = 'X';
        Files.write(file.toPath(), data);
        assertOpenFails(file.getPath(), "can not eout file.");

        // The magic is restored so that only the flag is wrong: bytes 4 and 5 read little-endian
        // as 15, which is none of the flags EoutFiles writes (1300, 1400, 14).
        data[0] = 'I';
        data[4] = 15;
        data[5] = 0;
        Files.write(file.toPath(), data);
        assertOpenFails(file.getPath(), "not support eout type.");

        assertOpenFails(new File(folder.getRoot(), "missing.dec").getPath(), "can not read file.");
    }

    /**
     * Any exception other than IOException escapes and fails the test; a constructor that returns
     * normally fails it too.
     */
    private static void assertOpenFails(String path, String message) {
        try {
            new Eout(path);
            fail(path);
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void csvOpensInEachStyleAndSavesToAReadableFile() throws Exception {
        File csv = folder.newFile("eout.csv");
        Files.write(csv.toPath(), List.of("key,folder,...",
                row("0000", "1010", "First", "0", "0"),
                row("0001", "0020", "Second", "7", "0")));
        // Each row holds the CSV style, the expected record size and the slot limit. The index is
        // keyed by the folder column, so 1010 and 0020 name records 0000 and 0001.
        int[][] styles = { { 12, 728, 1300 }, { 13, 680, 1400 }, { 14, 796, 1500 } };
        for (int[] style : styles) {
            File dec = new File(folder.getRoot(), "eout" + style[0] + ".dec");
            Eout eout = new Eout(csv.getPath(), dec.getPath(), style[0]);
            assertEquals(style[1], eout.getEoutVersion());
            assertEquals(style[2], eout.getIndexlimitInt());
            assertEquals("0000", eout.getSongsIndex().get("1010"));
            assertEquals("0001", eout.getSongsIndex().get("0020"));
            // An another7 of 0 gives note assortment 1b, and one of 7 gives 1f.
            assertEquals("1b", eout.getSongs().get("0000").getNoteAssortString());
            assertEquals("1f", eout.getSongs().get("0001").getNoteAssortString());

            // saveEout writes to the dec path given at import, and reopening that file must give
            // the same layout and fields.
            eout.saveEout();
            Eout reread = new Eout(dec.getPath());
            assertEquals(style[1], reread.getEoutVersion());
            assertEquals(describe(eout), describe(reread));
            assertEquals("0001", reread.getSongsIndex().get("0020"));
        }
    }

    private static String row(String key, String songFolder, String name, String another7, String another14) {
        // 33 columns, then 9 layers and 3 closing values, 45 in all; only the key, folder, name
        // and the two levels vary. Values are joined without quoting.
        List<String> columns = new ArrayList<>(List.of(key, songFolder, name, "label", "title", "mark", "genre",
                "artist", "3", "1", "2", "1", "2", another7, "4", "5", another14, "1", "150", "160", "80", "0", "1",
                "2", "3", "4", "5", "6", "movie.mpg", "-5", "1", "image", "inner"));
        for (int i = 0; i < 9; i++) {
            columns.add("layer" + i);
        }
        columns.addAll(List.of("1", "1", "1"));
        return String.join(",", columns);
    }

    /**
     * Fields from across the record go into one line per song, so a mismatch shows which field
     * changed.
     */
    private static String describe(Eout eout) {
        StringBuilder text = new StringBuilder();
        for (EoutSong song : eout.getSongs().values()) {
            text.append(song.getSongnameString()).append('|').append(song.getGenreimageString()).append('|')
                    .append(song.getVersionfolderInt()).append('|').append(song.getOtherFolderBoolean()).append('|')
                    .append(song.getLevelanother7String()).append('|').append(song.getLevelBeginner7String())
                    .append('|').append(song.getSongfolderString()).append('|').append(song.getVolumeString())
                    .append('|').append(song.getFileBeginner7String()).append('|').append(song.getMoviedelayString())
                    .append('|').append(song.getMoviefileString()).append('|').append(song.getInnertitleString())
                    .append('|').append(song.getLayerpointBoolean()).append('|').append(song.getLayer8String())
                    .append('\n');
        }
        return text.toString();
    }

    @Test
    public void aNewRecordCarriesTheTemplatesValues() throws Exception {
        // A new DD record starts from fixed defaults.
        EoutSong song = new EoutSong(Eout.EOUT_SONG_DD_SIZE);
        assertEquals("100", song.getVolumeString());
        assertEquals("0", song.getFilenormal7String());
        assertEquals("0", song.getFileBeginner7String());
        assertEquals("", song.getSongnameString());
        assertEquals("0", song.getMoviedelayString());
    }
}
