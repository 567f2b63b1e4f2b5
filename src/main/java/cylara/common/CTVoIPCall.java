/*
 * Folder object created with type code 27. Its constructors all ignore their arguments, and
 * saveFile writes nothing.
 */
package cylara.common;

import java.io.IOException;

/**
 * CTVoIPCall
 */
public class CTVoIPCall extends CTFolderObject {
    public CTVoIPCall() {
        super(27, null,null);
    }

    public CTVoIPCall(CTVoIPCall RHS){
        super(27, null, null);

    }

    public CTVoIPCall(CTFile BillFile) throws IOException{
        super(27, null, null);

    }

    public void saveFile(CTFile File, CTUser user) throws IOException{

    }

}
