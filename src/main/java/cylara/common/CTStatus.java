/*
 * Integer status codes: zero means success, and VoIP session errors are negative, counting down
 * from -1.
 */
package cylara.common;

//======================================================================
public class CTStatus
//----------------------------------------------------------------------
// Status codes
//----------------------------------------------------------------------
{
	//----------------------------------------------------------------------
	// Common codes
	public static final int CTSTATUS_SUCCESS = 0;

	
	//----------------------------------------------------------------------
	// VoIP library specific error codes start at -1
    public static final int ERR_VOIPLIB_SESSION_ILLEGALINPUTSAMPLINGRATE		= -1;
    public static final int ERR_VOIPLIB_SESSION_ILLEGALOUTPUTSAMPLINGRATE		= -2;
    public static final int ERR_VOIPLIB_SESSION_ILLEGALSAMPLEINTERVAL			= -3;
    /**
     * Each code is distinct, so callers compare with ==; the next code added would be -5.
     */
    public static final int ERR_VOIPLIB_SESSION_ALREADYCREATED					= -4;

}
