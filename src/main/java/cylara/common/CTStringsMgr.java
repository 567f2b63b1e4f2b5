/*
 * Fixed names for the administrator account and for the program, shared as constants.
 */
package cylara.common;

//======================================================================
public class CTStringsMgr {

public static final String _adminName   = new String("KeethaAdmin");
public static final String _programName = new String("eAssistant");

}
