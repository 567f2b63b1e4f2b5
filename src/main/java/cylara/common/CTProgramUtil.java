/*
 * Keeps one shared Properties object for the whole program, created on first use with defaults and
 * then overlaid from a stream (applet mode) or from a local ini file, and written back to that
 * file on request. The other static methods hand file reading, transfer and writing to CTUtil, and
 * show error dialogs through one lazily created CTMessageBox. setProperties only saves after
 * getProperties has created the shared object; before that it does nothing and returns null.
 */
package cylara.common;

import java.awt.Frame;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;
import cylara.commonui.CTMessageBox;

public class CTProgramUtil
{
	private static Properties _properties;	
	private static CTMessageBox _messageBox = null;
	
	/**
	 * Runs before any load, so keys found in the file or stream replace these values and keys
	 * absent there keep them.
	 */
	private static void setDefaults()
	{
		_properties.put("Server","server.example");
		_properties.put("RootDirectory","");
		_properties.put("FirstTimeUser","YES");
	}
	
    public static Properties getProperties(boolean isApplet, InputStream is)
    {
		// The object is built only once: later calls return it unchanged and ignore their isApplet
		// and stream arguments.
		if ( _properties == null ){		
			_properties = new Properties();
			setDefaults();
			try{
				if(isApplet){
					_properties.load(is);
					if(is != null)
						System.out.println("Using custom properties: Loaded properties");
				}else{
					FileInputStream sf = new FileInputStream("KeethaMail.ini");
					_properties.load(sf);
					sf.close();
				}
				System.out.println("Using custom properties.");
			}catch(Exception e){
				System.out.println("Using default properties.");
			}
		}
		return _properties;
    }

    public static Properties setProperties(boolean isApplet)
    {
		if ( _properties != null ) {		
			try{
				// In applet mode nothing is written; only the message is printed.
				if ( !isApplet ) {
					FileOutputStream sf = new FileOutputStream("KeethaMail.ini");
					// Writes every current key, defaults included, to the same ini file that
					// getProperties reads.
					_properties.save(sf,"KeethaMailPro Don't modify");		
					sf.close();
				}
				System.out.println("Using custom properties.");
			}catch(Exception e){
				System.out.println("Using default properties.");
			}
		}
		return _properties;
    }
	
	public static String readTextFromFile(String textFileName, 
											CTConnection connection,
											String loginName, int directoryType, Frame keethaFrame)
	{
		String text = null;		
		String localFileName = null;
		// Only read when a file name is given
		if ( textFileName != null && textFileName.length() != 0 ) {
			return CTUtil.readTextFromFile(textFileName, loginName, connection, directoryType, keethaFrame);
		}else{
			return text;
		}
	
	}
	
	public static void ErrorMessageBox(String text, String title, Frame frame)
	{
		// Created on the first error and reused for all later ones.
		if ( _messageBox == null ) 
			_messageBox = new CTMessageBox();
 		_messageBox.ErrorMessageBox(frame,text,title);
    }
	
	public static String TransferDataFile(String loginName, String filepath,
											String localFileName, boolean attachFile,
											CTConnection connection,
											int directoryType, Frame keethaFrame)
	{
		return CTUtil.TransferDataFile(loginName, filepath,
											localFileName, connection, 
											attachFile, directoryType, keethaFrame);
	}
	
	public static String writeTextToFile(String originalFile, String text, 
											String fileCategory, CTUser user)
	{
		return CTUtil.writeTextToFile(originalFile, text, fileCategory, user);
	}
}
