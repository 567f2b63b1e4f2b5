/*
 * Loads the resources.eAssistant bundle for the default locale once, when the class is first used.
 * If the bundle is missing, the program prints an error and exits with status 1.
 */
package cylara.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

//======================================================================


public class CTStringTable {
public static ResourceBundle _resources;

static
  {
	try
	{
	  _resources = ResourceBundle.getBundle("resources.eAssistant", Locale.getDefault());
	}
	catch(MissingResourceException mre)
	{
	  System.err.println("resources/eAssistant.properties not found");
	  System.exit(1);
	}
  }

}
