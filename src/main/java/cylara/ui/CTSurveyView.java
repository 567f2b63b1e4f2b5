/*
 * Lists the surveys in the survey folder, previews the selected one, and opens survey windows for
 * creating or viewing a survey. displaySurveys is the hub: it reloads the folder, rebuilds the
 * parallel _Surveys and _names arrays, refreshes the list and fills the preview. Clicks, Enter,
 * Delete, update, combo selection and showObject all route back through it. previewPanel writes
 * into fields that previewFirst creates, so previewFirst must run before any call to previewPanel.
 * Printing draws one line per survey from the same _Surveys array.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTSurvey;
import cylara.common.CTView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class CTSurveyView extends CTView implements KeyListener, Printable
{
	CTAppFolder _folder;
	CTSurveyView _view;
	CTSurvey _Surveys[];
	JList _namesList;
	/**
	 * This counts the slots in _Surveys after the last load, including slots left null when the
	 * folder returned null entries. The click handler and printing bound their indexes by it.
	 */
	int _numberOfEntries = 3;
	public Font _plainFont;
	public Font _headerFont;
	public int _printIndex = 0;
	public int _lastIndex  = 0;
	public int _lastObjectPage;
	JTextField _surveyNameField;
	JTextField _phoneNumberField;
	/**
	 * The array starts empty so the list can be built before any folder load; displaySurveys
	 * replaces it.
	 */
	Object _names[] = new Object[0];
	JPanel _SurveyPreview;
	JPanel _SurveyButton;
	JTextArea _previewWindow;
	

	
	/**
	 * Opens the survey at a list index in a survey frame, then reloads the list and previews the
	 * same index in the rebuilt array. A negative index, which locationToIndex returns for an
	 * empty list, is ignored.
	 */
	public void showObject(int index)
	{
		if(index < 0)
			return;
		
		CTSurvey Survey = _Surveys[index];

		new CTViewSurveyFrame(CTProcess._process, Survey, _folder, _view, false, null, new Date(), new Date(), "", "");
		
		displaySurveys(false);
		previewPanel(_Surveys[index]);
	}
   	
	/**
	 * Construction order matters here. The list exists before displaySurveys fills it, and
	 * previewFirst creates the name and phone fields before the final displaySurveys call uses
	 * them through previewPanel.
	 */
	public CTSurveyView(CTProcess process, CTActiveMenuBar activeMenuBar)
	{
		super(activeMenuBar, "Surveys", "Create a Survey", "Print All Surveys in the category", "images/bSurvey.gif");
		_folder 			= process.getFolderList().getSurveyFolder();
		// _view holds this view and is passed to every survey frame the class opens.
		_view 				= this;
		
    	setLayout(new BorderLayout());
    	
    	setBackground(Color.gray);

		JPanel northPanel = new JPanel();
    	northPanel.setPreferredSize(new Dimension(450,100));
    	
   		_namesList = new JList(_names);
   		_namesList.setBackground(new Color(255, 255, 192));
   		_namesList.addKeyListener(this);
        _namesList.addMouseListener(new MouseAdapter()
        {
   			// A single click previews the survey under the pointer and selects it. A double click
   			// opens that survey through showObject. Other click counts do nothing.
   			public void mouseClicked(MouseEvent ev)
   			{
   				int clickCount = ev.getClickCount();
   			
   				if(clickCount == 1)
   				{
   	   				int index = _namesList.locationToIndex(ev.getPoint());
   	   				
   	   				if(index >= 0 && index <= _numberOfEntries)
   	   				{
   	   					displaySurveys(false);
   	   					previewPanel(_Surveys[index]);
   	   					_namesList.setSelectedIndex(index);
   	   				}
   					else
   						return;
   				}
   				else
   				if(clickCount == 2)
   				{
   					int index = _namesList.locationToIndex(ev.getPoint());
   					showObject(index);
				}
				else
				   return;
   			}
		});
 
   		JScrollPane scrollpane = new JScrollPane()
   			{
   				public Dimension getPreferredSize() { return new Dimension(150, 200); }
   		    };
   		    
   		scrollpane.getViewport().add(_namesList);


		add("Center",scrollpane);
		
		_SurveyPreview = new JPanel();
		_SurveyPreview.setPreferredSize(new Dimension(450,400));
		// The preview is first built from a new survey for the logged-in user, before the real
		// list is loaded.
		previewFirst(new CTSurvey(CTProcess._keethaServerConnection, CTProcess._user.getLoginName()));
		
		_SurveyButton = new JPanel();
		_SurveyButton.setPreferredSize(new Dimension(450,200));
      
    	JPanel SurveyPanel = new JPanel(new BorderLayout());
    	
	   	SurveyPanel.add("North", _SurveyPreview);
	   	
		_previewWindow = new JTextArea("");
		_previewWindow.setEditable(false);

	  	JScrollPane scroller = new JScrollPane()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension (450, 300);
			}
			public float getAlignmentX()
			{
				return 0.0f;
			}
		};
	  	
	  	scroller.getViewport().add(_previewWindow);
		_previewWindow.setFont(new Font("Dialog", Font.PLAIN, 12));
		_previewWindow.getAccessibleContext().setAccessibleName("Editable text area");
		
		_SurveyButton.add("Center", scroller);

	   	SurveyPanel.add("Center",_SurveyButton);
    
    	add("East", SurveyPanel);
            	    	
		displaySurveys(false);
	}
	
	/**
	 * This constructor only passes the captions and image to CTView and builds no controls. Fields
	 * such as _folder, _namesList and the preview fields stay unset.
	 */
	public CTSurveyView(CTActiveMenuBar activeMenuBar, String viewName, String newItem, String printCaption, String image)
	{
		super(activeMenuBar, viewName, newItem, printCaption, image);
	}
	
 	/**
 	 * Sets up the page and returns whatever printCategorySurveys returns for this page index.
 	 * Drawing is shifted to the origin of the imageable area, so coordinate 0,0 falls inside the
 	 * printable margins. Line spacing comes from the height of the 8-point plain font.
 	 */
 	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	 	{
	 		int charHeight;
	 		int charWidth;
	 		int pageImgHeight;
	 		int pageImgWidth;
	 		int pageHeight;
		
			double ImgX;
			double ImgY;
		
			Graphics2D g2d = (Graphics2D)g;

	 		_plainFont = new Font("Arial", Font.PLAIN, 8);
	 		_headerFont = new Font("Arial", Font.BOLD, 10);
					
			pageImgHeight = (int)pageFormat.getImageableHeight();
			pageImgWidth = (int)pageFormat.getImageableWidth();
			pageHeight = (int)pageFormat.getHeight();
			ImgX = pageFormat.getImageableX();
			ImgY = pageFormat.getImageableY();
		
			// Translate the drawing methods by the origin of the
			// imageable area
			g2d.translate(ImgX, ImgY);
		
			g2d.setFont(_plainFont);
			g2d.setColor(Color.black);
		
			RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
             RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			FontMetrics fm = g2d.getFontMetrics(_plainFont);
			charHeight = fm.getHeight();
			charWidth  = fm.charWidth('C'); // middle size character. best to use for conversions
        
			g2d.setRenderingHints(hints);

			return printCategorySurveys(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	    }

	public void checkAndLoadObjects()
   	{
   		_folder.checkAndLoadObjects(false);
   	}

	public void newSurvey()
	{		
		new CTViewSurveyFrame(CTProcess._process, null, _folder, _view, false, null, new Date(), new Date(), "", "");
	}
	
	public void createSurvey(String surveyName, Date startTime, Date endTime)
	{
		new CTViewSurveyFrame(CTProcess._process, null, _folder, _view, false, null, startTime, endTime, "", "");
	}
	
 	/**
 	 * When isLoading is true, the folder reload is skipped, and so is the preview of the first
 	 * survey when entries exist. With no entries, a new survey is previewed in either case.
 	 * Non-null entries are packed to the front of both arrays in folder order. For example, with
 	 * count 5 and one null entry, the last slot of each array stays null.
 	 */
 	public void displaySurveys(boolean isLoading)
	{
	    int position = 0;
    	int count = 0;
    	
    	if(!isLoading)
      		_folder.checkAndLoadObjects(false);
   
		count = _folder.getNumberOfObjects();
       			
       	_names = new Object[count];
       	_Surveys = new CTSurvey[count];
       	_numberOfEntries = count;
       	
  		CTSurvey Survey;
  		
  		int index = 0;
  		
       	for(int index1 = 0; index1 < count; index1++)
		{
       		Survey = (CTSurvey)_folder.getNth(index1);
			
			if (Survey != null)
			{
				_Surveys[index] = Survey;
				_names[index++] = Survey.getSurveyName();
			}
        }
        
	   	_namesList.setListData(_names);
        if(count == 0)
        {
            Survey = new CTSurvey(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());

			previewPanel(Survey);
        }
        else
            if(!isLoading)
	   	    {
	       		previewPanel(_Surveys[0]);
	   	    }
    }
	
	/**
	 * Pages are filled with whole lines. With an imageable height of 720 and a line height of 10,
	 * 72 surveys fit on a page, so page 1 covers indexes 72 to 143. A page whose first index is
	 * past the entries returns NO_SUCH_PAGE, which ends the print job.
	 */
	public int printCategorySurveys(Graphics2D g, int pageIndex, int pageImgHeight,
 	                                int  charHeight, int pageImgWidth, int charWidth)
 	{		
		// one line a survey: name, phone number and period
		int linesPerPage = pageImgHeight / charHeight;
		int first = pageIndex * linesPerPage;

		if (_Surveys == null || first >= _numberOfEntries)
			return Printable.NO_SUCH_PAGE;

		for (int index = first; index < _numberOfEntries && index < first + linesPerPage; index++)
		{
			// Each baseline sits one line below the previous one, starting at charHeight rather
			// than 0 so the first line's text stays on the page. A null slot leaves a blank line.
			if (_Surveys[index] != null)
				g.drawString(_Surveys[index].getSurveyName() + "   " + _Surveys[index].getPhoneNumber() + "   "
							 + _Surveys[index].getStartTime() + " - " + _Surveys[index].getEndTime(),
							 0, (index - first + 1) * charHeight);
		}
		return Printable.PAGE_EXISTS;
 	}

	
	public void dispose()
	{
	}
	
	/**
	 * Fills the preview from a survey. The name and phone fields must already exist from
	 * previewFirst.
	 */
	public void previewPanel(CTSurvey Survey)
	{
		_surveyNameField.setText(Survey.getSurveyName());
		_phoneNumberField.setText(Survey.getPhoneNumber());
		_previewWindow.setText(Survey.getSurveyDescription());
	}
	
	/**
	 * Returns the string unchanged when its byte length in the default charset is at most max.
	 * Otherwise it builds a new string from the first max bytes; for example, a 40-byte name with
	 * max 32 keeps its first 32 bytes.
	 */
	private String _truncateString(String from, int max)
	{
		byte temp[] = from.getBytes();
		int  length = temp.length;
		
		if(length <= max)
			return from;
		
		byte to[] = new byte[max];
		
		int i;
		
		for(i = 0; i < length && i < max; i++)
			to[i] = temp[i];
		
		for(int j = length; j < max; j++)
			to[j] = 0;
		
		return new String(to);
	}
	
	
	/**
	 * Places a component in a panel that must already use GridBagLayout, always with 5-pixel
	 * insets on every side.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, 
		int x, int y, int w, int h, double weightx, double weighty)
	{
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		// the anchor argument is not applied
		c.fill = fill;
		c.gridx = x; 
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = new Insets(5,5,5,5);
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	/**
	 * Builds two side-by-side sub-panels in _SurveyPreview: the name in column 0 and the phone
	 * number in column 1, each with its label stacked above its field. The initial values are cut
	 * to 32 and 25 bytes. Later previewPanel calls set the full text.
	 */
	public void previewFirst(CTSurvey Survey)
	{
      	JPanel cont = _SurveyPreview;
		cont.setLayout(new GridBagLayout());
    	cont.setBackground(CTProcess._process._colors._SurveyPreviewBackground);

	    int row = 0;
        JPanel fieldPan1 = new JPanel();
        fieldPan1.setLayout(new GridBagLayout());
        fieldPan1.setBorder(new EmptyBorder(4,4,4,4));
        fieldPan1.setBackground(CTProcess._process._colors._SurveyPreviewBackground);
        addToGridBag(cont, fieldPan1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0.0);
        
		int subRow = 0;

        // survey name line
		
        JLabel lbl = new JLabel("Survey Name: ", SwingConstants.RIGHT);
        lbl.setForeground(CTProcess._process._colors._SurveyPreviewLabel);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
        
        _surveyNameField = new JTextField(_truncateString(Survey.getSurveyName(),32));
        _surveyNameField.setEditable(false);
        _surveyNameField.setBackground(new Color(255, 255, 192));
        addToGridBag(fieldPan1, _surveyNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
        
		JPanel fieldPan2 = new JPanel();
		fieldPan2.setLayout(new GridBagLayout());
		fieldPan2.setBorder(new EmptyBorder(4,4,4,4));
		fieldPan2.setBackground(CTProcess._process._colors._SurveyPreviewBackground);
		addToGridBag(cont, fieldPan2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0.0);
	
		subRow = 0;
		
        lbl = new JLabel("Phone Number: ", SwingConstants.RIGHT);
        lbl.setForeground(CTProcess._process._colors._SurveyPreviewLabel);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
		
        _phoneNumberField = new JTextField(_truncateString(Survey.getPhoneNumber(), 25));
        _phoneNumberField.setEditable(false);
        _phoneNumberField.setBackground(new Color(255, 255, 192));
        addToGridBag(fieldPan2, _phoneNumberField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow, 1, 1, 1.0, 0.0);
	   	
	   	EmptyBorder eb = new EmptyBorder(2,2,2,2);
	   	BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
		CompoundBorder cb = new CompoundBorder(eb,bb);
		// The lowered bevel is wrapped in 2 pixels of empty space on both its outer and inner
		// side.
		_SurveyPreview.setBorder(new CompoundBorder(cb, eb));
	}
	
	/**
	 * Delete removes the selected survey from the folder and adds it to the mailbox trash can when
	 * one exists, then reloads the list. Enter opens the selected survey. Both keys do nothing
	 * when nothing is selected.
	 */
	public void keyPressed( KeyEvent e )
	{
		if(e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			int newSel = _namesList.getSelectedIndex();
		
			if(newSel < 0)
				return;
		
			CTSurvey Survey = _Surveys[newSel];

			if(Survey == null)
				return;
				
			// The survey's own _position is passed for removal; the list index serves only to pick
			// the survey.
			_folder.remove(Survey,Survey._position, false);
			
			if (CTProcess._process != null)
			{
				CTPanelFolder trashFolder = CTProcess._process.getMailbox().getTrashCan();
				if (trashFolder != null)
					trashFolder.addObject(Survey, false);
			}
				
			displaySurveys(false);
		}
		else
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			int newSel = _namesList.getSelectedIndex();
		
			if(newSel < 0)
				return;
			
			showObject(newSel);
		}
	}

	public void keyReleased( KeyEvent e )
	{
		int keyCode = e.getKeyCode();
 	}

	public void keyTyped( KeyEvent e )
	{
		int keyCode = e.getKeyCode();
	}
	
	public void newObject()
	{
		newSurvey();
	}

	public void update()
	{
		displaySurveys(false);
	}
	
	/**
	 * Only SELECTED events are handled. A selection change also fires DESELECTED for the old item,
	 * so this reloads once per change.
	 */
	private class ComboItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			if(event.getStateChange() == ItemEvent.SELECTED)
			{
				_folder.checkAndLoadObjects(false);
				displaySurveys(false);
			}
		}
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			event.getSource();
		}
	}
}
