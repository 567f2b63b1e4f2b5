/*
 * A Swing panel that wraps an XContainer HTML view with a toolbar, an address field, an animated
 * progress sign and a status line. The constructor builds the toolbar and registers one shared
 * SymAction on every button. It then builds the status and north panels and loads the configured
 * home page, storing a default first when none is set. setURL, setContent and setFrameURL each
 * place the same three shared components (_northPanel, _htmlText, _statusPanel) into a container.
 * Because a Swing component has only one parent, the container filled most recently takes them
 * from any earlier one. After a navigation, setButtons re-reads the history model to enable or
 * disable back and forward.
 */
package cylara.common;

import cylara.ui.CTProcess;
import cylara.ui.CTViewManager;

import com.quavatec.browser.HistoryModel;
import com.quavatec.html.event.HyperlinkEvent;
import com.quavatec.html.event.HyperlinkListener;
import com.quavatec.widget.ProgressSign;
import com.quavatec.xml.gui.XContainer;
import com.quavatec.xml.gui.event.BrowserMessageEvent;
import com.quavatec.xml.gui.event.BrowserMessageListener;
import com.quavatec.xml.gui.event.DocEvent;
import com.quavatec.xml.gui.event.DocListener;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class CTMiniBrowser extends JPanel
{
	/**
	 * Stays null until the first setFrameURL call builds the frame; later calls reuse it.
	 */
	public JFrame _browserFrame=null;
	JToolBar _browserToolBar = new JToolBar();
    /**
     * The single HTML view shared by every container built here. It is created in the constructor
     * before the panels, because createStatusPanel registers a listener on it.
     */
    public XContainer _htmlText;
    // Text input for the url
    public JTextField txIn;
    // a display for "current status"
    public JLabel statusLabel;
    // a nice progress sign
    public ProgressSign progSign ;

    //panel containing the progress sign and status
    public JPanel _statusPanel, _northPanel ;

    ImageIcon nextPageIcon;
    JButton nextPageButton = new JButton();

    ImageIcon previousPageIcon;
    JButton previousPageButton = new JButton();

    ImageIcon rotateIcon;
    JButton rotateButton = new JButton();

    ImageIcon stopIcon;
    JButton stopButton = new JButton();

	ImageIcon homeIcon;
	JButton homeButton = new JButton();

	ImageIcon printIcon;
	JButton printButton = new JButton();

	ImageIcon favoriteIcon;
	JButton favoriteButton = new JButton();
    

	    public CTMiniBrowser()
 	    {
			//load the image icons.
			rotateIcon = CTProcess._process.loadImageIcon("images/reloadhtml.gif");
			rotateButton.setIcon(rotateIcon);

			stopIcon = CTProcess._process.loadImageIcon("images/stophtml.gif");
			stopButton.setIcon(stopIcon);

			favoriteIcon = CTProcess._process.loadImageIcon("images/bfavorite.gif");
			favoriteButton.setIcon(favoriteIcon);

			homeIcon = CTProcess._process.loadImageIcon("images/browserHome16.gif");
			homeButton.setIcon(homeIcon);

			nextPageIcon = CTProcess._process.loadImageIcon("images/browsernextPg.gif");
			nextPageButton.setIcon(nextPageIcon);

			previousPageIcon = CTProcess._process.loadImageIcon("images/browserprevPg.gif");
			previousPageButton.setIcon(previousPageIcon);

			printIcon = CTProcess._process.loadImageIcon("images/printmsg16.gif");
			printButton.setIcon(printIcon);
		
		    //Add action listeners to toolbar buttons        
			SymAction lSymAction = new SymAction();
			rotateButton.addActionListener(lSymAction);
			homeButton.addActionListener(lSymAction);
			stopButton.addActionListener(lSymAction);
			favoriteButton.addActionListener(lSymAction);
			nextPageButton.addActionListener(lSymAction);
			previousPageButton.addActionListener(lSymAction);
			printButton.addActionListener(lSymAction);
        
			// setting up a toolbar
			
			//navigation button group
			rotateButton.setDefaultCapable(false);
			rotateButton.setToolTipText("Reload Page");
			_browserToolBar.add(rotateButton); 


			previousPageButton.setDefaultCapable(false);
			previousPageButton.setToolTipText("Previous Page");
			_browserToolBar.add(previousPageButton); 

			nextPageButton.setDefaultCapable(false);
			nextPageButton.setToolTipText("Next Page");
			_browserToolBar.add(nextPageButton); 

			homeButton.setDefaultCapable(false);
			homeButton.setToolTipText("Home Page");
			_browserToolBar.add(homeButton); 

			stopButton.setDefaultCapable(false);
 			stopButton.setToolTipText("Stop Loading");
			_browserToolBar.add(stopButton); 

			//add print button
			printButton.setDefaultCapable(false);
 			printButton.setToolTipText("Print page");
			_browserToolBar.add(printButton); 

			//add favorite button
			favoriteButton.setDefaultCapable(false);
			favoriteButton.setToolTipText("Add to favorite");
			_browserToolBar.add(favoriteButton);

			_htmlText = new XContainer();
			// Event type 0 starts the progress animation and any other type stops it; progSign
			// itself is assigned later in this constructor by createNorthPanel.
			_htmlText.addDocListener(new DocListener(){
				public void handleDocumentEvent(DocEvent e){
					if (e.getType() == 0){ //document load started
						progSign.start();
					}
					else{
						progSign.stop();
					}
				}//end handleDocumentEvent
			});

			//listen for and handle hyperlinks			
			_htmlText.addHyperlinkListener(new CTHyperlinkListener());

			//set up the following 2 calls after calling _htmlText.addHyperlinkListener()
			_statusPanel = createStatusPanel();
			_northPanel = createNorthPanel();

			try{
                // The default is written back to the shared outmail object, so the home button
                // later reads the same value.
                if(CTProcess._process._outmail._homePage == null)
                    CTProcess._process._outmail._homePage = new String("http://www.vendor.example/products.html");
	 
				// A malformed URL throws MalformedURLException, a subclass of IOException, and is
				// caught below.
				URL displayURL= new URL(CTProcess._process._outmail._homePage);

				txIn.setText(displayURL.toString());
				_htmlText.setPage(displayURL);
 				_htmlText.reload();
				setButtons();
			} 
			catch (IOException urle) {
				urle.printStackTrace();
			}

			// This reload runs after the try block whether the load succeeded or failed.
			_htmlText.reload();
		}


		/**
		 * Lays out the toolbar on the left with the progress sign on the right, above the label
		 * and address row. It assigns txIn and progSign as side effects and returns a local panel
		 * that the constructor stores in _northPanel.
		 */
		JPanel createNorthPanel()
		{
			JPanel jp = new JPanel(new BorderLayout());
			jp.add(new JLabel("Where to go: "),BorderLayout.WEST);

			//allow user to enter url and navigate
			txIn = new JTextField();
			// On Enter, setButtons runs before setPage, and no reload follows here.
			txIn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					try{
						URL url= new URL(txIn.getText());
						setButtons();	
						_htmlText.setPage(url);
					} catch (IOException urle){
						urle.printStackTrace();
					}
				}
			});

			jp.add(txIn,BorderLayout.CENTER);
			progSign=createProgressSign();
			JPanel toolBarWithSign = new JPanel(new BorderLayout());
			toolBarWithSign.add(_browserToolBar,BorderLayout.WEST);
			toolBarWithSign.add(progSign,BorderLayout.EAST);

			JPanel _northPanel = new JPanel(new BorderLayout());
			_northPanel.add(toolBarWithSign, BorderLayout.NORTH);
			_northPanel.add(jp, BorderLayout.CENTER);

			return _northPanel;
		}

		/**
		 * Each BrowserMessageEvent from the view replaces the whole status label text.
		 */
		JPanel createStatusPanel()
		{
			JPanel jp= new JPanel(new BorderLayout());
			JLabel l0= new JLabel("Status: ");
			statusLabel= new JLabel();
            _htmlText.addBrowserMessageListener(new BrowserMessageListener(){
				public void receiveMessage(BrowserMessageEvent e){
					statusLabel.setText(e.getMessage());
				}
			});                                                                     

			jp.add(l0,BorderLayout.WEST);
			jp.add(statusLabel,BorderLayout.CENTER);

			return jp;
		}

		/**
		 * Loads 15 frames, images/Logo0.jpg to images/Logo14.jpg, each registered with the
		 * MediaTracker under its own index. waitForAll blocks until every frame has finished
		 * loading.
		 */
		ProgressSign createProgressSign()
		{
			ProgressSign ps= new ProgressSign();
			Toolkit tkit=getToolkit();
			try{
				MediaTracker tracker = new MediaTracker( this);
				Image images[]= new Image[15];
				String imgPath="file:images";

				for (int k=0; k<images.length;k++){
					// A relative File resolves against the process working directory, so the
					// frames must sit under images/ there.
					File file= new File( "images/Logo" + k + ".jpg");

					images[k]=tkit.getImage(
					new URL("file:"+(file.getAbsolutePath())));

					tracker.addImage( images[k], k );
				}
				tracker.waitForAll();
				ps.setImages(images);

			} catch (Exception e){} //the sign is returned without images if loading fails
		return ps;
		}

		/**
		 * Back is disabled at the start of the history and forward at its end; every other
		 * position enables them.
		 */
		public void setButtons() {	
			HistoryModel history = _htmlText.getHistoryModel();

			if (history.isBegin())
				previousPageButton.setEnabled(false);
			else
				previousPageButton.setEnabled(true);

			if (history.isEnd())
				nextPageButton.setEnabled(false);
			else
				nextPageButton.setEnabled(true);        
		}

		// builds a browser panel and loads the given url
		public JPanel setURL(String urlString)
		{
			// Returns the new container even when the URL is malformed, because txIn is set before
			// parsing, so the field keeps the rejected text.
			JPanel c = new JPanel();
			try {
				c.setLayout(new BorderLayout());
			
				//add the navigation panel 
				c.add(_northPanel, BorderLayout.NORTH);
			
				//add the html view panel
				c.add(_htmlText, BorderLayout.CENTER);
			
				//add the status panel
				c.add(_statusPanel, BorderLayout.SOUTH);
	 			txIn.setText(urlString);	
				URL url= new URL(urlString);
				_htmlText.setPage(url);
				_htmlText.reload();
				setButtons();
			} 

			catch (IOException urle) {
				urle.printStackTrace();
			}
			return c;
		}

		// builds a browser panel showing the given html content
		public JPanel setContent(String htmlString)
		{
			JPanel c = new JPanel();
			c.setLayout(new BorderLayout());
			
			//add the navigation panel 
			c.add(_northPanel, BorderLayout.NORTH);
		
			//add the html view panel
			c.add(_htmlText, BorderLayout.CENTER);
		
			//add the status panel
			c.add(_statusPanel, BorderLayout.SOUTH);
 			// Inline content has no URL, so the address field is cleared.
 			txIn.setText("");	
			_htmlText.setPageContent(htmlString);
			setButtons();
			return c;
		}

		// creates the browser frame on first use and loads the given url
		public JFrame setFrameURL(String urlString)
		{
			// The frame and its layout are built only on the first call; every call loads the URL.
			if(_browserFrame==null)
			{
				Image _programIcon =null;

				_browserFrame = new JFrame("KeethaMail browser");
			
				_browserFrame.getContentPane().setLayout(new BorderLayout());
			
				//add the navigation panel 
				_browserFrame.getContentPane().add(_northPanel, BorderLayout.NORTH);
			
				//add the html view panel
				_browserFrame.getContentPane().add(_htmlText, BorderLayout.CENTER);
			
				//add the status panel
				_browserFrame.getContentPane().add(_statusPanel, BorderLayout.SOUTH);

				if(CTProcess._process._programIcon!=null)
					_browserFrame.setIconImage(CTProcess._process._programIcon);
	

				// The frame is sized here but never made visible; the caller must show it.
				_browserFrame.setSize(640,600);
			}
	
			try{
				txIn.setText(urlString);	
				URL url= new URL(urlString);
				_htmlText.setPage(url);
				_htmlText.reload();
				setButtons();
			}
			catch (IOException urle) {
				urle.printStackTrace();
			}
		return _browserFrame;
		}

		/**
		 * Follows a clicked link: updates the address field, loads and reloads the page, then
		 * refreshes the history buttons.
		 */
		class CTHyperlinkListener implements HyperlinkListener 
		{
			public void CTHyperlinkListener(){}
			public void hyperlinkTriggered(HyperlinkEvent e) 
			{
				URL url= e.getURL();
				txIn.setText(url.toString());
				_htmlText.setPage(url);
				_htmlText.reload();
				setButtons();
			}
		}

		/**
		 * Each branch is a separate if that compares the event source to a button field; an event
		 * matches at most one of them.
		 */
		class SymAction implements java.awt.event.ActionListener
		{
			public void actionPerformed(java.awt.event.ActionEvent event)
			{
				Object object = event.getSource();

				if(object == rotateButton)
					_htmlText.reload();

				if(object == printButton)
					try{
						_htmlText.printDocument(null,null);
					}
					catch (Exception urle)  {
                				urle.printStackTrace();
            				}

				if(object == stopButton)
					_htmlText.stopLoading();

				if(object == favoriteButton)
				{
					// Saves the URL of the current history entry as a new favorite. The cast
					// requires the process view manager to be a CTViewManager.
					CTProcess._process.showStatus("Add a favorite.");
					((CTViewManager)CTProcess._process.getViewManager())._ctFavoritesView.newObject(_htmlText.getHistoryModel().getCurrentEntry().getURL().toString());
				} 

				//homeButton loads the configured home page
				if(object == homeButton)
				{
					try{
						// Reads the same _homePage that the constructor filled with a default when
						// it was null.
						URL displayURL= new URL(CTProcess._process._outmail._homePage);

						txIn.setText(displayURL.toString());
						_htmlText.setPage(displayURL);
 						_htmlText.reload();
						setButtons();
						_htmlText.reload();
					} 
					catch (IOException urle) {
						urle.printStackTrace();
					}
				}

				if(object == previousPageButton)
				{
					// After stepping back, the address field is taken from the new current history
					// entry, not from the page.
					_htmlText.moveBackward();
					txIn.setText(_htmlText.getHistoryModel().getCurrentEntry().getURL().toString());
					setButtons();
				}

				if(object == nextPageButton)
				{
					_htmlText.moveForward();
					txIn.setText(_htmlText.getHistoryModel().getCurrentEntry().getURL().toString());
					setButtons();
				}
			}
		}

}
