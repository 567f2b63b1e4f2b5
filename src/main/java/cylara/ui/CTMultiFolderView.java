package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTMiniBrowser;
import cylara.common.CTProgramUtil;
import cylara.common.CTUtil;
import cylara.common.CTView;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.undo.UndoManager;

// This public class represents a standard Mailbox or Projects window of Keetha.


public class CTMultiFolderView
        extends CTView {

    public CTFolderSelectionTree _tree;

    // The folder window is an instance of the CTMsgFolderPanel class.
    // This is where the messages get displayed and where the messages
    // from or to a user can be accessed.
    public CTMsgFolderPanel _msgFolderPanel; // mbox or task
    public int _printIndex = 0; // print page index
    // font for printing plain text
    public Font _plainFont;
    // font for printing header entries
    public Font _headerFont;
    public int _lastIndex = 0;
    private JScrollPane _scroller;
    private UndoManager undo_ = null;
    public int _folderObjectType;
    public int _lastObjectPage;
    public JPanel _htmlWindow;
    public JTextArea _textWindow;
    public CTMiniBrowser _browser=null;

    // Constructor.
    // A panel is used as the container here so that we can add
    // a toolbar on the top and msg folder below.
    public CTMultiFolderView(CTProcess process, CTActiveMenuBar activeMenuBar,int folderObjectType,
                        String viewName, String newObjectMsg, String printMsg, String newObjectIcon)
    {
        super(activeMenuBar, viewName, newObjectMsg, printMsg, newObjectIcon);

        _textWindow = new JTextArea();

        CTProcess._process._productInfo.isOnlineEdition();
        _tree = null;
        // build the left folder pane
        // Folder pane contains all the stock keetha folders like inbox, myffrom, todo, etc,
        // FolderObject pane contains actual email, appointment, etc objects.

        _msgFolderPanel = null;
        _folderObjectType = folderObjectType;

        // The type code picks both the tree and the panel: 1 gives the mailbox ("mbox"), 3 the
        // projects ("task"), 5 the notebook ("notes") and 23 the forum box ("forum"). Any other
        // value leaves _tree and _msgFolderPanel null, so setBorder below throws
        // NullPointerException.
        if (folderObjectType == 1) {
            _tree = new CTFolderSelectionTree(process, 1, 1);
            _msgFolderPanel = new CTMsgFolderPanel(process, "mbox",CTProcess._process._mailbox);
        }
        else if(folderObjectType == 3){
            _tree = new CTFolderSelectionTree(process, 3, 4);
            _msgFolderPanel = new CTMsgFolderPanel(process, "task",CTProcess._process._projects);
        }
        else if(folderObjectType == 5){
            _tree = new CTFolderSelectionTree(process, 5, 8);
            _msgFolderPanel = new CTMsgFolderPanel(process, "notes",CTProcess._process._noteBook);
        }
        else if(folderObjectType == 23){
            _tree = new CTFolderSelectionTree(process, 23, 2);
            _msgFolderPanel = new CTMsgFolderPanel(process, "forum",CTProcess._process._forumBox);
        }
        setLayout(new BorderLayout());
        EmptyBorder eb = new EmptyBorder(2,2,2,2);
        BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
        CompoundBorder cb = new CompoundBorder(eb,bb);
        // add folder object panel
        _msgFolderPanel.setBorder(new CompoundBorder(cb,eb));

        add("West", _tree);
        JPanel msgBoard = new JPanel();
        msgBoard.setLayout(new BorderLayout());
        // The folder panel takes its preferred height at the top, and the preview scroller fills
        // the rest of msgBoard below it.
        msgBoard.add("North", _msgFolderPanel);
        // A fixed 400x200 preferred size keeps the size of whatever is previewed from driving the
        // layout of msgBoard.
        _scroller = new JScrollPane(){
            public Dimension getPreferredSize(){
                return new Dimension(400,200);
              }
            public float getAlignmentX(){
                return 0.0F;
            }
        };
        _scroller.setBounds(0,0,200,400);
        _scroller.setOpaque(true);
        _textWindow.setBounds(0,0,197,397);
        _textWindow.setEditable(false);

        msgBoard.add("Center", _scroller);
        add("Center", msgBoard);

        CTPanelFolder folker = null;
        // Uses the same type codes as above. A null folder only ends the constructor early, after
        // the layout is already built.
        if(folderObjectType == 1){
            folker = CTProcess._process._mailbox.getInbox();
        }else if(folderObjectType == 3){
            folker = CTProcess._process._projects.getTask();
        }else if(folderObjectType == 5){
            folker = CTProcess._process._projects.getNotes();
        }else if(folderObjectType == 23){
            folker = CTProcess._process._forumBox.getForum();
        }
        if(folker==null){
            return;
        }

    }


    // show the selected object onto the preview pane.
    public void showInPreviewWindow(CTFolderObject object,boolean forceDisplay, boolean initDisplay)
    {

            // A null object returns before _htmlWindow is cleared, so the current preview stays on
            // screen.
            if (object == null)
            {
                return;
            }
            _htmlWindow = null;
            // An initial display always shows an empty text area, whatever kind the object is.
            if(initDisplay){
                _textWindow.setText("");
                // JViewport.add replaces the viewport's single view, so each branch swaps the
                // preview component rather than stacking it.
                _scroller.getViewport().add(_textWindow);
                return;
            }

            // first check whether this is a message object
            if(object.isMessageObject()){
                // The cast is valid only because isMessageObject() returned true.
                CTMessage msg = (CTMessage) object;
                // check whether it is html message
                 if (msg.isHTMLMessage()){
                     // prepare the display message
                     msg.getDisplayMessage();
                     // display the html message
                     JEditorPane pane =  msg.getDisplayPane(null,true);
                     _scroller.getViewport().add(pane);
                 }
                 else if(msg.IsFaxMessage()){
                    String localFileName = null;
                    CTImageViewer imageViewer = new CTImageViewer();
                    // With no fax file name, or when TransferDataFile returns null, the viewport
                    // keeps showing the previous preview.
                    if(msg._faxFile != null && msg._faxFile.length() > 0){
                        // The fax is copied to a local file first. The viewer gets both the local
                        // and the remote name.
                        localFileName = CTProgramUtil.TransferDataFile (CTProcess._user.getLoginName(),msg._faxFile,
                                    null,false,CTProcess._keethaServerConnection,
                                            1003,CTProcess._keethaFrame);
                        if(localFileName !=null){
                            imageViewer.displayImage(localFileName,msg._faxFile,false);
                            _scroller.getViewport().add(imageViewer);
                        }
                    }
                 }
                 else if(msg.IsVoiceMailMessage()){
                    CTAudioPlayer player = new CTAudioPlayer((CTMessage)object);
                    _scroller.getViewport().add(player);
                 }
                 else{
                     msg.getDisplayMessage();
                     _textWindow.setText(msg._text);
                     _scroller.getViewport().add(_textWindow);
                 }
            }
            else{
                // folder items
                _textWindow.setText(object.getText(true));
                _scroller.getViewport().add(_textWindow);
            }
    }

    /**
     * Each known type resets to an empty text area. For any other type the preview is left
     * unchanged.
     */
    public void clearPreviewWindow(){
        if(_folderObjectType == 1){
            _textWindow.setText("");
            _scroller.getViewport().add(_textWindow);
        }else if(_folderObjectType == 3){
            _textWindow.setText("");
            _scroller.getViewport().add(_textWindow);
        }else if(_folderObjectType == 5){
            _textWindow.setText("");
            _scroller.getViewport().add(_textWindow);
        }else if(_folderObjectType == 23){
            _textWindow.setText("");
            _scroller.getViewport().add(_textWindow);
        }

    }
    public CTFolder getCurrentFolder()
    {
        return _msgFolderPanel.getCurrentFolder();
    }

     // return the current selected message object
    public CTFolderObject getSelectedObject()
    {
        // first get the selected folder object
        CTPanelFolder folder = null;
        // Assumes the current folder is a CTPanelFolder whose panel is a CTMessageFolderPanel.
        // With no current folder, GetPanel throws NullPointerException.
        folder = (CTPanelFolder) getCurrentFolder();
        CTMessageFolderPanel panel = null;
        panel = (CTMessageFolderPanel)(folder.GetPanel());
        return panel.getSelectedObject();
    }

     // delete the current selected object.
    public void deleteObject()
    {
        CTPanelFolder folder = null;
        folder = (CTPanelFolder) getCurrentFolder();
        CTFolderPanel panel = null;
        panel = folder.GetPanel();
        panel.deleteSelectedObject();
    }

    public void removeFolder(){
        CTPanelFolder folder = (CTPanelFolder)_tree.removeFolder();
        // A null result or a special folder ends here, and neither the store nor the server file
        // is touched.
        if (folder == null || folder.isSpecialFolder()) return;
        if(_folderObjectType == 1){
            CTProcess._process._mailbox.removeFolder(folder);
        }else if(_folderObjectType == 3){
            CTProcess._process._projects.removeFolder(folder);
        }else if(_folderObjectType == 5){
            CTProcess._process._noteBook.removeFolder(folder);
        }else if(_folderObjectType == 23){
            CTProcess._process._forumBox.removeFolder(folder);
        }

        // The server file is removed only after the store has dropped the folder. The preview and
        // the default panel are reset last, so nothing keeps showing the removed folder.
        CTUtil.removeFile(folder.getFolderFileName(),
                    CTProcess._keethaServerConnection,CTProcess._user.getLoginName(),
                    101, null);

        // clear the preview message window
        clearPreviewWindow();
        _msgFolderPanel.displayDefaultPanel();
    }
    // delete all contents of the folder.
    // given folder is deleted of all of its contents and placed in trash can
    public void emptyFolder(CTPanelFolder folder)
    {

        // The trash can always comes from the mailbox, whatever this view's type is.
        CTPanelFolder trashFolder = CTProcess._process.getMailbox().getTrashCan();
        if (folder == null)
        {
            return;
        }
        if(!CTProcess.isApplet()){
            CTProcess._keethaFrame.setCursor( Cursor.WAIT_CURSOR );
        }

        // The count is taken once before the loop because each move shrinks the folder.
        int numberOfMessages = folder.getNumberOfObjects();
        CTFolderObject folderObj;
        int temp;

        if(CTProcess._process._progressBar!=null){
            CTProcess._process._progressBar.setValue(0);
        }
        // display progress status
        String label = "Emptying " + folder._string + " " +
                                  "folder contents. This might take few minutes.";
        CTProcess._process.showStatus(label);

        if(CTProcess._process._productInfo.isEmailEdition()){
            for (int x = 0; x < numberOfMessages; x++)
            {
                // Always takes index 0, because the previous pass removed the head. When the trash
                // can is missing or is this folder, nothing is moved, and removeAllObjects below
                // discards the contents.
                folderObj = folder.getNth(0);
                if(CTProcess._process._progressBar!=null){
                    // Progress is computed before each move, so it runs from 0 to (n-1)*100/n. For
                    // n=4 it shows 0, 25, 50 and 75. Inside the loop n is at least 1.
                    temp = (x*100)/numberOfMessages;
                    CTProcess._process._progressBar.setValue(temp);
                }
                // do not ask for move. just move it to the trash folder.
                if(trashFolder != null && folder != trashFolder){
                    folder.remove(folderObj, folderObj._position, false);
                    trashFolder.add(folderObj, false);
                }
            }
            // do not delete items in server when the edition is email edition
            folder.removeAllObjects(false);
        }else{
            // delete the items on the server
            folder.removeAllItemsOnTheServer();
            if(trashFolder != null){
                trashFolder._isLoaded = false; // so that all elements are fetched again
                trashFolder.checkAndLoadObjects(false);
            }
        }
        folder.updateUI();
        if(CTProcess._process._progressBar!=null){
            CTProcess._process._progressBar.setValue(0);
        }
        if(!CTProcess.isApplet()){
            CTProcess._keethaFrame.setCursor( Cursor.DEFAULT_CURSOR );
        }

        CTProcess._process.showStatus("Ready");
    } // public void emptyFolder(CTPanelFolder folder)

     // display the custom panel object on the message folder window
    public void displayFolderPanel(CTPanelFolder folder)
    {
        _msgFolderPanel.DisplayPanel(folder);
    }



} // public class CTMultiFolderView
