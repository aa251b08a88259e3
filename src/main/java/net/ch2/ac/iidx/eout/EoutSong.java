/*
 * Holds one song entry of a fixed-width binary record as raw byte fields, with text, number, flag
 * and character accessors over them. A record is filled either by parsing bytes in a caller-chosen
 * layout, or by loading a template record from disk and then overwriting its fields from a string
 * array. setSong reads the fields strictly in declaration order and skips the optional ones the
 * layout value leaves out. The public setters hand the existing field arrays to ConvertUtility
 * instead of replacing them, so they rely on setSong having created those arrays first. Protected
 * accessors expose the same arrays, reserved ones included, to the rest of the package.
 */
package net.ch2.ac.iidx.eout;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.ch2.ac.iidx.util.ConvertUtility;

/**
 * With every optional field present, the sizes below add up to 850 bytes. That is the amount
 * setSong requests in the full layout, starting with 64 bytes of song name and ending with nine
 * 32-byte layer names.
 */
public class EoutSong {
	/**
	 * Each SIZE constant is both the array length and the number of bytes setSong requests for its
	 * field, so changing one shifts where every later field is read from.
	 */
	public static final int SONG_NAME_SIZE = 64;
	private byte[] songname;
	public static final int LABEL_IMAGE_SIZE = 32;
	private byte[] labelimage;
	public static final int TITLE_IMAGE_SIZE = 32;
	private byte[] titleimage;
	public static final int MARK_IMAGE_SIZE = 32;
	private byte[] markimage;
	public static final int RESERVED_1_H_SIZE = 32;
	private byte[] reserved1H;
	public static final int GENRE_IMAGE_SIZE = 32;
	private byte[] genreimage;
	public static final int ARTIST_IMAGE_SIZE = 32;
	private byte[] artistimage;
	public static final int VERSION_FOLDER_SIZE = 2;
	private byte[] versionfolder;
	public static final int OTHER_FOLDER_SIZE = 2;
	private byte[] otherfolder;
	public static final int MODE_TYPE_SIZE = 2;
	private byte[] modetype;
	public static final int BEMANI_FOLDER_SIZE = 2;
	private byte[] bemanifolder;
	public static final int RESERVED_2_H_D_SIZE = 2;
	private byte[] reserved2HD;
	public static final int BATTLE_ALLOWED_SIZE = 2;
	private byte[] battleallowed;
	public static final int LEVEL_NORMAL_7_SIZE = 1;
	private byte levelnormal7;
	public static final int LEVEL_HYPER_7_SIZE = 1;
	private byte levelhyper7;
	public static final int LEVEL_ANOTHER_7_SIZE = 1;
	private byte levelanother7;
	public static final int LEVEL_NORMAL_14_SIZE = 1;
	private byte levelnormal14;
	public static final int LEVEL_HYPER_14_SIZE = 1;
	private byte levelhyper14;
	public static final int LEVEL_ANOTHER_14_SIZE = 1;
	private byte levelanother14;
	public static final int LEVEL_BEGINNER_7_SIZE = 1;
	private byte levelbeginner7;
	public static final int RESERVED_3_H_D_G_SIZE = 1;
	private byte reserved3HDG;
	public static final int BPM_SIZE = 2;
	private byte[] bpm;
	public static final int RESERVED_4_H_D_G_SIZE = 2;
	private byte[] reserved4HDG;
	public static final int BPM_MAXIMUM_SIZE = 2;
	private byte[] bpmmaximum;
	public static final int RESERVED_5_H_D_G_SIZE = 2;
	private byte[] reserved5HDG;
	public static final int RESERVED_6_H_D_G_SIZE = 4;
	private byte[] reserved6HDG;
	public static final int RESERVED_7_G_SIZE = 116;
	private byte[] reserved7G;
	public static final int RESERVED_8_H_D_G_SIZE = 20;
	private byte[] reserved8HDG;
	public static final int RESERVED_9_H_SIZE = 4;
	private byte[] reserved9H;
	public static final int NOTE_ASSORT_SIZE = 2;
	private byte[] noteassort;
	public static final int RESERVED_A_H_SIZE = 10;
	private byte[] reservedAH;
	public static final int SONG_FOLDER_SIZE = 2;
	private byte[] songfolder;
	public static final int RESERVED_B_H_D_G_SIZE = 2;
	private byte[] reservedBHDG;
	public static final int VOLUME_SIZE = 2;
	private byte[] volume;
	public static final int RESERVED_C_H_D_G_SIZE = 2;
	private byte[] reservedCHDG;
	public static final int FILE_NORMAL_7_SIZE = 1;
	private byte filenormal7;
	public static final int FILE_HYPER_7_SIZE = 1;
	private byte filehyper7;
	public static final int FILE_ANOTHER_7_SIZE = 1;
	private byte fileanother7;
	public static final int FILE_NORMAL_14_SIZE = 1;
	private byte filenormal14;
	public static final int FILE_HYPER_14_SIZE = 1;
	private byte filehyper14;
	public static final int FILE_ANOTHER_14_SIZE = 1;
	private byte fileanother14;
	public static final int FILE_BEGINNER_7_SIZE = 1;
	private byte filebeginner7;
	public static final int RESERVED_D_H_D_G_SIZE = 1;
	private byte reservedDHDG;
	public static final int MOVIE_DELAY_SIZE = 2;
	private byte[] moviedelay;
	public static final int MOVIE_MODE_SIZE = 2;
	private byte[] moviemode;
	public static final int RESERVED_E_D_G_SIZE = 2;
	private byte[] reservedEDG;
	public static final int MOVIE_FILE_SIZE = 32;
	private byte[] moviefile;
	public static final int INNER_TITLE_SIZE = 32;
	private byte[] innertitle;
	public static final int INNER_IMAGE_FOLDER_SIZE = 32;
	private byte[] innerimagefolder;
	public static final int LAYER_POINT_SIZE = 2;
	private byte[] layerpoint;
	public static final int RESERVED_F_H_D_G_SIZE = 2;
	private byte[] reservedFHDG;
	public static final int LAYER0_SIZE = 32;
	private byte[] layer0;
	public static final int LAYER1_SIZE = 32;
	private byte[] layer1;
	public static final int LAYER2_SIZE = 32;
	private byte[] layer2;
	public static final int LAYER3_SIZE = 32;
	private byte[] layer3;
	public static final int LAYER4_SIZE = 32;
	private byte[] layer4;
	public static final int LAYER5_SIZE = 32;
	private byte[] layer5;
	public static final int LAYER6_SIZE = 32;
	private byte[] layer6;
	public static final int LAYER7_SIZE = 32;
	private byte[] layer7;
	public static final int LAYER8_SIZE = 32;
	private byte[] layer8;


	/**
	 * Set from the constructor argument only after parsing, and not used by setSong, so it records
	 * the layout the caller asked for rather than the one actually parsed.
	 */
	private int eoutVersion;

	/**
	 * Parses the given bytes in the layout selected by version, then closes the wrapping stream;
	 * nothing here checks that byteDatas holds enough bytes for that layout.
	 */
	public EoutSong(byte[] byteDatas, int version) throws IOException {
		BufferedInputStream eout = new BufferedInputStream(
				new ByteArrayInputStream(byteDatas));
		setSong(eout, version);
		eout.close();
		eoutVersion = version;
	}

	// Loads the template record from the split file in the full (version 0) layout
	public EoutSong(int version) throws IOException {
		// The relative path resolves against the process working directory.
		BufferedInputStream eout = new BufferedInputStream(new FileInputStream(
				new File("split", "1.split")));
		// The template is always read with layout 0, so every optional array exists and its setter
		// has a target, whatever version the caller later records in eoutVersion.
		setSong(eout, 0);
		eout.close();
		eoutVersion = version;
	}

	/**
	 * Requires at least 45 entries, because indices 1 through 44 are read; index 0 is never used,
	 * and the reserved fields keep the template's bytes.
	 */
	public EoutSong(String[] stringDatas) throws IOException {
		this(0);
		// Columns 2 to 7 are the six text fields. Columns 33 to 41 further down fill layers 0 to 8
		// in order.
		setSongname(stringDatas[2]);
		setLabelimage(stringDatas[3]);
		setTitleimage(stringDatas[4]);
		setMarkimage(stringDatas[5]);
		setGenreimage(stringDatas[6]);
		setArtistimage(stringDatas[7]);
		// Column 8 must be a decimal int, because Integer.parseInt throws NumberFormatException
		// otherwise; flags such as column 9 are true only for the exact string "1", so "01" or
		// "true" store 0.
		setVersionfolder(Integer.parseInt(stringDatas[8]));
		setOtherFolder(stringDatas[9].equals("1"));
		setModeType(stringDatas[10]);
		setBemaniFolder(stringDatas[43].equals("1"));
		setBattleAllowed(stringDatas[44].equals("1"));
		// Columns 11 to 17 are the seven levels; each must parse as a decimal byte from -128 to
		// 127.
		setLevelnormal7(stringDatas[11]);
		setLevelhyper7(stringDatas[12]);
		setLevelanother7(stringDatas[13]);
		setLevelnormal14(stringDatas[14]);
		setLevelhyper14(stringDatas[15]);
		setLevelanother14(stringDatas[16]);
		setLevelBeginner7(stringDatas[17]);
		// Columns 18, 19 and 20 go to bpm, maximum bpm and volume, all through
		// stringToNumberByteArray.
		setBpm(stringDatas[18]);
		setBpmmaximum(stringDatas[19]);
		// The note assortment comes from the two "another" levels, compared as strings. If columns
		// 13 and 16 are both "0" it is 0x1B; if only column 16 is "0" it is 0x1F; anything else
		// gives 0x3F. For example 13="5" and 16="0" yields 0x1F, while 13="0" and 16="7" yields
		// 0x3F, and "00" does not count as "0".
		if(stringDatas[13].equals("0") && stringDatas[16].equals("0")){
			setNoteAssort("1B");
		}else if(stringDatas[16].equals("0")){
			setNoteAssort("1F");
		}else{
			setNoteAssort("3F");
		}
		// Column 1 is the song folder number, written to a 2-byte numeric field.
		setSongfolder(stringDatas[1]);
		setVolume(stringDatas[20]);
		// Columns 21 to 27 supply one character each, so an empty string here throws
		// StringIndexOutOfBoundsException.
		setFilenormal7(stringDatas[21]);
		setFilehyper7(stringDatas[22]);
		setFileanother7(stringDatas[23]);
		setFilenormal14(stringDatas[24]);
		setFilehyper14(stringDatas[25]);
		setFileanother14(stringDatas[26]);
		setFileBeginner7(stringDatas[27]);
		// The movie columns are not in field order: 28 is the file, 29 the delay, 30 the mode
		// flag, 31 the inner image folder and 32 the inner title.
		setMoviedelay(stringDatas[29]);
		setMoviemode(stringDatas[30].equals("1"));
		setMoviefile(stringDatas[28]);
		setInnertitle(stringDatas[32]);
		setInnerimagefolder(stringDatas[31]);
		setLayer0(stringDatas[33]);
		setLayer1(stringDatas[34]);
		setLayer2(stringDatas[35]);
		setLayer3(stringDatas[36]);
		setLayer4(stringDatas[37]);
		setLayer5(stringDatas[38]);
		setLayer6(stringDatas[39]);
		setLayer7(stringDatas[40]);
		setLayer8(stringDatas[41]);
		setLayerpoint(stringDatas[42].equals("1"));
	}

	// Which optional fields are present depends on the record version; 0 reads them all
	public void setSong(BufferedInputStream eout, int version)throws IOException{
		// Every field gets a freshly allocated array, so calling setSong again replaces all arrays
		// it reads. Optional fields the new layout skips keep their previous array.
		byte[] b = new byte[SONG_NAME_SIZE];
		eout.read(b, 0, SONG_NAME_SIZE);
		songname = b;
		b = new byte[LABEL_IMAGE_SIZE];
		eout.read(b, 0, LABEL_IMAGE_SIZE);
		labelimage = b;
		b = new byte[TITLE_IMAGE_SIZE];
		eout.read(b, 0, TITLE_IMAGE_SIZE);
		titleimage = b;
		b = new byte[MARK_IMAGE_SIZE];
		eout.read(b, 0, MARK_IMAGE_SIZE);
		markimage = b;
		// Skipping a conditional block moves every later field forward. In the layout compared
		// with EOUT_SONG_HS_SIZE the reads total 728 bytes, for EOUT_SONG_DD_SIZE 680, for
		// EOUT_SONG_GD_SIZE 796, and 674 if version matches none of them and is not 0.
		if (version == 0 || version == Eout.EOUT_SONG_HS_SIZE) {
			b = new byte[RESERVED_1_H_SIZE];
			eout.read(b, 0, RESERVED_1_H_SIZE);
			reserved1H = b;
		}
		b = new byte[GENRE_IMAGE_SIZE];
		eout.read(b, 0, GENRE_IMAGE_SIZE);
		genreimage = b;
		b = new byte[ARTIST_IMAGE_SIZE];
		eout.read(b, 0, ARTIST_IMAGE_SIZE);
		artistimage = b;
		b = new byte[VERSION_FOLDER_SIZE];
		eout.read(b, 0, VERSION_FOLDER_SIZE);
		versionfolder = b;
		b = new byte[OTHER_FOLDER_SIZE];
		eout.read(b, 0, OTHER_FOLDER_SIZE);
		otherfolder = b;
		if (version == 0 || version == Eout.EOUT_SONG_HS_SIZE) {
			b = new byte[MODE_TYPE_SIZE];
			eout.read(b, 0, MODE_TYPE_SIZE);
			modetype = b;
		}
		// Bemani folder and battle flag are read only for the DD/GD and GD layouts respectively.
		// In the HS layout both stay null, as do the reserved7G and reservedEDG arrays.
		if (version == 0 || version == Eout.EOUT_SONG_DD_SIZE || version == Eout.EOUT_SONG_GD_SIZE) {
			b = new byte[BEMANI_FOLDER_SIZE];
			eout.read(b, 0, BEMANI_FOLDER_SIZE);
			bemanifolder = b;
		}
		if (version == 0 || version == Eout.EOUT_SONG_HS_SIZE || version == Eout.EOUT_SONG_DD_SIZE) {
			b = new byte[RESERVED_2_H_D_SIZE];
			eout.read(b, 0, RESERVED_2_H_D_SIZE);
			reserved2HD = b;
		}
		if (version == 0 || version == Eout.EOUT_SONG_GD_SIZE) {
			b = new byte[BATTLE_ALLOWED_SIZE];
			eout.read(b, 0, BATTLE_ALLOWED_SIZE);
			battleallowed = b;
		}
		b = new byte[LEVEL_NORMAL_7_SIZE];
		eout.read(b, 0, LEVEL_NORMAL_7_SIZE);
		// One-byte fields keep just the scalar b[0] rather than the array.
		levelnormal7 = b[0];
		b = new byte[LEVEL_HYPER_7_SIZE];
		eout.read(b, 0, LEVEL_HYPER_7_SIZE);
		levelhyper7 = b[0];
		b = new byte[LEVEL_ANOTHER_7_SIZE];
		eout.read(b, 0, LEVEL_ANOTHER_7_SIZE);
		levelanother7 = b[0];
		b = new byte[LEVEL_NORMAL_14_SIZE];
		eout.read(b, 0, LEVEL_NORMAL_14_SIZE);
		levelnormal14 = b[0];
		b = new byte[LEVEL_HYPER_14_SIZE];
		eout.read(b, 0, LEVEL_HYPER_14_SIZE);
		levelhyper14 = b[0];
		b = new byte[LEVEL_ANOTHER_14_SIZE];
		eout.read(b, 0, LEVEL_ANOTHER_14_SIZE);
		levelanother14 = b[0];
		b = new byte[LEVEL_BEGINNER_7_SIZE];
		eout.read(b, 0, LEVEL_BEGINNER_7_SIZE);
		levelbeginner7 = b[0];
		b = new byte[RESERVED_3_H_D_G_SIZE];
		eout.read(b, 0, RESERVED_3_H_D_G_SIZE);
		reserved3HDG = b[0];
		b = new byte[BPM_SIZE];
		eout.read(b, 0, BPM_SIZE);
		bpm = b;
		b = new byte[RESERVED_4_H_D_G_SIZE];
		eout.read(b, 0, RESERVED_4_H_D_G_SIZE);
		reserved4HDG = b;
		b = new byte[BPM_MAXIMUM_SIZE];
		eout.read(b, 0, BPM_MAXIMUM_SIZE);
		bpmmaximum = b;
		b = new byte[RESERVED_5_H_D_G_SIZE];
		eout.read(b, 0, RESERVED_5_H_D_G_SIZE);
		reserved5HDG = b;
		b = new byte[RESERVED_6_H_D_G_SIZE];
		eout.read(b, 0, RESERVED_6_H_D_G_SIZE);
		reserved6HDG = b;
		// This 116-byte block is the largest layout difference; only layouts 0 and GD contain it.
		if (version == 0 || version == Eout.EOUT_SONG_GD_SIZE) {
			b = new byte[RESERVED_7_G_SIZE];
			eout.read(b, 0, RESERVED_7_G_SIZE);
			reserved7G = b;
		}
		b = new byte[RESERVED_8_H_D_G_SIZE];
		eout.read(b, 0, RESERVED_8_H_D_G_SIZE);
		reserved8HDG = b;
		// These three fields, 16 bytes in all, exist only in layouts 0 and HS, so noteassort is
		// null after parsing any other layout.
		if (version == 0 || version == Eout.EOUT_SONG_HS_SIZE) {
			b = new byte[RESERVED_9_H_SIZE];
			eout.read(b, 0, RESERVED_9_H_SIZE);
			reserved9H = b;
			b = new byte[NOTE_ASSORT_SIZE];
			eout.read(b, 0, NOTE_ASSORT_SIZE);
			noteassort = b;
			b = new byte[RESERVED_A_H_SIZE];
			eout.read(b, 0, RESERVED_A_H_SIZE);
			reservedAH = b;
		}
		b = new byte[SONG_FOLDER_SIZE];
		eout.read(b, 0, SONG_FOLDER_SIZE);
		songfolder = b;
		b = new byte[RESERVED_B_H_D_G_SIZE];
		eout.read(b, 0, RESERVED_B_H_D_G_SIZE);
		reservedBHDG = b;
		b = new byte[VOLUME_SIZE];
		eout.read(b, 0, VOLUME_SIZE);
		volume = b;
		b = new byte[RESERVED_C_H_D_G_SIZE];
		eout.read(b, 0, RESERVED_C_H_D_G_SIZE);
		reservedCHDG = b;
		b = new byte[FILE_NORMAL_7_SIZE];
		eout.read(b, 0, FILE_NORMAL_7_SIZE);
		filenormal7 = b[0];
		b = new byte[FILE_HYPER_7_SIZE];
		eout.read(b, 0, FILE_HYPER_7_SIZE);
		filehyper7 = b[0];
		b = new byte[FILE_ANOTHER_7_SIZE];
		eout.read(b, 0, FILE_ANOTHER_7_SIZE);
		fileanother7 = b[0];
		b = new byte[FILE_NORMAL_14_SIZE];
		eout.read(b, 0, FILE_NORMAL_14_SIZE);
		filenormal14 = b[0];
		b = new byte[FILE_HYPER_14_SIZE];
		eout.read(b, 0, FILE_HYPER_14_SIZE);
		filehyper14 = b[0];
		b = new byte[FILE_ANOTHER_14_SIZE];
		eout.read(b, 0, FILE_ANOTHER_14_SIZE);
		fileanother14 = b[0];
		b = new byte[FILE_BEGINNER_7_SIZE];
		eout.read(b, 0, FILE_BEGINNER_7_SIZE);
		filebeginner7 = b[0];
		b = new byte[RESERVED_D_H_D_G_SIZE];
		eout.read(b, 0, RESERVED_D_H_D_G_SIZE);
		reservedDHDG = b[0];
		b = new byte[MOVIE_DELAY_SIZE];
		eout.read(b, 0, MOVIE_DELAY_SIZE);
		moviedelay = b;
		// Movie mode exists only in layouts 0 and HS, while the 2-byte reservedEDG exists only in
		// 0, DD and GD, so HS and the others differ here in which 2-byte field sits before the
		// movie file name.
		if (version == 0 || version == Eout.EOUT_SONG_HS_SIZE) {
			b = new byte[MOVIE_MODE_SIZE];
			eout.read(b, 0, MOVIE_MODE_SIZE);
			moviemode = b;
		}
		if (version == 0 || version == Eout.EOUT_SONG_DD_SIZE || version == Eout.EOUT_SONG_GD_SIZE) {
			b = new byte[RESERVED_E_D_G_SIZE];
			eout.read(b, 0, RESERVED_E_D_G_SIZE);
			reservedEDG = b;
		}
		b = new byte[MOVIE_FILE_SIZE];
		eout.read(b, 0, MOVIE_FILE_SIZE);
		moviefile = b;
		b = new byte[INNER_TITLE_SIZE];
		eout.read(b, 0, INNER_TITLE_SIZE);
		innertitle = b;
		b = new byte[INNER_IMAGE_FOLDER_SIZE];
		eout.read(b, 0, INNER_IMAGE_FOLDER_SIZE);
		innerimagefolder = b;
		b = new byte[LAYER_POINT_SIZE];
		eout.read(b, 0, LAYER_POINT_SIZE);
		layerpoint = b;
		b = new byte[RESERVED_F_H_D_G_SIZE];
		eout.read(b, 0, RESERVED_F_H_D_G_SIZE);
		reservedFHDG = b;
		b = new byte[LAYER0_SIZE];
		eout.read(b, 0, LAYER0_SIZE);
		layer0 = b;
		b = new byte[LAYER1_SIZE];
		eout.read(b, 0, LAYER1_SIZE);
		layer1 = b;
		b = new byte[LAYER2_SIZE];
		eout.read(b, 0, LAYER2_SIZE);
		layer2 = b;
		b = new byte[LAYER3_SIZE];
		eout.read(b, 0, LAYER3_SIZE);
		layer3 = b;
		b = new byte[LAYER4_SIZE];
		eout.read(b, 0, LAYER4_SIZE);
		layer4 = b;
		b = new byte[LAYER5_SIZE];
		eout.read(b, 0, LAYER5_SIZE);
		layer5 = b;
		b = new byte[LAYER6_SIZE];
		eout.read(b, 0, LAYER6_SIZE);
		layer6 = b;
		b = new byte[LAYER7_SIZE];
		eout.read(b, 0, LAYER7_SIZE);
		layer7 = b;
		b = new byte[LAYER8_SIZE];
		eout.read(b, 0, LAYER8_SIZE);
		layer8 = b;
	}
	/**
	 * Text fields convert through ConvertUtility's string helpers. The getter decodes the whole
	 * fixed-width array, and the setter writes into it without changing the array's length.
	 */
	public String getSongnameString() {
		return ConvertUtility.byteArrayStringToString(songname);
	}

	/**
	 * Because the existing array is passed in, the field must already exist, which holds for every
	 * text field after any setSong call.
	 */
	public void setSongname(String name) {
		ConvertUtility.stringToStringByteArray(name, songname);
	}

	public String getLabelimageString() {
		return ConvertUtility.byteArrayStringToString(labelimage);
	}

	public void setLabelimage(String name) {
		ConvertUtility.stringToStringByteArray(name, labelimage);
	}

	public String getTitleimageString() {
		return ConvertUtility.byteArrayStringToString(titleimage);
	}

	public void setTitleimage(String name) {
		ConvertUtility.stringToStringByteArray(name, titleimage);
	}

	public String getMarkimageString() {
		return ConvertUtility.byteArrayStringToString(markimage);
	}

	public void setMarkimage(String name) {
		ConvertUtility.stringToStringByteArray(name, markimage);
	}

	/**
	 * reserved1H is null unless the record was parsed in layout 0 or HS.
	 */
	public String getReserved1HString() {
		return ConvertUtility.byteArrayStringToString(reserved1H);
	}

	public void setReserved1H(String name) {
		ConvertUtility.stringToStringByteArray(name, reserved1H);
	}

	public String getGenreimageString() {
		return ConvertUtility.byteArrayStringToString(genreimage);
	}

	public void setGenreimage(String name) {
		ConvertUtility.stringToStringByteArray(name, genreimage);
	}

	public String getArtistimageString() {
		return ConvertUtility.byteArrayStringToString(artistimage);
	}

	public void setArtistimage(String name) {
		ConvertUtility.stringToStringByteArray(name, artistimage);
	}

	/**
	 * Numeric fields go through byteArrayNumberToInt and intToNumberByteArray, which fix how the
	 * integer is laid out in the 2 bytes.
	 */
	public int getVersionfolderInt() {
		return ConvertUtility.byteArrayNumberToInt(versionfolder);
	}

	public void setVersionfolder(int i) {
		ConvertUtility.intToNumberByteArray(i, versionfolder);
	}

	/**
	 * True only when the stored number is exactly 1; the setter writes 1 or 0, so any other stored
	 * value, such as 2, reads back false.
	 */
	public boolean getOtherFolderBoolean() {
		return ConvertUtility.byteArrayNumberToInt(otherfolder) == 1;
	}

	public void setOtherFolder(boolean b) {
		ConvertUtility.intToNumberByteArray(b ? 1 : 0, otherfolder);
	}

	/**
	 * modetype exists only in layouts 0 and HS. After parsing another layout these accessors
	 * receive a null array.
	 */
	public int getModeTypeInt(){
		return ConvertUtility.byteArrayNumberToInt(modetype);
	}

	public void setModeType(String s){
		ConvertUtility.stringToNumberByteArray(s, modetype);
	}

	/**
	 * Same 1/0 rule as the other-folder flag; bemanifolder is null in the HS layout.
	 */
	public boolean getBemaniFolderBoolean(){
		return ConvertUtility.byteArrayNumberToInt(bemanifolder) == 1;
	}

	public void setBemaniFolder(boolean b) {
		ConvertUtility.intToNumberByteArray((b? 1 : 0), bemanifolder);
	}

	/**
	 * battleallowed is present only in layouts 0 and GD.
	 */
	public boolean getBattleAllowedBoolean(){
		return ConvertUtility.byteArrayNumberToInt(battleallowed) == 1;
	}

	public void setBattleAllowed(boolean b){
		ConvertUtility.intToNumberByteArray((b? 1 : 0), battleallowed);
	}

	/**
	 * Levels are stored as single signed bytes, so String.valueOf gives a signed decimal: a stored
	 * 0xC8 reads back as "-56".
	 */
	public String getLevelnormal7String() {
		return String.valueOf(levelnormal7);
	}

	/**
	 * Byte.parseByte with radix 10 accepts only -128 to 127; "200" or "" throws
	 * NumberFormatException.
	 */
	public void setLevelnormal7(String s) {
		levelnormal7 = Byte.parseByte(s, 10);
	}

	public String getLevelhyper7String() {
		return String.valueOf(levelhyper7);
	}

	public void setLevelhyper7(String s) {
		levelhyper7 = Byte.parseByte(s, 10);
	}

	public String getLevelanother7String() {
		return String.valueOf(levelanother7);
	}

	public void setLevelanother7(String s) {
		levelanother7 = Byte.parseByte(s, 10);
	}

	public String getLevelnormal14String() {
		return String.valueOf(levelnormal14);
	}

	public void setLevelnormal14(String s) {
		levelnormal14 = Byte.parseByte(s, 10);
	}

	public String getLevelhyper14String() {
		return String.valueOf(levelhyper14);
	}

	public void setLevelhyper14(String s) {
		levelhyper14 = Byte.parseByte(s, 10);
	}

	public String getLevelanother14String() {
		return String.valueOf(levelanother14);
	}

	public void setLevelanother14(String s) {
		levelanother14 = Byte.parseByte(s, 10);
	}

	/**
	 * Despite the name, this pair reads and writes the reserved3HDG byte as a signed decimal, like
	 * the levels.
	 */
	public String getReserved10FString() {
		return String.valueOf(reserved3HDG);
	}

	public void setReserved10F(String s) {
		reserved3HDG = Byte.parseByte(s, 10);
	}

	public String getLevelBeginner7String() {
		return String.valueOf(levelbeginner7);
	}

	public void setLevelBeginner7(String s) {
		levelbeginner7 = Byte.parseByte(s, 10);
	}

	/**
	 * bpm and bpmmaximum are 2-byte numbers shown as decimal strings through
	 * byteArrayNumberToString.
	 */
	public String getBpmString() {
		return ConvertUtility.byteArrayNumberToString(bpm);
	}

	public void setBpm(String s) {
		ConvertUtility.stringToNumberByteArray(s, bpm);
	}

	public String getBpmmaximumString() {
		return ConvertUtility.byteArrayNumberToString(bpmmaximum);
	}

	public void setBpmmaximum(String s) {
		ConvertUtility.stringToNumberByteArray(s, bpmmaximum);
	}

	/**
	 * Returns lowercase hex without leading zeros, so a stored 0x1B reads back as "1b" rather than
	 * the "1B" the constructor passed in.
	 */
	public String getNoteAssortString(){
		return Long.toHexString(ConvertUtility.byteArrayNumberToInt(noteassort));
	}

	/**
	 * The string is parsed as base 16, so "1F" stores 31; non-hex text throws
	 * NumberFormatException.
	 */
	public void setNoteAssort(String s){
		ConvertUtility.intToNumberByteArray(Integer.parseInt(s,16), noteassort);
	}

	public String getSongfolderString() {
		return ConvertUtility.byteArrayNumberToString(songfolder);
	}

	public void setSongfolder(String s) {
		ConvertUtility.stringToNumberByteArray(s, songfolder);
	}

	/**
	 * Volume and movie delay go through byteArrayNumberToInt and String.valueOf, unlike bpm, which
	 * uses byteArrayNumberToString.
	 */
	public String getVolumeString() {
		return String.valueOf(ConvertUtility.byteArrayNumberToInt(volume));
	}

	public void setVolume(String s) {
		ConvertUtility.stringToNumberByteArray(s, volume);
	}

	/**
	 * File fields hold one character each as a byte; the getter casts the signed byte to char, so
	 * only values up to 0x7F read back as written.
	 */
	public String getFilenormal7String() {
		return String.valueOf((char)filenormal7);
	}

	/**
	 * Keeps only the low 8 bits of the first char: "A" stores 0x41, and "AB" stores the same.
	 */
	public void setFilenormal7(String s) {
		filenormal7 = (byte)s.charAt(0);
	}

	public String getFilehyper7String() {
		return String.valueOf((char)filehyper7);
	}

	public void setFilehyper7(String s) {
		filehyper7 = (byte)s.charAt(0);
	}

	public String getFileanother7String() {
		return String.valueOf((char)fileanother7);
	}

	public void setFileanother7(String s) {
		fileanother7 = (byte)s.charAt(0);
	}

	public String getFilenormal14String() {
		return String.valueOf((char)filenormal14);
	}

	public void setFilenormal14(String s) {
		filenormal14 = (byte)s.charAt(0);
	}

	public String getFilehyper14String() {
		return String.valueOf((char)filehyper14);
	}

	public void setFilehyper14(String s) {
		filehyper14 = (byte)s.charAt(0);
	}

	public String getFileanother14String() {
		return String.valueOf((char)fileanother14);
	}

	public void setFileanother14(String s) {
		fileanother14 = (byte)s.charAt(0);
	}

	/**
	 * Despite the name, this pair reads and writes the reservedDHDG byte as a single character,
	 * like the file fields.
	 */
	public String getReserved14FString() {
		return String.valueOf((char)reservedDHDG);
	}

	public void setReserved14F(String s) {
		reservedDHDG = (byte)s.charAt(0);
	}

	public String getFileBeginner7String() {
		return String.valueOf((char)filebeginner7);
	}

	public void setFileBeginner7(String s) {
		filebeginner7 = (byte)s.charAt(0);
	}

	/**
	 * moviedelay exists in every layout, unlike moviemode below.
	 */
	public String getMoviedelayString() {
		return String.valueOf(ConvertUtility.byteArrayNumberToInt(moviedelay));
	}

	public void setMoviedelay(String s) {
		ConvertUtility.stringToNumberByteArray(s, moviedelay);
	}

	/**
	 * True only for a stored 1. moviemode is null unless the record was parsed in layout 0 or HS.
	 */
	public boolean getMoviemodeBoolean() {
		if(ConvertUtility.byteArrayNumberToInt(moviemode) == 1){
			return true;
		}
		return false;
	}

	public void setMoviemode(boolean b) {
		ConvertUtility.intToNumberByteArray((b? 1 : 0), moviemode);
	}

	public String getMoviefileString() {
		return ConvertUtility.byteArrayStringToString(moviefile);
	}

	public void setMoviefile(String name) {
		ConvertUtility.stringToStringByteArray(name, moviefile);
	}

	public String getInnertitleString() {
		return ConvertUtility.byteArrayStringToString(innertitle);
	}

	public void setInnertitle(String name) {
		ConvertUtility.stringToStringByteArray(name, innertitle);
	}

	public String getInnerimagefolderString() {
		return ConvertUtility.byteArrayStringToString(innerimagefolder);
	}

	public void setInnerimagefolder(String name) {
		ConvertUtility.stringToStringByteArray(name, innerimagefolder);
	}

	/**
	 * This flag uses 2, not 1, for true, so a stored 1 reads back false; the setter writes 2 or 0.
	 */
	public boolean getLayerpointBoolean() {
		return ConvertUtility.byteArrayNumberToInt(layerpoint) == 2;
	}

	/**
	 * The constructor maps column 42 to this flag: "1" in the input becomes 2 in the record.
	 */
	public void setLayerpoint(boolean b) {
		ConvertUtility.intToNumberByteArray((b? 2 : 0), layerpoint);
	}

	/**
	 * The nine layer names are 32-byte text fields handled like the other text fields.
	 */
	public String getLayer0String() {
		return ConvertUtility.byteArrayStringToString(layer0);
	}

	public void setLayer0(String name) {
		ConvertUtility.stringToStringByteArray(name, layer0);
	}

	public String getLayer1String() {
		return ConvertUtility.byteArrayStringToString(layer1);
	}

	public void setLayer1(String name) {
		ConvertUtility.stringToStringByteArray(name, layer1);
	}

	public String getLayer2String() {
		return ConvertUtility.byteArrayStringToString(layer2);
	}

	public void setLayer2(String name) {
		ConvertUtility.stringToStringByteArray(name, layer2);
	}

	public String getLayer3String() {
		return ConvertUtility.byteArrayStringToString(layer3);
	}

	public void setLayer3(String name) {
		ConvertUtility.stringToStringByteArray(name, layer3);
	}

	public String getLayer4String() {
		return ConvertUtility.byteArrayStringToString(layer4);
	}

	public void setLayer4(String name) {
		ConvertUtility.stringToStringByteArray(name, layer4);
	}

	public String getLayer5String() {
		return ConvertUtility.byteArrayStringToString(layer5);
	}

	public void setLayer5(String name) {
		ConvertUtility.stringToStringByteArray(name, layer5);
	}

	public String getLayer6String() {
		return ConvertUtility.byteArrayStringToString(layer6);
	}

	public void setLayer6(String name) {
		ConvertUtility.stringToStringByteArray(name, layer6);
	}

	public String getLayer7String(){
		return ConvertUtility.byteArrayStringToString(layer7);
	}

	public void setLayer7(String name){
		ConvertUtility.stringToStringByteArray(name, layer7);
	}

	public String getLayer8String(){
		return ConvertUtility.byteArrayStringToString(layer8);
	}

	public void setLayer8(String name){
		ConvertUtility.stringToStringByteArray(name, layer8);
	}

	/**
	 * The raw accessors return the field arrays themselves, so changes to a returned array change
	 * this record.
	 */
	protected byte[] getReserved1H() {
		return reserved1H;
	}

	protected byte[] getReserved2HD() {
		return reserved2HD;
	}

	/**
	 * The two reserved single-byte fields come back as scalar bytes rather than arrays.
	 */
	protected byte getReserved3HDG() {
		return reserved3HDG;
	}

	protected byte[] getReserved4HDG() {
		return reserved4HDG;
	}

	protected byte[] getReserved5HDG() {
		return reserved5HDG;
	}

	protected byte[] getReserved6HDG() {
		return reserved6HDG;
	}

	protected byte[] getReserved7G() {
		return reserved7G;
	}

	protected byte[] getReserved8HDG() {
		return reserved8HDG;
	}

	protected byte[] getReserved9H() {
		return reserved9H;
	}

	protected byte[] getReservedAH() {
		return reservedAH;
	}

	protected byte[] getReservedBHDG() {
		return reservedBHDG;
	}

	protected byte[] getReservedCHDG() {
		return reservedCHDG;
	}

	protected byte getReservedDHDG() {
		return reservedDHDG;
	}

	protected byte[] getReservedEDG() {
		return reservedEDG;
	}

	protected byte[] getReservedFHDG() {
		return reservedFHDG;
	}

	/**
	 * The given array is stored as is, with no length check. A caller must pass an array of the
	 * field's SIZE so the record keeps its width.
	 */
	protected void setReserved1H(byte[] reserved1H) {
		this.reserved1H = reserved1H;
	}

	protected void setReserved2HD(byte[] reserved2HD) {
		this.reserved2HD = reserved2HD;
	}

	protected void setReserved3HDG(byte reserved3HDG) {
		this.reserved3HDG = reserved3HDG;
	}

	protected void setReserved4HDG(byte[] reserved4HDG) {
		this.reserved4HDG = reserved4HDG;
	}

	protected void setReserved5HDG(byte[] reserved5HDG) {
		this.reserved5HDG = reserved5HDG;
	}

	protected void setReserved6HDG(byte[] reserved6HDG) {
		this.reserved6HDG = reserved6HDG;
	}

	protected void setReserved7G(byte[] reserved7G) {
		this.reserved7G = reserved7G;
	}

	protected void setReserved8HDG(byte[] reserved8HDG) {
		this.reserved8HDG = reserved8HDG;
	}

	protected void setReserved9H(byte[] reserved9H) {
		this.reserved9H = reserved9H;
	}

	protected void setReservedAH(byte[] reservedAH) {
		this.reservedAH = reservedAH;
	}

	protected void setReservedBHDG(byte[] reservedBHDG) {
		this.reservedBHDG = reservedBHDG;
	}

	protected void setReservedCHDG(byte[] reservedCHDG) {
		this.reservedCHDG = reservedCHDG;
	}

	protected void setReservedDHDG(byte reservedDHDG) {
		this.reservedDHDG = reservedDHDG;
	}

	protected void setReservedEDG(byte[] reservedEDG) {
		this.reservedEDG = reservedEDG;
	}

	protected void setReservedFHDG(byte[] reservedFHDG) {
		this.reservedFHDG = reservedFHDG;
	}

	/**
	 * Like the reserved accessors, these hand out the live arrays or byte values that setSong
	 * filled.
	 */
	protected byte[] getArtistimage() {
		return artistimage;
	}

	protected byte[] getBattleallowed() {
		return battleallowed;
	}

	protected byte[] getBemanifolder() {
		return bemanifolder;
	}

	protected byte[] getBpm() {
		return bpm;
	}

	protected byte[] getBpmmaximum() {
		return bpmmaximum;
	}

	/**
	 * For the String[] constructor this is 0. For the int constructor it is the argument, even
	 * though the template was parsed in layout 0.
	 */
	protected int getEoutVersion() {
		return eoutVersion;
	}

	protected byte getFileanother14() {
		return fileanother14;
	}

	protected byte getFileanother7() {
		return fileanother7;
	}

	protected byte getFilebeginner7() {
		return filebeginner7;
	}

	protected byte getFilehyper14() {
		return filehyper14;
	}

	protected byte getFilehyper7() {
		return filehyper7;
	}

	protected byte getFilenormal14() {
		return filenormal14;
	}

	protected byte getFilenormal7() {
		return filenormal7;
	}

	protected byte[] getGenreimage() {
		return genreimage;
	}

	protected byte[] getInnerimagefolder() {
		return innerimagefolder;
	}

	protected byte[] getInnertitle() {
		return innertitle;
	}

	protected byte[] getLabelimage() {
		return labelimage;
	}

	protected byte[] getLayer0() {
		return layer0;
	}

	protected byte[] getLayer1() {
		return layer1;
	}

	protected byte[] getLayer2() {
		return layer2;
	}

	protected byte[] getLayer3() {
		return layer3;
	}

	protected byte[] getLayer4() {
		return layer4;
	}

	protected byte[] getLayer5() {
		return layer5;
	}

	protected byte[] getLayer6() {
		return layer6;
	}

	protected byte[] getLayer7() {
		return layer7;
	}

	protected byte[] getLayer8() {
		return layer8;
	}

	protected byte[] getLayerpoint() {
		return layerpoint;
	}

	protected byte getLevelanother14() {
		return levelanother14;
	}

	protected byte getLevelanother7() {
		return levelanother7;
	}

	protected byte getLevelbeginner7() {
		return levelbeginner7;
	}

	protected byte getLevelhyper14() {
		return levelhyper14;
	}

	protected byte getLevelhyper7() {
		return levelhyper7;
	}

	protected byte getLevelnormal14() {
		return levelnormal14;
	}

	protected byte getLevelnormal7() {
		return levelnormal7;
	}

	protected byte[] getMarkimage() {
		return markimage;
	}

	/**
	 * Null unless the record was parsed in layout 0 or HS; the same applies to moviemode and
	 * noteassort below.
	 */
	protected byte[] getModetype() {
		return modetype;
	}

	protected byte[] getMoviedelay() {
		return moviedelay;
	}

	protected byte[] getMoviefile() {
		return moviefile;
	}

	protected byte[] getMoviemode() {
		return moviemode;
	}

	protected byte[] getNoteassort() {
		return noteassort;
	}

	protected byte[] getOtherfolder() {
		return otherfolder;
	}

	protected byte[] getSongfolder() {
		return songfolder;
	}

	protected byte[] getSongname() {
		return songname;
	}

	protected byte[] getTitleimage() {
		return titleimage;
	}

	protected byte[] getVersionfolder() {
		return versionfolder;
	}

	protected byte[] getVolume() {
		return volume;
	}

}
