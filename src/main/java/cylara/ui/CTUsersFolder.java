/*
 * Read-only contact folder over user ids. getNth turns each entry into a new CTContact with the
 * name split into first and last parts, plus the telephone and login name. add and update decline
 * every change.
 */
package cylara.ui;

import cylara.common.CTContact;
import cylara.common.CTFolderObject;
import cylara.common.CTUser;
import cylara.common.CTUserId;

import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public class CTUsersFolder extends CTContactFolder {

    private final int CONTACT_COULD_NOT_FOUND = -2;
    private CTContactView _view = null;

    public CTUsersFolder(CTProcess process, ImageIcon uimage,
				 ImageIcon oimage, int type, String name, CTUser user,
				 boolean loaded) {
	  super(process, uimage, oimage, type, name, user, loaded, 11);
    }


    public CTFolderObject getNth(int index) {

	  // Runs first so the list is filled before elementAt reads it.
	  checkAndLoadObjects(false);

	  CTUserId userInfo = (CTUserId)_folderObjectList.elementAt(index);

	  String name = userInfo.getName();

	  String first  = null, last = null;

	  // The first space-separated token becomes the first name and the second the last name. "A B
	  // C" gives "A" and "B" and drops "C"; an empty name yields no token, and nextToken throws
	  // NoSuchElementException.
	  StringTokenizer st = new StringTokenizer(name + " ", " ");

	  first = st.nextToken(); // We have tokens

	  if(st.hasMoreElements()) { // and thers more
	      last = st.nextToken();
	  }

	  // Make a dummy contact!
	  CTContact contactObj = 	new CTContact(first, "",
									     last, "", "",  "", "", "",
									     "", "", "", "", userInfo.getTelephone(),
									     "", "", "", userInfo.getLoginName(), "",
									     "", "", null,
										null);

	  return contactObj;
    }

    public void add(CTFolderObject contactsObj) {
	  return; // No need  to add anything to a user folder
    }

    /**
    * Entries of a users folder cannot be updated.
    */
    public boolean update(CTContact contactObj) {
	  return false;
    }

}
