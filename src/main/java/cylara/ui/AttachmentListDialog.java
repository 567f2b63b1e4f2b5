/*
 * Modal dialog that lists a message's attachments by base file name only. The Save button or a
 * double-click copies the selected attachment to a location picked in a save dialog. When a server
 * connection exists, the file is fetched through CTProgramUtil.TransferDataFile; otherwise it is
 * copied locally from the stored path. Every step matches attachments by the name that
 * CTUtil.ExtractFileName returns, so the list, the selection and the lookup must all use that same
 * extraction.
 */
package cylara.ui;

import cylara.common.CTProgramUtil;
import cylara.common.CTUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

  // Dialog to display list of current attachments
  class AttachmentListDialog extends JDialog implements ActionListener
  {
     /**
      * Holds the extracted names, not the full attachment paths.
      */
     public JList listBox;
     public CTMessage _message;

    public AttachmentListDialog(JFrame f, CTMessage message) 
    {
      super(f, CTProcess._resources.getString("AttachmentFiles"), true);
      _message = message;
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BorderLayout());
      JButton done = new JButton(CTProcess._resources.getString("Done"));

      done.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { dispose(); }
      } );
      buttonPanel.add("North", done);
      JButton save = new JButton(CTProcess._resources.getString("Save"));
      save.addActionListener(this);
      buttonPanel.add("Center", save);
      JButton help =  new JButton(CTProcess._resources.getString("Help"));
      buttonPanel.add("South", help);

      DefaultListModel model = new DefaultListModel();
       
      // Each entry is reduced to its base name before it is shown; the full path is found again at
      // save time.
      for (int i= 0; i < _message.getNumberOfAttachments(); i++)
        {
          String filename = new String(_message.getNthAttachment(i));
          filename = CTUtil.ExtractFileName(filename);
          model.addElement(filename);
        }
       
      // This anonymous subclass reports a maximum size of 400x50.
      listBox = new JList(model)
               {
                   public Dimension getMaximumSize()
                   {
                       return new Dimension(400, 50);
                   }
               };
    
      listBox.addMouseListener ( new MouseAdapter() 
                 {
                    public void mouseClicked(MouseEvent ev) 
                         {
                            int clickCount = ev.getClickCount();    
                            // Only a click count of exactly 2 saves; the third click of a
                            // triple-click reports 3 and is ignored.
                            if (clickCount == 2)
                              {             
                               storeAttachmentFile();
                              }
                  
                         }
                  } );
          
      JScrollPane scrollPane = new JScrollPane(listBox);
      scrollPane.setAlignmentX(0);
      scrollPane.setAlignmentY(0);
      scrollPane.setPreferredSize( new Dimension(350, 50));

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add("Center", scrollPane);
      getContentPane().add("East",buttonPanel);
      pack();  
      centerDialog();
    }

    public void actionPerformed(ActionEvent e) 
    {
      storeAttachmentFile();
    }

    public void storeAttachmentFile()
    {
          String filename = (String) listBox.getSelectedValue();
          // With nothing selected there is nothing to save, so the method returns quietly.
          if  (filename == null)
            {
              return;
            }
        
          filename = CTUtil.ExtractFileName(filename);
          saveAttachmentFile(filename);
     }     

    /**
     * Halves the screen size and the dialog size separately; a 500x100 dialog on a 1920x1080
     * screen lands at x = 960-250 = 710 and y = 540-50 = 490.
     */
    protected void centerDialog() 
    {
        Dimension screenSize = this.getToolkit().getScreenSize();
        Dimension size = this.getSize();
        screenSize.height /= 2;
        screenSize.width /= 2;
        size.height /= 2;
        size.width /= 2;
        int y = screenSize.height - size.height;
        int x = screenSize.width - size.width;
        this.setLocation(x, y);
    }


    public void saveAttachmentFile(String attachmentFile)
    {
        // The FileDialog is modal, so show() blocks until the user picks a file; getFile() returns
        // null when the user cancels.
        FileDialog sfd = new FileDialog(new Frame(), CTProcess._resources.getString("Save") +" : " + attachmentFile,FileDialog.SAVE);
        sfd.setFile(attachmentFile);
        sfd.show();
        if(sfd.getFile() != null)
        {    
           String filename = null;
           byte b[]= new byte[1024];
           String fileToCopyFrom = null;
           int n= 0;
           // Scans the attachments for the first one whose base name equals the requested name,
           // and keeps its full path in fileToCopyFrom.
           for (int i= 0; i < _message.getNumberOfAttachments(); i++)
           {
             filename = new String(_message.getNthAttachment(i));

             fileToCopyFrom = new String(filename);
             
             filename = CTUtil.ExtractFileName(filename);  
             
             if (filename.compareTo(attachmentFile)== 0)
               break;
           }
           
           // fileToCopyFrom is still null only when the message has no attachments.
           if (fileToCopyFrom == null)
              return;

           try 
            {
             // When a server connection exists, the file is fetched through the server to the
             // chosen directory plus file name, and the local copy below is skipped.
             if (CTProcess._keethaServerConnection != null)
              {
               fileToCopyFrom = CTUtil.ExtractFileName(fileToCopyFrom); 
               CTProgramUtil.TransferDataFile(CTProcess._user.getLoginName(), fileToCopyFrom, sfd.getDirectory()+sfd.getFile(), 
                                   true, CTProcess._keethaServerConnection, 1003, CTProcess._keethaFrame);
               return;
              }
           
            FileInputStream in = new FileInputStream(fileToCopyFrom);
            FileOutputStream out = new FileOutputStream(sfd.getDirectory()+sfd.getFile());
            // Copies 1 KB at a time until read returns -1 at end of file.
            while((n = in.read(b)) > 0)
              out.write(b, 0, n);
            in.close();
            out.close();
          } 
         catch (Exception e)
         {
          // Any exception, such as a missing source file or a failed transfer, is shown in an
          // error dialog titled with the Save resource text.
          JOptionPane.showMessageDialog(this, e.toString(), CTProcess._resources.getString("Save"), JOptionPane.ERROR_MESSAGE);
          }
            return;
       }      
    }
  }
