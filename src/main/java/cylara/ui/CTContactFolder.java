package cylara.ui;

import cylara.common.CTContact;
import cylara.common.CTFolderObject;
import cylara.common.CTUser;

import javax.swing.ImageIcon;

// A folder of contacts, kept sorted by last name and then first name (case ignored)
public class CTContactFolder extends CTAppFolder
{
	CTContactView _contactView = null;

	public CTContactFolder(CTProcess process, ImageIcon uimage, ImageIcon oimage, int directoryType,
		String name, CTUser user, boolean loaded, int objectType)
	{
		super(loaded, objectType, uimage, oimage, directoryType, name, user, false);
	}

	public void setView(CTContactView view)
	{
		_contactView = view;
	}

	// The contact's text, read from where this folder writes it: the Company folder (1005) in the public directory
	public String getText(CTContact contact)
	{
		return _directoryType == 1005 ? contact.getPublicText() : contact.getText(true);
	}

	// Inserts the contact at its sorted place; when not loading, it is also appended to the file
	public boolean insert(CTContact contact, boolean init)
	{
		checkAndLoadObjects(init);
		_folderObjectList.insertElementAt(contact, sortedPosition(contact));
		if (!init)
		{
			saveElement(contact, true);
			updateUI();
		}
		return true;
	}

	// Rewrites the contact's record and moves it to its new sorted place
	public boolean update(CTContact contact)
	{
		updateElement(contact);
		_folderObjectList.removeElement(contact);
		_folderObjectList.insertElementAt(contact, sortedPosition(contact));
		updateUI();
		return true;
	}

	// Index of the first contact whose last name starts with the category letter, or -1
	public int findPosition(String category)
	{
		if (category == null || category.length() == 0)
			return -1;

		char letter = Character.toLowerCase(category.charAt(0));

		for (int index = 0; index < getNumberOfObjects(); index++)
		{
			CTContact contact = (CTContact) getNth(index);
			if (contact == null)
				continue;

			String lastName = contact.getLastName();
			if (lastName.length() > 0 && Character.toLowerCase(lastName.charAt(0)) == letter)
				return index;
		}
		return -1;
	}

	// Index of the first contact whose full name, or else last name, starts with text; -1 if none
	public int partialMatch(String text, boolean ignoreCase)
	{
		if (text == null || text.length() == 0)
			return -1;

		int numberOfObjects = getNumberOfObjects();

		for (int index = 0; index < numberOfObjects; index++)
		{
			CTContact contact = (CTContact) getNth(index);
			if (contact != null && startsWith(contact.getFullName(), text, ignoreCase))
				return index;
		}

		for (int index = 0; index < numberOfObjects; index++)
		{
			CTContact contact = (CTContact) getNth(index);
			if (contact != null && startsWith(contact.getLastName(), text, ignoreCase))
				return index;
		}
		return -1;
	}

	// Refreshes the contact view too (after an import nothing else does)
	public void updateUI()
	{
		super.updateUI();
		if (_contactView != null && _contactView._categoryList != null
			&& _contactView._categoryList.getSelectedValue() != null)
			_contactView.displayContacts(false);
	}

	private static boolean startsWith(String str, String prefix, boolean ignoreCase)
	{
		if (str == null)
			return false;
		return str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	// Last name, then first name, ignoring case; empty last names sort first
	private static int compare(CTContact c1, CTContact c2)
	{
		int result = c1.getLastName().compareToIgnoreCase(c2.getLastName());
		if (result != 0)
			return result;
		return c1.getFirstName().compareToIgnoreCase(c2.getFirstName());
	}

	// Index after the last contact that sorts before or equal to the given one
	private int sortedPosition(CTContact contact)
	{
		int position = _folderObjectList.size();

		while (position > 0)
		{
			CTFolderObject object = (CTFolderObject) _folderObjectList.elementAt(position - 1);
			if (!(object instanceof CTContact) || compare((CTContact) object, contact) <= 0)
				break;
			position--;
		}
		return position;
	}
}
