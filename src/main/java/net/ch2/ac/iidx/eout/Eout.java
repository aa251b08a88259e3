/*
 * Reads and writes a binary song list made of a 16-byte header, a table of 2-byte index entries,
 * and fixed-size song records. One constructor parses such a file and the other builds the same
 * state from a CSV file plus a style number. Both fill the same two maps: songsIndex maps a
 * zero-padded four-digit slot number to a key in songs, or to "" for an empty slot, and songs maps
 * that key to its EoutSong. saveEout and saveAsEout back up the target file and then call
 * writeEout, which walks the index slots and then the songs in key order. The record size held in
 * eoutVersion decides which optional song fields get written.
 */
package net.ch2.ac.iidx.eout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.TreeMap;

import net.ch2.ac.iidx.util.ConvertUtility;

public class Eout {
    /**
     * The six header fields total 4+2+2+2+2+4 = 16 bytes, so the index table starts right after
     * them at offset 16.
     */
    public static final int EOUT_HEAD_START_SIZE = 4;
    public static final int EOUT_HEAD_VERSION_FLAG_SIZE = 2;
    public static final int EOUT_HEAD_RESERVED_1_SIZE = 2;
    public static final int EOUT_HEAD_SONG_COUNT_SIZE = 2;
    public static final int EOUT_HEAD_INDEX_LIMIT_SIZE = 2;
    public static final int EOUT_HEAD_RESERVED_2_SIZE = 4;
    
    public static final int EOUT_SONG_INDEX_SIZE = 2;
    
    /**
     * Record sizes for the three supported layouts. The constructors store the chosen one in
     * eoutVersion, and writeEout compares against these to pick the fields it writes.
     */
    public static final int EOUT_SONG_HS_SIZE = 728;
    public static final int EOUT_SONG_DD_SIZE = 680;
    public static final int EOUT_SONG_GD_SIZE = 796;
    public static final String EOUT_HEAD_START = "IIDX";
    
    /**
     * Raw header fields are kept as byte arrays and written back unchanged by writeEout, except
     * songcount, which the constructors overwrite or build.
     */
    private byte[] headstart;
    private byte[] versionflag;
    private byte[] reserved7_8;
    private byte[] songcount;
    private byte[] indexlimit;
    private byte[] reservedC_F;
    
    /**
     * Keys are four-digit slot strings such as "0025". Values are keys into songs, or "" for a
     * slot with no song.
     */
    private TreeMap<String,String> songsIndex;
    private TreeMap<String,EoutSong> songs;
    
    private String sourcePath;
    
    /**
     * Holds a record byte size, not a version number. It stays 0 when the CSV style matches no
     * known layout, and writeEout then writes every optional field.
     */
    private int eoutVersion;
    
    public Eout( String sourcePath )throws IOException{
        this.sourcePath = sourcePath;
        File source = new File(sourcePath);
        BufferedInputStream eout = null;
        // Parsing needs a readable file; otherwise an IOException is thrown before any stream is
        // opened.
        if(source.canRead()){
            int indexLimit;
            eout = new BufferedInputStream(new FileInputStream(source));
            try {
                // The first four bytes must equal EOUT_HEAD_START, or the file is rejected.
                byte[] b = new byte[EOUT_HEAD_START_SIZE];
                eout.read(b, 0, EOUT_HEAD_START_SIZE);
                if(new String(b,0,EOUT_HEAD_START_SIZE).equals(EOUT_HEAD_START)){
                    headstart = b;
                }else{
                    throw new IOException("can not eout file.");
                }
                b = new byte[EOUT_HEAD_VERSION_FLAG_SIZE];
                eout.read(b, 0, EOUT_HEAD_VERSION_FLAG_SIZE);
                versionflag = b;
                b = new byte[EOUT_HEAD_RESERVED_1_SIZE];
                eout.read(b, 0, EOUT_HEAD_RESERVED_1_SIZE);
                reserved7_8 = b;
                b = new byte[EOUT_HEAD_SONG_COUNT_SIZE];
                eout.read(b, 0, EOUT_HEAD_SONG_COUNT_SIZE);
                songcount = b;
                b = new byte[EOUT_HEAD_INDEX_LIMIT_SIZE];
                eout.read(b, 0, EOUT_HEAD_INDEX_LIMIT_SIZE);
                indexlimit = b;
                b = new byte[EOUT_HEAD_RESERVED_2_SIZE];
                eout.read(b, 0, EOUT_HEAD_RESERVED_2_SIZE);
                reservedC_F = b;
            
                // The two-byte flag is turned into a string and picks the record size. For
                // example, "1400" gives 680-byte records, and any unknown flag aborts the parse.
                String versionFlag = ConvertUtility.byteArrayNumberToString(versionflag);
            
                if(versionFlag.equals("14")){
                    eoutVersion = EOUT_SONG_GD_SIZE;
                }else if(versionFlag.equals("1400")){
                    eoutVersion = EOUT_SONG_DD_SIZE;
                }else if(versionFlag.equals("1300")){
                    eoutVersion = EOUT_SONG_HS_SIZE;
                }else{
                    throw new IOException("not support eout type.");
                }
            
                DecimalFormat formatter = new DecimalFormat("0000");
            
                // The stored index entries are skipped, not decoded. The table is rebuilt from
                // each record's song folder number, with every slot below indexLimit first marked
                // empty.
                indexLimit = ConvertUtility.byteArrayNumberToInt(indexlimit);
            
                songsIndex = new TreeMap<String,String>();
                for ( int i = 0; i < indexLimit; i++) {
                    eout.skip(EOUT_SONG_INDEX_SIZE);
                    songsIndex.put(formatter.format(i),"");
                }
            
                songs = new TreeMap<String,EoutSong>();
                EoutSong song = null;
                int songOrder=0;
                String address=null;
                String index=null;
                int songCount=0;
                // Records are read while at least one full record is reported available. A shorter
                // tail at the end of the file is ignored.
                while(eout.available() >= eoutVersion){
                    b = new byte[eoutVersion];
                    eout.read(b, 0, eoutVersion);
                    song = new EoutSong(b, eoutVersion);
                    // The song folder number chooses the slot, and the read order chooses the key.
                    // For example, folder "25" on the third record gives slot "0025" mapped to key
                    // "0002".
                    songOrder = Integer.parseInt(song.getSongfolderString(),10);
                    address = formatter.format(songOrder);
                    // When a slot lies past the header limit, the gap slots are added as empty
                    // first. For example, with 1400 slots present and songOrder 1403, slots "1400"
                    // to "1402" are added before "1403" is set.
                    if(indexLimit <= songOrder){
                        for ( int i = songsIndex.size(); i < songOrder; i++) {
                            songsIndex.put(formatter.format(i),"");
                        }
                    }
                    index = formatter.format(songCount);
                    songsIndex.put(address, index);
                    songs.put(index, song);
                    songCount++;
                }
                // The header song count is replaced by the number of records actually read, so a
                // count that disagrees with the file body is corrected.
                ConvertUtility.intToNumberByteArray(songCount, songcount);
            } finally {
                eout.close();
            }
        }else{
            throw new IOException("can not read file.");
        }
    }
    
    /**
     * Builds the state from a CSV file whose first column is the songs key and whose second is the
     * slot number. Nothing is written here; saveEout writes to saveEoutPath later.
     */
    public Eout(String loadCsvPath, String saveEoutPath, int style)throws IOException{
        sourcePath = saveEoutPath;
        DecimalFormat formatter = new DecimalFormat("0000");
        songsIndex = new TreeMap<String,String>();
        // The slot count follows from style. For example, style 13 gives 1400 empty slots,
        // numbered "0000" to "1399".
        int indexLimit = (style + 1) * 100;
        for ( int i = 0; i < indexLimit; i++) {
            songsIndex.put(formatter.format(i),"");
        }
        
        songs = new TreeMap<String,EoutSong>();
        BufferedReader csv = new BufferedReader(new FileReader(new File(loadCsvPath)));
        try {
            // The first CSV line is read and discarded as a header row.
            String csvRecord = csv.readLine();
            String[] recordDatas = null;
            int songOrder=0;
            String address=null;
            String index=null;
            EoutSong song = null;

            while((csvRecord = csv.readLine()) != null){
                // Appending ",end" stops split from dropping trailing empty columns, so EoutSong
                // receives every column position.
                recordDatas = (csvRecord + ",end").split(",");
                songOrder = Integer.parseInt(recordDatas[1],10);
                address = formatter.format(songOrder);
                // The key is used as it appears in the CSV. Since songs is a TreeMap of strings,
                // keys that are not zero-padded sort as text when written, so "10" comes before
                // "9".
                index = recordDatas[0];
                song = new EoutSong(recordDatas);
                if(indexLimit <= songOrder){
                    for ( int i = songsIndex.size(); i < songOrder; i++) {
                        songsIndex.put(formatter.format(i),"");
                    }
                }
                songsIndex.put(address, index);
                songs.put(index, song);
            }
        } finally {
            csv.close();
        }
        // Style 14 keeps 14 as the flag and uses 796-byte records. Otherwise the flag is
        // (style+1)*100, so style 13 gives 1400 with 680-byte records and style 12 gives 1300 with
        // 728-byte records. Any other style leaves eoutVersion at 0.
        int versionFlag;
        if(style == 14){
            eoutVersion = EOUT_SONG_GD_SIZE;
            versionFlag = style;
        }else{
            versionFlag = (style + 1) * 100;
            if(versionFlag == 1400){
                eoutVersion = EOUT_SONG_DD_SIZE;
            }else if(versionFlag == 1300){
                eoutVersion = EOUT_SONG_HS_SIZE;
            }
        }
        
        byte[] b;
        
        b = new byte[EOUT_HEAD_START_SIZE];
        b[0] = 0x49;
        b[1] = 0x49;
        b[2] = 0x44;
        b[3] = 0x58;
        headstart = b;
        
        b = new byte[EOUT_HEAD_VERSION_FLAG_SIZE];
        ConvertUtility.intToNumberByteArray(versionFlag,b);
        versionflag = b;
        reserved7_8 = new byte[EOUT_HEAD_RESERVED_1_SIZE];
        // The song count comes from the distinct keys in songs, so CSV rows that repeat a key
        // count once, and the last row wins.
        b = new byte[EOUT_HEAD_SONG_COUNT_SIZE];
        ConvertUtility.intToNumberByteArray(songs.size(),b);
        songcount = b;
        b = new byte[EOUT_HEAD_INDEX_LIMIT_SIZE];
        ConvertUtility.intToNumberByteArray(indexLimit,b);
        indexlimit = b;
        reservedC_F = new byte[EOUT_HEAD_RESERVED_2_SIZE];
    }
    
    /**
     * Changes the target path for this and all later saveEout calls, then saves.
     */
    public void saveAsEout(String savePath)throws Exception{
        sourcePath = savePath;
        saveEout();
    }
    
    /**
     * Any existing ".BCK" file is deleted, and the current file is renamed to it before a fresh
     * file is created and written.
     */
    public void saveEout()throws Exception{
        File subsource = new File(sourcePath+".BCK");
        if(subsource.exists()){
            subsource.delete();
        }
        File source = new File(sourcePath);
        if(source.exists()){
            source.renameTo(subsource);
        }
        source.createNewFile();
        writeEout(source);
    }
    
    private void writeEout( File source )throws Exception{
        BufferedOutputStream eout = null;
        if(source.canWrite()){
            eout = new BufferedOutputStream(new FileOutputStream(source));
            try {
                eout.write(headstart);
                eout.write(versionflag);
                eout.write(reserved7_8);
                eout.write(songcount);
                eout.write(this.indexlimit);
                eout.write(reservedC_F);
                eout.flush();
                // The slot count written is the header limit, not the size of songsIndex. Slots
                // added past the limit by the constructors are not written to the index table.
                int indexlimit = ConvertUtility.byteArrayNumberToInt(this.indexlimit);
                DecimalFormat formatter = new DecimalFormat("0000");
                String address=null;
                String index=null;
                for( int i=0; i<indexlimit; i++ ){
                    address = formatter.format(i);
                    index = songsIndex.get(address);
                    // Empty slots get 0xff 0xff below slot 1400 and two zero bytes from slot 1400
                    // on. Other slots get the songs key converted to a two-byte number.
                    if(index.equals("")){
                        if(i < 1400){
                            eout.write(new byte[]{(byte)0xff,(byte)0xff});
                        }else{
                            eout.write(new byte[EOUT_SONG_INDEX_SIZE]);
                        }
                    }else{
                        byte[] num = new byte[EOUT_SONG_INDEX_SIZE];
                        ConvertUtility.stringToNumberByteArray(index,num);
                        eout.write(num);
                    }
                }
                eout.flush();
                
                EoutSong song = null;
                // Records come out in the string order of the songs keys. This matches read order
                // for parsed files, because those keys are zero-padded counters.
                for( String key : songs.keySet() ){
                    song = songs.get(key);
                    eout.write(song.getSongname());
                    eout.write(song.getLabelimage());
                    eout.write(song.getTitleimage());
                    eout.write(song.getMarkimage());
                    // Each optional field is written only for the layouts that contain it. The
                    // test on 0 makes the unmatched CSV style write all of them.
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_HS_SIZE){
                        eout.write(song.getReserved1H());
                    }
                    eout.write(song.getGenreimage());
                    eout.write(song.getArtistimage());
                    eout.write(song.getVersionfolder());
                    eout.write(song.getOtherfolder());
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_HS_SIZE){
                        eout.write(song.getModetype());
                    }
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_DD_SIZE || eoutVersion == EOUT_SONG_GD_SIZE){
                        eout.write(song.getBemanifolder());
                    }
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_HS_SIZE || eoutVersion == EOUT_SONG_DD_SIZE){
                        eout.write(song.getReserved2HD());
                    }
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_GD_SIZE){
                        eout.write(song.getBattleallowed());
                    }
                    eout.write(song.getLevelnormal7());
                    eout.write(song.getLevelhyper7());
                    eout.write(song.getLevelanother7());
                    eout.write(song.getLevelnormal14());
                    eout.write(song.getLevelhyper14());
                    eout.write(song.getLevelanother14());
                    eout.write(song.getLevelbeginner7());
                    eout.write(song.getReserved3HDG());
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_HS_SIZE || eoutVersion == EOUT_SONG_DD_SIZE){
                        // Layouts that have no BPM fields still get zero bytes of the same size in
                        // those positions, so the later fields keep their offsets.
                        eout.write(song.getBpm());
                    }else{
                        eout.write(new byte[EoutSong.BPM_SIZE]);
                    }
                    eout.write(song.getReserved4HDG());
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_HS_SIZE || eoutVersion == EOUT_SONG_DD_SIZE){
                        eout.write(song.getBpmmaximum());
                    }else{
                        eout.write(new byte[EoutSong.BPM_MAXIMUM_SIZE]);
                    }
                    eout.write(song.getReserved5HDG());
                    eout.write(song.getReserved6HDG());
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_GD_SIZE){
                        eout.write(song.getReserved7G());
                    }
                    eout.write(song.getReserved8HDG());
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_HS_SIZE){
                        eout.write(song.getReserved9H());
                        eout.write(song.getNoteassort());
                        eout.write(song.getReservedAH());
                    }
                    eout.write(song.getSongfolder());
                    eout.write(song.getReservedBHDG());
                    eout.write(song.getVolume());
                    eout.write(song.getReservedCHDG());
                    eout.write(song.getFilenormal7());
                    eout.write(song.getFilehyper7());
                    eout.write(song.getFileanother7());
                    eout.write(song.getFilenormal14());
                    eout.write(song.getFilehyper14());
                    eout.write(song.getFileanother14());
                    eout.write(song.getFilebeginner7());
                    eout.write(song.getReservedDHDG());
                    eout.write(song.getMoviedelay());
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_HS_SIZE){
                        eout.write(song.getMoviemode());
                    }
                    if(eoutVersion == 0 || eoutVersion == EOUT_SONG_DD_SIZE || eoutVersion == EOUT_SONG_GD_SIZE){
                        eout.write(song.getReservedEDG());
                    }
                    eout.write(song.getMoviefile());
                    eout.write(song.getInnertitle());
                    eout.write(song.getInnerimagefolder());
                    eout.write(song.getLayerpoint());
                    eout.write(song.getReservedFHDG());
                    eout.write(song.getLayer0());
                    eout.write(song.getLayer1());
                    eout.write(song.getLayer2());
                    eout.write(song.getLayer3());
                    eout.write(song.getLayer4());
                    eout.write(song.getLayer5());
                    eout.write(song.getLayer6());
                    eout.write(song.getLayer7());
                    eout.write(song.getLayer8());
                    eout.flush();
                }
                eout.flush();
                eout.close();
            } catch (Exception e) {
                try {
                    eout.flush();
                } finally {
                    eout.close();
                }
                throw e;
            }
        }else{
            throw new IOException("can not write file.");
        }
    }
    
    public int getEoutVersion() {
        return eoutVersion;
    }
    
    /**
     * Returns the live header array, so changes to it alter the index table size used by the next
     * save.
     */
    public byte[] getIndexlimit() {
        return indexlimit;
    }

    public int getIndexlimitInt() {
        return ConvertUtility.byteArrayNumberToInt(indexlimit);
    }

    public byte[] getSongcount() {
        return songcount;
    }
    
    public int getSongcountInt(){
        return ConvertUtility.byteArrayNumberToInt(songcount);
    }

    /**
     * Both maps are returned live. Changes to them are written by the next saveEout, and
     * songsIndex values must stay keys of songs or "".
     */
    public TreeMap<String, EoutSong> getSongs() {
        return songs;
    }

    public TreeMap<String,String> getSongsIndex() {
        return songsIndex;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public byte[] getVersionflag() {
        return versionflag;
    }
    public String getVersionflagString() {
        return ConvertUtility.byteArrayNumberToString(versionflag);
    }
    /**
     * Writes the count into the existing two-byte array rather than replacing it, so arrays
     * already returned by getSongcount see the new value.
     */
    public void setSongcount(int songcount){
        ConvertUtility.intToNumberByteArray(songcount,this.songcount);
    }
}
