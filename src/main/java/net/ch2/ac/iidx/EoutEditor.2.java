/*
 * Builds a desktop SWT window for editing song records held by an Eout object: a tree on the left
 * lists record slots, and tabbed panels on the right show and edit the selected EoutSong. The File
 * menu loads a .dec file or a .csv file into a new Eout, and createTreeItem rebuilds the tree and
 * shows or hides fields to suit the loaded format version. Picking a slot fills every panel
 * through songSet, or, for an unused slot, creates and registers a new EoutSong first. Each
 * panel's rewrite button copies its fields back into the shared song object and sets isUpdate;
 * saving writes the Eout and may start an external converter. The editor keeps its state in the
 * fields eout, song, version, writeMode and isUpdate, plus the static shell that main assigns
 * before any dialog or icon call needs it.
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
import org.eclipse.swt.widgets.Widget;

public class EoutEditor extends org.eclipse.swt.widgets.Composite {
	/**
	 * Static window assigned by main; file dialogs, result boxes and the per-format window icon
	 * all use it, so these handlers expect main to have created the editor.
	 */
	private static Shell shell;

	private Button layerSetButton;
	private Button layerpointButton;
	private Button movieSetButton;
	private Button otherFolderButton;
	private Button songSet1Button;
	private Button songSet2Button;
	private Button songSet3Button;
	private Button titleSetButton;
	private CTabFolder songTabFolder;
	private CTabItem layerSetCTabItem;
	private CTabItem movieSetCTabItem;
	private CTabItem songSet1CTabItem;
	private CTabItem songSet2CTabItem;
	private CTabItem songSet3CTabItem;
	private CTabItem titleSetCTabItem;
	private Combo versionFolderCombo;
	private Composite layerSetComposite;
	private Composite movieSetComposite;
	private Composite songSet1Composite;
	private Composite songSet2Composite;
	private Composite songSet3Composite;
	private Composite titleSetComposite;
	private Group layerGroup;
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
	private Scale movieDelayScale;
	private Scale volumeScale;
	private ScrolledComposite layerSetScrolledComposite;
	private ScrolledComposite movieSetScrolledComposite;
	private MenuItem expandMenuItem;
	private Menu menu2;
	private MenuItem menuItem3;
	private Text text1;
	private MenuItem menuItem4;
	private MenuItem openCsvMenuItem;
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
	private Text modeTypeText;
	private Text songFolderText;
	private Text songNameText;
	private Text titleImageText;
	private Text noteAssortText;
	private Text volumeText;
	/**
	 * Left-hand list of record slots; its only direct child is recordHead, and every slot item
	 * hangs under that head.
	 */
	private Tree recordTree;
	/**
	 * Root item whose data is the marker "head", which the selection handler ignores;
	 * createTreeItem and the expand action add slot items beneath it.
	 */
	private TreeItem recordHead;
	private MenuItem settingMenuItem;
	private Menu settingMenu;
	private MenuItem hsMenuItem;
	private MenuItem ddMenuItem1;
	private MenuItem gdMenuItem1;
	
	/**
	 * Dirty flag, set by each rewrite button and by adding a song, cleared after a successful
	 * save, and checked by the exit command before quitting.
	 */
	private boolean isUpdate;
	/**
	 * Format code from Eout.getEoutVersion, compared against the three EOUT_SONG_*_SIZE constants
	 * to decide which fields are shown, loaded and written back.
	 */
	private int version;
	/**
	 * Stays null until a file loads; save and expand check it before use. A failed load keeps the
	 * previous value, because the constructor throws before assignment.
	 */
	private Eout eout;
	/**
	 * The record currently shown in the panels; the rewrite buttons change this object in place,
	 * so edits reach eout's song map without a separate copy step.
	 */
	private EoutSong song;
	/**
	 * Mode code passed to the Eout constructor when a CSV file is opened; the CSV settings menu
	 * sets it to 12, 13 or 14.
	 */
	private int writeMode;

	/**
	 * Registers the resource manager user, sets the default CSV mode and then builds every widget;
	 * the panels start hidden until a record is chosen.
	 */
	public EoutEditor(Composite parent, int style) {
		super(parent, style);
		SWTResourceManager.registerResourceUser(this);
		// 12 matches the HS radio item that initGUI selects by default, because
		// modeMenuItemWidgetSelected maps that item's empty data string to 12.
		writeMode = 12;
		initGUI();
	}

	/**
	 * Builds the whole widget tree in one pass: a sash with the record tree and the tab folder,
	 * six absolutely positioned panels, and the menu bar on the parent shell. Any exception is
	 * only printed, so a partly built window can still appear.
	 */
	private void initGUI() {
		try {
			this.setSize(600, 400);
			this.setBackground(SWTResourceManager.getColor(192, 192, 192));
			FillLayout thisLayout = new FillLayout(org.eclipse.swt.SWT.HORIZONTAL);
			this.setLayout(thisLayout);
			{
				// Horizontal split: the tree on the left and the tabs on the right, sized later by
				// setWeights.
				sashForm = new SashForm(this, SWT.NONE);
				{
					recordTree = new Tree(sashForm, SWT.NONE);
					// Selecting any tree item, including the head, routes to
					// recordTreeWidgetSelected, which looks at the item's data string.
					recordTree.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							recordTreeWidgetSelected(evt);
						}
					});
					{
						recordHead = new TreeItem(recordTree, SWT.NONE);
						recordHead.setText("BEMANI records");
						// The marker "head" lets the selection handler tell the root apart from
						// slot items, whose data is a song index or an empty string.
						recordHead.setData("head");
						recordHead.setForeground(SWTResourceManager
								.getColor(0, 0, 255));
					}
				}
				{
					songTabFolder = new CTabFolder(sashForm, SWT.NONE);
					Display display = Display.getDefault();
					// Selected tab gets a vertical gradient from the title colour to white, with
					// the change at 90 percent of its height.
					songTabFolder.setSelectionBackground(
						new Color[]{display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT), display.getSystemColor(SWT.COLOR_WHITE)}, new
								int[]{90}, true);
					{
						songSet1CTabItem = new CTabItem(songTabFolder, SWT.NONE);
						songSet1CTabItem.setText("曲設定１");
						{
							songSet1ScrolledComposite = new ScrolledComposite(
								songTabFolder,
								SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
							songSet1CTabItem.setControl(songSet1ScrolledComposite);
							songSet1ScrolledComposite.setBackground(SWTResourceManager
									.getColor(212, 208, 200));
							songSet1ScrolledComposite.setEnabled(true);
							{
								songSet1Composite = new Composite(songSet1ScrolledComposite,
										SWT.NONE);
								// Null layout means each child keeps the exact setBounds rectangle
								// given below; the panel's own bounds give the scrolled area its
								// size.
								songSet1Composite.setLayout(null);
								songSet1ScrolledComposite
										.setContent(songSet1Composite);
								// The ScrolledComposite scrolls over this fixed 406 by 203 content
								// size; a new control placed outside it would be clipped unless
								// these bounds grow.
								songSet1Composite.setBounds(0, 0, 406, 203);
								{
									label6 = new Label(songSet1Composite, SWT.NONE);
									label6.setText("曲タイトル");
									label6.setBounds(7, 14, 56, 14);
								}
								{
									songNameText = new Text(songSet1Composite, SWT.SINGLE | SWT.BORDER);
									songNameText.setBounds(98, 7, 301, 21);
									// Caps typed input at 32 characters; the other name fields and
									// the layer fields in the panels use the same limit.
									songNameText.setTextLimit(32);
								}
								{
									label7 = new Label(songSet1Composite, SWT.NONE);
									label7.setText("ラベル定義名");
									label7.setBounds(7, 42, 70, 14);
								}
								{
									labelImageText = new Text(songSet1Composite,
										SWT.SINGLE | SWT.BORDER);
									labelImageText.setTextLimit(32);
									labelImageText.setBounds(98, 35, 301, 21);
								}
								{
									label8 = new Label(songSet1Composite, SWT.NONE);
									label8.setText("タイトル定義名");
									label8.setBounds(7, 70, 77, 14);
								}
								{
									titleImageText = new Text(songSet1Composite, SWT.SINGLE
											| SWT.BORDER);
									titleImageText.setTextLimit(32);
									titleImageText.setBounds(98, 63, 301, 21);
								}
								{
									label9 = new Label(songSet1Composite, SWT.NONE);
									label9.setText("マーク定義名");
									label9.setBounds(7, 98, 70, 14);
								}
								{
									markImageText = new Text(songSet1Composite, SWT.SINGLE
											| SWT.BORDER);
									markImageText.setTextLimit(32);
									markImageText.setBounds(98, 91, 301, 21);
								}
								{
									label11 = new Label(songSet1Composite, SWT.NONE);
									label11.setText("ジャンル定義名");
									label11.setBounds(7, 126, 77, 14);
								}
								{
									genreImageText = new Text(songSet1Composite, SWT.SINGLE
											| SWT.BORDER);
									genreImageText.setTextLimit(32);
									genreImageText.setBounds(98, 119, 301, 21);
								}
								{
									label12 = new Label(songSet1Composite, SWT.NONE);
									label12.setText("アーティスト定義名");
									label12.setBounds(7, 154, 91, 14);
								}
								{
									artistImageText = new Text(songSet1Composite, SWT.SINGLE
											| SWT.BORDER);
									artistImageText.setTextLimit(32);
									artistImageText.setBounds(98, 147, 301, 21);
								}
								{
									// Copies the six name fields of this tab into the current song
									// through songSet1ButtonWidgetSelected.
									songSet1Button = new Button(songSet1Composite, SWT.PUSH
											| SWT.CENTER);
									songSet1Button.setText("書き換え");
									songSet1Button.setBounds(98, 175, 63, 21);
									songSet1Button.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
											SelectionEvent evt) {
											songSet1ButtonWidgetSelected(evt);
										}
									});
								}
								{
									text1 = new Text(songSet1Composite, SWT.SINGLE | SWT.BORDER);
									text1.setTextLimit(32);
									text1.setBounds(98, 7, 301, 21);
								}
							}
						}
					}
					{
						songSet2CTabItem = new CTabItem(songTabFolder, SWT.NONE);
						songSet2CTabItem.setText("曲設定２");
						{
							songSet2ScrolledComposite = new ScrolledComposite(
								songTabFolder,
								SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
							songSet2CTabItem.setControl(songSet2ScrolledComposite);
							songSet2ScrolledComposite.setEnabled(true);
							{
								songSet2Composite = new Composite(songSet2ScrolledComposite,
										SWT.NONE);
								songSet2Composite.setLayout(null);
								songSet2ScrolledComposite
										.setContent(songSet2Composite);
								songSet2Composite.setBounds(0, 0, 266, 182);
								{
									label13 = new Label(songSet2Composite, SWT.NONE);
									label13.setText("選曲フォルダ");
									label13.setBounds(7, 14, 63, 14);
								}
								{
									// List position is the stored value: songSet selects by
									// getVersionfolderInt and the rewrite button stores
									// getSelectionIndex, so reordering or inserting entries
									// changes what is saved. The list starts with 13 entries, and
									// createTreeItem counts on that.
									versionFolderCombo = new Combo(songSet2Composite, SWT.NONE);
									versionFolderCombo
											.setBounds(70, 7, 105, 21);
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
								}
								{
									otherFolderButton = new Button(songSet2Composite,
											SWT.CHECK | SWT.LEFT);
									otherFolderButton.setText("Otherフォルダに追加");
									otherFolderButton.setBounds(70, 35, 119, 14);
								}
								{
									bemaniFolderButton = new Button(songSet2Composite,
											SWT.CHECK | SWT.LEFT);
									bemaniFolderButton.setText("BEMANIフォルダに追加");
									bemaniFolderButton.setBounds(70, 56, 133, 14);
									// Hidden at first; createTreeItem shows it only for the DD and
									// GD formats, matching where songSet and the rewrite button
									// use it.
									bemaniFolderButton.setVisible(false);
								}
								{
									battleAllowedButton = new Button(songSet2Composite,
											SWT.CHECK | SWT.LEFT);
									battleAllowedButton.setText("バトル可能譜面");
									battleAllowedButton.setBounds(70, 77, 98, 14);
									// Shown only for the GD format, matching the single case where
									// songSet loads it and the rewrite button stores it.
									battleAllowedButton.setVisible(false);
								}
								{
									label14 = new Label(songSet2Composite, SWT.NONE);
									label14.setText("モードタイプ (3,4,6,7)");
									label14.setBounds(7, 63, 98, 14);
									label14.setVisible(false);
								}
								{
									modeTypeText = new Text(songSet2Composite, SWT.BORDER);
									modeTypeText.setBounds(112, 56, 21, 21);
									// The mode-type field and its label are shown only for the HS
									// format.
									modeTypeText.setVisible(false);
								}
								{
									label28 = new Label(songSet2Composite, SWT.NONE);
									label28.setText("譜面要素");
									label28.setBounds(182, 63, 49, 14);
									label28.setEnabled(false);
									label28.setVisible(false);
								}
								{
									noteAssortText = new Text(songSet2Composite,
											SWT.BORDER);
									noteAssortText.setBounds(238, 56, 21, 21);
									// Read-only: songSet2ButtonWidgetSelected derives this value
									// from the A7 and A14 levels before storing it, so typing here
									// could not take effect.
									noteAssortText.setEditable(false);
									noteAssortText.setVisible(false);
								}
								{
									label24 = new Label(songSet2Composite, SWT.NONE);
									label24.setText("BPM");
									label24.setBounds(7, 91, 28, 14);
									label24.setVisible(false);
								}
								{
									bpmText = new Text(songSet2Composite, SWT.BORDER);
									bpmText.setBounds(70, 84, 35, 21);
									// BPM fields start hidden; createTreeItem shows them for the
									// HS and DD formats, and songSet loads them for those two
									// formats only.
									bpmText.setVisible(false);
								}
								{
									label25 = new Label(songSet2Composite, SWT.NONE);
									label25.setText("最大BPM");
									label25.setBounds(168, 91, 49, 14);
									label25.setVisible(false);
								}
								{
									bpmMaximumText = new Text(songSet2Composite, SWT.BORDER);
									bpmMaximumText.setBounds(224, 84, 35, 21);
									bpmMaximumText.setVisible(false);
								}
								{
									label15 = new Label(songSet2Composite, SWT.NONE);
									label15.setText("難易度");
									label15.setBounds(7, 126, 42, 14);
								}
								{
									label16 = new Label(songSet2Composite, SWT.NONE);
									label16.setText("N7 ");
									label16.setBounds(70, 112, 21, 14);
								}
								{
									levelNormal7Text = new Text(songSet2Composite, SWT.BORDER);
									levelNormal7Text.setBounds(70, 126, 21, 21);
								}
								{
									label17 = new Label(songSet2Composite, SWT.NONE);
									label17.setText("H7 ");
									label17.setBounds(98, 112, 21, 14);
								}
								{
									levelHyper7Text = new Text(songSet2Composite, SWT.BORDER);
									levelHyper7Text.setBounds(98, 126, 21, 21);
								}
								{
									label18 = new Label(songSet2Composite, SWT.NONE);
									label18.setText("A7 ");
									label18.setBounds(126, 112, 21, 14);
								}
								{
									levelAnother7Text = new Text(songSet2Composite, SWT.BORDER);
									levelAnother7Text
											.setBounds(126, 126, 21, 21);
								}
								{
									label19 = new Label(songSet2Composite, SWT.NONE);
									label19.setText("N14");
									label19.setBounds(154, 112, 21, 14);
								}
								{
									levelNormal14Text = new Text(songSet2Composite, SWT.BORDER);
									levelNormal14Text
											.setBounds(154, 126, 21, 21);
								}
								{
									label20 = new Label(songSet2Composite, SWT.NONE);
									label20.setText("H14");
									label20.setBounds(182, 112, 21, 14);
								}
								{
									levelHyper14Text = new Text(songSet2Composite, SWT.BORDER);
									levelHyper14Text
											.setBounds(182, 126, 21, 21);
								}
								{
									label21 = new Label(songSet2Composite, SWT.NONE);
									label21.setText("A14");
									label21.setBounds(210, 112, 21, 14);
								}
								{
									levelAnother14Text = new Text(songSet2Composite, SWT.BORDER);
									levelAnother14Text.setBounds(210, 126, 21,
										21);
								}
								{
									label23 = new Label(songSet2Composite, SWT.NONE);
									label23.setText("B7");
									label23.setBounds(238, 112, 21, 14);
								}
								{
									levelBeginner7Text = new Text(songSet2Composite, SWT.BORDER);
									levelBeginner7Text.setBounds(238, 126, 21,
										21);
								}
								{
									// Writes the folder, flag, level and, per format, BPM and
									// derived note fields through songSet2ButtonWidgetSelected.
									songSet2Button = new Button(songSet2Composite, SWT.PUSH
											| SWT.CENTER);
									songSet2Button.setText("書き換え");
									songSet2Button.setBounds(70, 154, 63, 21);
									songSet2Button.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
											SelectionEvent evt) {
											songSet2ButtonWidgetSelected(evt);
										}
									});
								}
							}
						}
					}
					{
						songSet3CTabItem = new CTabItem(songTabFolder, SWT.NONE);
						songSet3CTabItem.setText("曲設定３");
						{
							songSet3ScrolledComposite = new ScrolledComposite(
								songTabFolder,
								SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
							songSet3CTabItem.setControl(songSet3ScrolledComposite);
							songSet3ScrolledComposite.setEnabled(true);
							{
								songSet3Composite = new Composite(songSet3ScrolledComposite,
										SWT.NONE);
								songSet3Composite.setLayout(null);
								songSet3ScrolledComposite
										.setContent(songSet3Composite);
								songSet3Composite.setBounds(0, 0, 315, 161);
								{
									label30 = new Label(songSet3Composite, SWT.NONE);
									label30.setText("データフォルダ名");
									label30.setBounds(7, 14, 84, 14);
								}
								{
									songFolderText = new Text(songSet3Composite, SWT.BORDER);
									// Starts with a placeholder and cannot be typed into; songSet
									// replaces it with the song's folder number, and the rewrite
									// button writes it back unchanged.
									songFolderText.setText("1299");
									songFolderText.setBounds(91, 7, 35, 21);
									songFolderText.setEditable(false);
								}
								{
									label32 = new Label(songSet3Composite, SWT.NONE);
									label32.setText("楽曲ボリューム");
									label32.setBounds(7, 42, 70, 14);
								}
								{
									volumeText = new Text(songSet3Composite, SWT.BORDER);
									volumeText.setText("100");
									volumeText.setBounds(91, 35, 28, 21);
								}
								{
									label33 = new Label(songSet3Composite, SWT.NONE);
									label33.setText("％");
									label33.setBounds(119, 42, 14, 14);
								}
								{
									volumeScale = new Scale(songSet3Composite, SWT.NONE);
									// A Scale's default maximum is 100, so 100 is accepted here
									// before the range widens to 255; the volume range shown is 0
									// to 255.
									volumeScale.setSelection(100);
									volumeScale.setMaximum(255);
									volumeScale.setBounds(133, 14, 175, 42);
									// Keeps the percent text box in step with the slider; a value
									// typed into the box does not move the slider.
									volumeScale.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
											SelectionEvent evt) {
											volumeScaleWidgetSelected(evt);
										}
									});
								}
								{
									label47 = new Label(songSet3Composite, SWT.NONE);
									label47.setText("2dxファイル");
									label47.setBounds(7, 77, 63, 14);
								}
								{
									label39 = new Label(songSet3Composite, SWT.NONE);
									label39.setText("N7 ");
									label39.setBounds(91, 63, 21, 14);
								}
								{
									fileNormal7Text = new Text(songSet3Composite, SWT.BORDER);
									fileNormal7Text.setBounds(91, 77, 21, 21);
								}
								{
									label40 = new Label(songSet3Composite, SWT.NONE);
									label40.setText("H7 ");
									label40.setBounds(119, 63, 21, 14);
								}
								{
									fileHyper7Text = new Text(songSet3Composite, SWT.BORDER);
									fileHyper7Text.setBounds(119, 77, 21, 21);
								}
								{
									label41 = new Label(songSet3Composite, SWT.NONE);
									label41.setText("A7 ");
									label41.setBounds(147, 63, 21, 14);
								}
								{
									fileAnother7Text = new Text(songSet3Composite, SWT.BORDER);
									fileAnother7Text.setBounds(147, 77, 21, 21);
								}
								{
									label42 = new Label(songSet3Composite, SWT.NONE);
									label42.setText("N14");
									label42.setBounds(175, 63, 21, 14);
								}
								{
									fileNormal14Text = new Text(songSet3Composite, SWT.BORDER);
									fileNormal14Text.setBounds(175, 77, 21, 21);
								}
								{
									label43 = new Label(songSet3Composite, SWT.NONE);
									label43.setText("H14");
									label43.setBounds(203, 63, 21, 14);
								}
								{
									fileHyper14Text = new Text(songSet3Composite, SWT.BORDER);
									fileHyper14Text.setBounds(203, 77, 21, 21);
								}
								{
									label44 = new Label(songSet3Composite, SWT.NONE);
									label44.setText("A14");
									label44.setBounds(231, 63, 21, 14);
								}
								{
									fileAnother14Text = new Text(songSet3Composite, SWT.BORDER);
									fileAnother14Text.setBounds(231, 77, 21, 21);
								}
								{
									label46 = new Label(songSet3Composite, SWT.NONE);
									label46.setText("B7");
									label46.setBounds(259, 63, 21, 14);
								}
								{
									fileBeginner7Text = new Text(songSet3Composite, SWT.BORDER);
									fileBeginner7Text.setBounds(259, 77, 21, 21);
								}
								{
									// Writes the folder number, volume and the seven chart file
									// fields through songSet3ButtonWidgetSelected.
									songSet3Button = new Button(songSet3Composite,
											SWT.PUSH | SWT.CENTER);
									songSet3Button.setText("書き換え");
									songSet3Button.setBounds(91, 105, 63, 21);
									songSet3Button.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
											SelectionEvent evt) {
											songSet3ButtonWidgetSelected(evt);
										}
									});
								}
							}
						}
					}
					{
						movieSetCTabItem = new CTabItem(songTabFolder, SWT.NONE);
						movieSetCTabItem.setText("ムービー設定");
						{
							movieSetScrolledComposite = new ScrolledComposite(
								songTabFolder,
								SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
							movieSetCTabItem.setControl(movieSetScrolledComposite);
							movieSetScrolledComposite.setEnabled(true);
							{
								movieSetComposite = new Composite(movieSetScrolledComposite,
										SWT.NONE);
								movieSetComposite.setLayout(null);
								movieSetScrolledComposite
										.setContent(movieSetComposite);
								movieSetComposite.setBounds(0, 0, 406, 112);
								{
									label1 = new Label(movieSetComposite, SWT.NONE);
									label1.setText("ムービーファイル名");
									label1.setBounds(7, 14, 84, 14);
								}
								{
									movieFileText = new Text(movieSetComposite, SWT.BORDER);
									movieFileText.setBounds(105, 7, 294, 21);
									movieFileText.setTextLimit(32);
								}
								{
									label2 = new Label(movieSetComposite, SWT.NONE);
									label2.setText("再生開始タイミング");
									label2.setBounds(7, 42, 91, 14);
								}
								{
									movieDelayScale = new Scale(movieSetComposite, SWT.NONE);
									movieDelayScale.setBounds(147, 35, 259, 42);
									movieDelayScale.setMaximum(255);
									// The slider runs 0 to 255 with 128 as zero delay, so the text
									// box shows the selection minus 128, giving -128 to 127.
									movieDelayScale.setSelection(128);
									movieDelayScale.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
											SelectionEvent evt) {
											movieDelayScaleWidgetSelected(evt);
										}
									});
								}
								{
									movieDelayText = new Text(movieSetComposite, SWT.SINGLE
											| SWT.BORDER);
									movieDelayText.setBounds(105, 35, 35, 21);
									// "0" matches the initial slider position of 128 under the
									// minus-128 offset.
									movieDelayText.setText("0");
								}
								{
									movieModeButton = new Button(movieSetComposite,
											SWT.CHECK | SWT.LEFT);
									movieModeButton.setText("ムービーモード");
									movieModeButton.setBounds(7, 63, 91, 21);
									// The movie-mode checkbox is shown only when an HS format file
									// is loaded.
									movieModeButton.setVisible(false);
								}
								{
									// Writes the delay text, movie file name and, for HS, the
									// movie-mode flag.
									movieSetButton = new Button(movieSetComposite, SWT.PUSH
											| SWT.CENTER);
									movieSetButton.setText("書き換え");
									movieSetButton.setBounds(105, 84, 63, 21);
									movieSetButton.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
											SelectionEvent evt) {
											movieSetButtonWidgetSelected(evt);
										}
									});
								}
							}
						}
					}
					{
						titleSetCTabItem = new CTabItem(songTabFolder, SWT.NONE);
						titleSetCTabItem.setText("タイトル設定");
						{
							titleSetScrolledComposite = new ScrolledComposite(
								songTabFolder,
								SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
							titleSetCTabItem.setControl(titleSetScrolledComposite);
							titleSetScrolledComposite.setEnabled(true);
							{
								titleSetComposite = new Composite(titleSetScrolledComposite,
										SWT.NONE);
								titleSetComposite.setLayout(null);
								titleSetScrolledComposite
										.setContent(titleSetComposite);
								titleSetComposite.setBounds(0, 0, 420, 91);
								{
									label3 = new Label(titleSetComposite, SWT.NONE);
									label3.setBounds(7, 14, 98, 14);
									label3.setText("タイトル画像定義名");
								}
								{
									innerTitleText = new Text(titleSetComposite, SWT.BORDER);
									innerTitleText.setTextLimit(32);
									innerTitleText.setBounds(119, 7, 294, 21);
								}
								{
									// Writes the two title fields through
									// titleSetButtonWidgetSelected.
									titleSetButton = new Button(titleSetComposite,
											SWT.PUSH | SWT.CENTER);
									titleSetButton.setText("書き換え");
									titleSetButton.setBounds(119, 63, 63, 21);
									titleSetButton.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
											SelectionEvent evt) {
											titleSetButtonWidgetSelected(evt);
										}
									});
								}
								{
									innerImageFolderText = new Text(titleSetComposite,
											SWT.BORDER);
									innerImageFolderText.setBounds(119, 35, 294,
										21);
									innerImageFolderText.setTextLimit(32);
								}
								{
									label4 = new Label(titleSetComposite, SWT.NONE);
									label4.setText("タイトル画像フォルダ名");
									label4.setBounds(7, 42, 119, 14);
								}
							}
						}
					}
					{
						layerSetCTabItem = new CTabItem(songTabFolder, SWT.NONE);
						layerSetCTabItem.setText("レイヤー設定");
						{
							layerSetScrolledComposite = new ScrolledComposite(
								songTabFolder,
								SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
							layerSetCTabItem.setControl(layerSetScrolledComposite);
							layerSetScrolledComposite.setEnabled(true);
							{
								layerSetComposite = new Composite(layerSetScrolledComposite,
										SWT.NONE);
								layerSetComposite.setLayout(null);
								layerSetScrolledComposite
										.setContent(layerSetComposite);
								layerSetComposite.setBounds(0, 0, 413, 252);
								{
									// The layer-point checkbox and the nine layer names are
									// written together by the layer tab's rewrite button.
									layerpointButton = new Button(layerSetComposite,
											SWT.CHECK | SWT.LEFT);
									layerpointButton.setText("レイヤー指定");
									layerpointButton.setBounds(7, 7, 84, 21);
								}
								{
									layerGroup = new Group(layerSetComposite, SWT.NONE);
									layerGroup.setLayout(null);
									layerGroup.setText("レイヤー 0～8");
									layerGroup.setBounds(98, 7, 308, 210);
									{
										layer0Text = new Text(layerGroup, SWT.SINGLE
												| SWT.BORDER);
										layer0Text.setBounds(7, 14, 294, 21);
										layer0Text.setTextLimit(32);
									}
									{
										layer1Text = new Text(layerGroup, SWT.SINGLE
												| SWT.BORDER);
										layer1Text.setBounds(7, 35, 294, 21);
										layer1Text.setTextLimit(32);
									}
									{
										layer2Text = new Text(layerGroup, SWT.SINGLE
												| SWT.BORDER);
										layer2Text.setBounds(7, 56, 294, 21);
										layer2Text.setTextLimit(32);
									}
									{
										layer3Text = new Text(layerGroup, SWT.SINGLE
												| SWT.BORDER);
										layer3Text.setBounds(7, 77, 294, 21);
										layer3Text.setTextLimit(32);
									}
									{
										layer4Text = new Text(layerGroup, SWT.SINGLE
												| SWT.BORDER);
										layer4Text.setBounds(7, 98, 294, 21);
										layer4Text.setTextLimit(32);
									}
									{
										layer5Text = new Text(layerGroup, SWT.SINGLE
												| SWT.BORDER);
										layer5Text.setBounds(7, 119, 294, 21);
										layer5Text.setTextLimit(32);
									}
									{
										layer6Text = new Text(layerGroup, SWT.SINGLE
												| SWT.BORDER);
										layer6Text.setBounds(7, 140, 294, 21);
										layer6Text.setTextLimit(32);
									}
									{
										layer7Text = new Text(layerGroup, SWT.SINGLE
												| SWT.BORDER);
										layer7Text.setBounds(7, 161, 294, 21);
										layer7Text.setTextLimit(32);
									}
									{
										layer8Text = new Text(layerGroup, SWT.SINGLE
												| SWT.BORDER);
										layer8Text.setBounds(7, 182, 294, 21);
										layer8Text.setTextLimit(32);
									}
								}
								{
									// Writes the checkbox and all nine layer fields in one step.
									layerSetButton = new Button(layerSetComposite, SWT.PUSH
											| SWT.CENTER);
									layerSetButton.setText("書き換え");
									layerSetButton.setBounds(7, 224, 63, 21);
									layerSetButton.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
											SelectionEvent evt) {
											layerSetButtonWidgetSelected(evt);
										}
									});
								}
							}
						}
					}
					songTabFolder.setBorderVisible(true);
					songTabFolder.setBackground(SWTResourceManager.getColor(
						255,
						255,
						255));
					// Opens on the first tab, though the panels stay hidden until a record is
					// picked.
					songTabFolder.setSelection(0);
				}
				sashForm.setBackground(SWTResourceManager.getColor(255,
					255,
					255));
				// Gives the tree about 22 percent of the width and the tabs about 78 percent.
				sashForm.setWeights(new int[]{22, 78});
			}
			{
				// The menu bar goes onto this control's shell, so the editor must sit in a Shell,
				// as main arranges.
				menu1 = new Menu(getShell(), SWT.BAR);
				getShell().setMenuBar(menu1);
				{
					fileMenuItem = new MenuItem(menu1, SWT.CASCADE);
					fileMenuItem.setText("ファイル");
					{
						fileMenu = new Menu(fileMenuItem);
						{
							openFileMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
							openFileMenuItem.setText("eout.decを開く");
							openFileMenuItem.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									openDecMenuItemWidgetSelected(evt);
								}
							});
						}
						{
							// Opening a CSV also depends on writeMode, which the settings menu
							// below sets, so the mode has to be chosen before the file is opened.
							openCsvMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
							openCsvMenuItem.setText("eout.csvを開く");
							openCsvMenuItem.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									openCsvMenuItemWidgetSelected(evt);
								}
							});
						}
						{
							menuItem1 = new MenuItem(fileMenu, SWT.SEPARATOR);
							menuItem1.setText("menuItem1");
						}
						{
							// Overwrites the loaded file in place; the save-as item below asks for
							// a new path first.
							saveFileMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
							saveFileMenuItem.setText("上書き保存");
							saveFileMenuItem.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									saveFileMenuItemWidgetSelected(evt);
								}
							});
						}
						{
							saveAsMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
							saveAsMenuItem.setText("名前を付けて保存");
							saveAsMenuItem.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									saveAsMenuItemWidgetSelected(evt);
								}
							});
						}
						{
							menuItem4 = new MenuItem(fileMenu, SWT.SEPARATOR);
							menuItem4.setText("menuItem2");
						}
						{
							exitMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
							exitMenuItem.setText("終了");
							exitMenuItem.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									exitFileMenuItemWidgetSelected(evt);
								}
							});
						}
					}
					fileMenuItem.setMenu(fileMenu);
				}
				{
					settingMenuItem = new MenuItem(menu1, SWT.CASCADE);
					settingMenuItem.setText("CSV設定");
					{
						settingMenu = new Menu(settingMenuItem);
						settingMenuItem.setMenu(settingMenu);
						{
							// The three radio items share one handler, which reads each item's
							// data string to choose the mode.
							hsMenuItem = new MenuItem(settingMenu, SWT.RADIO);
							hsMenuItem.setText("HSモード");
							// Starts selected so that the menu agrees with the writeMode of 12 set
							// in the constructor.
							hsMenuItem.setSelection(true);
							// Data strings "", "_dd" and "_gd" are the keys that
							// modeMenuItemWidgetSelected maps to 12, 13 and 14.
							hsMenuItem.setData("");
							hsMenuItem.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									modeMenuItemWidgetSelected(evt);
								}
							});
						}
						{
							ddMenuItem1 = new MenuItem(settingMenu, SWT.RADIO);
							ddMenuItem1.setText("DDモード");
							ddMenuItem1.setData("_dd");
							ddMenuItem1.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									modeMenuItemWidgetSelected(evt);
								}
							});
						}
						{
							gdMenuItem1 = new MenuItem(settingMenu, SWT.RADIO);
							gdMenuItem1.setText("GDモード");
							gdMenuItem1.setData("_gd");
							gdMenuItem1.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									modeMenuItemWidgetSelected(evt);
								}
							});
						}
					}
				}
				{
					menuItem3 = new MenuItem(menu1, SWT.CASCADE);
					menuItem3.setText("レコード設定");
					menuItem3.setEnabled(true);
					{
						menu2 = new Menu(menuItem3);
						menuItem3.setMenu(menu2);
						{
							// Appends 100 unused slots to the tree; see
							// expandMenuItemWidgetSelected.
							expandMenuItem = new MenuItem(menu2, SWT.PUSH);
							expandMenuItem.setText("100曲拡張");
							expandMenuItem.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									expandMenuItemWidgetSelected(evt);
								}
							});
						}
					}
				}
				{
					helpMenuItem = new MenuItem(menu1, SWT.CASCADE);
					helpMenuItem.setText("ヘルプ");
					{
						helpMenu = new Menu(helpMenuItem);
						{
							aboutMenuItem = new MenuItem(helpMenu, SWT.CASCADE);
							aboutMenuItem.setText("EditOutについて");
							aboutMenuItem.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent evt) {
									aboutMenuItemWidgetSelected(evt);
								}
							});
						}
						helpMenuItem.setMenu(helpMenu);
					}
				}
			}
			// The tabs stay hidden until a record is picked, so no write button runs while song
			// is still unset.
			songSet1Composite.setVisible(false);
			songSet2Composite.setVisible(false);
			songSet3Composite.setVisible(false);
			movieSetComposite.setVisible(false);
			titleSetComposite.setVisible(false);
			layerSetComposite.setVisible(false);
			// Lays out the children again after the visibility changes above.
			this.layout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	* Displays this org.eclipse.swt.widgets.Composite inside a new Shell.
	*/
	public static void main(String[] args) {
		try {
			// Starts the editor: builds the shell and editor, sizes the window, then runs the
			// event loop until the shell is disposed.
			Display display = Display.getDefault();
			shell = new Shell(display);
			EoutEditor inst = new EoutEditor(shell, SWT.BORDER);
			// initGUI has already set the size to 600 by 400, so the else branch runs, and the
			// pack branch is reached only when that size is zero.
			Point size = inst.getSize();
			shell.setLayout(new FillLayout());
			shell.setText("EditOut - " + "2nd style" + " -");
			shell.setToolTipText("ふぁーす すたいる");
			shell.setImage(SWTResourceManager.getImage("icons/tran.gif"));
			if (size.x == 0 && size.y == 0) {
				inst.pack();
				shell.pack();
			} else {
				// computeTrim adds the window borders, title bar and menu bar around the 600 by
				// 400 client area, so the editor keeps its full size inside the frame.
				Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
				shell.setSize(shellBounds.width, shellBounds.height);
			}
			shell.open();
			// Standard SWT loop: dispatch pending events, and sleep when there are none, until the
			// window closes.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch(NullPointerException e) {
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			MessageBox box1 = new MessageBox(shell, SWT.OK);
			box1.setText("EditOut ＜ぬるぽ");
			box1.setMessage("　　 （　・∀・）　　　|　|　ｶﾞｯ\n"
				+ "　　と　　　　）　 　 |　|\n"
				+ "　　　 Ｙ　/ノ　　　 人\n"
				+ "　　　　 /　）　 　 < 　>__Λ∩\n"
				+ "　　 ＿/し'　／／. Ｖ｀Д´）/\n"
				+ "　　（＿フ彡　　　　　 　　/ 　←>>EditOutHS");
			box1.open();
			shell.dispose();
		}
	}
	
	/**
	 * Ends the program, first asking for confirmation when edits are unsaved; Cancel keeps the
	 * editor open.
	 */
	private void exitFileMenuItemWidgetSelected(SelectionEvent evt) {
		if(isUpdate) {
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			// OK and Cancel buttons; only Cancel stops the exit, so closing the box by other means
			// counts as whatever open() returns.
			MessageBox box1 = new MessageBox(shell, SWT.OK | SWT.CANCEL);
			box1.setText("確認");
			box1.setMessage("更新されたデータがありますがこのまま終了しますか？");
			int answer = box1.open();
			// The temporary parent shell is disposed as soon as the answer is read, before the
			// decision is acted on.
			shell.dispose();
			if(answer == SWT.CANCEL) {
				return;
			}
		}
		// System.exit ends the JVM directly, without leaving the event loop in main.
		System.exit(0);
	}
	
	/**
	 * Loads a .dec file into a new Eout and rebuilds the tree; on failure it shows a message and
	 * leaves the previous eout and tree in place.
	 */
	private void openDecMenuItemWidgetSelected(SelectionEvent evt) {
		FileDialog openDialog = new FileDialog(shell, SWT.OPEN);
		openDialog.setFilterPath(".\\");
		// One pattern list matching both .dec files and any name containing eout.
		openDialog.setFilterExtensions(new String[] {"*.dec;*eout*"});
		String loadEoutPath = openDialog.open();
		
		// A null path means the dialog was cancelled, so nothing changes and the panels stay as
		// they were.
		if(loadEoutPath != null) {
			try {
				eout = new Eout(loadEoutPath);
				createTreeItem(eout);
			} catch(Exception e) {
				e.printStackTrace();
				MessageBox box1 = new MessageBox(shell, SWT.OK);
				box1.setText("読込結果");
				box1.setMessage("読み込めませんでした。");
				box1.open();
			}
			// Hidden whether or not loading worked, because song may still point at a record of
			// the previous file or, after a rebuild, at an arbitrary record of the new one.
			songSet1Composite.setVisible(false);
			songSet2Composite.setVisible(false);
			songSet3Composite.setVisible(false);
			movieSetComposite.setVisible(false);
			titleSetComposite.setVisible(false);
			layerSetComposite.setVisible(false);
		}
	}
	
	/**
	 * Builds an Eout from a CSV file, using the current writeMode, and rebuilds the tree; failures
	 * behave as in the .dec loader.
	 */
	private void openCsvMenuItemWidgetSelected(SelectionEvent evt) {
		FileDialog openDialog = new FileDialog(shell, SWT.OPEN);
		openDialog.setFilterPath(".\\");
		openDialog.setFilterExtensions(new String[] {"*.csv"});
		String loadCsvPath = openDialog.open();
		
		if(loadCsvPath != null) {
			try {
				// The second argument is eout.dec in the folder the dialog ended in; for example,
				// choosing C:\x\data.csv gives C:\x\eout.dec.
				eout = new Eout(loadCsvPath, openDialog.getFilterPath() + "\\eout.dec", writeMode);
				createTreeItem(eout);
			} catch(Exception e) {
				e.printStackTrace();
				MessageBox box1 = new MessageBox(shell, SWT.OK);
				box1.setText("読込結果");
				box1.setMessage("読み込めませんでした。");
				box1.open();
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
	 * Replaces the tree's slot items with one item per entry of the index map, then fits the
	 * widgets and the window icon to the file's format version.
	 */
	private void createTreeItem(Eout eout) {
		recordHead.removeAll();

		// indexs maps a slot address to a song index, with an empty index for an unused slot;
		// songs maps that index to its EoutSong.
		TreeMap<String, String> indexs = eout.getSongsIndex();
		TreeMap<String, EoutSong> songs = eout.getSongs();
		String index = null;
		TreeItem songItem = null;
		// TreeMap iteration runs in ascending string order of the addresses, so "10" sorts before
		// "9" unless the keys share a width.
		for(String address : indexs.keySet()) {
			index = indexs.get(address);
			songItem = new TreeItem(recordHead, SWT.NULL);
			// Unused slot: the address is shown in grey and the item's data becomes "", which
			// later sends a click to the add-song prompt.
			if(index.equals("")) {
				songItem.setText(address);
				songItem.setForeground(SWTResourceManager.getColor(150, 150, 150));
			} else {
				// This assigns the shared song field, so after the loop it refers to the last used
				// slot; the callers hide the panels afterwards so nothing is edited through it.
				song = songs.get(index);
				songItem.setText(song.getSongnameString());
			}
			// Item data carries the song index, which recordTreeWidgetSelected uses as the key
			// into eout.getSongs().
			songItem.setData(index);
		}
		
		// 前回のファイルで追加したバージョン別フォルダを取り除く
		if (versionFolderCombo.getItemCount() == 14) {
			versionFolderCombo.remove("DistorteD");
		} else if (versionFolderCombo.getItemCount() == 15) {
			versionFolderCombo.remove("DistorteD");
			versionFolderCombo.remove("GOLD");
		}
			// A version that matches none of the three constants leaves every field's visibility
			// as it was and the list at 13 entries.
			version = eout.getEoutVersion();
			if(version == Eout.EOUT_SONG_HS_SIZE){
				shell.setImage(SWTResourceManager.getImage("icons/tran.gif"));
				label14.setVisible(true);
				modeTypeText.setVisible(true);
				label24.setVisible(true);
				bpmText.setVisible(true);
				// The same field carries a different meaning per format; the DD branch relabels
				// it, while GD hides it.
				label25.setText("最大BPM");
				label25.setVisible(true);
				bpmMaximumText.setVisible(true);
				label28.setVisible(true);
				noteAssortText.setVisible(true);
				battleAllowedButton.setVisible(false);
				bemaniFolderButton.setVisible(false);
				movieModeButton.setVisible(true);
			} else if(version == Eout.EOUT_SONG_DD_SIZE) {
				shell.setImage(SWTResourceManager.getImage("icons/tran_dd.gif"));
				label14.setVisible(false);
				modeTypeText.setVisible(false);
				label24.setVisible(true);
				bpmText.setVisible(true);
				label25.setText("最小BPM");
				label25.setVisible(true);
				bpmMaximumText.setVisible(true);
				label28.setVisible(false);
				noteAssortText.setVisible(false);
				battleAllowedButton.setVisible(false);
				bemaniFolderButton.setVisible(true);
				movieModeButton.setVisible(false);
				// Added only after the removal above, so loading DD files one after another keeps
				// a single extra entry.
				versionFolderCombo.add("DistorteD");
			} else if(version == Eout.EOUT_SONG_GD_SIZE) {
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
	 * Shows an about box with a line picked at random.
	 */
	private void aboutMenuItemWidgetSelected(SelectionEvent evt) {
		String selif;
		// Math.random() gives [0,1), times 10 and truncated gives 0 to 9; cases 0 to 4 each have a
		// one in ten chance, and 5 to 9 fall to the default, half the time in all.
		switch((int)(Math.random() * 10)) {
			case 0: selif = "IIDX Goooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooold !"; break;
			case 1: selif = "30中年AVパワー"; break;
			case 2: selif = "I'm 神々"; break;
			case 3: selif = "パスタ"; break;
			case 4: selif = "3倍アイスクリーム"; break;
			default: selif = "・・・"; break;
		}
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		MessageBox box1 = new MessageBox(shell, SWT.OK);
		box1.setText("EditOutについて");
		box1.setMessage(
			"　　　　　　 |￣ \r\n　( ﾟдﾟ )　 | 　＜ " + selif + "\r\n　|　ヽﾉヽr┘\r\n　 ＞＞　'Ｔ");
		box1.open();
		shell.dispose();
	}

	/**
	 * Writes eout back to its own file and reports the result; with no file loaded nothing happens
	 * and no box appears.
	 */
	private void saveFileMenuItemWidgetSelected(SelectionEvent evt) {
		if(eout != null) {
			String result;
			try {
				eout.saveEout();
				result = "保存しました。";
				// Cleared straight after saveEout returns, so if the converter launch below
				// throws, the flag stays false while the box reports that saving failed.
				isUpdate = false;
				// The converter is looked for in the working directory, and is run only if that
				// file exists.
				if(new File("createeout.exe").exists()) {
					String path = eout.getSourcePath();
					// The second argument is eout.bin in the source file's directory. For example,
					// C:\x\eout.dec gives C:\x\eout.bin. With no backslash in the path,
					// lastIndexOf gives -1 + 1 = 0 and the name stands alone. Each path is passed
					// as one argument, spaces included. The process is started but not waited for.
					Runtime.getRuntime().exec(new String[] {
						".\\createeout.exe", path,
						path.substring(0, path.lastIndexOf('\\') + 1) + "eout.bin"});
				}
			} catch (Exception e) {
				result = "保存できませんでした。";
				e.printStackTrace();
			}
			MessageBox box1 = new MessageBox(shell, SWT.OK);
			box1.setText("保存結果");
			box1.setMessage(result);
			box1.open();
		}
	}

	/**
	 * Writes eout to a user-chosen path, defaulting to eout.dec, and then follows the same
	 * converter and message steps as the plain save.
	 */
	private void saveAsMenuItemWidgetSelected(SelectionEvent evt) {
		FileDialog saveDialog = new FileDialog(shell, SWT.SAVE);
		saveDialog.setFilterPath(".\\");
		saveDialog.setFilterExtensions(new String[] {"*.dec;*eout*"});
		saveDialog.setFileName("eout.dec");
		String saveEoutPath = saveDialog.open();

		// The dialog opens even when no file is loaded, but a cancelled dialog or a null eout
		// skips the save and the message.
		if(saveEoutPath != null && eout != null) {
			String result;
			try {
				eout.saveAsEout(saveEoutPath);
				result = "保存しました。";
				isUpdate = false;
				if(new File("createeout.exe").exists()) {
					// The converter is given eout.getSourcePath(), not saveEoutPath, so the file
					// it reads depends on what saveAsEout leaves as the source path.
					String path = eout.getSourcePath();
					Runtime.getRuntime().exec(new String[] {
						".\\createeout.exe", path,
						path.substring(0, path.lastIndexOf('\\') + 1) + "eout.bin"});
				}
			} catch (Exception e) {
				result = "保存できませんでした。";
				e.printStackTrace();
			}
			MessageBox box1 = new MessageBox(shell, SWT.OK);
			box1.setText("保存結果");
			box1.setMessage(result);
			box1.open();
		}
	}
	
	/**
	 * Loads the chosen slot's song into the panels, or offers to create a song when the slot is
	 * unused.
	 */
	private void recordTreeWidgetSelected(SelectionEvent evt) {
		Tree records = (Tree) evt.widget;
		TreeItem[] selectedItems = records.getSelection();
		if(selectedItems.length > 0) {
			// Only the first selected item counts; its data is "head", a song index, or "" for an
			// unused slot.
			String index = (String)selectedItems[0].getData();
			if(index.equals("head")) {
				return;
			}
			TreeMap<String, EoutSong> songs = eout.getSongs();
			// An empty string or an index not in the map both lead to the add prompt.
			if(songs.containsKey(index)) {
				song = songs.get(index);
				songSet();
				// Refreshes the item's label from the song, so a name changed on the first tab
				// appears once the item is picked again.
				selectedItems[0].setText(song.getSongnameString());
			} else {
				MessageBox box1 = new MessageBox(shell, SWT.OK | SWT.CANCEL);
				box1.setText("確認");
				box1.setMessage("このレコードは未使用です。\n新規楽曲を追加しますか？");
				int answer = box1.open();
				if(answer == SWT.OK) {
					try {
						DecimalFormat formatter = new DecimalFormat("0000");
						// The new index is the current song count padded to four digits; for
						// example, with 25 songs it is "0025".
						index = formatter.format(songs.size());
						song = new EoutSong(version);
						// The slot's address, its item text, becomes the new song's folder value,
						// which songSet later shows padded to four digits.
						song.setSongfolder(selectedItems[0].getText());
						songs.put(index, song);
						// The index map is keyed by address, so a rebuilt tree lists this slot as
						// used, including a slot created by the expand command.
						eout.getSongsIndex().put(selectedItems[0].getText(), index);
						// Keeps eout's stored count equal to the map size after the insert.
						eout.setSongcount(songs.size());
						selectedItems[0].setData(index);
						// Temporary label; it is replaced by the song name the next time this item
						// is selected.
						selectedItems[0].setText("追加中！");
						selectedItems[0].setForeground(SWTResourceManager.getColor(0,0,0));
						songSet();
						isUpdate = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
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

	/**
	 * Copies every field of song into the widgets, making each panel visible before filling it;
	 * version decides which format-only fields are read.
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
		// The song's integer is used as a list position, so a value past the list's end selects
		// nothing.
		versionFolderCombo.select(song.getVersionfolderInt());
		otherFolderButton.setSelection(song.getOtherFolderBoolean());
		if(version == Eout.EOUT_SONG_HS_SIZE){
			modeTypeText.setText(String.valueOf(song.getModeTypeInt()));
		}
		if(version == Eout.EOUT_SONG_DD_SIZE || version == Eout.EOUT_SONG_GD_SIZE) {
			bemaniFolderButton.setSelection(song.getBemaniFolderBoolean());
		}
		if(version == Eout.EOUT_SONG_GD_SIZE) {
			battleAllowedButton.setSelection(song.getBattleAllowedBoolean());
		}
		levelNormal7Text.setText(song.getLevelnormal7String());
		levelHyper7Text.setText(song.getLevelhyper7String());
		levelAnother7Text.setText(song.getLevelanother7String());
		levelNormal14Text.setText(song.getLevelnormal14String());
		levelHyper14Text.setText(song.getLevelhyper14String());
		levelAnother14Text.setText(song.getLevelanother14String());
		levelBeginner7Text.setText(song.getLevelBeginner7String());
		if(version == Eout.EOUT_SONG_HS_SIZE || version == Eout.EOUT_SONG_DD_SIZE) {
			bpmText.setText(song.getBpmString());
			bpmMaximumText.setText(song.getBpmmaximumString());
		}
		if(version == Eout.EOUT_SONG_HS_SIZE) {
			noteAssortText.setText(song.getNoteAssortString());
		}
		songSet3Composite.setVisible(true);
		DecimalFormat formatter = new DecimalFormat("0000");
		// Integer.parseInt then four-digit padding: for example, "5" becomes "0005". A non-numeric
		// value throws NumberFormatException out of the handler, leaving later panels unfilled.
		songFolderText.setText(formatter.format(Integer.parseInt(song.getSongfolderString())));
		volumeText.setText(song.getVolumeString());
		// The slider takes the same number as the text box, so the two agree after loading.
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
		// Stored delays are offset by 128 to reach slider positions; for example, "-10" gives 118
		// and "0" gives 128.
		movieDelayScale.setSelection(Integer.parseInt(song.getMoviedelayString())+128);
		movieFileText.setText(song.getMoviefileString());
		if(version == Eout.EOUT_SONG_HS_SIZE) {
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
	 * Turns a slider position back into a delay; for example, position 100 shows "-28".
	 */
	private void movieDelayScaleWidgetSelected(SelectionEvent evt) {
		Scale scale = (Scale) evt.widget;
		movieDelayText.setText(String.valueOf(scale.getSelection() - 128));
	}

	/**
	 * The volume text is the raw slider position, with no offset.
	 */
	private void volumeScaleWidgetSelected(SelectionEvent evt) {
		Scale scale = (Scale) evt.widget;
		volumeText.setText(String.valueOf(scale.getSelection()));
	}

	/**
	 * Writes the six name fields into song and marks the data as changed; the tree label updates
	 * only on the next selection.
	 */
	private void songSet1ButtonWidgetSelected(SelectionEvent evt) {
		song.setSongname(songNameText.getText());
		song.setLabelimage(labelImageText.getText());
		song.setTitleimage(titleImageText.getText());
		song.setMarkimage(markImageText.getText());
		song.setGenreimage(genreImageText.getText());
		song.setArtistimage(artistImageText.getText());
		isUpdate = true;
	}

	private void songSet2ButtonWidgetSelected(SelectionEvent evt) {
		// Stores the list position; when nothing in the list is selected, SWT returns -1 and that
		// value is passed on.
		song.setVersionfolder(versionFolderCombo.getSelectionIndex());
		song.setOtherFolder(otherFolderButton.getSelection());
		if(version == Eout.EOUT_SONG_HS_SIZE){
			song.setModeType(modeTypeText.getText());
		}
		if(version == Eout.EOUT_SONG_DD_SIZE || version == Eout.EOUT_SONG_GD_SIZE) {
			song.setBemaniFolder(bemaniFolderButton.getSelection());
		}
		if(version == Eout.EOUT_SONG_GD_SIZE) {
			song.setBattleAllowed(battleAllowedButton.getSelection());
		}
		song.setLevelnormal7(levelNormal7Text.getText());
		song.setLevelhyper7(levelHyper7Text.getText());
		song.setLevelanother7(levelAnother7Text.getText());
		song.setLevelnormal14(levelNormal14Text.getText());
		song.setLevelhyper14(levelHyper14Text.getText());
		song.setLevelanother14(levelAnother14Text.getText());
		song.setLevelBeginner7(levelBeginner7Text.getText());
		if(version == Eout.EOUT_SONG_HS_SIZE || version == Eout.EOUT_SONG_DD_SIZE) {
			song.setBpm(bpmText.getText());
			song.setBpmmaximum(bpmMaximumText.getText());
		}
		if(version == Eout.EOUT_SONG_HS_SIZE) {
			// Derived from the level texts just stored: A7 "0" and A14 "0" gives "1B", only A14
			// "0" gives "1F", and anything else, including blank fields, gives "3F".
			if(levelAnother7Text.getText().equals("0") && levelAnother14Text.getText().equals("0")) {
				noteAssortText.setText("1B");
			} else if(levelAnother14Text.getText().equals("0")) {
				noteAssortText.setText("1F");
			} else {
				noteAssortText.setText("3F");
			}
			// Stored from the read-only field just set, so what the user sees matches what is
			// written.
			song.setNoteAssort(noteAssortText.getText());
		}
		isUpdate = true;
	}
	
	/**
	 * Writes the folder number, the volume text and the seven chart file names as typed.
	 */
	private void songSet3ButtonWidgetSelected(SelectionEvent evt) {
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
	 * Writes the delay text as shown, whether it came from the slider or was typed.
	 */
	private void movieSetButtonWidgetSelected(SelectionEvent evt) {
		song.setMoviedelay(movieDelayText.getText());
		song.setMoviefile(movieFileText.getText());
		if(version == Eout.EOUT_SONG_HS_SIZE) {
			song.setMoviemode(movieModeButton.getSelection());
		}
		isUpdate = true;
	}
	
	/**
	 * Writes the title image name and the image folder name.
	 */
	private void titleSetButtonWidgetSelected(SelectionEvent evt) {
		song.setInnertitle(innerTitleText.getText());
		song.setInnerimagefolder(innerImageFolderText.getText());
		isUpdate = true;
	}
	
	/**
	 * Writes the layer-point flag and all nine layer names in index order.
	 */
	private void layerSetButtonWidgetSelected(SelectionEvent evt) {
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
	 * Maps the chosen radio item's data string to writeMode; other data strings leave the mode
	 * unchanged.
	 */
	private void modeMenuItemWidgetSelected(SelectionEvent evt) {
		Widget menu = evt.widget;
		String modeData = (String) menu.getData();
		if(modeData.equals("")) {
			writeMode = 12;
		} else if(modeData.equals("_dd")) {
			writeMode = 13;
		} else if(modeData.equals("_gd")) {
			writeMode = 14;
		}
	}

	/**
	 * Adds 100 unused slots after the slots in the tree. Nothing reaches eout until one of them
	 * is chosen and confirmed.
	 */
	private void expandMenuItemWidgetSelected(SelectionEvent evt) {
		if(eout == null) {
			return;
		}
		// The count comes from the tree, which also holds the slots of earlier expands that are
		// not in eout's index map. For example, 300 slots add items "0300" to "0399".
		int indexCount = recordHead.getItemCount();
		int endCount = indexCount + 100;
		TreeItem songItem = null;
		DecimalFormat formatter = new DecimalFormat("0000");
		for(int i = indexCount; i < endCount; i++) {
			songItem = new TreeItem(recordHead, SWT.NULL);
			songItem.setText(formatter.format(i));
			// Data "" marks each new item as unused, so selecting it leads to the add prompt;
			// until a song is added there, the slot exists only in the tree and is lost on the
			// next rebuild.
			songItem.setData("");
		}
	}
}
