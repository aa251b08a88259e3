/*
 * Checks the editor's handlers on eout files that EoutFiles writes into a temporary folder, with a
 * fresh shell for each test. load opens a file through reflection, filling the private eout field
 * and calling createTreeItem, and a click is imitated by calling a handler with an event that
 * names only the widget. Controls are found by type and position among a tab's children, so the
 * tests follow the order in which the editor makes them. Saves are read back from the EoutSong
 * that the test got from load.
 */
package net.ch2.ac.iidx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.ch2.ac.iidx.eout.Eout;
import net.ch2.ac.iidx.eout.EoutFiles;
import net.ch2.ac.iidx.eout.EoutSong;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the editor's handlers directly, on a window built as main builds it.
 */
public class EoutEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Foreground of tree items for slots without a record, compared through getRGB so the check
     * does not depend on which Color object is used.
     */
    private static final RGB GREY = new RGB(150, 150, 150);
    private Shell shell;
    private EoutEditor editor;
    private Tree tree;
    private CTabFolder tabs;

    @Before
    public void openWindow() throws Exception {
        shell = new Shell(Display.getDefault());
        editor = new EoutEditor(shell, SWT.BORDER);
        // The shell field is static, hence null as the target; it is pointed at this test's shell
        // before any handler runs.
        Field field = EoutEditor.class.getDeclaredField("shell");
        field.setAccessible(true);
        field.set(null, shell);
        // The editor's first child holds the tree and then the tab folder; if that order changes,
        // these casts throw.
        Composite sash = (Composite) editor.getChildren()[0];
        tree = (Tree) sash.getChildren()[0];
        tabs = (CTabFolder) sash.getChildren()[1];
    }

    @After
    public void closeWindow() {
        shell.dispose();
    }

    /** Opens the file as the File menu does after its dialog. */
    private Eout load(int size, int... folders) throws Exception {
        // The field is set before the tree is built. Handlers later get only an event, yet tests
        // read their saves from the returned Eout, so the handlers work on this same object.
        Eout eout = new Eout(EoutFiles.write(folder.newFile(), size, folders).getPath());
        Field field = EoutEditor.class.getDeclaredField("eout");
        field.setAccessible(true);
        field.set(editor, eout);
        Method createTreeItem = EoutEditor.class.getDeclaredMethod("createTreeItem", Eout.class);
        createTreeItem.setAccessible(true);
        createTreeItem.invoke(editor, eout);
        return eout;
    }

    /** Selects the slot's tree item as a click does. */
    private void select(int slot) {
        // SWT's setSelection sends no selection event, so the tree handler is called by hand; the
        // root's child index is the slot number.
        tree.setSelection(tree.getItem(0).getItem(slot));
        editor.recordTreeWidgetSelected(on(tree));
    }

    private static SelectionEvent on(Widget widget) {
        Event event = new Event();
        event.widget = widget;
        return new SelectionEvent(event);
    }

    /**
     * Each tab holds a ScrolledComposite, and its fields sit in that composite's content, one
     * level down.
     */
    private Composite tab(int index) {
        return (Composite) ((ScrolledComposite) tabs.getItem(index).getControl()).getContent();
    }

    /** The n-th control of that type in the composite, in the order initGUI makes them. */
    private static <T extends Control> T control(Composite parent, Class<T> type, int n) {
        List<T> found = new ArrayList<>();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
        }
        return found.get(n);
    }

    @Test
    public void aLoadedFileListsItsSlotsAndShowsItsVersionsControls() throws Exception {
        // Record 0000 sits in slot 3 of 1300 slots, each labelled with its four-digit number;
        // empty slot 2 is grey, and slot 3 carries the record number as its data.
        load(Eout.EOUT_SONG_HS_SIZE, 3);
        TreeItem head = tree.getItem(0);
        assertEquals(1300, head.getItemCount());
        assertEquals("0002", head.getItem(2).getText());
        assertEquals(GREY, head.getItem(2).getForeground().getRGB());
        assertEquals("0000", head.getItem(3).getData());
        // This combo is kept across the later loads, so its counts show one widget being refilled.
        Combo versionFolder = control(tab(1), Combo.class, 0);
        assertTrue(control(tab(1), Text.class, 0).getVisible());
        assertTrue(control(tab(1), Text.class, 1).getVisible());
        assertFalse(control(tab(1), Button.class, 2).getVisible());
        assertEquals(13, versionFolder.getItemCount());

        load(Eout.EOUT_SONG_GD_SIZE, 3);
        assertEquals(1500, head.getItemCount());
        assertTrue(control(tab(1), Button.class, 2).getVisible());
        assertFalse(control(tab(1), Text.class, 0).getVisible());
        assertEquals("GOLD", versionFolder.getItem(14));
        // A second load of the same layout still leaves 15 entries, so each load replaces the
        // list; the DD pair below checks the same with 14.
        load(Eout.EOUT_SONG_GD_SIZE, 3);
        assertEquals(15, versionFolder.getItemCount());
        load(Eout.EOUT_SONG_DD_SIZE, 3);
        load(Eout.EOUT_SONG_DD_SIZE, 3);
        assertEquals(14, versionFolder.getItemCount());
        assertEquals("DistorteD", versionFolder.getItem(13));
        assertTrue(control(tab(1), Button.class, 1).getVisible());
    }

    @Test
    public void selectingARecordFillsTheTabs() throws Exception {
        for (int i = 0; i < 6; i++) {
            assertFalse(tab(i).getVisible());
        }
        // Folders 1201 and 5 put record 0001 in slot 5. It is edited in memory before the click,
        // so the tabs must read it at selection time.
        EoutSong song = load(Eout.EOUT_SONG_HS_SIZE, 1201, 5).getSongs().get("0001");
        song.setSongname("Alpha");
        song.setLevelhyper7("9");
        song.setVolume("90");
        song.setMoviedelay("-10");
        song.setInnertitle("inner");
        song.setLayer8("last layer");
        select(5);

        assertEquals("Alpha", tree.getItem(0).getItem(5).getText());
        assertEquals("Alpha", control(tab(0), Text.class, 0).getText());
        assertEquals("9", control(tab(1), Text.class, 5).getText());
        // The song folder is the slot number that EoutFiles wrote into the record.
        assertEquals("0005", control(tab(2), Text.class, 0).getText());
        assertEquals("90", control(tab(2), Text.class, 1).getText());
        assertEquals(90, control(tab(2), Scale.class, 0).getSelection());
        assertEquals("-10", control(tab(3), Text.class, 1).getText());
        // The scale sits at 118 for a delay of -10, the same pair that scalesShowTheirValues
        // checks the other way.
        assertEquals(118, control(tab(3), Scale.class, 0).getSelection());
        assertEquals("inner", control(tab(4), Text.class, 0).getText());
        // The layer texts sit inside the tab's first Group.
        assertEquals("last layer", control(control(tab(5), Group.class, 0), Text.class, 8).getText());
        for (int i = 0; i < 6; i++) {
            assertTrue(tab(i).getVisible());
        }
    }

    @Test
    public void songSettings1SaveWritesTheNames() throws Exception {
        EoutSong song = load(Eout.EOUT_SONG_DD_SIZE, 2).getSongs().get("0000");
        select(2);
        // The Japanese name checks that non-ASCII text survives the save.
        control(tab(0), Text.class, 0).setText("ネーム");
        control(tab(0), Text.class, 5).setText("Artist");
        editor.songSet1ButtonWidgetSelected(on(control(tab(0), Button.class, 0)));
        assertEquals("ネーム", song.getSongnameString());
        assertEquals("Artist", song.getArtistimageString());
    }

    @Test
    public void songSettings2SaveWritesLevelsAndDerivesTheNoteAssortment() throws Exception {
        EoutSong song = load(Eout.EOUT_SONG_HS_SIZE, 2).getSongs().get("0000");
        select(2);
        Composite tab = tab(1);
        // Combo index 4, button 0, text 0 and text 2 become the version folder, the other-folder
        // flag, the mode type and the BPM, as checked after the loop.
        control(tab, Combo.class, 0).select(4);
        control(tab, Button.class, 0).setSelection(true);
        control(tab, Text.class, 0).setText("2");
        control(tab, Text.class, 2).setText("140");
        // Each row holds text 6, text 9, the assortment the tab shows and the one the record
        // keeps. Both zero give 1B, 5 in text 6 gives 1F, and 5 in text 9 alone gives 3F; the tab
        // shows upper-case hex and the record lower case. Both texts are set on each pass, so no
        // case carries over into the next.
        String[][] cases = { { "0", "0", "1B", "1b" }, { "5", "0", "1F", "1f" }, { "0", "5", "3F", "3f" } };
        for (String[] c : cases) {
            control(tab, Text.class, 6).setText(c[0]);
            control(tab, Text.class, 9).setText(c[1]);
            editor.songSet2ButtonWidgetSelected(on(control(tab, Button.class, 3)));
            assertEquals(c[2], control(tab, Text.class, 1).getText());
            assertEquals(c[3], song.getNoteAssortString());
            assertEquals(c[0], song.getLevelanother7String());
        }
        assertEquals(4, song.getVersionfolderInt());
        assertTrue(song.getOtherFolderBoolean());
        assertEquals(2, song.getModeTypeInt());
        assertEquals("140", song.getBpmString());
    }

    @Test
    public void songSettings3SaveWritesVolumeAndFiles() throws Exception {
        EoutSong song = load(Eout.EOUT_SONG_GD_SIZE, 2).getSongs().get("0000");
        select(2);
        control(tab(2), Text.class, 1).setText("120");
        control(tab(2), Text.class, 8).setText("9");
        editor.songSet3ButtonWidgetSelected(on(control(tab(2), Button.class, 0)));
        assertEquals("120", song.getVolumeString());
        assertEquals("9", song.getFileBeginner7String());
        // The folder was left as loaded, so slot 2 is written back.
        assertEquals("2", song.getSongfolderString());
    }

    @Test
    public void movieSettingsSaveWritesTheMovie() throws Exception {
        EoutSong song = load(Eout.EOUT_SONG_HS_SIZE, 2).getSongs().get("0000");
        select(2);
        control(tab(3), Text.class, 0).setText("clip.mpg");
        control(tab(3), Text.class, 1).setText("-20");
        control(tab(3), Button.class, 0).setSelection(true);
        editor.movieSetButtonWidgetSelected(on(control(tab(3), Button.class, 1)));
        assertEquals("clip.mpg", song.getMoviefileString());
        assertEquals("-20", song.getMoviedelayString());
        assertTrue(song.getMoviemodeBoolean());
    }

    @Test
    public void titleSettingsSaveWritesTheInnerTitle() throws Exception {
        EoutSong song = load(Eout.EOUT_SONG_DD_SIZE, 2).getSongs().get("0000");
        select(2);
        control(tab(4), Text.class, 0).setText("title");
        control(tab(4), Text.class, 1).setText("images");
        editor.titleSetButtonWidgetSelected(on(control(tab(4), Button.class, 0)));
        assertEquals("title", song.getInnertitleString());
        assertEquals("images", song.getInnerimagefolderString());
    }

    @Test
    public void layerSettingsSaveWritesTheLayers() throws Exception {
        EoutSong song = load(Eout.EOUT_SONG_GD_SIZE, 2).getSongs().get("0000");
        select(2);
        control(tab(5), Button.class, 0).setSelection(false);
        control(control(tab(5), Group.class, 0), Text.class, 0).setText("first");
        editor.layerSetButtonWidgetSelected(on(control(tab(5), Button.class, 1)));
        assertFalse(song.getLayerpointBoolean());
        assertEquals("first", song.getLayer0String());
    }

    @Test
    public void scalesShowTheirValues() {
        // No file is loaded here; the handlers still write the scale position into the text.
        Scale delay = control(tab(3), Scale.class, 0);
        delay.setSelection(118);
        editor.movieDelayScaleWidgetSelected(on(delay));
        assertEquals("-10", control(tab(3), Text.class, 1).getText());
        Scale volume = control(tab(2), Scale.class, 0);
        volume.setSelection(200);
        editor.volumeScaleWidgetSelected(on(volume));
        assertEquals("200", control(tab(2), Text.class, 1).getText());
    }

    @Test
    public void expandAddsGreySlotsAndWithNoFileDoesNothing() throws Exception {
        TreeItem head = tree.getItem(0);
        editor.expandMenuItemWidgetSelected(on(tree));
        // With no file, the expand handler adds no slots.
        assertEquals(0, head.getItemCount());

        load(Eout.EOUT_SONG_HS_SIZE, 2);
        // Each expand adds 100 grey slots with empty data, numbered on from the last, so the count
        // goes from 1300 to 1400 and then to 1500.
        editor.expandMenuItemWidgetSelected(on(tree));
        assertEquals(1400, head.getItemCount());
        assertEquals("1300", head.getItem(1300).getText());
        assertEquals("1399", head.getItem(1399).getText());
        assertEquals("", head.getItem(1399).getData());
        assertEquals(GREY, head.getItem(1399).getForeground().getRGB());
        editor.expandMenuItemWidgetSelected(on(tree));
        assertEquals(1500, head.getItemCount());
        assertEquals("1400", head.getItem(1400).getText());
        assertEquals("1499", head.getItem(1499).getText());
    }
}
