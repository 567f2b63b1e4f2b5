/*
 * Shows a modal options dialog with four tabs, each a separate panel, over a row of Save, Close
 * and Help buttons. Save calls Save on the general, send and blocker panels in that order, and
 * closes only if the blocker panel returns true. Close discards the dialog without saving, and
 * Help creates the shared help object on first use and opens a topic.
 */
package cylara.ui;

import cylara.common.CTKeethaHelp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTMailOptionsDialog extends JDialog implements ActionListener
{
	CTSendMailOptionsPanel      _sendMailOptionsPanel;
	CTGetMailOptionsPanel       _getMailOptionsPanel;
	CTGeneralMailOptionsPanel   _generalMailOptionsPanel;
	CTSpamBlockerPanel          _blockUnknownMailPanel;
	public static int _in=0;	
	public CTMailOptionsDialog( Frame frame )
	{
		super( frame, true );
		
		_sendMailOptionsPanel=null;
		_getMailOptionsPanel=null; 
		_generalMailOptionsPanel=null;
		_blockUnknownMailPanel=null;
		
		Dimension d = getSize();
		int wide = 100;
		int high = 200;

		// Fixed 450 by 450 size, with no pack.
		setSize(450,450);
		setTitle("Internet Email Options");
		getContentPane().setLayout( new BorderLayout() );
		
		JTabbedPane mailPanel = new JTabbedPane();
		_generalMailOptionsPanel=new CTGeneralMailOptionsPanel();
		mailPanel.add("General Options",_generalMailOptionsPanel);
		
		// Gets the process's mail connection, and the send panel below gets this dialog and the
		// process's outgoing-mail object.
		_getMailOptionsPanel=new CTGetMailOptionsPanel( CTProcess._process._mailConnection );
		mailPanel.add("Get Email",_getMailOptionsPanel);
		
		_sendMailOptionsPanel=new CTSendMailOptionsPanel( this, CTProcess._process._outmail );
		mailPanel.add("Send Email",_sendMailOptionsPanel);
		
		_blockUnknownMailPanel=new CTSpamBlockerPanel();
		mailPanel.add("Block Unknown Email",_blockUnknownMailPanel);
		
		// Tabs go North and buttons South in the BorderLayout.
		getContentPane().add("North", mailPanel);
		
		JPanel btnPan = new JPanel();
		btnPan.setLayout( new GridLayout(1,2,10,10) );
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
		new CompoundBorder(new EtchedBorder( EtchedBorder.RAISED),new EmptyBorder( 4, 4, 4, 4))));
		JButton btn = new JButton( "Save" );
		btn.addActionListener( this );
		btnPan.add(btn);
		
		btn = new JButton( "Close" );
		btn.addActionListener( this );
		btnPan.add(btn);
		
		btn = new JButton( "Help" );
		btn.addActionListener( this );
		btnPan.add(btn);
		
		getContentPane().add("South", btnPan);
	}
	
	public void actionPerformed( ActionEvent e )
	{
		String arg = e.getActionCommand();
		
		// Actions are told apart by button label, which is the default action command.
		if( arg.equals( "Save" ) )
		{
			_generalMailOptionsPanel.Save();
			_sendMailOptionsPanel.Save();
			
			// By this point the first two panels have already saved; a false result keeps the
			// dialog open, with those saves kept.
			if(!_blockUnknownMailPanel.Save()){
				
				return;
			}
			
			dispose();
		}
		else
		if( arg.equals( "Close" ) )
		{
			dispose();
		}
		else
		if( arg.equals( "Help" ) )
		{
			// Help is created and initialized once, on first use, then reused.
			if( CTProcess._process._ctKeethaHelp == null )
			{
				CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
				CTProcess._process._ctKeethaHelp.initializeHelp( "eAssistantHelp/eAssistant.hs" );
			}
			if( CTProcess._process._ctKeethaHelp != null )
			{
				CTProcess._process._ctKeethaHelp.showHelp(this,true, "Internet_Mail_Options" );
			}
		}
				
	}
}
