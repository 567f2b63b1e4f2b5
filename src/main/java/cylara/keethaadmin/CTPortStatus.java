/*
 * Holds a port's numeric state, meant to be one of the PORT_ constants, along with a display
 * label; each new instance starts as PORT_DOWN with the label "Down".
 */
package cylara.keethaadmin;

public class CTPortStatus 
{
   public static final int PORT_IDLE = 0;
   public static final int PORT_OUTDIAL =1;
   public static final int PORT_ANSWERING =2;
   public static final int PORT_DOWN = 3;
   public static final int MAX_PORT_STR = 100;

   public int    _portStatus = PORT_DOWN;
   public String _statusStr;

     public CTPortStatus ()
       {
          _portStatus = PORT_DOWN;
          _statusStr = new String("Down");
       }
}
