/*
 * Static helpers shared by the client: fixed-width byte conversion, case-insensitive comparison,
 * grid-bag layout, path and file-name handling, and local file copy, read and write. Paths are
 * built from a root directory that getRootDirectory loads once from properties, or that
 * askAndSetRootDirectory sets, and caches in a static field; user, etc, public and log folders are
 * appended to it. Remote files are fetched through CTFile over a CTConnection: TransferDataFile
 * and backupDataFile read a length header and then copy chunks into a local file. TransferDataFile
 * records that copy in _lastCacheFile so DeleteCacheFile can remove it later, and writeTextToFile
 * consults the connection stored by setConnection.
 */
package cylara.common;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JPanel;

/**
 * Class CTUtil
 * ----------------------------------------
 * Common utilities.
 */

public class CTUtil {
  /**
   * Cached root directory, null until the first getRootDirectory call loads it or
   * askAndSetRootDirectory assigns it; every root-relative getter builds on it.
   */
  private static String _rootDirectory = null;
  /**
   * Set only by setConnection; writeTextToFile writes locally only while this is null.
   */
  private static CTConnection _ctServerConnection = null;
  private static File _textFile;

  /**
   * Path of the most recent local copy made by TransferDataFile; DeleteCacheFile deletes that file
   * and resets this to null.
   */
  public static String _lastCacheFile = null;
  
  // Log level constants
  public static final int LOG_INFO = 1;
  public static final int LOG_DEBUG = 2;
  public static final int LOG_WARNING = 4;
  public static final int LOG_ERROR = 8;
  /**
   * 15 is the bitwise OR of the four levels above (1|2|4|8), so used as a mask it covers all of
   * them.
   */
  public static final int LOG_SEVERE = 15;
  
  /**
   * 0xFFFF sets the low 16 bits, which covers every level bit defined here.
   */
  private static int logLevel = 0xFFFF;
  
  /**
   * Copies the default-charset bytes of from into to and zero-fills the rest up to maxLength; to
   * must hold at least maxLength bytes. Example: "abc" with maxLength 5 gives a,b,c,0,0. Longer
   * input is cut at maxLength with no trailing zero, and null input yields maxLength zeros.
   */
  public static void convertToBytes(String from, byte to[],int maxLength){
    if(from == null){
      for( int j = 0; j < maxLength; j++)
        to[j] = 0;
      return;
    }
    byte[] temp = from.getBytes();
    int length = temp.length;

    for( int i = 0; i < length && i < maxLength; i++)
      to[i] = temp[i];
    // When the text fills or overflows the buffer, length is not below maxLength, so this loop
    // does nothing.
    for( int j = length; j < maxLength; j++)
        to[j] = 0;
  }
  
  public static void setConnection( CTConnection connection){
    _ctServerConnection = connection;
  }

  /**
   * stricmp
   * @param str1 String
   * @param str2 String
   * @return int
   * This method compares str1 and str2 case insensitive.
   */

  public static int stricmp(String str1, String str2){
    // Compares lowercased characters position by position, and the first difference decides the
    // sign. Example: "abc" vs "ABD" matches a and b, then c < d returns -1.
    for(int i=0; i < str1.length() && i < str2.length(); i++){
      if( Character.toLowerCase(str1.charAt(i)) == Character.toLowerCase(str2.charAt(i)) )
        continue;
      if( Character.toLowerCase(str1.charAt(i)) < Character.toLowerCase(str2.charAt(i)) )
        return -1;
      if( Character.toLowerCase(str1.charAt(i)) > Character.toLowerCase(str2.charAt(i)) )
        return +1;
    }
    // When the common prefix is equal, the longer string sorts after: "ab" vs "abc" returns -1.
    // Neither argument may be null.
    if(str1.length() > str2.length() ) return +1;
    if(str1.length() < str2.length() ) return -1;
    return 0;
  }

  /**
   * Same position-by-position case-insensitive comparison as stricmp but without the length
   * tie-break, so it returns 0 whenever one string is a case-insensitive prefix of the other;
   * "Abc" and "ab" give 0. It does not search for a substring.
   */
  public static int strstr(String str1, String str2){
    for(int i=0; i < str1.length() && i < str2.length(); i++){
      if( Character.toLowerCase(str1.charAt(i)) == Character.toLowerCase(str2.charAt(i)) )
        continue;
      if( Character.toLowerCase(str1.charAt(i)) < Character.toLowerCase(str2.charAt(i)) )
        return -1;
      if( Character.toLowerCase(str1.charAt(i)) > Character.toLowerCase(str2.charAt(i)) )
        return +1;
    }
    return 0;
  }


  /**
  * void addToGridBag()
  * @param panel JPanel - the panel to which the component is to be added
  * @param comp Component - the component to be added to to the panel
  * @param fill - the fill constant as specified in GridBagConstraints
  * @param anchor - the anchor constant specified in GridBagConstraints
  * @param x - the gridx value
  * @param y - the gridy value
  * @param w - the gridwidth value
  * @param h - the gridheight value
  * @param weightx - the weightx value
  * @param weighty - the weighty value
  * Add a component to a JPanel with a GridBagLayout.
  */
  public static void addToGridBag(JPanel panel, Component comp,
          int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty){
    // The cast requires the panel to already use a GridBagLayout; any other layout throws
    // ClassCastException.
    GridBagLayout gbl = (GridBagLayout)panel.getLayout();
    GridBagConstraints c = new GridBagConstraints();

    c.fill = fill;
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = w;
    c.gridheight = h;
    c.weightx = weightx;
    c.weighty = weighty;
    panel.add(comp);
    // Constraints are attached after the component joins the panel, and the layout applies them on
    // its next layout pass.
    gbl.setConstraints(comp, c);

  }

  /**
  * mkdir
  * @param filename
  * @return
  * To create a directory
  */
  public static boolean mkdir(String filename)
  {
    File tmpFile = new File(filename);
    // File.mkdir creates only the last path element and returns false if it already exists or a
    // parent is missing.
    return tmpFile.mkdir();
  }
  /**
   * Deletes the direct entries of directory and then the directory itself; a subdirectory that
   * still holds files is not removed, and the final delete then fails and returns false. If
   * directory is a plain file, list gives null and only the final delete runs.
   */
  public static boolean rmdir(String directory)
  {
    File tmpFile = new File(directory);
    String []files = tmpFile.list();
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        // Entry paths are formed by plain concatenation, so directory must end with a separator
        // for them to name its children.
        File tmpFile2 = new File(directory+files[i]);

        if(tmpFile2 != null)
          tmpFile2.delete();
      }
    }
    return tmpFile.delete();
  }

  /**
  * getAbsolutePath
  * @param filename
  * @return
  * To get absolute path name
  */
  public static String getAbsolutePath(String filename)
  {
    File tmpFile = new File(filename);
    return tmpFile.getAbsolutePath();
  }

  /**
  * DeleteTempFile
  * @param
  * This removes the temporary file
  */
  public static void DeleteTempFile(String filename, boolean prof)
  {
    // Deletion happens only when prof is true; otherwise the call does nothing.
    if( prof ) {
     File tmpFile = new File(filename);
     tmpFile.delete();
     }
  }

  /**
  * Builds a URL for a resource, relative to the codebase or to a local directory
  * @param
  */
  public static URL getURL(String dir, String name, boolean isApplet, URL codebase){
    URL url = null;
    try{
      // For an applet, dir+name resolves against codebase; otherwise a file: URL is built under a
      // fixed local prefix. A malformed URL is printed and null is returned.
      if( isApplet == true ){
      url = new URL( codebase, dir + name );
      }
      else{ // Run it as Application
        dir = "c:/KM/" + dir;
        url = new URL( "file:" + dir + name );
      }
        return url;
    }
      catch( Exception ex) {
      ex.printStackTrace();
      }
    return url;
  }

  /**
  * findUniqueFile
  * @param -  category : File category
  * @param -  user     : User Object
  * @returns - unique File Name ( complete path )
  * This method finds a unique file name and returns it
  */
  public static String findUniqueFile(String category, CTUser user){
    String messageFile;
    // Tries suffixes 0 to 99999 in order and returns the first path not on disk; category "msg"
    // gives .../msg.0, then .../msg.1. After 100000 taken names it returns null. The file is not
    // created here.
    for(int i = 0; i < 100000; i++){
      messageFile = new String( user.getMessagesDirectory() + "/" + category + "." + i);
      if(!isFileExist(messageFile))
        return messageFile;
    }
    return null;
  }

  /**
  * findUniqueFile
  * @param -  category : File category
  * @param -  User Login : User Login
  * @returns - unique File Name ( complete path )
  * This method finds a unique file name and returns it
  */
   public static String findUniqueFile( String category, String loginName ){
    String messageFile;
    for(int i = 0; i < 100000; i++){
      // Same search, but the messages folder is derived from the root user directory and loginName
      // rather than from a CTUser.
      messageFile = new String( getRootUserDirectory() + "/" + loginName + "/messages/" +  category + "." + i);
      if(!isFileExist(messageFile))
        return messageFile;
    }
    return null;
  }
  /**
  * findUniqueFile
  * @param -  filename : File prefix
  * @param -  ext : File extension
  * @param -  User Login : User Login
  * @returns - unique File Name ( complete path )
  * This method finds a unique file name and returns it
  */
  public static String findUniqueFile( String filename, String ext, String loginName ){
    String messageFile;
    for(int i = 0; i < 100000; i++){
      // The counter goes between prefix and extension: filename "report" with ext "txt" gives
      // report0.txt, report1.txt and so on.
      messageFile = new String( getRootUserDirectory() + "/" + loginName + "/messages/" +
                    filename + i + "." + ext);
      if(!isFileExist(messageFile))
        return messageFile;
    }
    return null;
  }
  /**
  * directoryPath
  * @param directoryType
  * @param loginName
  * @return String
  */
  public static String directoryPath( int directoryType, String loginName ){
    // Maps numeric directory codes to root-relative paths; 1000, 1002 and 1005 ignore loginName.
    // Example: 1003 with login "u1" gives <root>user/u1/messages. Unknown codes fall back to the
    // user's home folder, the same as 101.
    if( directoryType == 101)
      return new String( getRootUserDirectory() + "/" + loginName );
    else if(directoryType == 1000)
      return new String( getRootETCDirectory() );
    else if(directoryType == 1002)
      return new String( getRootUserDirectory() );
    else if(directoryType == 1005)
      return new String( getRootPublicDirectory() );
    else if(directoryType == 1003)
      return new String( getRootUserDirectory() + "/" + loginName + "/messages" );
    else if(directoryType == 1004)
      return new String( getRootUserDirectory() + "/" + loginName + "/attachments" );
    return new String( getRootUserDirectory() + "/" + loginName );
  }
 /**
  * isFileExist
  * @param filename
  * @return boolean
  */
  public static boolean isFileExist(String filename) {
    File tmpFile = new File(filename);
    return tmpFile.exists();
  }

  /**
   * Returns the whole file as a default-charset string, or null for an empty name or a failed
   * transfer.
   */
  public static String readTextFromFile(String textFileName,String loginName,CTConnection connection, int directoryType, Frame keethaFrame){

    int readBytes,bytesToRead;
    String text = null;
    String localFileName = null;

    if ( textFileName == null || textFileName.length() == 0 )
      return null;

    // With a connection, the file is first copied into the local cache by TransferDataFile;
    // attachFile is false, so the cache name is chosen from the extension. Without one,
    // textFileName is read directly as a local path.
    if ( connection != null ) {
       localFileName
       = CTUtil.TransferDataFile( loginName, textFileName, null, connection, false,directoryType, keethaFrame );
       if ( localFileName == null )
         return null;
       }
    else
      localFileName = textFileName;

    try{

      File textFile = new File( localFileName );
      FileInputStream fin = new FileInputStream(textFile);
      // wrap the input stream in an input stream reader
      InputStreamReader isr = new InputStreamReader(fin);
      // wrap the input stream reader in a buffered reader
      BufferedReader reader = new BufferedReader(isr);
      bytesToRead= 1024;
      readBytes = 1024;
      text = new String("");
      String line = new String("");
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      // Reads 1024-byte blocks while each read fills the block; the first short read or end of
      // stream (-1) ends the loop, and only positive counts are appended.
      while( readBytes == bytesToRead ) {
         byte[] byteArray = new byte[bytesToRead];
         readBytes = fin.read(byteArray);
         if (readBytes > 0)
            bytes.write(byteArray, 0, readBytes);
         }
      text = bytes.toString();
      fin.close();
      isr.close();
      reader.close();
      return text;
      }
    catch(Exception e) {
      // If the open fails, text is still null; a failure after the empty string is assigned
      // returns that empty string.
      return text;
    }
  }

  public static String ExtractFileNameOld(String filepath )
  {
    StringTokenizer st;
    int 	numberOfTokens;
    int 	index;

    // The last backslash-separated token is the name: "C:\\a\\b.txt" gives "b.txt".
    // StringTokenizer skips empty tokens, so a trailing backslash still yields the last real
    // segment, and an empty path yields null.
    st = new StringTokenizer(filepath+"\\" , "\\");
    numberOfTokens = st.countTokens();
    String filename = null;
    for(index=0; index < numberOfTokens; index++ )
      filename = st.nextToken();
    return filename;
  }
  /**
   * ExtractFileName
   * @param filepath
   * @param delimeter
   * @return
   */
  public static String ExtractFileName(String filepath, String delimeter )
  {
    StringTokenizer st;
    int 	numberOfTokens;
    int 	index;

    // Generalises the above to any delimiter; each character of delimeter separates tokens.
    st = new StringTokenizer(filepath+delimeter , delimeter);
    numberOfTokens = st.countTokens();
    String filename = null;
    for(index=0; index < numberOfTokens; index++ )
      filename = st.nextToken();
    return filename;
  }
  public static String ExtractFileName(String filepath )
  {
    StringTokenizer st;
    int 	numberOfTokens;
    int 	index;

    st = new StringTokenizer(filepath+"\\" , "\\");
    numberOfTokens = st.countTokens();
    String filename = null;

    // One token means no backslash split the path, so it is retried with forward slashes:
    // "/home/u/b.txt" gives "b.txt". An empty path gives zero tokens and returns null.
    if( numberOfTokens == 1){
      st = new StringTokenizer(filepath+"/" , "/");
      numberOfTokens = st.countTokens();

    }
    for(index=0; index < numberOfTokens; index++ )
      filename = st.nextToken();
    return filename;
  }

  /**
  * ExtractAttachFileName
  * @param filepath
  * @return
  * This function extracts the file name and replace white spaces with '_'
  */
	public static String ExtractAttachFileName(String filepath )
	{
		StringTokenizer st;
		int 	numberOfTokens;
		int 	index;

		st = new StringTokenizer(filepath+"\\" , "\\");
		numberOfTokens = st.countTokens();
		String filename = null;
		if(numberOfTokens == 1)
		{
			st = new StringTokenizer(filepath+"/" , "/");
			numberOfTokens = st.countTokens();

		}
		for(index=0; index < numberOfTokens; index++ )
			filename = st.nextToken();
		// Spaces become underscores: "C:\\my file.doc" gives "my_file.doc".
		filename = filename.replace(' ', '_');
		return  filename;
	}

  /**
  * createHTMLFile
  * @param
  */
  public static String createHTMLFile(String filename, String contents ){
    String outfile = new String("Temp.html");
    if( filename == null) return null;
    try{
      // Writes contents in the default charset, replacing any existing file; returns filename on
      // success and null on any failure.
      FileOutputStream out = new FileOutputStream(filename);
      out.write(contents.getBytes());
      out.close();
      return filename;
    }catch( Exception ex ) {
      return null;
    }
  }
  /**
  * CopyHTMLFile
  * @param
  */
  public static String CopyHTMLFile(String filename){
    int length;
    // The copy always goes to Temp.html relative to the working directory, overwriting the
    // previous copy. Returns that name, or null if the source can't be opened or the copy fails.
    String outfile = new String("Temp.html");
    if( filename == null) return null;
    System.out.println( "Copying from: " + filename + " to: " + outfile );
    try{
      FileInputStream in;
      try{
        in = new FileInputStream(filename);
      }catch(Exception ex ){
        return null;
      }
      byte[] data = new byte[1024];
      FileOutputStream out = new FileOutputStream(outfile);
      int index = 0;
      length = 0;
      while(( length = in.read(data)) >  0) {
        System.out.println("Length: " + length );
        out.write(data, 0, length);
      }
      in.close();
      out.close();
      return outfile;
    }catch( Exception ex ) {
      return null;
      }
  }
  /**
  * copyUniqueFile
  * @param filepath
  * @param loginName
  * @return
  */
  public static String copyUniqueFile(String filepath, String loginName  ){
    int length;
    String outfile;
    String ext, file;
    StringTokenizer st;
    if( filepath == null) return null;
    String filename = ExtractFileName(filepath);
    // Splits at the first dot only: "my.report.txt" gives file "my" and ext "report", and a name
    // without a dot gets an empty ext.
    st = new StringTokenizer( filename, ".");
    file = st.nextToken( );
    if(st.hasMoreTokens() )
      ext = st.nextToken( );
    else
      ext = new String("");
    // The target lands in the user's messages folder with a counter, so "b.txt" becomes b0.txt if
    // that name is free. The returned value is the bare name of the copy, not its path.
    outfile = findUniqueFile( file, ext, loginName );
    try{
      FileInputStream in;
      try{
        in = new FileInputStream(filepath);
      }catch(Exception ex ){
        return null;
      }
      byte[] data = new byte[1024];
      FileOutputStream out = new FileOutputStream(outfile);
      int index = 0;
      length = 0;
      while(( length = in.read(data)) >  0) {
        out.write(data, 0, length);
      }
      in.close();
      out.close();
    }catch( Exception ex ) {
      return null;
      }
    return ExtractFileName(outfile);
  }
  /**
   * isFaxFile
   * @param filename
   * @return
   */
  public static boolean isFaxFile( String filename ){
    // Extension checks are case sensitive, so ".TIF" does not match.
    return filename.endsWith(".tif");
  }
  /**
   * isVoiceFile
   * @param filename
   * @return
   */
  public static boolean isVoiceFile( String filename ){
    return filename.endsWith(".wav");
  }
  /**
  * LocalFileName
  * @param filepath
  * @param connection
  * @return
  */
  public static String LocalFileName(String filepath, CTConnection connection ){

    String filename = null;
    String localFileName = null;

    if ( filepath == null || filepath.length() == 0 )
         return null;

    filename = ExtractFileName(filepath);
    if( filename == null)
       return null;

    // Predicts the cache name TransferDataFile would use. Fax files keep their own name under the
    // root, voice files share temp.wav and everything else shares temp.html, so successive
    // transfers of one kind overwrite one another. Without a connection the given path is returned
    // as is.
    if ( connection != null ) {
      if( isFaxFile( filename ) )
       localFileName = new String( getRootDirectory() + filename );
      else if(isVoiceFile( filename) )
        localFileName = new String( getRootDirectory() + "temp.wav" );
      else
        localFileName = new String( getRootDirectory() + "temp.html" );
      }
    else
      localFileName = filepath;

    return localFileName;

  }
  /**
  * DeleteCacheFile
  * @param filename
  */
  public static void DeleteCacheFile(String filename){

    // A recorded cache file takes priority; filename is deleted only when nothing is recorded.
    // Either way the record is cleared afterwards.
    if( ( CTUtil._lastCacheFile == null) ){
      CTUtil._lastCacheFile = filename;
    }
    File deleteFile = new File( CTUtil._lastCacheFile );
    if( deleteFile.exists()){
      deleteFile.delete();
    }
    CTUtil._lastCacheFile = null;

  }
  /**
  * TransferDataFile
  * @param filepath
  * @param localFileName
  * @param connection
  * @param attachFile
  * @param keethaFrame
  * @return
  */
  public static String TransferDataFile(String loginName, String filepath,
                                        String localFileName,
                                        CTConnection connection,
                                        boolean attachFile,
                                        int directoryType,
                                        Frame keethaFrame) {

    CTFile dataFile = null;
    RandomAccessFile file = null;
    int size,bytesRead=0;
    String filename = null;
    int byteToRead = 1024;
    int returnValue = 1;
    int percent,totalBytesRead,fileSize;
    filename = ExtractFileName(filepath);
    // When attachFile is false, the caller's localFileName is ignored and replaced by a cache name
    // chosen from the extension, as in LocalFileName.
    if ( attachFile == false ){
       if( isFaxFile( filename ) )
         localFileName = new String( getRootDirectory() + filename );
       else if (isVoiceFile(filename) )
          localFileName = new String( getRootDirectory() + "temp.wav" );
       else
        localFileName = new String( getRootDirectory() + "temp.html" );
    }
    dataFile
      = new CTFile( 1, 0, directoryType,
                    filepath,
                    "rw",
                    loginName,
                    1009,
                    connection,
                    returnValue,
                    keethaFrame,
                    null );
    if( dataFile == null )
      return null;
    if( returnValue <= 0 )
        return null;
    dataFile.seek(0);
    // The remote file starts with an int byte count that is read before the data; zero or a
    // negative count aborts after closing the remote file.
    size  = dataFile.readInt();
    fileSize = size;
    if(size <= 0){
      dataFile.close( keethaFrame );
      return null;
      }
    // Each read asks for at most 1024 bytes and the last one for just the remainder: size 2500
    // reads 1024, 1024, then 452. Copying ends when size reaches 0 or a read returns nothing.
    if(size <1024)
      byteToRead = size;
    byte[] byteArray = new byte[1024];
    try{
      // The old local file is deleted first because opening a RandomAccessFile in rw mode keeps
      // its existing length, and a longer stale file would keep its tail.
      File deleteFile = new File( localFileName );
      if( deleteFile.exists()){
        deleteFile.delete();
      }
      deleteFile = null;
      file = new RandomAccessFile( localFileName, "rw" );
      file.seek( 0 );
      totalBytesRead = 0;
      percent = 0;
      while( size > 0 ){
        bytesRead = dataFile.read(byteArray,byteToRead);
        if( bytesRead <= 0 )
          break;
        totalBytesRead += bytesRead;
        percent = ( totalBytesRead * 100 ) / fileSize;
        if( bytesRead > 0 )
           file.write( byteArray, 0, bytesRead);
        size = size - bytesRead;
        if(size < 1024)
          byteToRead = size;
        }
	file.close( );
      }
    catch(Exception e){
      // An I/O error is reported in a dialog with a localized title; the remote file is still
      // closed, and the path is still recorded and returned below.
      errorMessageBox(e.toString(), CTStringTable._resources.getString("ErrorIOOperation"), null);
      e.printStackTrace();
      }
    dataFile.close( keethaFrame );
    // Recording the path lets DeleteCacheFile remove this copy later.
    CTUtil._lastCacheFile = new String(localFileName);
    return localFileName;
  }

  public static String backupDataFile(String loginName, String fileToBackup, CTConnection connection,
                                        int directoryType,Frame keethaFrame, String backupDirectory) {

    CTFile dataFile = null;
    RandomAccessFile file = null;
    int size,bytesRead=0;
    int byteToRead = 1024;
    int returnValue = 1;
    int percent,totalBytesRead,fileSize;
    // The copy goes to backupDirectory/fileToBackup and uses the same length-prefixed chunked read
    // as TransferDataFile, but it is not recorded as a cache file.
    String localFileName = new String(backupDirectory + "/" + fileToBackup);

    dataFile
      = new CTFile( 1, 0, directoryType,
                    fileToBackup,
                    "rw",
                    loginName,
                    1009,
                    connection,
                    returnValue,
                    keethaFrame,
                    null );
    if( dataFile == null )
      return null;
    if( returnValue <= 0 )
        return null;
    dataFile.seek(0);
    size  = dataFile.readInt();
    fileSize = size;
    if(size <= 0){
      dataFile.close( keethaFrame );
      return null;
      }
    if(size <1024)
      byteToRead = size;
    byte[] byteArray = new byte[1024];
    try{
      file = new RandomAccessFile( localFileName, "rw" );
      // Truncating here serves the same purpose as the delete in TransferDataFile: no stale bytes
      // remain beyond the new data.
      file.setLength( 0 );
      file.seek( 0 );
      totalBytesRead = 0;
      percent = 0;
      while( size > 0 ){
        bytesRead = dataFile.read(byteArray,byteToRead);
        if( bytesRead <= 0 )
          break;
        totalBytesRead += bytesRead;
        percent = ( totalBytesRead * 100 ) / fileSize;
        if( bytesRead > 0 )
           file.write( byteArray, 0, bytesRead);
        size = size - bytesRead;
        if(size < 1024)
          byteToRead = size;
        }
	file.close( );
      }
    catch(Exception e){
      errorMessageBox(e.toString(), CTStringTable._resources.getString("ErrorIOOperation"), null);
      e.printStackTrace();
      }
    dataFile.close( keethaFrame );
    return localFileName;
  }

  public static String writeTextToFile(String originalFile, String text, String fileCategory, CTUser user){

    String textFileName = originalFile;
    FileOutputStream fout = null;

    // Null or empty text writes nothing and returns the original name.
    if ( text == null || text.length() == 0 )
      return textFileName;

    try{
        BufferedOutputStream out = null;

       // The file is written only when no server connection has been set through setConnection;
       // with one, nothing is written and textFileName is returned unchanged.
       if( _ctServerConnection == null ){
         if ( textFileName == null || textFileName.length() == 0 )
           textFileName = findUniqueFile( fileCategory, user );
         File textFile = new File( textFileName );
         fout = new FileOutputStream( textFile ) ;
         out = new BufferedOutputStream( fout );
         out.write( text.getBytes( ) );
         out.close();
         fout.close();
         out = null;
         fout = null;
         }
      }
    catch(Exception e) {
      errorMessageBox(e.toString(), CTStringTable._resources.getString("ErrorIOOperation"), null);
      try{
        if( fout != null )
          fout.close();
        }
      catch(Exception e1){
        }
      // Any failure shows a dialog, closes the stream if it was opened and returns null.
      return null;
         }
    return textFileName;
  }
  /**
  * errorMessageBox
  * @param text
  * @param title
  * @param frame
  */
  public static void errorMessageBox(String text, String title, Frame frame)
  {
     CTProgramUtil.ErrorMessageBox( text, title, frame );
  }
  /**
   * removeFile
   * @param filename
   * @param connection
   * @param loginName
   * @param directoryType
   * @param keethaFrame
   */
  public static void removeFile(String filename, CTConnection connection,
                                        String loginName,
                                        int directoryType,
                                        Frame keethaFrame){
    if( filename == null || filename.length() == 0)
      return;
    // With a connection, removal is requested by constructing a CTFile with operation code 1035
    // and closing it, and the local disk is not touched. Without one, the file is deleted locally
    // under the folder chosen by directoryPath.
    if( connection != null ) {
      CTFile removeFile = null;
      int returnValue = 1;
      removeFile = new CTFile( 1, 0, directoryType,
                    filename,
                    "rw",
                    loginName,
                    1035,
                    connection,
                    returnValue,
                    keethaFrame, null);
      if( removeFile == null ) return;
      if ( returnValue <= 0 ) return;
      removeFile.close( keethaFrame );
      }//if
    else{
      String filepath = directoryPath(directoryType,loginName) + "/" + filename;
      File messageFile =  new File(filepath);
      messageFile.delete();
    }

  }//removeFile
  /**
  * getRootLogDirectory
  * This function returns the log directory under the root directory
  */
  public static String getRootLogDirectory(){
    // Root-relative getters append directly to getRootDirectory, so the root is expected to end in
    // a separator. This one and getETCDirectory keep a trailing slash, while getRootUserDirectory,
    // getRootETCDirectory and the others do not.
    return( getRootDirectory() + "logs/");
  }
  /**
  * getETCDirectory
  * @return String
  */
  public static String getETCDirectory(){
    return( getRootDirectory() + "etc/");
  }

  /**
  * getRootDirectory
  * This function returns the root directory for the User
  */
  public static String getRootDirectory(){
    Properties props;

    // The property is loaded once and cached; a value set earlier by askAndSetRootDirectory wins
    // because the field is then non-null.
    if( _rootDirectory == null ) {
      props =  CTProgramUtil.getProperties( false,null );
      _rootDirectory = props.getProperty("RootDirectory");
      }
    // Each call creates the root if it is missing, but only its last path element, via mkdir.
    if( !CTUtil.isFileExist( _rootDirectory ) )
      CTUtil.mkdir( _rootDirectory );

    return _rootDirectory;
  }
  /**
  * getRootUserDirectory
  * This function returns the root user directory
  */
  public static String getRootUserDirectory(){
    return ( getRootDirectory() + "user" );
  }
  /**
  * getRootETCDirectory
  * This returns the root etc directory
  */
  public static String getRootETCDirectory(){
    return( getRootDirectory() + "etc" );
  }
  /**
  * getRootPublicDirectory
  * This Returns the Root Public Directory
  */
   public static String getRootPublicDirectory (){
     return (getRootDirectory() + "public");
   }

   public static String getRootUserIdDirectory (){
     return (getRootDirectory() + "userId");
   }
  /**
  * askAndSetRootDirectory
  * Lets the user pick the root directory
  */
  public static void askAndSetRootDirectory(){
    // A file-open dialog, pre-filled with the program name, is used to choose a folder; only the
    // directory of the picked entry is kept. Cancelling leaves the current root unchanged.
    FileDialog sfd = new FileDialog(new Frame(), CTStringTable._resources.getString("SelectATemporaryDirectory"), FileDialog.LOAD);
    sfd.setFile(CTStringTable._resources.getString("ProgramName"));
    sfd.show();

    if( sfd.getFile() != null )
      _rootDirectory = sfd.getDirectory();
  }
}
