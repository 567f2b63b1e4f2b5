/*
 * Shows a modal dialog with a fixed, read-only agreement text in a scroll pane and two buttons
 * below it. "I Agree" only closes the dialog, while "I Disagree" closes it and ends the whole
 * application with System.exit(0). The layout uses GridBagLayout through the static helper
 * addToGridBag, with the text panel in row 0 and the button panel in row 1. The constructor builds
 * the contents first, then packs and finally sets a fixed size.
 */
package cylara.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Listens to its own two buttons, which are told apart by label text.
 */
public class CTLicenseDialog extends JDialog implements
		ActionListener
{

	// Changed boolean

	private boolean changed = false;

	// Define the dialog

	public CTLicenseDialog( Frame frame )
	{
		// Modal with no title yet; establishContents sets the title.
		super( frame, true );

		// Contents must exist before pack so the packed size reflects them.
		establishContents();

		// Select a sensible size

		pack();
		Dimension d = getSize();
		int wide = 100;
		int high = 200;
		// Replaces the packed size with a fixed 500 by 500 window at 100,100.
		setBounds(100,100,500,500);
	}

	public void actionPerformed( ActionEvent e )
	{
		// The buttons set no action command, so each reports its label, and these strings must
		// match the labels in establishContents.
		String arg = e.getActionCommand();
		// Declining stops the whole JVM, not just this dialog.
		if( arg.equals( "I Disagree" ) )
		{
			dispose();
			System.exit(0);
		}
		// Agreeing only closes the dialog; the modal call in the caller then returns and the
		// program goes on.
		if( arg.equals( "I Agree" ) )
		{
			dispose();
		}
	}

	// Helper function

	static void addToGridBag( JPanel cont,
		Component comp, int fill, int anchor,
		int x, int y, int w, int h, double wx, double wy )
	{
		// The container must already use GridBagLayout, or this cast throws ClassCastException.
		GridBagLayout gbag = (GridBagLayout)cont.getLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = fill;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbc.weightx = wx;
		gbc.weighty = wy;
		// Setting constraints after add still works, because GridBagLayout looks up each
		// component's constraints when it lays them out.
		cont.add( comp );
		gbag.setConstraints( comp, gbc );
	}

	// Set up the dialog display

	private void establishContents()
	{
		// Label the dialog

		setTitle( "eAssistant Licensing Agreement" );

		// Prepare the dialog

		Container cont = getContentPane();
		// Must be set before the addToGridBag calls below, which cast this layout.
		cont.setLayout( new GridBagLayout() );
		// Row index: 0 for the text panel, then ++row gives 1 for the buttons.
		int row = 0;

		// Fixed agreement text in code, with \r\n line breaks so the text area shows one line per
		// segment.
		String licText=new String(
			 "Software License and Limited Warranty for eAssistant\r\n"+
			 "a product of Lakeview Inc..\r\n"+
			 "\r\n"+
			 "IMPORTANT - READ CAREFULLY: THIS IS A LEGAL AGREEMENT.\r\n"+
			 "BY DOWNLOADING, INSTALLING, COPYING, SAVING ON YOUR COMPUTER,\r\n"+
			 "OR OTHERWISE USING THIS SOFTWARE, YOU (AS DEFINED BELOW) ARE\r\n"+
			 "BECOMING A PARTY TO THIS AGREEMENT AND YOU ARE CONSENTING TO BE\r\n"+
			 "BOUND BY ALL THE TERMS AND CONDITIONS OF THIS AGREEMENT.\r\n"+
			 "\r\n"+
			 "This is a legally binding agreement between you and\r\n"+
			 "Lakeview Inc.. (\"Lakeview\"). By installing, downloading\r\n"+
			 "and/or using this software, you are agreeing to become bound by the\r\n"+
			 "terms of this agreement.\r\n"+
			 "\r\n"+
			 "IF YOU DO NOT AGREE TO THE TERMS AND CONDITIONS OF THIS AGREEMENT,\r\n"+
			 "THEN YOU SHOULD NOT DOWNLOAD OR INSTALL THE SOFTWARE, YOU SHOULD\r\n"+
			 "NOT USE THE SOFTWARE, AND IF YOU ALREADY DOWNLOADED OR\r\n"+
			 "INSTALLED THE SOFTWARE YOU SHOULD REMOVE THE SOFTWARE FROM\r\n"+
			 "YOUR SYSTEM AND DESTROY ALL COPIES.\r\n"+
			 "\r\n"+
			 "GRANT OF LICENSE.\r\n"+
			 "Lakeview grants to you a non-exclusive right to\r\n"+
			 "use the eAssistant program (hereinafter the \"Software\") in accordance with\r\n"+
			 "the terms contained in this Agreement. You may use the Software on a single\r\n"+
			 "computer. If you have purchased a site license, you may use the\r\n"+
			 "Software on the number of computers defined by and in accordance with the site\r\n"+
			 "license.\r\n"+
			 "\r\n"+
			 "UPGRADES.\r\n"+
			 "If you acquired this Software as an upgrade of a previous version,\r\n"+
			 "this Agreement replaces and supersedes any prior Agreements. You may not\r\n"+
			 "continue to use any prior versions of the Software.\r\n"+
			 "\r\n"+
			 "OWNERSHIP OF SOFTWARE.\r\n"+
			 "Lakeview and its suppliers retain the copyright,\r\n"+
			 "title and ownership of the Software and the written materials.\r\n"+
			 "\r\n"+
			 "COPIES.\r\n"+
			 "You may make one (1) copy of the Software solely for backup purposes.\r\n"+
			 "You must reproduce and include the copyright notice on the backup copy. No\r\n"+
			 "other copying is permitted. You may not distribute copies of the Software\r\n"+
			 "or accompanying written materials to others.\r\n"+
			 "\r\n"+
			 "TRANSFERS.\r\n"+
			 "You may transfer the Software to another person provided that\r\n"+
			 "you notify Lakeview of the transfer and the person to whom you transfer the\r\n"+
			 "Software agrees to be bound by this Agreement. You may also transfer the\r\n"+
			 "Software from one of your computers to another. Upon a transfer, you must\r\n"+
			 "remove all copies of the Software from the computer from which it was\r\n"+
			 "transferred. Upon a transfer to a third party you must destroy all backups.\r\n"+
			 "In no event may you transfer, assign, rent, lease, sell or otherwise dispose\r\n"+
			 "of the Software on a temporary basis.\r\n"+
			 "\r\n"+
			 "TERMINATION.\r\n"+
			 "This Agreement is effective until terminated. This Agreement will\r\n"+
			 "terminate automatically without notice from Lakeview if you fail\r\n"+
			 "to comply with any provision of this Agreement. Upon termination\r\n"+
			 "you shall destroy the written materials and all copies of the Software,\r\n"+
			 "including modified copies, if any.\r\n"+
			 "\r\n"+
			 "LIMITED WARRANTY.\r\n"+
			 "Lakeview warrants the media on which the Software is furnished to be free\r\n"+
			 "of defects in material and workmanship, under normal use, for a period of\r\n"+
			 "ninety (90) days following the date of delivery to you. In the event of defects,\r\n"+
			 "Lakeview's sole liability shall be to (a) replace the defective media or\r\n"+
			 "(b) refund the purchase price, at Lakeview's option. You must return the\r\n"+
			 "Software to Lakeview or an authorized dealer with your dated invoice\r\n"+
			 "during the 90-day warranty period in order to receive a refund or replacement.\r\n"+
			 "\r\n"+
			 "DISCLAIMER OF WARRANTIES.\r\n"+
			 "LAKEVIEW DISCLAIMS ALL OTHER WARRANTIES, EXPRESS OR IMPLIED,\r\n"+
			 "INCLUDING, BUT NOT LIMITED TO, ANY IMPLIED WARRANTIES OF\r\n"+
			 "MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND\r\n"+
			 "\r\n"+
			 "NONINFRINGEMENT.\r\n"+
			 "\r\n"+
			 "OTHER WARRANTIES EXCLUDED.\r\n"+
			 "LAKEVIEW SHALL NOT BE LIABLE FOR ANY DIRECT, INDIRECT,\r\n"+
			 "CONSEQUENTIAL, EXEMPLARY, PUNITIVE OR INCIDENTAL DAMAGES ARISING\r\n"+
			 "FROM ANY CAUSE EVEN IF LAKEVIEW HAS BEEN ADVISED OF THE\r\n"+
			 "POSSIBILITY OF SUCH DAMAGES. CERTAIN JURISDICTIONS DO NOT PERMIT THE\r\n"+
			 "LIMITATION OR EXCLUSION OF INCIDENTAL DAMAGES, SO THIS\r\n"+
			 "LIMITATION MAY NOT APPLY TO YOU.\r\n"+
			 "\r\n"+
			 "IN NO EVENT WILL LAKEVIEW BE LIABLE FOR ANY AMOUNT GREATER THAN\r\n"+
			 "WHAT YOU ACTUALLY PAID FOR THE SOFTWARE. Should any other warranties be\r\n"+
			 "found to exist, such warranties shall be limited in duration to ninety (90) days\r\n"+
			 "following the date you receive the Software.\r\n"+
			 "\r\n"+
			 "EXPORT LAWS.\r\n"+
			 "You agree that you will not export the Software or documentation\r\n"+
			 "except in compliance with the laws and regulations of the United States.\r\n"+
			 "\r\n"+
			 "US GENERAL.\r\n"+
			 "This Agreement shall be governed by and construed in accordance\r\n"+
			 "with the laws of the State of Massachusetts and the Federal\r\n"+
			 "Arbitration Act and shall benefit Lakeview, its successors and assigns.\r\n"+
			 "Any claim or dispute between you and Lakeview or against any agent,\r\n"+
			 "employee, successor or assign of Lakeview related to this\r\n"+
			 "Agreement or the Software shall be resolved by binding arbitration\r\n"+
			 "in Boston, MA by and under the rules of the American Arbitration\r\n"+
			 "Association. Any award of the arbitrator(s) may be entered as a\r\n"+
			 "judgment in any court of competent jurisdiction. The United Nations\r\n"+
			 "Convention on Contracts for the International Sale of Goods shall not\r\n"+
			 "apply to this Agreement.\r\n");


		// Build the text area

		JTextArea info = new JTextArea();
		info.setText( licText );
		info.setBounds(0,0,357,377);
		// Read-only, so the user can scroll and select but not edit.
		info.setEditable( false );

		// Put it in a scrollpane

		JScrollPane scroll = new JScrollPane()
		{
			// The layout always gets 357 by 377 from this override when it asks for this scroll
			// pane's preferred size.
			public Dimension getPreferredSize()
			{
				return new Dimension( 357, 377 );
			}

			// Left alignment along the x axis.
			public float getAlignmentX() { return 0.0f; }
		};
		scroll.setBounds(0,0,360,380);
		// The text area becomes the viewport's view, so the pane scrolls it.
		scroll.getViewport().add(info);
		scroll.setPreferredSize( new Dimension(380,400) );
		JPanel licPan = new JPanel();
		licPan.setLayout( new GridBagLayout() );
		licPan.setBorder( new EmptyBorder( 4, 4, 4, 4 ) );
		// Text panel in row 0, stretched across the width; weighty 0.5 gives it a share of any
		// extra height.
		addToGridBag( (JPanel)cont, licPan, GridBagConstraints.HORIZONTAL,
			GridBagConstraints.NORTH, 0, row, 1, 1, 1.0, 0.5 );
		// Scroll pane fills its panel both ways and takes all of that panel's extra space.
		addToGridBag( licPan, scroll, GridBagConstraints.BOTH,
			GridBagConstraints.CENTER, 0, 0, 1, 1, 1.0, 1.0 );

		// Add a panel with buttons
		JPanel btnPan = new JPanel();
		// Zero columns with one row lets GridLayout add a column per button, each of equal width.
		btnPan.setLayout( new GridLayout(1,0,10,10) );
		btnPan.setBorder( new CompoundBorder( new EmptyBorder( 4, 4, 4, 4 ),
			new CompoundBorder( new EtchedBorder( EtchedBorder.RAISED ),
			new EmptyBorder( 4, 4, 4, 4 ) ) ) );
		// Button panel in row 1 with zero weights, so it gets no extra space when the window
		// grows.
		addToGridBag( (JPanel)cont, btnPan, GridBagConstraints.HORIZONTAL,
			GridBagConstraints.NORTH, 0, ++row, 1, 1, 0, 0 );

		// Add a button
		JButton btn = new JButton( "I Agree" );
		// Both buttons share this listener; actionPerformed tells them apart by label.
		btn.addActionListener( this );
		btnPan.add( btn );
		btn = new JButton( "I Disagree" );
		btn.addActionListener( this );
		btnPan.add( btn );
	}

}
