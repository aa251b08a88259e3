/*
 * Provides a desktop SWT editor for a song-record file. A tree on the left lists record slots, and
 * a set of tabs on the right shows the fields of the slot that is selected. Opening a .dec or .csv
 * file builds an Eout; its index and song maps fill the tree, and its version decides which fields
 * are shown and which extra items the folder combo gets. Selecting a slot copies that EoutSong
 * into the widgets, and each tab's Save button copies them back into the same object and sets
 * isUpdate. Only the File menu's Save or Save As writes anything to disk, so a file must be open
 * and a record selected before edits can reach a file.
 */
package net.ch2.ac.iidx;

import com.cloudgarden.resource.SWTResourceManager;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.TreeMap;

import net.ch2.ac.iidx.eout.Eout;
import net.ch2.ac.iidx.eout.EoutSong;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Composite that owns every widget of the editor and all state of the open file; main wraps one
 * instance in a shell and runs the event loop around it.
 */
public class EoutEditor extends org.eclipse.swt.widgets.Composite {
    /**
     * Push buttons each save one tab into song; the check buttons mirror boolean fields of the
     * record, and some of them are shown only for certain file versions.
     */
    private Button layerSetButton;
    private Button layerpointButton;
    private Button movieSetButton;
    private Button otherFolderButton;
    private Button songSet1Button;
    private Button songSet2Button;
    private Button songSet3Button;
    private Button titleSetButton;
    /**
     * Holds six tabs in creation order: three song-setting tabs, then movie, title and layer
     * settings.
     */
    private CTabFolder songTabFolder;
    private CTabItem layerSetCTabItem;
    private CTabItem movieSetCTabItem;
    private CTabItem songSet1CTabItem;
    private CTabItem songSet2CTabItem;
    private CTabItem songSet3CTabItem;
    private CTabItem titleSetCTabItem;
    /**
     * The item index is what gets stored as the song's version-folder number, so the order in
     * which items are added is the numbering itself; createTreeItem appends or removes extra items
     * after the base ones.
     */
    private Combo versionFolderCombo;
    private Composite layerSetComposite;
    private Composite movieSetComposite;
    private Composite songSet1Composite;
    private Composite songSet2Composite;
    private Composite songSet3Composite;
    private Composite titleSetComposite;
    private Group layerGroup;
    /**
     * Static captions; label14, label24, label25 and label28 are the ones createTreeItem shows,
     * hides or renames per file version.
     */
    private Label label11;
    private Label label12;
    private Label label13;
    private Label label14;
    private Label label15;
    private Label label16;
    private Label label17;
    private Label label18;
    private Label label19;
    private Label label1;
    private Label label20;
    private Label label21;
    private Label label23;
    private Label label24;
    private Label label25;
    private Label label28;
    private Label label2;
    private Label label30;
    private Label label32;
    private Label label33;
    private Label label39;
    private Label label3;
    private Label label40;
    private Label label41;
    private Label label42;
    private Label label43;
    private Label label44;
    private Label label46;
    private Label label47;
    private Label label4;
    private Label label6;
    private Label label7;
    private Label label8;
    private Label label9;
    private Menu fileMenu;
    private Menu helpMenu;
    private Menu menu1;
    private MenuItem aboutMenuItem;
    private MenuItem exitMenuItem;
    private MenuItem fileMenuItem;
    private MenuItem helpMenuItem;
    private MenuItem openFileMenuItem;
    private MenuItem saveFileMenuItem;
    private SashForm sashForm;
    /**
     * Its position is offset by 128 from the delay it shows in movieDelayText.
     */
    private Scale movieDelayScale;
    /**
     * Shows the volume value directly, from 0 up to 255.
     */
    private Scale volumeScale;
    private ScrolledComposite layerSetScrolledComposite;
    private ScrolledComposite movieSetScrolledComposite;
    private MenuItem expandMenuItem;
    private Menu menu2;
    private MenuItem menuItem3;
    private Text text1;
    private MenuItem openCsvMenuItem;
    private MenuItem menuItem2;
    private MenuItem menuItem1;
    private MenuItem saveAsMenuItem;
    private Button battleAllowedButton;
    private Button bemaniFolderButton;
    private Button movieModeButton;
    private ScrolledComposite songSet1ScrolledComposite;
    private ScrolledComposite songSet2ScrolledComposite;
    private ScrolledComposite songSet3ScrolledComposite;
    private ScrolledComposite titleSetScrolledComposite;
    private Text artistImageText;
    private Text bpmMaximumText;
    private Text bpmText;
    private Text fileAnother14Text;
    private Text fileAnother7Text;
    private Text fileBeginner7Text;
    private Text fileHyper14Text;
    private Text fileHyper7Text;
    private Text fileNormal14Text;
    private Text fileNormal7Text;
    private Text genreImageText;
    private Text innerImageFolderText;
    private Text innerTitleText;
    private Text labelImageText;
    private Text layer0Text;
    private Text layer1Text;
    private Text layer2Text;
    private Text layer3Text;
    private Text layer4Text;
    private Text layer5Text;
    private Text layer6Text;
    private Text layer7Text;
    private Text layer8Text;
    private Text levelAnother14Text;
    private Text levelAnother7Text;
    private Text levelBeginner7Text;
    private Text levelHyper14Text;
    private Text levelHyper7Text;
    private Text levelNormal14Text;
    private Text levelNormal7Text;
    private Text markImageText;
    private Text movieDelayText;
    private Text movieFileText;
    /**
     * Mode type and music element boxes are shown and used only for a file whose version equals
     * Eout.EOUT_SONG_HS_SIZE.
     */
    private Text modeTypeText;
    private Text songFolderText;
    private Text songNameText;
    private Text titleImageText;
    /**
     * Not editable; songSet2ButtonWidgetSelected computes its value from the Another difficulty
     * boxes.
     */
    private Text noteAssortText;
    private Text volumeText;
    private Tree recordTree;
    /**
     * Root item with data "head"; every record slot is a direct child, so its item count is the
     * slot count that expandMenuItemWidgetSelected numbers from.
     */
    private TreeItem recordHead;
    private MenuItem settingMenuItem;
    /**
     * Radio items whose data strings choose writeMode for the next CSV open.
     */
    private Menu settingMenu;
    private MenuItem hsMenuItem;
    private MenuItem ddMenuItem1;
    private MenuItem gdMenuItem1;

    /**
     * Set by every tab's Save and by adding a record, cleared after a file save whose saveEout or
     * saveAsEout call returned; the Exit item asks for confirmation only while it is true.
     */
    private boolean isUpdate;
    /**
     * The value of eout.getEoutVersion(), compared against the Eout song-size constants to decide
     * which fields are shown, loaded and stored.
     */
    private int version;
    /**
     * The open file; null until the first successful open, and left as it was when a later open
     * throws.
     */
    private Eout eout;
    /**
     * The record the tabs edit. The tab Save handlers change this object in place and none of them
     * puts it back into a map, so a later file save relies on it being the object eout holds.
     */
    private EoutSong song;
    /**
     * Passed to Eout when a CSV is opened; modeMenuItemWidgetSelected switches it between 12, 13
     * and 14.
     */
    private int writeMode;

    /**
     * Sets writeMode to 12 before building the widgets, matching the radio item that initGUI
     * checks by default, so a CSV opened before any menu choice uses the same value the menu
     * shows.
     */
    public EoutEditor(org.eclipse.swt.widgets.Composite parent, int style) {
        super(parent, style);
        SWTResourceManager.registerResourceUser(this);
        writeMode = 12;
        initGUI();
    }

    /**
     * Builds the interface with absolute positions. Each tab is a ScrolledComposite whose content
     * composite has a null layout and fixed bounds, so scroll bars appear once the tab area is
     * smaller than those bounds. An exception anywhere is printed and the remaining construction
     * is skipped.
     */
    private void initGUI() {
        try {
            this.setSize(600, 400);
            this.setBackground(SWTResourceManager.getColor(192, 192, 192));
            this.setLayout(new FillLayout(SWT.HORIZONTAL));
            // The sash splits the width between the tree and the tab folder; its weights are set
            // further down, after both children exist.
            sashForm = new SashForm(this, SWT.NONE);
            recordTree = new Tree(sashForm, SWT.NONE);
            // Every selection in the tree, the root included, is routed to
            // recordTreeWidgetSelected, which decides what to do from the item's data.
            recordTree.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    recordTreeWidgetSelected(evt);
                }
            });
            recordHead = new TreeItem(recordTree, SWT.NONE);
            recordHead.setText("BEMANI records");
            // The data string "head" lets recordTreeWidgetSelected skip the root; record slots
            // carry a song key or an empty string instead.
            recordHead.setData("head");
            recordHead.setForeground(SWTResourceManager.getColor(0, 0, 255));

            songTabFolder = new CTabFolder(sashForm, SWT.NONE);
            Display display = Display.getDefault();
            // The selected tab is drawn with a vertical gradient blending from the system
            // title-gradient color to white by 90 percent of its height.
            songTabFolder.setSelectionBackground(new Color[] { display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT),
                    display.getSystemColor(SWT.COLOR_WHITE) }, new int[] { 90 }, true);
            songSet1CTabItem = new CTabItem(songTabFolder, SWT.NONE);
            songSet1CTabItem.setText("Song Settings 1");
            songSet1ScrolledComposite = new ScrolledComposite(songTabFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
            songSet1CTabItem.setControl(songSet1ScrolledComposite);
            songSet1ScrolledComposite.setBackground(SWTResourceManager.getColor(212, 208, 200));
            songSet1ScrolledComposite.setEnabled(true);
            songSet1Composite = new Composite(songSet1ScrolledComposite, SWT.NONE);
            songSet1Composite.setLayout(null);
            songSet1ScrolledComposite.setContent(songSet1Composite);
            // Fixed content size of 406 by 203 pixels; the scrolled composite measures its client
            // area against these bounds when it decides on scroll bars.
            songSet1Composite.setBounds(0, 0, 406, 203);

            label6 = new Label(songSet1Composite, SWT.NONE);
            label6.setText("Song Title");
            label6.setBounds(7, 14, 56, 14);

            songNameText = new Text(songSet1Composite, SWT.SINGLE | SWT.BORDER);
            songNameText.setBounds(98, 7, 301, 21);
            // Name and image fields are limited to 32 typed characters, and the same limit is
            // applied to every such box below.
            songNameText.setTextLimit(32);

            label7 = new Label(songSet1Composite, SWT.NONE);
            label7.setText("Label");
            label7.setBounds(7, 42, 70, 14);

            labelImageText = new Text(songSet1Composite, SWT.SINGLE | SWT.BORDER);
            labelImageText.setTextLimit(32);
            labelImageText.setBounds(98, 35, 301, 21);

            label8 = new Label(songSet1Composite, SWT.NONE);
            label8.setText("Title");
            label8.setBounds(7, 70, 77, 14);

            titleImageText = new Text(songSet1Composite, SWT.SINGLE | SWT.BORDER);
            titleImageText.setTextLimit(32);
            titleImageText.setBounds(98, 63, 301, 21);

            label9 = new Label(songSet1Composite, SWT.NONE);
            label9.setText("Mark Name");
            label9.setBounds(7, 98, 70, 14);

            markImageText = new Text(songSet1Composite, SWT.SINGLE | SWT.BORDER);
            markImageText.setTextLimit(32);
            markImageText.setBounds(98, 91, 301, 21);

            label11 = new Label(songSet1Composite, SWT.NONE);
            label11.setText("Genre");
            label11.setBounds(7, 126, 77, 14);

            genreImageText = new Text(songSet1Composite, SWT.SINGLE | SWT.BORDER);
            genreImageText.setTextLimit(32);
            genreImageText.setBounds(98, 119, 301, 21);

            label12 = new Label(songSet1Composite, SWT.NONE);
            label12.setText("Artist");
            label12.setBounds(7, 154, 91, 14);

            artistImageText = new Text(songSet1Composite, SWT.SINGLE | SWT.BORDER);
            artistImageText.setTextLimit(32);
            artistImageText.setBounds(98, 147, 301, 21);

            songSet1Button = new Button(songSet1Composite, SWT.PUSH | SWT.CENTER);
            songSet1Button.setText("Save");
            songSet1Button.setBounds(98, 175, 63, 21);
            songSet1Button.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    songSet1ButtonWidgetSelected(evt);
                }
            });

            text1 = new Text(songSet1Composite, SWT.SINGLE | SWT.BORDER);
            text1.setTextLimit(32);
            text1.setBounds(98, 7, 301, 21);

            songSet2CTabItem = new CTabItem(songTabFolder, SWT.NONE);
            songSet2CTabItem.setText("Song Settings 2");
            songSet2ScrolledComposite = new ScrolledComposite(songTabFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
            songSet2CTabItem.setControl(songSet2ScrolledComposite);
            songSet2ScrolledComposite.setEnabled(true);
            songSet2Composite = new Composite(songSet2ScrolledComposite, SWT.NONE);
            songSet2Composite.setLayout(null);
            songSet2ScrolledComposite.setContent(songSet2Composite);
            songSet2Composite.setBounds(0, 0, 266, 182);

            label13 = new Label(songSet2Composite, SWT.NONE);
            label13.setText("'Selected Song Folder");
            label13.setBounds(7, 14, 63, 14);

            // Positions are the stored values: songSet selects by index and the second tab's Save
            // stores getSelectionIndex(), so the first item is 0 and the thirteenth is 12. With no
            // item selected, getSelectionIndex() returns -1 and that value is passed to the song.
            versionFolderCombo = new Combo(songSet2Composite, SWT.NONE);
            versionFolderCombo.setBounds(70, 7, 105, 21);
            versionFolderCombo.add("1st style");
            versionFolderCombo.add("sub stream");
            versionFolderCombo.add("2nd style");
            versionFolderCombo.add("3rd style");
            versionFolderCombo.add("4th style");
            versionFolderCombo.add("5th style");
            versionFolderCombo.add("6th style");
            versionFolderCombo.add("7th style");
            versionFolderCombo.add("8th style");
            versionFolderCombo.add("9th style");
            versionFolderCombo.add("10th style");
            versionFolderCombo.add("IIDX RED");
            versionFolderCombo.add("HAPPY SKY");

            // The other-folder check is shown for every file version.
            otherFolderButton = new Button(songSet2Composite, SWT.CHECK | SWT.LEFT);
            otherFolderButton.setText("Add to Other Folder");
            otherFolderButton.setBounds(70, 35, 119, 14);

            // Starts hidden; createTreeItem shows it for the DD and GD sizes only.
            bemaniFolderButton = new Button(songSet2Composite, SWT.CHECK | SWT.LEFT);
            bemaniFolderButton.setText("Add to BEMANI Folder");
            bemaniFolderButton.setBounds(70, 56, 133, 14);
            bemaniFolderButton.setVisible(false);

            // Starts hidden; createTreeItem shows it for the GD size only.
            battleAllowedButton = new Button(songSet2Composite, SWT.CHECK | SWT.LEFT);
            battleAllowedButton.setText("Battle Music Enabled");
            battleAllowedButton.setBounds(70, 77, 98, 14);
            battleAllowedButton.setVisible(false);

            // The mode type caption and box, and the music element caption and box below, start
            // hidden and are shown only for the HS size.
            label14 = new Label(songSet2Composite, SWT.NONE);
            label14.setText("Mode Type");
            label14.setBounds(7, 63, 98, 14);
            label14.setVisible(false);

            modeTypeText = new Text(songSet2Composite, SWT.BORDER);
            modeTypeText.setBounds(112, 56, 21, 21);
            modeTypeText.setVisible(false);

            label28 = new Label(songSet2Composite, SWT.NONE);
            label28.setText("Music Element");
            label28.setBounds(182, 63, 49, 14);
            label28.setEnabled(false);
            label28.setVisible(false);

            noteAssortText = new Text(songSet2Composite, SWT.BORDER);
            noteAssortText.setBounds(238, 56, 21, 21);
            noteAssortText.setEditable(false);
            noteAssortText.setVisible(false);

            // The BPM pair is shown for the HS and DD sizes and hidden for GD; createTreeItem also
            // rewrites the text of label25 per version.
            label24 = new Label(songSet2Composite, SWT.NONE);
            label24.setText("(Lowest) BPM");
            label24.setBounds(7, 91, 28, 14);
            label24.setVisible(false);

            bpmText = new Text(songSet2Composite, SWT.BORDER);
            bpmText.setBounds(70, 84, 35, 21);
            bpmText.setVisible(false);

            label25 = new Label(songSet2Composite, SWT.NONE);
            label25.setText("Highest BPM");
            label25.setBounds(168, 91, 49, 14);
            label25.setVisible(false);

            bpmMaximumText = new Text(songSet2Composite, SWT.BORDER);
            bpmMaximumText.setBounds(224, 84, 35, 21);
            bpmMaximumText.setVisible(false);

            // The difficulty row has seven boxes 28 pixels apart in the order N7, H7, A7, N14,
            // H14, A14, B7, each with its caption one row above.
            label15 = new Label(songSet2Composite, SWT.NONE);
            label15.setText("Difficulty");
            label15.setBounds(7, 126, 42, 14);

            label16 = new Label(songSet2Composite, SWT.NONE);
            label16.setText("N7 ");
            label16.setBounds(70, 112, 21, 14);

            levelNormal7Text = new Text(songSet2Composite, SWT.BORDER);
            levelNormal7Text.setBounds(70, 126, 21, 21);

            label17 = new Label(songSet2Composite, SWT.NONE);
            label17.setText("H7 ");
            label17.setBounds(98, 112, 21, 14);

            levelHyper7Text = new Text(songSet2Composite, SWT.BORDER);
            levelHyper7Text.setBounds(98, 126, 21, 21);

            label18 = new Label(songSet2Composite, SWT.NONE);
            label18.setText("A7 ");
            label18.setBounds(126, 112, 21, 14);

            levelAnother7Text = new Text(songSet2Composite, SWT.BORDER);
            levelAnother7Text.setBounds(126, 126, 21, 21);

            label19 = new Label(songSet2Composite, SWT.NONE);
            label19.setText("N14");
            label19.setBounds(154, 112, 21, 14);

            levelNormal14Text = new Text(songSet2Composite, SWT.BORDER);
            levelNormal14Text.setBounds(154, 126, 21, 21);

            label20 = new Label(songSet2Composite, SWT.NONE);
            label20.setText("H14");
            label20.setBounds(182, 112, 21, 14);

            levelHyper14Text = new Text(songSet2Composite, SWT.BORDER);
            levelHyper14Text.setBounds(182, 126, 21, 21);

            label21 = new Label(songSet2Composite, SWT.NONE);
            label21.setText("A14");
            label21.setBounds(210, 112, 21, 14);

            levelAnother14Text = new Text(songSet2Composite, SWT.BORDER);
            levelAnother14Text.setBounds(210, 126, 21, 21);

            label23 = new Label(songSet2Composite, SWT.NONE);
            label23.setText("B7");
            label23.setBounds(238, 112, 21, 14);

            levelBeginner7Text = new Text(songSet2Composite, SWT.BORDER);
            levelBeginner7Text.setBounds(238, 126, 21, 21);

            songSet2Button = new Button(songSet2Composite, SWT.PUSH | SWT.CENTER);
            songSet2Button.setText("Save");
            songSet2Button.setBounds(70, 154, 63, 21);
            songSet2Button.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    songSet2ButtonWidgetSelected(evt);
                }
            });

            songSet3CTabItem = new CTabItem(songTabFolder, SWT.NONE);
            songSet3CTabItem.setText("Song Settings 3");
            songSet3ScrolledComposite = new ScrolledComposite(songTabFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
            songSet3CTabItem.setControl(songSet3ScrolledComposite);
            songSet3ScrolledComposite.setEnabled(true);
            songSet3Composite = new Composite(songSet3ScrolledComposite, SWT.NONE);
            songSet3Composite.setLayout(null);
            songSet3ScrolledComposite.setContent(songSet3Composite);
            songSet3Composite.setBounds(0, 0, 315, 161);

            label30 = new Label(songSet3Composite, SWT.NONE);
            label30.setText("Data Folder Name");
            label30.setBounds(7, 14, 84, 14);

            // Read-only; songSet fills it with the record's folder number padded to four digits,
            // and the third tab's Save writes that text back unchanged.
            songFolderText = new Text(songSet3Composite, SWT.BORDER);
            songFolderText.setText("1299");
            songFolderText.setBounds(91, 7, 35, 21);
            songFolderText.setEditable(false);

            label32 = new Label(songSet3Composite, SWT.NONE);
            label32.setText("Music Volume");
            label32.setBounds(7, 42, 70, 14);

            // Editable; a typed value is saved as it stands, and moving the scale overwrites it
            // with the scale position.
            volumeText = new Text(songSet3Composite, SWT.BORDER);
            volumeText.setText("100");
            volumeText.setBounds(91, 35, 28, 21);

            label33 = new Label(songSet3Composite, SWT.NONE);
            label33.setText("％");
            label33.setBounds(119, 42, 14, 14);

            // setSelection(100) runs before setMaximum(0xFF); with SWT's default maximum of 100
            // the value 100 is already in range, and raising the maximum to 255 keeps it.
            volumeScale = new Scale(songSet3Composite, SWT.NONE);
            volumeScale.setSelection(100);
            volumeScale.setMaximum(0xFF);
            volumeScale.setBounds(133, 14, 175, 42);
            volumeScale.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    volumeScaleWidgetSelected(evt);
                }
            });

            // The file-number row repeats the seven-column layout of the difficulty row on the
            // second tab.
            label47 = new Label(songSet3Composite, SWT.NONE);
            label47.setText("2dx File");
            label47.setBounds(7, 77, 63, 14);

            label39 = new Label(songSet3Composite, SWT.NONE);
            label39.setText("N7 ");
            label39.setBounds(91, 63, 21, 14);

            fileNormal7Text = new Text(songSet3Composite, SWT.BORDER);
            fileNormal7Text.setBounds(91, 77, 21, 21);

            label40 = new Label(songSet3Composite, SWT.NONE);
            label40.setText("H7 ");
            label40.setBounds(119, 63, 21, 14);

            fileHyper7Text = new Text(songSet3Composite, SWT.BORDER);
            fileHyper7Text.setBounds(119, 77, 21, 21);

            label41 = new Label(songSet3Composite, SWT.NONE);
            label41.setText("A7 ");
            label41.setBounds(147, 63, 21, 14);

            fileAnother7Text = new Text(songSet3Composite, SWT.BORDER);
            fileAnother7Text.setBounds(147, 77, 21, 21);

            label42 = new Label(songSet3Composite, SWT.NONE);
            label42.setText("N14");
            label42.setBounds(175, 63, 21, 14);

            fileNormal14Text = new Text(songSet3Composite, SWT.BORDER);
            fileNormal14Text.setBounds(175, 77, 21, 21);

            label43 = new Label(songSet3Composite, SWT.NONE);
            label43.setText("H14");
            label43.setBounds(203, 63, 21, 14);

            fileHyper14Text = new Text(songSet3Composite, SWT.BORDER);
            fileHyper14Text.setBounds(203, 77, 21, 21);

            label44 = new Label(songSet3Composite, SWT.NONE);
            label44.setText("A14");
            label44.setBounds(231, 63, 21, 14);

            fileAnother14Text = new Text(songSet3Composite, SWT.BORDER);
            fileAnother14Text.setBounds(231, 77, 21, 21);

            label46 = new Label(songSet3Composite, SWT.NONE);
            label46.setText("B7");
            label46.setBounds(259, 63, 21, 14);

            fileBeginner7Text = new Text(songSet3Composite, SWT.BORDER);
            fileBeginner7Text.setBounds(259, 77, 21, 21);

            songSet3Button = new Button(songSet3Composite, SWT.PUSH | SWT.CENTER);
            songSet3Button.setText("Save");
            songSet3Button.setBounds(91, 105, 63, 21);
            songSet3Button.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    songSet3ButtonWidgetSelected(evt);
                }
            });

            movieSetCTabItem = new CTabItem(songTabFolder, SWT.NONE);
            movieSetCTabItem.setText("Movie Settings");
            movieSetScrolledComposite = new ScrolledComposite(songTabFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
            movieSetCTabItem.setControl(movieSetScrolledComposite);
            movieSetScrolledComposite.setEnabled(true);
            movieSetComposite = new Composite(movieSetScrolledComposite, SWT.NONE);
            movieSetComposite.setLayout(null);
            movieSetScrolledComposite.setContent(movieSetComposite);
            movieSetComposite.setBounds(0, 0, 406, 112);

            label1 = new Label(movieSetComposite, SWT.NONE);
            label1.setText("Movie File Name");
            label1.setBounds(7, 14, 84, 14);

            movieFileText = new Text(movieSetComposite, SWT.BORDER);
            movieFileText.setBounds(105, 7, 294, 21);
            movieFileText.setTextLimit(32);

            label2 = new Label(movieSetComposite, SWT.NONE);
            label2.setText("Movie Playback Start Timing");
            label2.setBounds(7, 42, 91, 14);

            // Range 0 to 255 with 128 as the midpoint; the shown delay is the position minus 128,
            // so the scale covers -128 to 127, and the starting position 128 matches the initial
            // text "0".
            movieDelayScale = new Scale(movieSetComposite, SWT.NONE);
            movieDelayScale.setBounds(147, 35, 259, 42);
            movieDelayScale.setMaximum(255);
            movieDelayScale.setSelection(128);
            movieDelayScale.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    movieDelayScaleWidgetSelected(evt);
                }
            });

            movieDelayText = new Text(movieSetComposite, SWT.SINGLE | SWT.BORDER);
            movieDelayText.setBounds(105, 35, 35, 21);
            movieDelayText.setText("0");

            // Starts hidden; createTreeItem shows it for the HS size only.
            movieModeButton = new Button(movieSetComposite, SWT.CHECK | SWT.LEFT);
            movieModeButton.setText("Movie Mode");
            movieModeButton.setBounds(7, 63, 91, 21);
            movieModeButton.setVisible(false);

            movieSetButton = new Button(movieSetComposite, SWT.PUSH | SWT.CENTER);
            movieSetButton.setText("Save");
            movieSetButton.setBounds(105, 84, 63, 21);
            movieSetButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    movieSetButtonWidgetSelected(evt);
                }
            });

            titleSetCTabItem = new CTabItem(songTabFolder, SWT.NONE);
            titleSetCTabItem.setText("Title Settings");
            titleSetScrolledComposite = new ScrolledComposite(songTabFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
            titleSetCTabItem.setControl(titleSetScrolledComposite);
            titleSetScrolledComposite.setEnabled(true);
            titleSetComposite = new Composite(titleSetScrolledComposite, SWT.NONE);
            titleSetComposite.setLayout(null);
            titleSetScrolledComposite.setContent(titleSetComposite);
            titleSetComposite.setBounds(0, 0, 420, 91);

            label3 = new Label(titleSetComposite, SWT.NONE);
            label3.setBounds(7, 14, 98, 14);
            label3.setText("Title Image Assigned Name");

            innerTitleText = new Text(titleSetComposite, SWT.BORDER);
            innerTitleText.setTextLimit(32);
            innerTitleText.setBounds(119, 7, 294, 21);

            titleSetButton = new Button(titleSetComposite, SWT.PUSH | SWT.CENTER);
            titleSetButton.setText("Save");
            titleSetButton.setBounds(119, 63, 63, 21);
            titleSetButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    titleSetButtonWidgetSelected(evt);
                }
            });

            innerImageFolderText = new Text(titleSetComposite, SWT.BORDER);
            innerImageFolderText.setBounds(119, 35, 294, 21);
            innerImageFolderText.setTextLimit(32);

            label4 = new Label(titleSetComposite, SWT.NONE);
            label4.setText("Title Image Folder Name");
            label4.setBounds(7, 42, 119, 14);

            layerSetCTabItem = new CTabItem(songTabFolder, SWT.NONE);
            layerSetCTabItem.setText("Layer Settings");
            layerSetScrolledComposite = new ScrolledComposite(songTabFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
            layerSetCTabItem.setControl(layerSetScrolledComposite);
            layerSetScrolledComposite.setEnabled(true);
            layerSetComposite = new Composite(layerSetScrolledComposite, SWT.NONE);
            layerSetComposite.setLayout(null);
            layerSetScrolledComposite.setContent(layerSetComposite);
            layerSetComposite.setBounds(0, 0, 413, 252);

            // Check box for the song's layer flag, saved alongside the nine layer names by the
            // layer tab's Save.
            layerpointButton = new Button(layerSetComposite, SWT.CHECK | SWT.LEFT);
            layerpointButton.setText("Layers Assigned");

            layerpointButton.setBounds(7, 7, 84, 21);

            layerGroup = new Group(layerSetComposite, SWT.NONE);
            layerGroup.setLayout(null);
            // Nine single-line boxes spaced 21 pixels apart hold layers 0 through 8 in order.
            layerGroup.setText("Layed 0~8");
            layerGroup.setBounds(98, 7, 308, 210);

            layer0Text = new Text(layerGroup, SWT.SINGLE | SWT.BORDER);
            layer0Text.setBounds(7, 14, 294, 21);
            layer0Text.setTextLimit(32);

            layer1Text = new Text(layerGroup, SWT.SINGLE | SWT.BORDER);
            layer1Text.setBounds(7, 35, 294, 21);
            layer1Text.setTextLimit(32);

            layer2Text = new Text(layerGroup, SWT.SINGLE | SWT.BORDER);
            layer2Text.setBounds(7, 56, 294, 21);
            layer2Text.setTextLimit(32);

            layer3Text = new Text(layerGroup, SWT.SINGLE | SWT.BORDER);
            layer3Text.setBounds(7, 77, 294, 21);
            layer3Text.setTextLimit(32);

            layer4Text = new Text(layerGroup, SWT.SINGLE | SWT.BORDER);
            layer4Text.setBounds(7, 98, 294, 21);
            layer4Text.setTextLimit(32);

            layer5Text = new Text(layerGroup, SWT.SINGLE | SWT.BORDER);
            layer5Text.setBounds(7, 119, 294, 21);
            layer5Text.setTextLimit(32);

            layer6Text = new Text(layerGroup, SWT.SINGLE | SWT.BORDER);
            layer6Text.setBounds(7, 140, 294, 21);
            layer6Text.setTextLimit(32);

            layer7Text = new Text(layerGroup, SWT.SINGLE | SWT.BORDER);
            layer7Text.setBounds(7, 161, 294, 21);
            layer7Text.setTextLimit(32);

            layer8Text = new Text(layerGroup, SWT.SINGLE | SWT.BORDER);
            layer8Text.setBounds(7, 182, 294, 21);
            layer8Text.setTextLimit(32);

            layerSetButton = new Button(layerSetComposite, SWT.PUSH | SWT.CENTER);
            layerSetButton.setText("Save");
            layerSetButton.setBounds(7, 224, 63, 21);
            layerSetButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    layerSetButtonWidgetSelected(evt);
                }
            });

            songTabFolder.setBorderVisible(true);
            songTabFolder.setBackground(SWTResourceManager.getColor(255, 255, 255));
            // Opens on the first tab, though all panels stay hidden until a record is selected.
            songTabFolder.setSelection(0);
            sashForm.setBackground(SWTResourceManager.getColor(255, 255, 255));
            // Gives the tree 22 parts and the tab folder 78 parts of the width, so in the
            // 600-pixel composite the tree gets roughly 130 pixels once the sash itself is taken
            // out.
            sashForm.setWeights(new int[] { 22, 78 });
            // The menu bar is attached to the shell that contains this composite, not to the
            // composite itself.
            menu1 = new Menu(getShell(), SWT.BAR);
            getShell().setMenuBar(menu1);
            fileMenuItem = new MenuItem(menu1, SWT.CASCADE);
            fileMenuItem.setText("File");
            fileMenu = new Menu(fileMenuItem);
            // Built with SWT.CASCADE but given no submenu; clicking it still sends a selection
            // event to its handler.
            openFileMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
            openFileMenuItem.setText("Open eout.dec\u00ad");
            openFileMenuItem.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    openDecMenuItemWidgetSelected(evt);
                }
            });
            openCsvMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
            openCsvMenuItem.setText("Open eout.csv\u00ad");
            openCsvMenuItem.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    openCsvMenuItemWidgetSelected(evt);
                }
            });

            menuItem1 = new MenuItem(fileMenu, SWT.SEPARATOR);
            menuItem1.setText("menuItem1");

            saveFileMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
            saveFileMenuItem.setText("Save");
            saveFileMenuItem.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    saveFileMenuItemWidgetSelected(evt);
                }
            });
            saveAsMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
            saveAsMenuItem.setText("Save As");
            saveAsMenuItem.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    saveAsMenuItemWidgetSelected(evt);
                }
            });

            menuItem2 = new MenuItem(fileMenu, SWT.SEPARATOR);
            menuItem2.setText("menuItem2");

            exitMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
            exitMenuItem.setText("Exit");
            exitMenuItem.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    exitFileMenuItemWidgetSelected(evt);
                }
            });

            fileMenuItem.setMenu(fileMenu);

            settingMenuItem = new MenuItem(menu1, SWT.CASCADE);
            settingMenuItem.setText("CSV Settings");
            settingMenu = new Menu(settingMenuItem);
            settingMenuItem.setMenu(settingMenu);

            // The data strings "", "_dd" and "_gd" are what modeMenuItemWidgetSelected reads; the
            // first item is checked at start to match the writeMode set in the constructor.
            hsMenuItem = new MenuItem(settingMenu, SWT.RADIO);
            hsMenuItem.setText("HS Mode");
            hsMenuItem.setSelection(true);
            hsMenuItem.setData("");
            hsMenuItem.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    modeMenuItemWidgetSelected(evt);
                }
            });
            ddMenuItem1 = new MenuItem(settingMenu, SWT.RADIO);
            ddMenuItem1.setText("DD Mode");
            ddMenuItem1.setData("_dd");
            ddMenuItem1.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    modeMenuItemWidgetSelected(evt);
                }
            });
            gdMenuItem1 = new MenuItem(settingMenu, SWT.RADIO);
            gdMenuItem1.setText("GD Mode");
            gdMenuItem1.setData("_gd");
            gdMenuItem1.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    modeMenuItemWidgetSelected(evt);
                }
            });

            menuItem3 = new MenuItem(menu1, SWT.CASCADE);
            menuItem3.setText("Record Settings");
            menuItem3.setEnabled(true);
            menu2 = new Menu(menuItem3);
            menuItem3.setMenu(menu2);
            // Appends 100 unused slots to the tree through expandMenuItemWidgetSelected.
            expandMenuItem = new MenuItem(menu2, SWT.PUSH);
            expandMenuItem.setText("Expand by 100 Songs");
            expandMenuItem.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    expandMenuItemWidgetSelected(evt);
                }
            });
            helpMenuItem = new MenuItem(menu1, SWT.CASCADE);
            helpMenuItem.setText("Help (LOL)");
            helpMenu = new Menu(helpMenuItem);
            aboutMenuItem = new MenuItem(helpMenu, SWT.CASCADE);
            aboutMenuItem.setText("About EditOut");
            aboutMenuItem.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent evt) {
                    aboutMenuItemWidgetSelected(evt);
                }
            });

            helpMenuItem.setMenu(helpMenu);
            // The panels stay hidden until a record is selected, so no Save button runs while
            // song is still unset.
            songSet1Composite.setVisible(false);
            songSet2Composite.setVisible(false);
            songSet3Composite.setVisible(false);
            movieSetComposite.setVisible(false);
            titleSetComposite.setVisible(false);
            layerSetComposite.setVisible(false);
            // Lays out the composite's children once every widget is in place.
            this.layout();

        } catch (Exception e) {
            // Construction stops at the first exception, and whatever widgets were built before it
            // remain.
            e.printStackTrace();
        }
    }

    /**
     * Static window created by main; the file and message dialogs in the handlers use it as
     * parent, so they depend on main having created it first.
     */
    private static Shell shell;

    /**
     * Creates the display and shell, sizes the shell around the editor and runs the event loop
     * until the shell is disposed. Because initGUI sets the composite to 600 by 400, the else
     * branch normally runs, and computeTrim grows that client size by the window trim.
     */
    public static void main(String[] args) {
        try {
            Display display = Display.getDefault();
            shell = new Shell(display);
            EoutEditor inst = new EoutEditor(shell, SWT.BORDER);
            Point size = inst.getSize();
            shell.setLayout(new FillLayout());
            shell.setText("EditOut - 2ch Sucks Edition -");
            shell.setToolTipText("First Style");
            shell.setImage(SWTResourceManager.getImage("icons/tran.gif"));
            // Packs only when the composite came out with zero size on both axes.
            if (size.x == 0 && size.y == 0) {
                inst.pack();
                shell.pack();
            } else {
                Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
                shell.setSize(shellBounds.width, shellBounds.height);
            }
            shell.open();
            // Sleeps whenever no event is waiting, so the loop does not spin.
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch())
                    display.sleep();
            }
        } catch (NullPointerException e) {
            Display display = Display.getDefault();
            Shell errorShell = new Shell(display);
            MessageBox mb = new MessageBox(errorShell, SWT.OK);
            mb.setText("EditOut ???");
            mb.setMessage("??? I think ASCII art was here, said something about EoutHS too? Dunno? Fuck 2ch.");
            mb.open();
            errorShell.dispose();
        }
    }

    /**
     * Asks for confirmation only while isUpdate is set; any answer other than CANCEL goes on to
     * System.exit(0), which ends the JVM directly.
     */
    final void exitFileMenuItemWidgetSelected(SelectionEvent evt) {
        if (isUpdate) {
            Display display = Display.getDefault();
            // A temporary shell serves as the dialog parent and is disposed right after the answer
            // is read.
            Shell errorShell = new Shell(display);
            MessageBox mb = new MessageBox(errorShell, SWT.OK | SWT.CANCEL);
            mb.setText("Confirm");
            mb.setMessage("Exit Without Saving?");
            int ret = mb.open();
            errorShell.dispose();
            if (ret == SWT.CANCEL) {
                return;
            }
        }
        System.exit(0);
    }

    /**
     * Shows an open dialog starting in the working directory, filtered to .dec names or any name
     * containing eout. On success it replaces eout and rebuilds the tree; on failure eout and the
     * tree stay as before. Whenever a path is chosen, all panels are hidden so none shows a record
     * from the previous file, while cancelling changes nothing.
     */
    final void openDecMenuItemWidgetSelected(SelectionEvent evt) {
        FileDialog diag = new FileDialog(shell, SWT.OPEN);
        diag.setFilterPath(".\\");
        diag.setFilterExtensions(new String[] { "*.dec;*eout*" });
        String decPath = diag.open();
        if (decPath != null) {
            try {
                eout = new Eout(decPath);
                createTreeItem(eout);
            } catch (Exception e) {
                e.printStackTrace();
                MessageBox mb = new MessageBox(shell, SWT.OK);
                mb.setText("Open Results");
                mb.setMessage("Open Failed!");
                mb.open();
            }
            songSet1Composite.setVisible(false);
            songSet2Composite.setVisible(false);
            songSet3Composite.setVisible(false);
            movieSetComposite.setVisible(false);
            titleSetComposite.setVisible(false);
            layerSetComposite.setVisible(false);
        }
    }

    /**
     * Like the .dec open, but builds Eout from the CSV, a target named eout.dec and the current
     * writeMode. After open() returns, getFilterPath() holds the chosen file's directory, so
     * picking C:\data\songs.csv gives the target C:\data\eout.dec.
     */
    final void openCsvMenuItemWidgetSelected(SelectionEvent evt) {
        FileDialog diag = new FileDialog(shell, SWT.OPEN);
        diag.setFilterPath(".\\");
        diag.setFilterExtensions(new String[] { "*.csv" });
        String csvPath = diag.open();
        if (csvPath != null) {
            try {
                eout = new Eout(csvPath, diag.getFilterPath() + File.separator + "eout.dec", writeMode);
                createTreeItem(eout);
            } catch (Exception e) {
                e.printStackTrace();
                MessageBox mb = new MessageBox(shell, SWT.OK);
                mb.setText("Open Results");
                mb.setMessage("Open Failed!");
                mb.open();
            }
            songSet1Composite.setVisible(false);
            songSet2Composite.setVisible(false);
            songSet3Composite.setVisible(false);
            movieSetComposite.setVisible(false);
            titleSetComposite.setVisible(false);
            layerSetComposite.setVisible(false);
        }
    }

    /**
     * Rebuilds the tree from the file's slot index, then adapts the widgets to its version. The
     * index maps slot names to song keys and is walked in sorted key order. Each item's data is
     * its key, which recordTreeWidgetSelected later uses to look up or create the record.
     */
    private void createTreeItem(Eout eout) {
        // Clears the slots of any earlier file, leaving only the root.
        recordHead.removeAll();
        TreeMap<String, String> index = eout.getSongsIndex();
        TreeMap<String, EoutSong> songs = eout.getSongs();
        for (String key : index.keySet()) {
            String songKey = index.get(key);
            TreeItem songToAdd = new TreeItem(recordHead, SWT.NONE);
            // An empty key marks an unused slot, shown grey under its own slot name.
            if (songKey.equals("")) {
                songToAdd.setText(key);
                songToAdd.setForeground(SWTResourceManager.getColor(150, 150, 150));
            } else {
                // Uses the shared song field as a temporary, so after the loop it refers to the
                // last listed record; the open handlers hide the panels until a selection sets it
                // again.
                song = songs.get(songKey);
                songToAdd.setText(song.getSongnameString());
            }
            songToAdd.setData(songKey);
        }
        // Removes items added for the previous file before adding this file's: the base list has
        // 13 entries, a DD-size file adds one and a GD-size file adds two, so a count of 14 or 15
        // means those extras are present. Without this, each reopen would append more copies.
        if (versionFolderCombo.getItemCount() == 14) {
            versionFolderCombo.remove("DistorteD");
        } else if (versionFolderCombo.getItemCount() == 15) {
            versionFolderCombo.remove("DistorteD");
            versionFolderCombo.remove("GOLD");
        }
        // A version that matches none of the three constants leaves the field visibility and icon
        // as the previous file set them.
        version = eout.getEoutVersion();
        // HS size: shows mode type, both BPM boxes, the music element and the movie mode check,
        // and hides the folder and battle checks.
        if (version == Eout.EOUT_SONG_HS_SIZE) {
            shell.setImage(SWTResourceManager.getImage("icons/tran.gif"));
            label14.setVisible(true);
            modeTypeText.setVisible(true);
            label24.setVisible(true);
            bpmText.setVisible(true);
            label25.setText("Highest BPM");
            label25.setVisible(true);
            bpmMaximumText.setVisible(true);
            label28.setVisible(true);
            noteAssortText.setVisible(true);
            battleAllowedButton.setVisible(false);
            bemaniFolderButton.setVisible(false);
            movieModeButton.setVisible(true);
        } else if (version == Eout.EOUT_SONG_DD_SIZE) {
            shell.setImage(SWTResourceManager.getImage("icons/tran_dd.gif"));
            label14.setVisible(false);
            modeTypeText.setVisible(false);
            label24.setVisible(true);
            bpmText.setVisible(true);
            label25.setText("Lowest BPM");
            label25.setVisible(true);
            bpmMaximumText.setVisible(true);
            label28.setVisible(false);
            noteAssortText.setVisible(false);
            battleAllowedButton.setVisible(false);
            bemaniFolderButton.setVisible(true);
            movieModeButton.setVisible(false);
            versionFolderCombo.add("DistorteD");
        } else if (version == Eout.EOUT_SONG_GD_SIZE) {
            shell.setImage(SWTResourceManager.getImage("icons/tran_gd.gif"));
            label14.setVisible(false);
            modeTypeText.setVisible(false);
            label24.setVisible(false);
            bpmText.setVisible(false);
            label25.setVisible(false);
            bpmMaximumText.setVisible(false);
            label28.setVisible(false);
            noteAssortText.setVisible(false);
            battleAllowedButton.setVisible(true);
            bemaniFolderButton.setVisible(true);
            movieModeButton.setVisible(false);
            versionFolderCombo.add("DistorteD");
            versionFolderCombo.add("GOLD");
        }
    }

    /**
     * Math.random() is below 1, so the cast yields 0 to 9; for example 0.37 gives 3. Values 0 to 4
     * pick their own caption and 5 to 9 all fall to the default, which therefore shows about half
     * the time.
     */
    final void aboutMenuItemWidgetSelected(SelectionEvent evt) {
        String name = null;
        int rand = (int) (Math.random() * 10);
        switch (rand) {
        case 0:
            name = "IIDX Goooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooold !";
            break;
        case 1:
            name = "30 Years of Pron Power";
            break;
        case 2:
            name = "I'm The Gods";
            break;
        case 3:
            name = "Pasta";
            break;
        case 4:
            name = "3x Ice Cream";
            break;
        default:
            name = "2ch Sucks";
        }
        Display display = Display.getDefault();
        // A throwaway shell parents the box and is disposed once the box closes.
        Shell mbShell = new Shell(display);
        MessageBox mb = new MessageBox(mbShell, SWT.OK);
        mb.setText("About EditOut");
        mb.setMessage("　　　　　　 |￣ \r\n　( ﾟдﾟ )　 | 　＜ " + name + "\r\n　|　ヽﾉヽr┘\r\n　 ＞＞　'Ｔ");
        mb.open();
        mbShell.dispose();
    }

    /**
     * Writes the open file back to its source through saveEout; with no file open it does nothing
     * and shows no message. isUpdate is cleared only after saveEout returns. An exception from
     * starting the converter also lands in the catch, after isUpdate has already been cleared.
     */
    final void saveFileMenuItemWidgetSelected(SelectionEvent evt) {
        if (eout != null) {
            String message;
            try {
                eout.saveEout();
                message = "Saved";
                isUpdate = false;

                // Convert the saved file to eout.bin next to it when the converter is present
                File converter = new File("createeout.exe");
                if (converter.exists()) {
                    String path = eout.getSourcePath();
                    // The converter is started with the saved source path and an eout.bin in the
                    // same directory, so "C:\data\eout.dec" gives "C:\data\eout.bin". A path
                    // without a separator gives just "eout.bin". exec does not wait for the
                    // process, so "Saved" can be reported before the conversion ends.
                    Runtime.getRuntime().exec(new String[] { "." + File.separator + "createeout.exe", path,
                            path.substring(0, path.lastIndexOf(File.separatorChar) + 1) + "eout.bin" });
                }
            } catch (Exception e) {
                message = "Save Failed!";
                e.printStackTrace();
            }
            MessageBox mb = new MessageBox(shell, SWT.OK);
            mb.setText("Save Results");
            mb.setMessage(message);
            mb.open();
        }
    }

    /**
     * Asks for a target path with eout.dec as the default name and writes there through
     * saveAsEout; cancelling, or having no file open, does nothing. The converter step then takes
     * its input from eout.getSourcePath(), the same call the plain save uses.
     */
    final void saveAsMenuItemWidgetSelected(SelectionEvent evt) {
        FileDialog diag = new FileDialog(shell, SWT.SAVE);
        diag.setFilterPath(".\\");
        diag.setFilterExtensions(new String[] { "*.dec;*eout*" });
        diag.setFileName("eout.dec");
        String decPath = diag.open();
        if (decPath != null && eout != null) {
            String message;
            try {
                eout.saveAsEout(decPath);
                message = "Saved";
                isUpdate = false;

                // Same converter launch as in the plain save, checked against the working
                // directory.
                File converter = new File("createeout.exe");
                if (converter.exists()) {
                    String path = eout.getSourcePath();
                    Runtime.getRuntime().exec(new String[] { "." + File.separator + "createeout.exe", path,
                            path.substring(0, path.lastIndexOf(File.separatorChar) + 1) + "eout.bin" });
                }
            } catch (Exception e) {
                message = "Save Failed!";
                e.printStackTrace();
            }
            MessageBox mb = new MessageBox(shell, SWT.OK);
            mb.setText("Save Results");
            mb.setMessage(message);
            mb.open();

        }
    }

    /**
     * Loads the first selected item into the panels, or offers to create a record for a slot that
     * has none. An item whose data is a key in the song map loads directly, the root is skipped by
     * its "head" data, and any other item, such as a grey slot with empty data, brings up the
     * prompt.
     */
    final void recordTreeWidgetSelected(SelectionEvent evt) {
        Tree selectedTree = (Tree) evt.widget;
        TreeItem[] selected = selectedTree.getSelection();
        if (selected.length > 0) {
            String songKey = (String) selected[0].getData();
            if (!songKey.equals("head")) {
                // eout is set whenever this line runs, because record items exist only after a
                // successful open or an expand, and expand requires an open file.
                TreeMap<String, EoutSong> songs = eout.getSongs();
                if (songs.containsKey(songKey)) {
                    song = songs.get(songKey);
                    songSet();
                    // Refreshes the label, so a name changed and saved on the first tab shows in
                    // the tree the next time the record is selected.
                    selected[0].setText(song.getSongnameString());
                } else {
                    MessageBox mb = new MessageBox(shell, SWT.OK | SWT.CANCEL);
                    mb.setText("Confirm");
                    mb.setMessage("This Record is Not Yet Usable. Add the New Songs Anyways?");
                    int ret = mb.open();
                    if (ret == SWT.OK) {
                        try {
                            // The new key is the current song count padded to four digits: with
                            // 512 records it is "0512", and afterwards the count becomes 513.
                            String index = new DecimalFormat("0000").format(songs.size());
                            // A blank record sized for the open file's version, whose folder is
                            // the slot's text, for example "0512".
                            song = new EoutSong(version);
                            song.setSongfolder(selected[0].getText());
                            songs.put(index, song);
                            // The index now maps the slot name to the new key, which is the shape
                            // createTreeItem reads, and the stored song count follows the map
                            // size.
                            eout.getSongsIndex().put(selected[0].getText(), index);
                            eout.setSongcount(songs.size());
                            selected[0].setData(index);
                            // Shown as "Adding" in black until a later selection replaces the
                            // label with the song name.
                            selected[0].setText("Adding");
                            selected[0].setForeground(SWTResourceManager.getColor(0, 0, 0));
                            songSet();
                            isUpdate = true;
                        } catch (IOException e) {
                            // Only IOException is caught here; it is printed, and the panels keep
                            // what they showed before.
                            e.printStackTrace();
                        }
                    } else {
                        // Declining hides every panel, so nothing stays editable for a slot that
                        // has no record.
                        songSet1Composite.setVisible(false);
                        songSet2Composite.setVisible(false);
                        songSet3Composite.setVisible(false);
                        movieSetComposite.setVisible(false);
                        titleSetComposite.setVisible(false);
                        layerSetComposite.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Copies every field of song into the six tabs and makes them visible. Version-specific fields
     * are loaded only for the sizes that show them, so hidden widgets keep values from an earlier
     * record. The three parseInt calls expect numeric strings; a non-numeric value throws
     * NumberFormatException, and the remaining widgets are left unfilled.
     */
    private void songSet() {
        songSet1Composite.setVisible(true);
        songNameText.setText(song.getSongnameString());
        labelImageText.setText(song.getLabelimageString());
        titleImageText.setText(song.getTitleimageString());
        markImageText.setText(song.getMarkimageString());
        genreImageText.setText(song.getGenreimageString());
        artistImageText.setText(song.getArtistimageString());

        songSet2Composite.setVisible(true);
        // SWT ignores an index outside the item range, so the combo then keeps its previous
        // selection.
        versionFolderCombo.select(song.getVersionfolderInt());
        otherFolderButton.setSelection(song.getOtherFolderBoolean());
        if (version == Eout.EOUT_SONG_HS_SIZE) {
            modeTypeText.setText(String.valueOf(song.getModeTypeInt()));
        }
        if (version == Eout.EOUT_SONG_DD_SIZE || version == Eout.EOUT_SONG_GD_SIZE) {
            bemaniFolderButton.setSelection(song.getBemaniFolderBoolean());
        }
        if (version == Eout.EOUT_SONG_GD_SIZE) {
            battleAllowedButton.setSelection(song.getBattleAllowedBoolean());
        }
        levelNormal7Text.setText(song.getLevelnormal7String());
        levelHyper7Text.setText(song.getLevelhyper7String());
        levelAnother7Text.setText(song.getLevelanother7String());
        levelNormal14Text.setText(song.getLevelnormal14String());
        levelHyper14Text.setText(song.getLevelhyper14String());
        levelAnother14Text.setText(song.getLevelanother14String());
        levelBeginner7Text.setText(song.getLevelBeginner7String());
        if (version == Eout.EOUT_SONG_HS_SIZE || version == Eout.EOUT_SONG_DD_SIZE) {
            bpmText.setText(song.getBpmString());
            bpmMaximumText.setText(song.getBpmmaximumString());
        }
        if (version == Eout.EOUT_SONG_HS_SIZE) {
            noteAssortText.setText(song.getNoteAssortString());
        }

        songSet3Composite.setVisible(true);
        DecimalFormat df = new DecimalFormat("0000");
        // Pads the folder number to four digits, so "12" shows as "0012".
        songFolderText.setText(df.format(Integer.parseInt(song.getSongfolderString())));
        volumeText.setText(song.getVolumeString());
        // Mirrors the volume text on the scale so both start from the same value.
        volumeScale.setSelection(Integer.parseInt(song.getVolumeString()));
        fileNormal7Text.setText(song.getFilenormal7String());
        fileHyper7Text.setText(song.getFilehyper7String());
        fileAnother7Text.setText(song.getFileanother7String());
        fileNormal14Text.setText(song.getFilenormal14String());
        fileHyper14Text.setText(song.getFilehyper14String());
        fileAnother14Text.setText(song.getFileanother14String());
        fileBeginner7Text.setText(song.getFileBeginner7String());

        movieSetComposite.setVisible(true);
        movieDelayText.setText(song.getMoviedelayString());
        // Adds 128 to map the signed delay onto the 0 to 255 scale: a delay of -10 puts the scale
        // at 118, and movieDelayScaleWidgetSelected subtracts the 128 again.
        movieDelayScale.setSelection(Integer.parseInt(song.getMoviedelayString()) + 128);
        movieFileText.setText(song.getMoviefileString());
        if (version == Eout.EOUT_SONG_HS_SIZE) {
            movieModeButton.setSelection(song.getMoviemodeBoolean());
        }

        titleSetComposite.setVisible(true);
        innerTitleText.setText(song.getInnertitleString());
        innerImageFolderText.setText(song.getInnerimagefolderString());

        layerSetComposite.setVisible(true);
        layerpointButton.setSelection(song.getLayerpointBoolean());
        layer0Text.setText(song.getLayer0String());
        layer1Text.setText(song.getLayer1String());
        layer2Text.setText(song.getLayer2String());
        layer3Text.setText(song.getLayer3String());
        layer4Text.setText(song.getLayer4String());
        layer5Text.setText(song.getLayer5String());
        layer6Text.setText(song.getLayer6String());
        layer7Text.setText(song.getLayer7String());
        layer8Text.setText(song.getLayer8String());
    }

    /**
     * Inverse of the +128 in songSet: position 200 shows 72 and position 0 shows -128. Only the
     * text changes; the song gets the value when the movie tab's Save is pressed.
     */
    final void movieDelayScaleWidgetSelected(SelectionEvent evt) {
        Scale scale = (Scale) evt.widget;
        movieDelayText.setText(String.valueOf(scale.getSelection() - 128));
    }

    /**
     * Copies the scale position into the text, from which the third tab's Save reads the volume.
     */
    final void volumeScaleWidgetSelected(SelectionEvent evt) {
        Scale scale = (Scale) evt.widget;
        volumeText.setText(String.valueOf(scale.getSelection()));
    }

    /**
     * Copies the first tab's six texts into song and marks the file changed; the tree label
     * follows only on the next selection of this record. The button can be pressed only while the
     * tab is visible, which happens only after songSet has run with song set.
     */
    final void songSet1ButtonWidgetSelected(SelectionEvent evt) {
        song.setSongname(songNameText.getText());
        song.setLabelimage(labelImageText.getText());
        song.setTitleimage(titleImageText.getText());
        song.setMarkimage(markImageText.getText());
        song.setGenreimage(genreImageText.getText());
        song.setArtistimage(artistImageText.getText());
        isUpdate = true;
    }

    /**
     * Stores the combo index and the other-folder check, then the fields valid for the file's
     * version, following the same branches as songSet. For the HS size it also derives the music
     * element from the Another levels and writes it to both the read-only box and the song.
     */
    final void songSet2ButtonWidgetSelected(SelectionEvent evt) {
        song.setVersionfolder(versionFolderCombo.getSelectionIndex());
        song.setOtherFolder(otherFolderButton.getSelection());
        if (version == Eout.EOUT_SONG_HS_SIZE) {
            song.setModeType(modeTypeText.getText());
        }
        if (version == Eout.EOUT_SONG_DD_SIZE || version == Eout.EOUT_SONG_GD_SIZE) {
            song.setBemaniFolder(bemaniFolderButton.getSelection());
        }
        if (version == Eout.EOUT_SONG_GD_SIZE) {
            song.setBattleAllowed(battleAllowedButton.getSelection());
        }
        song.setLevelnormal7(levelNormal7Text.getText());
        song.setLevelhyper7(levelHyper7Text.getText());
        song.setLevelanother7(levelAnother7Text.getText());
        song.setLevelnormal14(levelNormal14Text.getText());
        song.setLevelhyper14(levelHyper14Text.getText());
        song.setLevelanother14(levelAnother14Text.getText());
        song.setLevelBeginner7(levelBeginner7Text.getText());
        if (version == Eout.EOUT_SONG_HS_SIZE || version == Eout.EOUT_SONG_DD_SIZE) {
            song.setBpm(bpmText.getText());
            song.setBpmmaximum(bpmMaximumText.getText());
        }
        if (version == Eout.EOUT_SONG_HS_SIZE) {
            // Exact comparison with "0": A7 "0" and A14 "0" gives "1B"; A7 "5" and A14 "0" gives
            // "1F"; any other pair, such as A7 "0" and A14 "7", gives "3F".
            if (levelAnother7Text.getText().equals("0") && levelAnother14Text.getText().equals("0")) {
                noteAssortText.setText("1B");
            } else if (levelAnother14Text.getText().equals("0")) {
                noteAssortText.setText("1F");
            } else {
                noteAssortText.setText("3F");
            }
            song.setNoteAssort(noteAssortText.getText());
        }
        isUpdate = true;
    }

    /**
     * Writes back the read-only folder text, which holds whatever songSet put there, then the
     * volume text, which the scale also updates, and the seven file numbers.
     */
    final void songSet3ButtonWidgetSelected(SelectionEvent evt) {
        song.setSongfolder(songFolderText.getText());
        song.setVolume(volumeText.getText());
        song.setFilenormal7(fileNormal7Text.getText());
        song.setFilehyper7(fileHyper7Text.getText());
        song.setFileanother7(fileAnother7Text.getText());
        song.setFilenormal14(fileNormal14Text.getText());
        song.setFilehyper14(fileHyper14Text.getText());
        song.setFileanother14(fileAnother14Text.getText());
        song.setFileBeginner7(fileBeginner7Text.getText());
        isUpdate = true;
    }

    /**
     * Takes the delay from the text, so both a typed value and a scale move reach the song; movie
     * mode is stored only for the HS size.
     */
    final void movieSetButtonWidgetSelected(SelectionEvent evt) {
        song.setMoviedelay(movieDelayText.getText());
        song.setMoviefile(movieFileText.getText());
        if (version == Eout.EOUT_SONG_HS_SIZE) {
            song.setMoviemode(movieModeButton.getSelection());
        }
        isUpdate = true;
    }

    /**
     * Stores the title image name and its folder from the title tab and marks the file changed.
     */
    final void titleSetButtonWidgetSelected(SelectionEvent evt) {
        song.setInnertitle(innerTitleText.getText());
        song.setInnerimagefolder(innerImageFolderText.getText());
        isUpdate = true;
    }

    /**
     * Stores the layer flag and the nine layer names in order 0 to 8, then marks the file changed.
     */
    final void layerSetButtonWidgetSelected(SelectionEvent evt) {
        song.setLayerpoint(layerpointButton.getSelection());
        song.setLayer0(layer0Text.getText());
        song.setLayer1(layer1Text.getText());
        song.setLayer2(layer2Text.getText());
        song.setLayer3(layer3Text.getText());
        song.setLayer4(layer4Text.getText());
        song.setLayer5(layer5Text.getText());
        song.setLayer6(layer6Text.getText());
        song.setLayer7(layer7Text.getText());
        song.setLayer8(layer8Text.getText());
        isUpdate = true;
    }

    /**
     * Maps the clicked radio item's data to writeMode: "" gives 12, "_dd" gives 13 and "_gd" gives
     * 14, and any other data leaves it unchanged. The value affects only the next CSV open; the
     * file already open is not rebuilt.
     */
    final void modeMenuItemWidgetSelected(SelectionEvent evt) {
        String name = (String) evt.widget.getData();
        if (name.equals("")) {
            writeMode = 12;
        } else if (name.equals("_dd")) {
            writeMode = 13;
        } else if (name.equals("_gd")) {
            writeMode = 14;
        }
    }

    /**
     * Appends 100 unused slots numbered from the number of slots in the tree, so 512 slots adds
     * "0512" through "0611", and a second expand goes on from "0612". Each slot carries "" as data,
     * so selecting one goes through the add-record prompt. A slot is put into the index map only
     * when a record is added there.
     */
    final void expandMenuItemWidgetSelected(SelectionEvent evt) {
        // With no file open there is nothing to expand, and no slots are added.
        if (eout == null) {
            return;
        }
        int count = recordHead.getItemCount();
        int expandMax = count + 100;
        DecimalFormat df = new DecimalFormat("0000");
        for (int i = count; i < expandMax; i++) {
            TreeItem songToAdd = new TreeItem(recordHead, SWT.NONE);
            songToAdd.setText(df.format(i));
            songToAdd.setForeground(SWTResourceManager.getColor(150, 150, 150));
            songToAdd.setData("");
        }
    }
}
