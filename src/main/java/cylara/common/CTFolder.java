/*
 * Holds the objects of one folder in memory and keeps them in step with a binary folder file
 * opened through CTFile, either locally or through a CTConnection. The file starts with an int
 * record count. Each record then holds a deleted flag, a type code, a version double, an extended
 * header and the object's own data, plus a trailing text block when a connection is set. Loading
 * fills _folderObjectList and sets _isLoaded, and most other methods call checkAndLoadObjects
 * first so the list is read before it is used. Appends, in-place updates and deletion flags patch
 * single records by each object's _position and _endOfFilePosition, while saveOld rewrites the
 * whole file.
 */
package cylara.common;

import cylara.eAdmin.CTKeethaSystemConfig;
import cylara.ui.CTProcess;
import cylara.ui.CTMessage;

import java.util.Date;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * Base folder whose public hooks updateUI, updateTables, save(CTConnection, CTUser),
 * getNumberOfNewMessages and isSpecialFolder do nothing or return fixed values here, so subclasses
 * can override them.
 */
public class CTFolder extends CTObject {
	/**
	 * Loaded objects in file order. reloadFolder replaces this list and refreshFolder clears it.
	 * Vector(1, 1) starts with room for one element and grows by one at a time.
	 */
	protected Vector _folderObjectList = null;
	protected String _folderFileName;
	protected String _directory;
	/**
	 * Together with _string, selects the folder file in every CTFile open in this class.
	 */
	protected int _directoryType;
	/**
	 * Type code of what the folder holds. The value 7 makes isAcceptObject take any object, and 6
	 * or 25 send matching contacts or patients through insert while loading.
	 */
	protected int _objectType;
	public String _string;
	/**
	 * Written into every record header. Readers parse the extended header only when this double is
	 * 0.0, and it stays 0.0 here, so records written by this class always carry that header.
	 */
	protected double version = 0.0;

	protected int OBJECT_VERSION = 5;
	/**
	 * Written as the per-record object version by every writer. Since it starts at 5 (at least 4),
	 * records read back include the handheld id and the fixed-length key.
	 */
	protected int _objectVersion = OBJECT_VERSION;

	protected CTUser _user;
	/**
	 * Number of records flagged deleted on disk but still taking a slot in the file. saveElement
	 * adds it to the list size for the header count, and a full local rewrite resets it.
	 */
	protected int _removedObjects = 0;
	/**
	 * File offset just past the last record. saveElement appends there and then advances it, and
	 * loading, saving and backup set it to where they stopped.
	 */
	protected long _endOfFilePosition = 0;
	/**
	 * Set only after a full successful read. Most methods test it through checkAndLoadObjects
	 * before they touch the list.
	 */
	public boolean _isLoaded = false;
	/**
	 * Sync directions that syncObjects writes back to the file for each remote record.
	 */
	public static final int OBJECT_STATUS_IDENTICAL = 0x01;
	public static final int OBJECT_STATUS_DOWNLOAD = 0x02;
	public static final int OBJECT_STATUS_UPLOAD = 0x03;

	/**
	 * When non-null, records carry a trailing int size and text bytes. When null, text goes to a
	 * side file instead and no size is written.
	 */
	public CTConnection _connection;

	public boolean _done = false;
	public CTSplashScreen _splashScreen;
	public JProgressBar _progressBar;

	public boolean _isPublic = false;

	private String _loginName;

	public CTFolder(boolean isLoad, int objectType, int directoryType,
			String newString, String loginName, CTConnection connection, CTSplashScreen splashScreen,
			JProgressBar progressBar, boolean isPublic) {
		super(10, connection, loginName);
		_loginName = loginName;
		_objectType = objectType;
		_string = newString;
		_folderFileName = _string;
		_directoryType = directoryType;
		_removedObjects = 0;
		_splashScreen = splashScreen;
		_progressBar = progressBar;
		_isPublic = isPublic;

		// With a null connection, _connection keeps its default null, and every later read and
		// write uses the local record format.
		if (connection != null) {
			_connection = connection;
		}

		_folderObjectList = new Vector(1, 1);
	}

	/**
	 * Drops the loaded objects and clears _isLoaded, so the next checkAndLoadObjects, findObject
	 * or save reads the file again.
	 */
	public void reloadFolder() {
		_folderObjectList = new Vector(1, 1);
		_isLoaded = false;
	}

	/**
	 * Parses one record at the current file position into a new object, using the same layout as
	 * loadFileObjects. It returns null for an unknown type code or when a constructor throws. The
	 * connection argument decides only whether a trailing text block is read and stored through
	 * saveTextToFile. The objects themselves are built without a connection.
	 */
	public static CTFolderObject readObject(CTConnection connection, CTFile folderFile, String loginName) {

		CTFolderObject object;
		int objectId = (int) 0;
		int objectVersion = 4;
		int objectLastUpdate = (int) 0;
		int objectStatus = 0;
		int handHeldId = -1;
		String key = "";

		Date date = new Date();
		// The defaults come from the clock truncated to 32 bits. They are used only when the
		// record has no extended header.
		objectId = (int) date.getTime();
		objectLastUpdate = (int) date.getTime();

		// deleted flag, not used here
		folderFile.readInt();

		int folderObjectType = folderFile.readInt();

		// Only a version of 0.0 means the extended header (id, version, last update, status,
		// optional handheld id and key) follows.
		double folderVersion = folderFile.readDouble();
		if (folderVersion == 0.0) {
			objectId = folderFile.readInt();
			objectVersion = folderFile.readInt();
			objectLastUpdate = (int) folderFile.readInt();
			objectStatus = folderFile.readInt();

			// Records older than version 2 have no handheld id, so it stays -1.
			if (objectVersion >= 2) {
				handHeldId = folderFile.readInt();
			}

			// Until version 4 the key is the decimal id, for example id 42 gives key "42". From
			// version 4 on, a fixed MAX_KEY_LENGTH byte field follows, and padding is trimmed off.
			key = new Integer(objectId).toString();
			if (objectVersion >= 4) {
				byte[] bytes = new byte[CTFolderObject.MAX_KEY_LENGTH];
				folderFile.read(bytes);
				key = new String(bytes);
				key = key.trim();
			}

		}

		try {
			// The type code picks the class whose constructor reads the rest of the record body
			// from folderFile.
			if (folderObjectType == 1) {
				object = new CTMessage(folderFile, objectVersion, null, loginName);
			} else if (folderObjectType == 4) {
				object = new CTAppointment(folderFile, null, loginName);
			} else if (folderObjectType == 2) {
				object = new CTEvent(folderFile, null, loginName);
			} else if (folderObjectType == 3) {
				object = new CTTask(folderFile, null, loginName);
			} else if (folderObjectType == 21) {
				object = new CTFavorite(folderFile, null, loginName);
			} else if (folderObjectType == 22) {
				object = new CTGroupUser(folderFile, null, loginName);
			} else if (folderObjectType == 23) {
				object = new CTForumObject(folderFile, null, loginName);
			} else if (folderObjectType == 20) {
				object = new CTUserId(folderFile, null, loginName);
			} else if (folderObjectType == 5) {
				object = new CTNotes(folderFile, null, loginName);
			} else if (folderObjectType == 6) {
				object = new CTContact(folderFile, null, loginName);
			} else if (folderObjectType == 25) {
				object = new CTPatient(folderFile, null, loginName);
			} else if (folderObjectType == 8) {
				object = new CTMailServerConfig(folderFile, null, loginName);
			} else if (folderObjectType == 9) {
				object = new CTKeethaSystemConfig(folderFile, null, loginName);
			} else if (folderObjectType == 12) {
				object = new CTPortConfig(folderFile, null, loginName);
			} else if (folderObjectType == 26) {
				object = new CTBillItem(folderFile, null, loginName);
			} else if (folderObjectType == 27) {
				object = new CTVoIPCall(folderFile);
			} else {
				object = null;
			}
		} catch (Exception e) {
			return (null);
		}

		if (object != null) {
			object._objectId = objectId;
			// Stamped as version 4 whatever version the record had.
			object._version = 4;
			object._objectLastUpdate = objectLastUpdate;
			object._objectAttrib = objectStatus;
			object._objectHandHeldId = handHeldId;
			object.setKey(key);

			// The size int is read only after the object body, because the text block follows the
			// body in the connected format. A size of 0 or less leaves _textFileName untouched.
			if (connection != null) {
				int fileSize = folderFile.readInt();
				if (fileSize > 0) {
					object._textFileName = object.saveTextToFile(folderFile, fileSize, loginName);
				}
			}

		}

		return (object);
	}

	/**
	 * Returns the live list itself, so changes made by callers change the folder's contents.
	 */
	public Vector getList() {
		return (_folderObjectList);
	}

	public void setDone() {
		_done = true;
	}

	/**
	 * Loads the "newmsgs" file in directory type 101 without a connection, appends each message to
	 * this folder (which also writes it at this folder's end of file), then deletes that file. The
	 * elements are cast to CTMessageObject, so that file must hold only message objects.
	 */
	public void mergeNewMessages(String loginName) {

		CTUser user = new CTUser(null, loginName);
		CTFolder newMsgFolder = new CTFolder(true, 1, 101,
				"newmsgs", loginName, null, null, null, false);
		newMsgFolder.loadObjects(null, user);
		for (int index = 0; index < newMsgFolder.getNumberOfObjects(); index++) {
			CTMessageObject msg = (CTMessageObject) newMsgFolder.getNth(index);
			if (msg != null) {
				addElement(msg, false);
			}
		}
		CTUtil.removeFile("newmsgs", null, loginName, 101, null);
	}

	/**
	 * A folder of type 7 accepts any object. Any other folder accepts only objects of its own
	 * type.
	 */
	public boolean isAcceptObject(CTFolderObject object) {
		if (_objectType == 7) {
			return (true);
		} else if (_objectType == object.getObjectType()) {
			return (true);
		}
		return (false);
	}

	public int getFolderType() {
		return (_objectType);
	}

	/**
	 * isSpecialFolder returns false in this class, so here the name always changes. File opens use
	 * _string, so a rename changes the file that later loads and saves open.
	 */
	public void setString(String newString) {
		if (isSpecialFolder()) {
			return;
		}
		_string = newString;
	}

	public boolean isSpecialFolder() {
		return (false);
	}

	public String string() {
		return (_string);
	}

	public String toString() {
		return (_string);
	}

	/**
	 * init true does nothing. Otherwise it empties the list and reloads from the file every time,
	 * then calls updateUI.
	 */
	public void refreshFolder(boolean init) {
		int numberOfObjects = 0;
		int returnValue = 0;

		if (init) {
			return;
		}
		_folderObjectList.removeAllElements();
		_isLoaded = false;
		if (!_isLoaded) {
			loadObjects(_connection, _user);
			updateUI();
		}

	}

	/**
	 * init true skips loading. loadFileObjects passes true while it adds objects, because
	 * _isLoaded is still false then, and a false value would start a nested load of the same file.
	 */
	public void checkAndLoadObjects(boolean init) {
		int numberOfObjects = 0;
		int returnValue = 0;

		if (init) {
			return;
		}

		if (!_isLoaded) {
			loadObjects(_connection, _user);
			updateUI();
		}
	}

	/**
	 * saveOld first loads the folder through checkAndLoadObjects, so an unloaded folder is read
	 * and then written back in full.
	 */
	public void saveNew() {
		if (!_isLoaded) {
			saveOld(_connection, _user);
		}
	}

	public void saveFolder() {
		saveOld(_connection, _user);
	}

	/**
	 * Empty here. refreshFolder and checkAndLoadObjects call it after each load they start.
	 */
	public void updateUI() {

	}

	public int getNumberOfNewMessages() {
		return (0);
	}

	/**
	 * Opens the folder file for reading and hands it to loadFileObjects. It returns the
	 * end-of-data offset, or -1 on failure. _removedObjects and _user are reset here, before the
	 * read.
	 */
	public long loadObjects(CTConnection connection, CTUser user) {
		CTFile folderFile;
		CTFolderObject object = null;
		boolean resave = false;
		int returnValue = 1;

		_removedObjects = 0;
		_user = user;

		try {

			folderFile = new CTFile(3, 0, _directoryType, _string, "r",
					_loginName, 1003, connection, returnValue, null, null);
			if (folderFile == null || returnValue <= 0) {
				return (-1);
			}
			long returnVal = loadFileObjects(folderFile, connection, user);
			folderFile = null;
			return returnVal;

		} catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();
			return (-1);
		}
		
		
	}
	
	/**
	 * Reads every record slot into objects. Deleted slots are still parsed, so the file pointer
	 * moves past them, but they are not added to the list. Old-format or deleted records set
	 * resave, which rewrites the file in the current format once loading ends. It returns the
	 * offset after the last record, or -1 if reading throws.
	 */
	public long loadFileObjects(CTFile folderFile, CTConnection connection, CTUser user) {
		CTFolderObject object = null;
		boolean resave = false;
		int returnValue = 1;
		String key = "";
		_removedObjects = 0;
		_user = user;
		
		if (_splashScreen != null) {
			_splashScreen.setStatusText("Loading " + _string);
		}

		try {
			if (folderFile == null) {
				return (-1);
			}

			// The count covers every slot, deleted ones too, so the loop also walks over records
			// that saveElement and removeObject leave behind.
			folderFile.seek(0);
			int numberOfObjects = folderFile.readInt();

			if (_progressBar != null) {
				_progressBar.setValue(20);
			}

			for (int i = 0; i < numberOfObjects; i++) {
				int objectId = 0;
				int objectVersion = OBJECT_VERSION;
				int objectLastUpdate = 0;
				int objectStatus = 0;
				int handHeldId = -1;

				Date currentDate = new Date();

				if (_progressBar != null) {
					// With 4 records the bar shows 0, 25, 50 and 75. A count of 0 skips the loop,
					// so there is no division by zero.
					_progressBar.setValue((i * 100) / (numberOfObjects));
				}

				if (_splashScreen != null) {
					_splashScreen.setStatusText("Loading " + _string + " (" + i + "/" + numberOfObjects
							+ ")");
				}

				// Adding i gives each header-less record in one pass its own default id.
				objectId = (int) currentDate.getTime() + i;
				objectLastUpdate = (int) currentDate.getTime();

				// In the online edition each record waits 500 ms before it is read.
				if (CTProcess._process._productInfo.isOnlineEdition()) {
					Thread.sleep(500);
				}

				// Saved before the flag is read, so the position points at the deleted flag that
				// updateElement, removeData and removeObject later overwrite.
				long objectPosition = folderFile.getFilePointer();

				int objectDeleted = folderFile.readInt();

				int folderObjectType = folderFile.readInt();

				double folderVersion = folderFile.readDouble();
				if (folderVersion == 0.0) {
					objectId = folderFile.readInt();
					objectVersion = folderFile.readInt();
					objectLastUpdate = (int) folderFile.readInt();
					objectStatus = folderFile.readInt();

					if (objectVersion >= 2) {
						handHeldId = folderFile.readInt();
					} else {
						// A record without a handheld id is marked so that the whole file is
						// rewritten with the full header.
						resave = true;
					}

					key = new Integer(objectId).toString();
					if (objectVersion >= 4) {
						byte[] bytes = new byte[CTFolderObject.MAX_KEY_LENGTH];
						folderFile.read(bytes);
						key = new String(bytes);
						key = key.trim();
					} else {
						// A record without a stored key is marked for rewrite as well, and the
						// object gets setUpdate below.
						resave = true;
					}

				}

				if (folderObjectType == 1) {
					object = new CTMessage(folderFile, objectVersion, _connection,_loginName);
				} 
				else if (folderObjectType == 23) {
					object = new CTForumObject(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 4) {
					object = new CTAppointment(folderFile, _connection ,_loginName);
				} 
				else if (folderObjectType == 2) {
					object = new CTEvent(folderFile, _connection,_loginName);
				} 
				else if (folderObjectType == 3) {
					object = new CTTask(folderFile, _connection,_loginName);
				} 
				else if (folderObjectType == 21) {
					object = new CTFavorite(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 20) {
					object = new CTUserId(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 22) {
					object = new CTGroupUser(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 5) {
					object = new CTNotes(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 6) {
					object = new CTContact(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 25) {
					object = new CTPatient(folderFile, connection, _loginName);
				} 
				else if (folderObjectType == 8) {
					object = new CTMailServerConfig(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 9) {
					object = new CTKeethaSystemConfig(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 12) {
					object = new CTPortConfig(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 26) {
					object = new CTBillItem(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 27) {
					object = new CTVoIPCall(folderFile);
				} 
				else if (folderObjectType == 28) {
					object = new CTSurvey(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 29) {
					object = new CTSMSConfig(folderFile, _connection, _loginName);
				} 
				else if (folderObjectType == 18) {
					object = new CTCOS(folderFile, _connection, _loginName);
				} 
				
				else {
					object = null;
				}

				// Loaded objects are marked as having no handheld or offline change, and they get
				// the current OBJECT_VERSION.
				if (object != null && objectDeleted == 0) {
					object._position = objectPosition;
					object._version = OBJECT_VERSION;
					object._objectId = objectId;
					object._objectLastUpdate = objectLastUpdate;
					object._objectAttrib = objectStatus;
					object.setPalmChange(false);
					object.setOfflineChange(false);
					object._objectHandHeldId = handHeldId;
					object.setKey(key);
					if (objectVersion < 4) {
						object.setUpdate();
					}

					// Contacts and patients go through insert only when the folder has that same
					// type. Everything else goes through add. Both pass init true, so nothing is
					// written back to disk during the load.
					if (folderObjectType == 6 && _objectType == 6) {
						this.insert((CTContact) object, true);
					} 
					else if (folderObjectType == 25 && _objectType == 25) {
						this.insert((CTPatient) object, true);
					}
					else {
						add(object, true);
					}
				}

				// Only a flag of exactly 1 triggers a rewrite, which drops the deleted slot.
				if (objectDeleted == 1) {
					resave = true;
				}

				// In the connected format the text block is skipped here, since loading does not
				// keep text. Without a connection no size int follows the body.
				if (_connection != null) {
					int fileSize = folderFile.readInt();
					folderFile.skipBytes(fileSize);
				}

			}

			if (object != null) {
				_endOfFilePosition = folderFile.getFilePointer();
			} else {
				_endOfFilePosition = folderFile.getFilePointer();
			}

			folderFile.close(null);
			folderFile = null;

		} catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();
			return (-1);
		}

		// _isLoaded must be true before saveOld runs. Otherwise saveOld's checkAndLoadObjects
		// would call loadObjects again and reread the same file.
		_isLoaded = true;

		if (_progressBar != null) {
			_progressBar.setValue(0);
		}

		if (resave) {
			saveOld(_connection, _user);
		}

		return (_endOfFilePosition);
	}

	/**
	 * Loads first if needed. Then a linear scan returns the first object with this id, or null.
	 */
	public CTFolderObject findObject(int objectId) {
		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}

		int numberOfObjects = getNumberOfObjects();
		for (int i = 0; i < numberOfObjects; i++) {
			CTFolderObject object = getNth(i);
			if (object != null) {
				if (object._objectId == objectId) {
					return (object);
				}
			}
		}
		return (null);
	}

	/**
	 * Writes one record at the file's current position with no seek, in the same layout that
	 * loaders read. Callers must place the pointer first, and syncObjects relies on this to stream
	 * records. With a connection, text of one byte or less is sent as size 0. Errors are printed
	 * and swallowed.
	 */
	public void uploadObject(CTFolderObject object, CTFile folderFile, CTUser user) {
		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}

		try {

			folderFile.writeInt(0);
			folderFile.writeInt(object.getObjectType());
			folderFile.writeDouble(version);
			folderFile.writeInt(object._objectId);
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);
			byte[] bytes = new byte[CTFolderObject.MAX_KEY_LENGTH];
			CTUtil.convertToBytes(object.getKey(), bytes, CTFolderObject.MAX_KEY_LENGTH);
			folderFile.write(bytes, CTFolderObject.MAX_KEY_LENGTH);

			if (_connection != null) {

				object.saveFile(folderFile, user);

				if (object.IsSendTextData() && object._text != null) {

					int length = object._text.getBytes().length;
					if (length > 1) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					} else {
						folderFile.writeInt(0);
					}
				} else {
					folderFile.writeInt(0);
				}
			} else {
				// The local format stores the text in a side file before the body, and writes no
				// size int.
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName = CTProgramUtil.writeTextToFile(object._textFileName,
							object._text, "notes", user);
				}
				object.saveFile(folderFile, user);
			}
			return;
		} catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Compares each remote record header with the local copy and writes a direction back into the
	 * same file, after which object data goes one way or the other. Then it sends offline-changed
	 * objects, each after an int 1, drops local objects whose _serverHasIt is false, and ends the
	 * stream with an int 0. This method sets _serverHasIt to true only for objects it downloads.
	 */
	public void syncObjects(CTConnection connection, CTUser user) {
		CTFile folderFile;
		CTFolderObject object = null;
		String key = "";

		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}

		int returnValue = 1;

		int numberOfObjects = getNumberOfObjects();

		try {

			folderFile = new CTFile(3, 0, _directoryType, _string, "r",
					_loginName, 1022, connection, returnValue, null, null);
			if (folderFile == null || returnValue <= 0) {
				return;
			}

			folderFile.seek(0);
			numberOfObjects = folderFile.readInt();

			for (int i = 0; i < numberOfObjects; i++) {
				int objectId = 0;
				int objectVersion = OBJECT_VERSION;
				int objectLastUpdate = 0;
				int objectStatus = 0;
				int handHeldId = -1;
				int objectSyncDirection = 0;

				Date currentDate = new Date();

				objectId = (int) currentDate.getTime() + i;
				objectLastUpdate = (int) currentDate.getTime();

				long objectPosition = folderFile.getFilePointer();

				int objectDeleted = folderFile.readInt();

				int folderObjectType = folderFile.readInt();

				double folderVersion = folderFile.readDouble();
				if (folderVersion == 0.0) {
					objectId = folderFile.readInt();
					objectVersion = folderFile.readInt();
					objectLastUpdate = (int) folderFile.readInt();
					objectStatus = folderFile.readInt();

					if (objectVersion >= 2) {
						handHeldId = folderFile.readInt();
					}

					key = new Integer(objectId).toString();
					if (objectVersion >= 4) {
						byte[] bytes = new byte[CTFolderObject.MAX_KEY_LENGTH];
						folderFile.read(bytes);
						key = new String(bytes);
						key = key.trim();
					}

				}

				// Matching is by id alone. A record with no extended header gets a clock-based id
				// and is almost always treated as new.
				object = findObject(objectId);
				if (object == null) {
					objectSyncDirection = OBJECT_STATUS_DOWNLOAD;
				} else {
					// For example, local last update 100 and remote 120 gives DOWNLOAD (2), local
					// 150 gives UPLOAD (3), and equal values give IDENTICAL (1). For IDENTICAL
					// nothing more is read or written for this record.
					if (object._objectLastUpdate < objectLastUpdate) {
						objectSyncDirection = OBJECT_STATUS_DOWNLOAD;
					} else if (object._objectLastUpdate > objectLastUpdate) {
						objectSyncDirection = OBJECT_STATUS_UPLOAD;
					} else {
						objectSyncDirection = OBJECT_STATUS_IDENTICAL;
					}
				}

				folderFile.writeInt(objectSyncDirection);

				if (objectSyncDirection == OBJECT_STATUS_DOWNLOAD) {
					// The local copy is kept so it can be swapped out for the downloaded object in
					// the list.
					CTFolderObject localObject = object;

					if (folderObjectType == 1) {
						object = new CTMessage(folderFile, objectVersion, _connection,
								_user.getLoginName());
					} 
					else if (folderObjectType == 23) {
						object = new CTForumObject(folderFile,_connection, _user.getLoginName());
					} 
					else if (folderObjectType == 4) {
						object = new CTAppointment(folderFile, _connection,_user.getLoginName());
					} 
					else if (folderObjectType == 2) {
						object = new CTEvent(folderFile, _connection,_user.getLoginName());
					} 
					else if (folderObjectType == 3) {
						object = new CTTask(folderFile, _connection, _user.getLoginName());
					} 
					else if (folderObjectType == 21) {
						object = new CTFavorite(folderFile, _connection, _user.getLoginName());
					} 
					else if (folderObjectType == 20) {
						object = new CTUserId(folderFile, _connection, _user.getLoginName());
					} 
					else if (folderObjectType == 5) {
						object = new CTNotes(folderFile, _connection, _user.getLoginName());
					} 
					else if (folderObjectType == 6) {
						object = new CTContact(folderFile, _connection, _user.getLoginName());
					} 
					else if (folderObjectType == 25) {
						object = new CTPatient(folderFile, _connection, _user.getLoginName());
					} 
					else if (folderObjectType == 8) {
						object = new CTMailServerConfig(folderFile, _connection, _user.getLoginName());
					} 
					else if (folderObjectType == 9) {
						object = new CTKeethaSystemConfig(folderFile, _connection, _user.getLoginName());
					} 
					else if (folderObjectType == 12) {
						object = new CTPortConfig(folderFile, _connection, _user.getLoginName());
					} 
					else if (folderObjectType == 26) {
						object = new CTBillItem(folderFile, _connection, _user.getLoginName());
					}
					else if (folderObjectType == 27) {
						object = new CTVoIPCall(folderFile);
					} 
					else {
						object = null;
					}

					// A downloaded record flagged deleted is parsed but not added, and the local
					// copy stays in the list.
					if (object != null && objectDeleted == 0) {
						object._objectDeleted = objectDeleted;
						object._position = objectPosition;
						object._version = objectVersion;
						object._objectId = objectId;
						object._objectLastUpdate = objectLastUpdate;
						object._objectAttrib = objectStatus;
						object._objectHandHeldId = handHeldId;
						object.setKey(key);
						object._serverHasIt = true;
						if (localObject != null) {
							_folderObjectList.removeElement(localObject);
						}
						add(object, true);
					}

					// The text block is skipped as in loadFileObjects, and only for downloads,
					// because the stream carries it only in that direction.
					if (_connection != null) {
						int fileSize = folderFile.readInt();
						folderFile.skipBytes(fileSize);
					}
				} else if (objectSyncDirection == OBJECT_STATUS_UPLOAD) {
					uploadObject(object, folderFile, user);
				}
			}

			// Each removal shifts later elements down, so index is stepped back to avoid skipping
			// the next one.
			for (int index = 0; index < getNumberOfObjects(); index++) {
				object = getNth(index);
				if (object != null) {
					if (object.isOfflineChanged()) {
						folderFile.writeInt(1);
						uploadObject(object, folderFile, user);
					} else if (object._serverHasIt == false) {
						_folderObjectList.removeElement(object);
						index--;
					}
				}
			}

			// The trailing 0 ends the list of offline uploads that the int 1 markers started.
			folderFile.writeInt(0);
			folderFile.close(null);
			folderFile = null;

		} catch (Exception e) {
			System.err.println("Error reading folder:" + _folderFileName);
			System.err.println(e);
			e.printStackTrace();
			return;
		}
	}

	public void save(CTConnection connection, CTUser user) {

	}

	/**
	 * Writes every live object to a folder file under the given directory, in the same layout as
	 * saveOld's local path, and also calls each object's backupFiles. The file is always opened
	 * without a connection, and a null file with a null connection gives -1. A null list entry
	 * stops the backup with -1 after the file is closed.
	 */
	public long backup(String directory, CTUser user, CTConnection connection) {
		CTFile folderFile;
		checkAndLoadObjects(false);

		int numberOfObjects = getNumberOfObjects();
		int returnValue = 1;

		try {
			folderFile = new CTFile(3, 1, _directoryType,
					_string, "rw", _loginName, 1004, null,
					returnValue, null, directory);
			if (folderFile == null || returnValue <= 0) {
				return (-1);
			}


			if ((folderFile.file == null) && (connection == null)) {
				return (-1);
			}

			folderFile.seek(0, false);
			folderFile.writeInt(numberOfObjects);
			for (int i = 0; i < numberOfObjects; i++) {
				CTFolderObject object = getNth(i);

				if (object == null) {
					folderFile.close(null);
					return (-1);
				}

				if (object._objectDeleted == 1) {
					continue;
				}

				// Each record is placed through sendFilePointer at the object's stored position
				// before its header is written.
				folderFile.sendFilePointer((int) object._position);

				folderFile.writeInt(0);
				folderFile.writeInt(object.getObjectType());
				folderFile.writeDouble(version);
				folderFile.writeInt(object._objectId);
				folderFile.writeInt(_objectVersion);
				folderFile.writeInt(object._objectLastUpdate);
				folderFile.writeInt(object._objectAttrib);
				folderFile.writeInt(object._objectHandHeldId);
				byte[] bytes = new byte[CTFolderObject.MAX_KEY_LENGTH];
				CTUtil.convertToBytes(object.getKey(), bytes,
						CTFolderObject.MAX_KEY_LENGTH);
				folderFile.write(bytes, CTFolderObject.MAX_KEY_LENGTH);

				// Text goes to the "notes" side file before backupFiles and saveFile run, so the
				// updated _textFileName is what they see.
				if (object.IsSendTextData()) {
					if (object._text != null) {
						object._textFileName = CTProgramUtil.writeTextToFile(
								object._textFileName, object._text, "notes", user);
					}
				}

				object.backupFiles(folderFile, user, directory, connection);
				object.saveFile(folderFile, user);
			}
			_endOfFilePosition = folderFile.getFilePointer();

			folderFile.close(null);
			folderFile = null;
		} catch (Exception e) {
			System.err
					.println("Error: backup() saving folder:" + _folderFileName);
			System.err.println(e);
			if (e != null) {
				e.printStackTrace();
			}
			return (-1);
		}
		return (_endOfFilePosition);

	}

	/**
	 * Opens the folder file for writing, then rewrites it through the four-argument saveOld. It
	 * returns the end offset, or -1 when the open fails, when there is neither a local file nor a
	 * connection, or when writing throws.
	 */
	public long saveOld(CTConnection connection, CTUser user) {
		CTFile folderFile;
		checkAndLoadObjects(false);

		int numberOfObjects = getNumberOfObjects();
		int returnValue = 1;

		try {
			folderFile = new CTFile(3, 1, _directoryType, _string, "rw",
					_loginName, 1004, connection, returnValue, null, null);
			if (folderFile == null || returnValue <= 0) {
				return (-1);
			}

			if ((folderFile.file == null) && (connection == null)) {
				return (-1);
			}

			long lValue = saveOld(folderFile, user, 0, connection);
			return lValue;
		} catch (Exception e) {
			System.err.println("Error: save() saving folder:" + _folderFileName);
			System.err.println(e);
			if (e != null) {
				e.printStackTrace();
			}
			return (-1);
		}
	}

	/**
	 * Rewrites the count and then every live object from offset 0. Deleted objects are skipped, so
	 * their slots leave a local file. A null list entry closes the file and returns -1. The
	 * reserved argument is not read.
	 */
	public long saveOld(CTFile folderFile, CTUser user, int reserved, CTConnection connection) {
		CTFolderObject object = null;
		checkAndLoadObjects(false);

		int numberOfObjects = getNumberOfObjects();
		int returnValue = 1;

		try {

			folderFile.seek(0, false);
			folderFile.writeInt(numberOfObjects);
			// The count written is the list size taken before the loop.
			for (int i = 0; i < numberOfObjects; i++) {

				object = getNth(i);

				if (object == null) {
					folderFile.close(null);
					folderFile = null;
					return (-1);
				}

				if (object._objectDeleted == 1) {
					continue;
				}

				// a local file is written anew from the start: the records move
				if (connection == null) {
					object._position = folderFile.getFilePointer();
				}
				folderFile.sendFilePointer((int) object._position);

				folderFile.writeInt(0);
				folderFile.writeInt(object.getObjectType());
				folderFile.writeDouble(version);
				folderFile.writeInt(object._objectId);
				folderFile.writeInt(_objectVersion);
				folderFile.writeInt(object._objectLastUpdate);
				folderFile.writeInt(object._objectAttrib);
				folderFile.writeInt(object._objectHandHeldId);
				byte[] bytes = new byte[CTFolderObject.MAX_KEY_LENGTH];
				CTUtil.convertToBytes(object.getKey(), bytes, CTFolderObject.MAX_KEY_LENGTH);
				folderFile.write(bytes, CTFolderObject.MAX_KEY_LENGTH);

				// The connected layout puts body, size int and text in that order, which is the
				// order the loaders read them in.
				if (connection != null) {

					object.saveFile(folderFile, user);

					if (object.IsSendTextData() && object._text != null) {
						int length = object._text.getBytes().length;
						if (length > 0) {
							folderFile.writeInt(length);
							object.sendTextData(folderFile);
						} else {
							folderFile.writeInt(0);
						}
					} else {
						folderFile.writeInt(0);
					}
				} else {
					if (object.IsSendTextData() && object._text != null) {
						object._textFileName = CTProgramUtil.writeTextToFile(
								object._textFileName, object._text, "notes", user);
					}
					object.saveFile(folderFile, user);
				}
			}

			_endOfFilePosition = folderFile.getFilePointer();
			// After a full local rewrite no deleted slots remain, so saveElement's count returns
			// to the plain list size.
			if (connection == null) {
				_removedObjects = 0;
			}

			folderFile.close(null);
			folderFile = null;

		} catch (Exception e) {
			System.err.println("Error: save() saving folder:" + _folderFileName);
			System.err.println(e);
			if (e != null) {
				e.printStackTrace();
			}
			return (-1);
		}

		return (_endOfFilePosition);
	}

	/**
	 * Loads if needed, then keeps removing the first element until the list is empty. In "Trash"
	 * the objects' files are removed and the list dropped, and then the file is rewritten once,
	 * which leaves zero records. Other folders flag each record deleted on disk through remove.
	 */
	public void removeAllObjects(boolean bRemoveFiles) {
		int value = 0;
		int index = 0;

		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}

		int total = getNumberOfObjects();

		if (_progressBar != null) {
			_progressBar.setValue(value);
		}

		while (getNumberOfObjects() > 0) {
			CTFolderObject object = (CTFolderObject) getNth(0);
			if (_progressBar != null) {
				// total is taken before the loop. With 4 objects the bar shows 0, 25, 50 and 75.
				value = (index++ * 100) / (total);
				_progressBar.setValue(value);
			}

			if (object == null) {
				continue;
			} else {
				if ((_string.compareTo("Trash"))==0) {
					object.removeFiles(bRemoveFiles);
					_folderObjectList.removeElement(object);
				} else {
					remove(object, object._position, bRemoveFiles);
				}
			}
		}

		if ((_string.compareTo("Trash"))==0) {
			saveOld(_connection, _user);
			updateTables();
		}

		if (_progressBar != null) {
			_progressBar.setValue(0);
		}
	}

	public void updateTables() {

	}

	/**
	 * Same as save().
	 */
	public void dispose() {
		save();
	}

	/**
	 * Loads first if needed. The "Task" folder is synced with the server, then saved with a null
	 * connection. Other folders are saved with the folder's own connection. Both save calls are
	 * empty in this class.
	 */
	public void save() {
		if (!_isLoaded) {
			loadObjects(_connection, _user);
		}

		if ((_string.compareTo("Task"))==0) {
			syncObjects(_connection, _user);
			save(null, _user);
		} else {
			save(_connection, _user);
		}
	}

	/**
	 * Counts only what is in memory and does not load. getNumberOfObjectsAtStart loads first.
	 */
	public int getNumberOfObjects() {
		return (_folderObjectList.size());
	}

	public int getNumberOfObjectsAtStart() {
		checkAndLoadObjects(false);
		return (_folderObjectList.size());
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus
	 * 1.
	 */
	public CTFolderObject getNth(int i) {
		return ((CTFolderObject) _folderObjectList.elementAt(i));
	}

	/**
	 * The object's files are removed first, then its record is flagged deleted at the given
	 * position, and only then is it taken off the list.
	 */
	public void removeElement(CTFolderObject object, long position, boolean bRemoveFiles) {
		checkAndLoadObjects(false);
		object.removeFiles(bRemoveFiles);
		removeObject(object, position, bRemoveFiles);
		_folderObjectList.removeElement(object);
	}

	public void remove(CTFolderObject object, long position, boolean bRemoveFiles) {
		checkAndLoadObjects(false);
		removeElement(object, position, bRemoveFiles);
	}

	/**
	 * init false makes sure the folder is loaded, then appends the object in memory and at the end
	 * of the file. init true only appends in memory, which the load path needs. The object is
	 * added to the list before saveElement runs, so the header count includes it.
	 */
	public void addElement(CTFolderObject object, boolean init) {
		checkAndLoadObjects(init);
		_folderObjectList.addElement(object);
		if (init == false) {
			saveElement(object, true);
		}
	}

	/**
	 * Changes only the list. It neither loads nor writes anything.
	 */
	public void addElement(CTFolderObject object) {
		_folderObjectList.addElement(object);
	}

	public void removeElement(CTFolderObject object) {
		_folderObjectList.removeElement(object);
	}

	/**
	 * Writes one record either at the end of the file (endOfFile true, which also sets the
	 * object's _position) or over its own slot. The header count is rewritten as well. The whole
	 * write happens in one open, so a failure leaves the list change made by the caller in place.
	 */
	public void saveElement(CTFolderObject object, boolean endOfFile) {
		CTFile folderFile;
		checkAndLoadObjects(false);

		// Deleted slots stay in the file, so they are counted too. For example, 3 live objects and
		// 2 removed records give a header count of 5.
		int numberOfObjects = getNumberOfObjects() + _removedObjects;
		int returnValue = 1;

		if (object == null) {
			return;
		}

		try {
			folderFile = new CTFile(3, 1, _directoryType, _string, "rw",
					_loginName, 1015, _connection, returnValue, null, null);
			if (folderFile == null || returnValue <= 0) {
				return;
			}

			folderFile.seek(0);
			long seekPos;

			if (endOfFile == true) {
				seekPos = _endOfFilePosition;
				// An end offset of 0 means no record has been written yet, so the count becomes 1.
				if (seekPos == 0) {
					numberOfObjects = 1;
				}
				object._position = seekPos;
			} else {
				seekPos = object._position;
			}

			folderFile.writeInt(numberOfObjects);

			// Position 0 stands for the first record, which sits right after the 4-byte count.
			// updateElement, removeData and removeObject use the same mapping.
			if (seekPos == 0) {
				folderFile.seek(4);
			} else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(0);
			folderFile.writeInt(object.getObjectType());
			folderFile.writeDouble(version);
			folderFile.writeInt(object._objectId);
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);
			object.setUpdate();

			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);
			byte[] bytes = new byte[CTFolderObject.MAX_KEY_LENGTH];
			CTUtil.convertToBytes(object.getKey(), bytes, CTFolderObject.MAX_KEY_LENGTH);
			folderFile.write(bytes, CTFolderObject.MAX_KEY_LENGTH);

			if (_connection != null) {

				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.getBytes().length;
					if (length > 0) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					} else {
						folderFile.writeInt(0);
					}

				} else {
					folderFile.writeInt(0);
				}
			} else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName = CTProgramUtil.writeTextToFile(object._textFileName,
							object._text, "notes", _user);
				}
				object.saveFile(folderFile, _user);

			}

			// Moving the end offset past the new record makes the next append follow it.
			if (endOfFile == true) {
				_endOfFilePosition = folderFile.getFilePointer();
			}

			folderFile.close(null);
			folderFile = null;

		} catch (Exception e) {
			System.err.println("Error: saveElement():saving folder:" + _folderFileName);
			System.err.println(e);
			if (e != null) {
				e.printStackTrace();
			}
			return;
		}
	}

	/**
	 * Rewrites the object's record in place at its _position. The header count and
	 * _endOfFilePosition stay unchanged.
	 */
	public void updateElement(CTFolderObject object) {
		CTFile folderFile;
		int returnValue = 1;

		checkAndLoadObjects(false);

		if (object == null) {
			return;
		}

		try {
			folderFile = new CTFile(3, 1, _directoryType, _string, "rw",
					_loginName, 1017, _connection, returnValue, null, null);
			if (folderFile == null || returnValue <= 0) {
				return;
			}

			long seekPos;

			seekPos = object._position;

			if (seekPos == 0) {
				folderFile.seek(4);
			} else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(0);
			folderFile.writeInt(object.getObjectType());
			folderFile.writeDouble(version);
			folderFile.writeInt(object._objectId);
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			object.setNew(true);

			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);
			byte[] bytes = new byte[CTFolderObject.MAX_KEY_LENGTH];
			CTUtil.convertToBytes(object.getKey(), bytes, CTFolderObject.MAX_KEY_LENGTH);
			folderFile.write(bytes, CTFolderObject.MAX_KEY_LENGTH);

			if (_connection != null) {

				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.getBytes().length;
					if (length > 0) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					} else {
						folderFile.writeInt(0);
					}
				} else {
					folderFile.writeInt(0);
				}
			} else {
				if (object.IsSendTextData() && object._text != null) {
					object._textFileName = CTProgramUtil.writeTextToFile(object._textFileName,
							object._text, "notes", _user);
				}
				object.saveFile(folderFile, _user);

			}

			folderFile.close(null);
			folderFile = null;

		} catch (Exception e) {
			System.err.println("Error: updateElement() saving folder:" + _folderFileName);
			System.err.println(e);
			if (e != null) {
				e.printStackTrace();
			}
			return;
		}
	}

	/**
	 * Writes deleted flag 1 at the record position in a separate open. Position 0 maps to offset
	 * 4, and the list and counters are not touched.
	 */
	public void removeData(CTFolderObject object, long position) {
		CTFile folderFile;
		checkAndLoadObjects(false);

		int numberOfObjects = getNumberOfObjects();
		int returnValue = 1;

		if (object == null) {
			return;
		}
		try {
			folderFile = new CTFile(3, 1, _directoryType, _string, "rw",
					_loginName, 1043, _connection, returnValue, null, null);
			if (folderFile == null || returnValue <= 0) {
				return;
			}

			long seekPos = position;
			if (seekPos == 0) {
				folderFile.seek(4);
			} else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(1);

			folderFile.close(null);
			folderFile = null;
		} catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);
			if (e != null) {
				e.printStackTrace();
			}
			return;
		}
	}

	/**
	 * removeData true first flags the slot through removeData, then this method writes the flag
	 * again in its own open. Each successful call adds one to _removedObjects, so saveElement's
	 * count still covers the slot.
	 */
	public void removeObject(CTFolderObject object, long position, boolean removeData) {
		CTFile folderFile;
		checkAndLoadObjects(false);

		int numberOfObjects = getNumberOfObjects();
		int returnValue = 1;

		if (object == null) {
			return;
		}

		if (removeData) {
			removeData(object, position);
		}

		try {
			folderFile = new CTFile(3, 1, _directoryType, _string, "rw",
					_loginName, 1016, _connection, returnValue, null, null);
			if (folderFile == null || returnValue <= 0) {
				return;
			}

			long seekPos = position;
			if (seekPos == 0) {
				folderFile.seek(4);
			} else {
				folderFile.seek(seekPos);
			}

			folderFile.writeInt(1);
			_removedObjects++;

			folderFile.close(null);
			folderFile = null;
		} catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);
			if (e != null) {
				e.printStackTrace();
			}
			return;
		}
	}

	/**
	 * Opens the folder file and writes nothing. The pointer right after opening becomes the new
	 * end offset, and the in-memory list is emptied only when the open succeeds.
	 */
	public void removeAllItemsOnTheServer() {
		CTFile folderFile;
		checkAndLoadObjects(false);

		int numberOfObjects = getNumberOfObjects();
		int returnValue = 1;

		try {
			folderFile = new CTFile(3, 1, _directoryType, _string, "rw",
					_loginName, 1036, _connection, returnValue, null,
					null);
			if (folderFile == null || returnValue <= 0) {
				return;
			}

			_endOfFilePosition = folderFile.getFilePointer();

			folderFile.close(null);
			folderFile = null;

			this._folderObjectList.removeAllElements();
		} catch (Exception e) {
			System.err.println("Error: removeObject(): removing folder:" + _folderFileName);
			System.err.println(e);
			if (e != null) {
				e.printStackTrace();
			}
			return;
		}
	}

	/**
	 * Writes one record at the file's current position. With a connection, the body, the text
	 * block and the attachments follow, and for those the object is cast to CTMessageObject, so
	 * any other type throws and is only printed. Without a connection only the header is written.
	 */
	public void sendElement(CTFolderObject object) {
		CTFile folderFile;
		checkAndLoadObjects(false);

		int returnValue = 1;

		if (object == null) {
			return;
		}

		try {

			folderFile = new CTFile(3, 1, _directoryType, _string, "rw",
					_loginName, 1020, _connection, returnValue, null, null);
			if (folderFile == null || returnValue <= 0) {
				return;
			}

			folderFile.writeInt(0);
			folderFile.writeInt(object.getObjectType());
			folderFile.writeDouble(version);
			folderFile.writeInt(object._objectId);
			folderFile.writeInt(_objectVersion);
			folderFile.writeInt(object._objectLastUpdate);
			folderFile.writeInt(object._objectAttrib);
			folderFile.writeInt(object._objectHandHeldId);
			byte[] bytes = new byte[CTFolderObject.MAX_KEY_LENGTH];
			CTUtil.convertToBytes(object.getKey(), bytes, CTFolderObject.MAX_KEY_LENGTH);
			folderFile.write(bytes, CTFolderObject.MAX_KEY_LENGTH);

			if (_connection != null) {

				object.saveFile(folderFile, _user);

				if (object.IsSendTextData() && object._text != null) {
					int length = object._text.getBytes().length;
					if (length > 0) {
						folderFile.writeInt(length);
						object.sendTextData(folderFile);
					} else {
						folderFile.writeInt(0);
					}

				} else {
					folderFile.writeInt(0);
				}

				((CTMessageObject) object).sendAttachments(folderFile, _user);
			}

			folderFile.close(null);
			folderFile = null;

		} catch (Exception e) {
			System.err.println("Error sending folder:" + _folderFileName);
			System.err.println(e);
			if (e != null) {
				e.printStackTrace();
			}
			return;
		}
	}

	public String getFolderFileName() {
		return (_folderFileName);
	}

	/**
	 * init false loads the folder first, and addElement then also writes the object at the end of
	 * the file.
	 */
	public void add(CTFolderObject object, boolean init) {
		checkAndLoadObjects(init);
		addElement(object, init);
	}

	/**
	 * Adds the same way add does and always returns true. The CTPatient overload below works the
	 * same way.
	 */
	public boolean insert(CTContact contact, boolean init) {
		checkAndLoadObjects(init);
		addElement(contact, init);
		return (true);
	}
	
	public boolean insert(CTPatient contact, boolean init) {
		checkAndLoadObjects(init);
		addElement(contact, init);
		return (true);
	}

}
