/*
 * Loads a JavaHelp help set into static fields and later shows topics through its broker.
 * initializeHelp must run first; until it has produced a broker, showHelp does nothing. Outside
 * applet mode the help set is located with no class loader, and in applet mode with the class
 * loader of the running process object.
 */
package cylara.common;

import cylara.ui.CTProcess;

import java.awt.Window;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class CTKeethaHelp
{
	static HelpSet   hs = null;
	static HelpBroker hb = null;
	Window parent = null;

    public static void initializeHelp(String helpSetName)
    {
		hs = null;
		try
		{
			URL hsURL = null;
            CTProcess process = CTProcess._process;

            if (!CTProcess.isApplet())
            {
                hsURL = HelpSet.findHelpSet(null, helpSetName);
                hs = new HelpSet(null, hsURL);
            }
            else
            {
                ClassLoader loader = CTProcess._process.getClass().getClassLoader();
                URL url = null;
                try
                {
                    // HelpSet takes XML file with HelpSet definition.
                    url = HelpSet.findHelpSet(loader, helpSetName );
                    if( loader != null )
                        System.out.println("URL:  " + url + "\n HelpSetName :" + helpSetName );
                    if (url != null)
                        hs = new HelpSet(loader, url);
                }
                catch( Exception ee )
                {
                    // Say what the exception really is
                    System.out.println( "Trouble in createHelpSet;" );
                    ee.printStackTrace();
                    return;
                }
            }
			// A help set that was not found leaves hs null, so this throws; the outer catch only
			// prints the message and hb keeps its earlier value.
			hb = hs.createHelpBroker();
		}
		catch (Exception e)
		{
			System.out.println("CTKeethaHelp Exception: " +e.getMessage());
		}
    }

    public static void showHelp(Window window, boolean display, String helpID)
    {
    	if (hb != null)
    	{
			try
			{
				// An empty id keeps the current topic, and a null id throws into the catch below;
				// the cast needs the broker to be a DefaultHelpBroker, or the catch reports a
				// ClassCastException.
				if (helpID.length() > 0)
					hb.setCurrentID(helpID);
				((DefaultHelpBroker)hb).setActivationWindow(window);
				hb.setDisplayed(display);
			}
			catch (Exception e)
			{
				System.out.println("CTKeethaHelp Exception: " +e.getMessage() + ": " + helpID);
			}
    	}
     }
}
