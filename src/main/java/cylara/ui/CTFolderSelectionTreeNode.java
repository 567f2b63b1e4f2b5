/*
 * A tree node that builds its children the first time getChildCount is called. Only nodes created
 * with isNode true get children. They read every folder from the file drawer that _treeType
 * selects and add a leaf for each folder whose type equals _folderType, 7 or 0. A drop on a node
 * goes to addObject, which loads that node's folder and adds the object to it.
 */
package cylara.ui;

import cylara.common.CTFolder;
import cylara.common.CTFolderObject;

import javax.swing.tree.DefaultMutableTreeNode;

public class CTFolderSelectionTreeNode extends DefaultMutableTreeNode {
  protected boolean hasLoaded;
 	protected boolean _isNode;
	public CTProcess _process;
	public int _folderType;
	public int _treeType;

  public CTFolderSelectionTreeNode(Object o, boolean isNode, CTProcess process, int folderType, int treeType) {
	super(o);
	_isNode = isNode;
	_process = process;
	_folderType = folderType;
	_treeType = treeType;
	}

  /**
   * Leafness comes only from the constructor flag, never from the number of children.
   */
  public boolean isLeaf() {return(!_isNode);}

  /**
   * loadChildren sets hasLoaded at its end, so the drawer is read at most once per node.
   */
  public int getChildCount() {
		if(!hasLoaded) {
	  		loadChildren();
		}
		return(super.getChildCount());
    }

  protected void loadChildren() {

		CTFileDrawer mailbox = null, forumbox = null, projects = null, noteBook = null;
		int numberOfFolders = 0;

		// A leaf is marked as loaded without reading any drawer.
		if (_isNode == false) {
			hasLoaded = true;
			return;
		}

		if(_treeType == CTFolderSelectionTree.CTFOLDER_SELECTION_TREE_FORUM) {
    	    forumbox =_process.getForumbox(); 
			numberOfFolders = forumbox.getNumberOfFolders();
      }
		else if(_treeType == CTFolderSelectionTree.CTFOLDER_SELECTION_TREE_TASKS) {
    	    projects = _process.getProjects(); 
			numberOfFolders = projects.getNumberOfFolders();
		}
		else if(_treeType == CTFolderSelectionTree.CTFOLDER_SELECTION_TREE_NOTES) {
    	    noteBook = _process.getNoteBook(); 
			numberOfFolders = noteBook.getNumberOfFolders();
		}
		else if (_treeType == CTFolderSelectionTree.CTFOLDER_SELECTION_TREE_MAILBOX) {
    	    mailbox = _process.getMailbox(); 
			numberOfFolders = mailbox.getNumberOfFolders();
		}

		// If _treeType matches none of the four flags, every drawer stays null and numberOfFolders
		// stays 0, so the loop does not run.
		int index = 0;
	  for (int counter = 0; counter < numberOfFolders; counter++) {
			CTFolder folder;
			if(_treeType == CTFolderSelectionTree.CTFOLDER_SELECTION_TREE_FORUM) {
				folder = forumbox.getNthFolder(counter);
      }
			else if(_treeType == CTFolderSelectionTree.CTFOLDER_SELECTION_TREE_TASKS) {
				folder = projects.getNthFolder(counter);
			}
			else if(_treeType == CTFolderSelectionTree.CTFOLDER_SELECTION_TREE_NOTES) {
				folder = noteBook.getNthFolder(counter);
			}
			else {
				// This branch serves the mailbox. It is reached only when one of the four flags
				// matched.
				folder = mailbox.getNthFolder(counter);
			}
			
			if (folder != null) {
                // Folders of type 7 or 0 appear in every tree. For example, a node with
                // _folderType 23 shows folders of types 23, 7 and 0.
                if ((folder.getFolderType() == _folderType) || (folder.getFolderType() == 7) || (folder.getFolderType() == 0)) {
			        CTFolderSelectionTreeNode newNode =
           		     new CTFolderSelectionTreeNode(folder, false, _process, _folderType, _treeType);
		    	    // index counts only the inserted nodes, so the children stay contiguous even
		    	    // when counter passes over null or filtered-out folders.
		    	    insert(newNode, index++);
                }
            }
		} 

		hasLoaded = true;
    }

	/**
	 * The user object must be a CTFolder. Its objects are loaded with checkAndLoadObjects(false)
	 * before the new object is added.
	 */
	public void addObject(CTFolderObject object) {
		CTFolder folder = (CTFolder)getUserObject();
		folder.checkAndLoadObjects(false);
		folder.add(object, false);	
	}

  }
