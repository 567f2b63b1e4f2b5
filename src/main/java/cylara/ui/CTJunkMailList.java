/*
 * Keeps one user's junk-mail addresses in memory and mirrors them to a server-side file named
 * junk.lst, read through CTFile in the constructor and fully rewritten on each save. The file
 * holds an int entry count, an int total length, then one address per line. addTo and find compare
 * only the text before the first ';', and addTo saves after each new entry. ShowJunkMailList opens
 * a modal dialog that edits the same Vector directly, so its Save button writes the edited list
 * through saveFile.
 */
package cylara.ui;

import cylara.common.CTConnection;
import cylara.common.CTFile;
import cylara.common.CTKeethaHelp;
import cylara.common.CTUser;
import cylara.common.CTUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTJunkMailList
{
	/**
	 * Address strings in file order; the dialog holds this same Vector, so its edits show up here.
	 */
	public     Vector   _junkList;
	public     CTUser   _user;
	
	public CTJunkMailList(CTConnection con,CTUser u)
	{
		_user=u;
		// Starts with capacity 1 and grows by one slot at a time.
		_junkList=new Vector(1,1);
		// Loading here means a new instance already reflects the stored file, or is empty if the
		// file could not be read.
		loadObjects(con,u);
	}
	        
	public void loadObjects(CTConnection con,CTUser user)
	{
		String inString=new String("");
		int    retCode=1;
		
		try
		{
			CTFile userprefsFile=new CTFile(1,
										 0,
										 101,
										 "junk.lst","r",
										 user.getLoginName(),
										 1033,con,
										 retCode,CTProcess._keethaFrame,null);
			
			// When the file cannot be opened, the list stays empty and no message is shown.
			if (userprefsFile==null || retCode<=0)
			{
				return;
			}
			
			// Reads from the start of the file, where the two int header fields come before the
			// address lines.
			userprefsFile.seek(0L);
			
			// Number of address lines to read; zero or a negative count leaves the list empty.
			int ncount=userprefsFile.readInt();
			// total byte count is stored but not needed for reading
			userprefsFile.readInt();
			
			while(ncount>0)
			{
				inString=userprefsFile.readln();
				
				// A null line is skipped but still decrements ncount, so the loop makes at most
				// ncount reads.
				if (inString!=null)
					_junkList.add(inString);
				
				ncount--;
			}
			
			userprefsFile.close(CTProcess._keethaFrame);
		}
		catch (Exception e)
		{
			// Any read failure shows a message box; entries read before the failure stay in the
			// list.
			CTUtil.errorMessageBox(e.toString(),"Error I/O operation",CTProcess._keethaFrame);
			
			return;
		}
	}
	
    public void addTo(String user)
	{
		StringTokenizer tk=new StringTokenizer(user+";",";");
		
		user=tk.nextToken();
		
		// Duplicates return at once, so nothing is written for them.
		if(!find(user))
			_junkList.add(user);
		else return;
		
		// Every new address rewrites the whole file.
		saveFile(CTProcess._keethaServerConnection);
	}
	
	public boolean find(String user)
	{
		// Uses the same trimming as addTo, so find("x@y;Bob") matches a stored "x@y".
		StringTokenizer tk=new StringTokenizer(user+";",";");
		
		user=tk.nextToken();
		
	   for( int i=0;i<_junkList.size();i++)
		 if(user.compareTo((String)_junkList.elementAt(i))==0)
		   return true;
		
	  return false;
	}
		
	/**
	 * Rewrites junk.lst from offset 0 in the layout loadObjects reads: count, total length, then
	 * each entry on its own line.
	 */
	public void saveFile(CTConnection con)
	{
		String outputString = new String("");
		
		CTFile userprefsFile = null;
		int retCode  = 1;
		int totalBytes=0;
		
		try
		{
			userprefsFile = new CTFile( 1, 1,
										101, "junk.lst", "rw",
										_user.getLoginName(), 1034,
										con,retCode, CTProcess._keethaFrame,null);
			
			// If the file cannot be opened, nothing is written and the caller is not told.
			if( userprefsFile==null || retCode<=0 )
			{
				return;
			}
			
			userprefsFile.seek(0);
			
	
			byte[] buffer=new byte[1024];
						
			// Entry count comes first; loadObjects reads exactly this many lines.
			userprefsFile.writeInt(_junkList.size());
			
			// First pass only sums lengths: entries "a@b" and "cd@e" give 4 + 5 = 9, counting each
			// added '\n'.
			for(int u=0;u<_junkList.size();u++)
			{
				outputString=new String((String)_junkList.elementAt(u))+'\n';
				  totalBytes += outputString.length();
			}
			
			 userprefsFile.writeInt(totalBytes);
			 
			 // Second pass writes the same strings that were measured, so the header total matches
			 // the body.
			 for(int u=0;u<_junkList.size();u++)
			 {
				 outputString=new String((String)_junkList.elementAt(u))+'\n';
				 userprefsFile.writeString(outputString);
			 }
			    
			 userprefsFile.close(CTProcess._keethaFrame);	
		}
		catch( Exception oe )
		{
			// Save errors go only to stderr, unlike load errors, which show a message box.
			System.err.println( "Error saving user file" );
			System.err.println( oe );
			return;
		}
	}
	
	public void ShowJunkMailList(int width)
	{
		// The dialog gets _junkList itself, so its edits change this object's list.
		CTJunkMailListDialog lsdlg=new CTJunkMailListDialog(CTProcess._keethaFrame,width,_junkList);
		lsdlg.showDialog();
	}
	
	
	/**
	 * Modal editor over the shared list: add, delete one, delete all, save, or open help.
	 */
	class CTJunkMailListDialog extends JDialog implements ActionListener
	{
		/**
		 * Set to true only by the Save button; showDialog returns it.
		 */
		private boolean ok;
		private JButton saveButton;
		private JButton deleteButton;
		private JButton deleteAllButton;
		private JButton addButton;
		private JButton helpButton;
		
		private JTextField _newAddress;
		private JList      _mailListBox;
	
		JList _listBox;
		JScrollPane    _scrollPane;
		/**
		 * Same Vector the outer class saves, so adds and deletes here are what saveFile writes.
		 */
		private Vector _junkMailList;
		
		public CTJunkMailListDialog(Frame parent,int width,Vector mailList)
		{
			super(parent,"Junk Mail List",true);
			
			Container cp=getContentPane();
			
			_junkMailList=mailList;
			
			int dialogWidth=width;
			int dialogHeight=420;
			
			this.setBounds(100,100,100+dialogWidth,dialogHeight+100);
	        // setSize replaces the size just given by setBounds, so the dialog is width by 420 at
	        // 100,100.
	        this.setSize(dialogWidth,dialogHeight);
	        
	        JLabel lb=null;
	        
	        JPanel eastPanel=new JPanel(new BorderLayout());
	        
	        JPanel toptopEastPanel=new JPanel(new BorderLayout());
	        
	        toptopEastPanel.add("North",new JLabel("                 "));
	        
	        lb=new JLabel("New junk mail");
	        lb.setForeground(Color.black);
	        
	        toptopEastPanel.add("Center",lb);
	        
	        _newAddress=new JTextField("");
			_newAddress.setToolTipText("Junk Mail list");
			
			toptopEastPanel.add("South",_newAddress);
	       
	        JPanel topEastPanel=new JPanel(new BorderLayout());
	       
	        topEastPanel.add("North",toptopEastPanel);
	        topEastPanel.add("South",new JLabel("                 "));
	        
	        JPanel buttonPanel=new JPanel();
	        
	        // Five rows, one for each button below.
	        buttonPanel.setLayout(new GridLayout(5,1,10,30));
	        
	        buttonPanel.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
					new CompoundBorder(
						new EtchedBorder( EtchedBorder.RAISED),
						new EmptyBorder(4,4,4,4))));
	        		
	        addButton=addButton(buttonPanel,"Add");
	        addButton.setToolTipText("Add this address to Junk Mail List");
	        
	        deleteButton=addButton(buttonPanel,"Delete");
	        deleteButton.setToolTipText("Deletes the specific email address from the list");
	        
	        deleteAllButton=addButton(buttonPanel,"Delete All");
	        deleteAllButton.setToolTipText("Deletes the junk mail list");
	        
	        saveButton=addButton(buttonPanel,"Save");
	        saveButton.setToolTipText("Save the Junk Mail List");
	        
	        helpButton=addButton(buttonPanel,"Help");
	        helpButton.setToolTipText("Help on Junk Mail List");
	        
			eastPanel.add("North",topEastPanel);
	        eastPanel.add("Center",buttonPanel);
	        
	        eastPanel.setBounds(27, 32, 66 , 15);
	       
	        cp.add("East",eastPanel);
	         
	        // Caps the list's maximum size at 200 by 350.
	        _mailListBox=new JList(){ public Dimension getMaximumSize(){return new Dimension(200,350);}};
	        _mailListBox.setToolTipText("Junk Mail list");
	       
	        _mailListBox.setListData(_junkMailList);
	       
	        _scrollPane=new JScrollPane(_mailListBox);
	        _scrollPane.setSize(200,350);
	        
	        JPanel listPanel= new JPanel();
	        
	        listPanel.setLayout(new GridLayout(1,1,10,10));
	        
	        listPanel.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
						new CompoundBorder(
					    new EtchedBorder( EtchedBorder.RAISED),
					    new EmptyBorder(4,4,4,4))));
	       
	        listPanel.add(_scrollPane);
	        
	        cp.add("Center",listPanel);
		}
	
		JButton addButton(Container c,String name)
		{
			JButton jb=new JButton(name);
			jb.addActionListener(this);
			c.add(jb);
			return jb;
		}
	
		public void actionPerformed( ActionEvent evt )
		{
			Object source = evt.getSource();
		
			// Saves through the outer saveFile, which writes the shared Vector, then closes the
			// dialog.
			if( source==saveButton )
			{
				ok = true;
				
				saveFile(CTProcess._keethaServerConnection);
				setVisible( false );
				dispose();
				
			}
			
			if( source==helpButton )
			{
				// Help is created and initialized once, on first use, then reused.
				if( CTProcess._process._ctKeethaHelp == null )
				{
					CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
					CTProcess._process._ctKeethaHelp.initializeHelp( "eAssistantHelp/eAssistant.hs" );
				}
				if( CTProcess._process._ctKeethaHelp != null )
				{
					CTProcess._process._ctKeethaHelp.showHelp(this,true, "Junk_Mail_List" );
				}
				
			}
			// Empty text is ignored; unlike addTo, this path does not trim at ';' or check for
			// duplicates.
			if (source == addButton && !"".equals(_newAddress.getText()))
			{
				_junkMailList.add(_newAddress.getText());
				_mailListBox.setListData(_junkMailList);
				_mailListBox.repaint(100L);
				_newAddress.setText("");
			}
			
			if ( source == deleteAllButton && _junkMailList != null)
			{
				_junkMailList.removeAllElements();
				_mailListBox.repaint(100L);
			}
			
			// Acts only when a row is selected; getSelectedIndex is -1 otherwise.
			if (source == deleteButton && _mailListBox.getSelectedIndex() >= 0)
			{
				int index = _mailListBox.getSelectedIndex();
				
				String element = (String)(_mailListBox.getModel()).getElementAt(index);
				
				for (int i = 0 ; i< _junkMailList.size() ; i++)
				{
					// Compares by reference, matching the very String object the list model
					// returned for the selected row.
					if (element == (String)_junkMailList.elementAt(i))
					{
						_junkMailList.removeElement((String)_junkMailList.elementAt(i));
						_mailListBox.setListData(_junkMailList);
						_mailListBox.repaint(100L);
					   	
					}
				}
				  
				// JList ignores an index at or beyond the list size, so after deleting the last
				// row nothing is selected.
				_mailListBox.setSelectedIndex(index+1);
		    }
		}
	
		/**
		 * show() blocks until the modal dialog closes, so ok is read after the user's choice: true
		 * only after Save.
		 */
		public boolean showDialog()
		{
			ok=false;
			
			this.show();
			
			return ok;
		}
	}
   
}
