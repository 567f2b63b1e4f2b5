/*
 * Draws a vertical bar of stacked group headers, one group at a time opened to show its items,
 * painting everything into an off-screen image that paint then copies to the screen. The
 * int-indexed AddGroup and AddItemToGroup store specs into fixed arrays, and start, run once on
 * the first paint, turns them into CTGroup objects that the name-based add, remove and rename
 * methods change afterwards. Mouse handlers only record pointer position and button state and
 * repaint; hit testing happens during drawing, which sets selectedGroup and selectedItem and
 * scrolls top, and mouseReleased acts on what the last paint selected.
 */
package cylara.common;

import cylara.ui.CTProcess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class CTActiveMenuBar extends JPanel implements MouseListener, MouseMotionListener {
	/**
	 * Current drawing size, recomputed from the component size on each paint and never smaller
	 * than the initial size.
	 */
	public int _height;
	public int _width;
	private int _initialWidth, _initialHeight;
	/**
	 * Vertical offset where the bar starts; drawing begins here and mouse events above it are
	 * ignored.
	 */
	private int _startY;
	/**
	 * Guards start so fonts, colors and groups are set up only once.
	 */
	private boolean _start = false;

    private Font groupFont;
    private Font itemFont;
    private Vector groups;
    private int currentGroup = 0; 		/* current group, default is group 0 */
    private int selectedGroup = -1; 	/* selected group using mouse */
    private int groupHeight = 20;
    private Color groupBGColor;
    private Color groupFGColor;
    private Color groupHLColor;
    private Color itemBGColor;
    private Color itemFGColor;
    private URL imageBase;
    private int itemHeight;
    /**
     * Last pointer position, -1 meaning none; painting compares it against each header, item and
     * button to decide what is under the pointer.
     */
    private int mouseY = -1;
    private int mouseX = -1;
    private boolean mouseDown = false;
    private boolean scrollOn = false;
    private int selectedScroll = 0;
    /**
     * Index of the first drawn item of the open group; the scroll buttons move it and a header
     * click resets it to zero.
     */
    private int top = 0;

    /**
     * Item under the pointer while the button was held at the last paint; mouseReleased opens its
     * view.
     */
    private CTItem selectedItem;
    public Graphics offG;
    public Image offImage;

    private String[] cTarget = new String[] {"_blank", "_self"};

    /**
     * Pending group and item specs by slot, up to MAX_GROUP_COUNT groups of 10 items, read only by
     * start.
     */
    private String[] groupStrs;
    private String[][] items;
    private CTView[][] itemViews;

    public int _groupCount = 5;
    public int MAX_GROUP_COUNT = 5;

    /**
     * Records sizes, listeners and empty spec arrays only; fonts, colors, the buffer and the
     * groups are made later by start.
     */
    public CTActiveMenuBar(int appletWidth, int appletHeight, int appletY, int groupCount) {
		_height = appletHeight;
		_width = appletWidth;
		_initialWidth = appletWidth;
		_initialHeight = appletHeight;
		_startY = appletY;
        addMouseListener(this);
        addMouseMotionListener(this);
        setBorder(new LineBorder(Color.lightGray, 2));

        groupStrs = new String[MAX_GROUP_COUNT];
        items = new String[MAX_GROUP_COUNT][10];
        itemViews = new CTView[MAX_GROUP_COUNT][10];
        _groupCount = groupCount;
    }

    /**
     * start must run before _update1, which needs offImage, offG and groups. The buffer is drawn
     * after super.paint so it covers the panel's own painting.
     */
    public void paint(Graphics g) {
    	start();
    	_update1(g);
        super.paint(g);
        g.drawImage(offImage, 0, 0, CTProcess._process);
    }

	/**
	 * Redraws the whole bar into offG: headers up to the open group, its items from index top, the
	 * remaining headers pinned to the bottom, then any scroll buttons.
	 */
	private void _update1(Graphics g) {
	    Dimension d = getSize();
	    // Ten pixels of width are left out. With a 200x400 panel and an initial size of 150x300,
	    // _width becomes 190 and _height 400; a smaller panel keeps the initial size.
	    _width = d.width - 10;
	    _height = d.height;

	    if ((_width < _initialWidth))
	    	_width = _initialWidth;

		if ((_height < _initialHeight))
			_height = _initialHeight;

		// The buffer is rebuilt only when the clamped size differs from the image, which also
		// re-fits the captions to the new width.
		if (_width != offImage.getWidth(CTProcess._process) ||
	       	_height != offImage.getHeight(CTProcess._process)) {
	       	createBufferImage();
		}

	    int y = _startY;
	    int bottomItem = top;

	    offG.setColor(itemBGColor);
	    offG.fillRect(0, _startY, _width, _height);

	    /* draw all the groups up to the currentGroup */
	    selectedGroup = -1;
	    int i;
	    // selectedGroup was cleared just before, so only a header under the pointer at this paint
	    // can be taken as clicked.
	    for (i = 0; i <= currentGroup; i++) {
	        drawGroup(i, y);
	        y += groupHeight;
	    }

	    /* figure out where the item list has to end,
	    * considering the size of the remaining groups.
	    */
	    int bottomListY = _startY + _height - (groups.size() - currentGroup - 1) * groupHeight;

	    /* draw as many items as possible into the available space */
	    selectedItem = null;
	    // bottomListY leaves room for the headers below the open group: with _startY 0, _height
	    // 400, five groups and group 1 open it is 400 - 3 * 20 = 340. Returning here skips items,
	    // bottom headers and buttons when the open index is past the last group.
	    if (currentGroup >= groups.size()) {
	        return;
	    }
	    CTGroup theGroup = (CTGroup)groups.elementAt(currentGroup);
	    // Items are drawn down to the panel bottom, not to bottomListY; anything past bottomListY
	    // is painted over by the bottom headers, and y ending below it marks the list as
	    // overflowing.
	    for (i = top; i < theGroup.getItemCount() && y < _startY + _height; i++) {
	        CTItem item = (CTItem)theGroup.itemAt(i);
	        bottomItem++;
	        y+= drawItem(y, item, bottomListY);
    	}

    // Scrolling is shown when items overflow or the list is already scrolled down.
    boolean scrollDown = y > bottomListY;
    if (!scrollDown && top == 0) {
        scrollOn = false;
    } else {
        scrollOn = true;
    }

    /* draw the remaining groups */

    y = _startY + _height - (groups.size() - currentGroup - 1) * groupHeight;
    for (i = currentGroup + 1; i < groups.size(); i++) {
        drawGroup(i, y);
        y += groupHeight;
    }
    selectedScroll = 0;

    /* draw the scroll buttons, if necessary */

    y = bottomListY;

    // The up button sits just below the open header and shows only when scrolled; the down button
    // sits 20 pixels above the bottom headers and shows only on overflow.
    if (scrollOn) {

       if (top > 0) {
           drawButton(_width - 20, _startY + groupHeight * (currentGroup + 1) + 5, 15, 15, 1);
       }
       if (scrollDown) {
           drawButton(_width - 20, y - 20, 15, 15, 2);
       }
    }

    selectedScroll = 0;

    y = bottomListY;
    if (scrollOn) {

       if (top > 0) {
           drawButton(_width - 20, _startY + groupHeight * (currentGroup + 1) + 5, 15, 15, 1);
       }
       if (scrollDown) {
           drawButton(_width - 20, y - 20, 15, 15, 2);
       }

    }
}

    public Dimension getPreferredSize() {
        return new Dimension(_width, _height);
    }
    /**
     * Indexes past the last group are ignored, so callers can loop without checking the count. A
     * header is marked selected when mouseY falls in its 20-pixel band.
     */
    public void drawGroup(int i, int y) {
        /* draw the group */
        if (i >= groups.size()) {
        	return;
        }
        CTGroup group = (CTGroup)groups.elementAt(i);
        if (mouseY >= y && mouseY < y + groupHeight) {
            selectedGroup = i;
        }
        offG.setFont(groupFont);
        group.paint(offG, y, _width, groupHeight, groupFGColor, groupBGColor, groupHLColor,
                                (selectedGroup == i));
    }
    /**
     * Returns the height item.paint reports, which the caller adds to y. The pointer must be above
     * bottomY, inside the item's vertical span, and within half of the image width plus 8 of the
     * center: with _width 190 and a 32-pixel image, mouseX 76 to 114 qualifies.
     */
    public int drawItem(int y, CTItem item, int bottomY) {

	/* draw the item */

        boolean sel = false;
        if ((mouseY < bottomY) && (mouseY >= y) && (mouseY < y + item.getHeight(offG.getFontMetrics())) && (Math.abs(mouseX - (_width >> 1)) < ((item.getImageWidth() + 8) >> 1))) {
            sel = true;
        }

        // Only a hovered item with the button held becomes selectedItem, so hovering alone never
        // opens a view.
        if (sel && mouseDown)
            selectedItem = item;
        offG.setFont(itemFont);
        return item.paint(offG, y, _width, itemFGColor, groupBGColor, sel, mouseDown);
    }
    /**
     * Type 1 is an up arrow and type 2 a down arrow; hovered with the button held they become 3
     * and 4, which draw pressed and move top by one.
     */
    private void drawButton(int x, int y, int width, int height, int type) {


	/* see if mouse is hovering in this area */

	Color color = groupFGColor;
	// Hovering a button clears selectedItem so a release over it cannot open the item beneath. The
	// scroll runs inside painting, so each repaint while held and hovered moves the list one more
	// item.
	if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height) {
	    selectedItem = null;
	    color = groupHLColor;

	/* a pressed button switches to its pressed type */

		if (mouseDown) type += 2;

	/* scroll, if necessary, keeping top from going below zero */

		if (type == 3) top--;
		// top is clamped at zero after an up step.
		if (type == 4) top++;
		if (top < 0)  	top = 0;
	}

	int sbHeight = 10;
	offG.setColor(groupBGColor);
	// Raised types fill inside a 2-pixel margin, pressed types inside a 1-pixel one.
	if (type == 0 || type == 1 || type == 2)
		offG.fillRect(x + 2, y + 2, width - 2, height - 2);
	else
		offG.fillRect(x + 1, y + 1, width - 1, height - 1);
	// The arrow is rows of falling length, each starting one pixel further right. For a 15x15
	// button startX is 4 and lLine 6; an up arrow starts at startY 9 and steps up to 6, a down
	// arrow starts at 10 - 7 - 4 + 6 = 5 and steps down to 8, with rows spanning 6, 4, 2 and 0
	// pixels.
	if (type == 1 || type == 2 || type == 3 || type == 4) {
		int startY = 0;
		int lLine = 6;
		int bY = 2;
		int startX = width / 2 - 2;
		if (width < 11) {
			lLine = 4;
			bY = 1;
			startX = width / 2 - 2;
		} else {
			startX = width / 2 - 3;
		}
		if (type == 2 || type == 4) {
			startY = sbHeight - (height / 2) - (bY + 2) + 6;
		} else {
			startY = (height / 2) + bY;
		}
		offG.setColor(color);

 		// Pressed arrows shift one pixel right and down.
 		if (type == 3 || type == 4) {
			startX++;
			startY++;
		}
		for (int i = lLine; i >= 0; i -= 2) {
			offG.drawLine(x + startX, y + startY, x + startX + i, y + startY);
			startX++;
			if (type == 2 || type == 4) {
				startY++;
			} else {
				startY--;
			}
		}
	}
	// Raised types get a bevel, light on top and left and dark on bottom and right; pressed types
	// get a flat gray outline.
	if (type == 1 || type == 2) {
		offG.setColor(Color.lightGray);
		offG.drawRect(x + 1, y + 1, width - 1, height - 1);

		offG.setColor(Color.gray);
		offG.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
		offG.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 1);

		offG.setColor(Color.white);
		offG.drawRect(x, y, width, height);
		offG.setColor(Color.black);
		offG.drawLine(x, y + height, x + width, y + height);
		offG.drawLine(x + width, y, x + width, y + height);
	} else {
 		offG.setColor(Color.gray);
		offG.drawRect(x, y, width, height);
	}
}
    /**
     * Disposes the old Graphics before replacing the image, then re-fits every group's captions to
     * the new width with item font metrics; before start builds the groups only the buffer is
     * made.
     */
    public void createBufferImage() {
        FontMetrics fm;
        if (offG != null)
        	offG.dispose();
        offImage = createImage(_width, _height);
	offG = offImage.getGraphics();

        if (groups != null) {

		  offG.setFont(itemFont);
		  fm = offG.getFontMetrics();
	      for (int i = 0; i < groups.size(); i++) {
	          CTGroup theGroup = (CTGroup)groups.elementAt(i);
	          theGroup.resizeCaptions(fm, _width);
	      }
	  }
	  System.gc();
    }
    /**
     * The buffer is made first because the fonts and metrics come from offG. Colors are parsed
     * from hex, so BFBFBF yields 0xBFBFBF, and the given defaults apply only when parsing fails.
     */
    public void start() {

    	if (_start) return;
    	_start = true;

		createBufferImage();

         groupFont = offG.getFont();
 		 itemFont = offG.getFont();

	    // T|P|12 maps through getFont to TimesNewRoman, plain, size 12, replacing the fonts taken
	    // from offG.
	    groupFont = getFont("T|P|12");
        itemFont = getFont("T|P|12");

        String parms = "BFBFBF";
        groupBGColor = getColor((parms), Color.black);
        parms = "000000";
        groupFGColor = getColor((parms), Color.white);
        parms = "0000cc";
        groupHLColor = getColor((parms), Color.blue);
        parms = "ffffff";
        itemFGColor = getColor((parms), Color.white);
        itemBGColor = CTProcess._process._colors._desktopColor;
    	setBackground(itemBGColor);

    /* figure out the image base */

	CTProcess process = CTProcess._process;
		// An image base is made only for an applet; if URL creation fails it stays null and is
		// passed to the items as is.
		if (CTProcess.isApplet()) {
			try {
			imageBase = new URL(CTProcess._process.getCodeBase(), "images/");
			} catch (Exception e) {
			}
		}
		groups = new Vector(_groupCount, 1);
		offG.setFont(itemFont);
		FontMetrics fm = offG.getFontMetrics();
        /* add all the groups and items */

		for (int x = 0; x < _groupCount; x++) {
			CTGroup g = new CTGroup(CTProcess._process, groupStrs[x]);
			groups.addElement(g);
			int itemCount = g.getItemCount();
	        for (int i = 0; i < itemCount; i++) {
			CTProcess process1 = CTProcess._process;
		                URL url = imageBase;
			    int w = _width;
		                 String s = (items[x][i]);
			CTProcess process2 = CTProcess._process;
			    g.addItem(process1, url, fm, w, s, CTProcess.isApplet(), itemViews[x][i]);
			}
		}

        /* set the item height, etc. */

	itemHeight = 20;
 	repaint();
     }

    /**
     * Changes only the color _update1 fills the bar with before drawing.
     */
    public void Repaint(Color c) {
    	itemBGColor = c;
    	setBackground(itemBGColor);
    	repaint();
    }
    public void displayView(CTItem item, CTGroup group) {
	CTProcess._process.getViewManager().setCurrentView(item._ctView);
	}

    public void mouseEntered(MouseEvent e) {
      	int x = e.getX();
		int y = e.getY();
		if (y<_startY) return;
     	mouseX = x;
		mouseY = y;
        repaint();
    }
    /**
     * A press is cancelled once the pointer drags more than 5 pixels in either axis, so a drag
     * away is not a click; while the press holds, the recorded position stays where it began.
     */
    public void mouseDragged(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
 		if (y <_startY) return;

		if (mouseDown) {
			if (Math.abs(mouseX - x) > 5 || Math.abs(mouseY - y) > 5)
				mouseDown = false;
		} else {
			mouseX = x;
			mouseY = y;
		}
        repaint();
    }
    public void mouseMoved(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();

    if (y < _startY) return;

    	mouseX = x;
    	mouseY = y;
    	repaint();
    }
    /**
     * Setting mouseDown before repainting lets that paint mark the item or button under the
     * pointer as pressed.
     */
    public void mousePressed(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();

    if (y < _startY) return;

    	mouseX = x;
    	mouseY = y;
    	mouseDown = true;
    	repaint();
    }
	/**
	 * Acts on the selection from the last paint rather than hit testing the release point.
	 */
	public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if (y < _startY) return;
		y = y - _startY;

		mouseDown = false;

	/* a click on a group header switches to that group */

		if (selectedGroup != -1) {
	    	// A header click wins over an item and opens that group from its first item.
	    	currentGroup = selectedGroup;
	    	top = 0;
	    	repaint();
	    	return;
		}

	/* see if we have an item selected */

		if (selectedItem != null)
	    	displayView(selectedItem, (CTGroup)groups.elementAt(currentGroup));

        		repaint();
    }
    /**
     * A mouseY of -1 keeps the next paint from matching any header, item or button; no repaint is
     * requested.
     */
    public void mouseExited(MouseEvent e) {
        	int y = e.getY();
        	if (y < _startY) return;
		y = y - _startY;
        	mouseY = -1;
    }

    public void mouseClicked(MouseEvent e) {
//    Unused
    }

    /**
     * Opens groupNumber and repaints; top keeps its current value.
     */
    public void selectItem(int groupNumber, int itemNumber) {
        currentGroup = groupNumber;
        selectedGroup = groupNumber;
        repaint();
    }
    /**
     * Parses value as a hex RGB number, returning defaultColor for null or non-hex text.
     */
    private Color getColor(String value, Color defaultColor) {
        Color temp;
        if (value == null) {
            temp = defaultColor;
        } else {
            try {
                temp = new Color(Integer.parseInt(value, 16));
            } catch (NumberFormatException e) {
                temp = defaultColor;
            }
        }
        return temp;
    }
    public Font getFont(String string) {
    	StringTokenizer st = new StringTokenizer(string+"|", "|");
		String font = st.nextToken();
		String style = st.nextToken();
		int size = Integer.parseInt(st.nextToken(), 10);
		int styleCode = 0;

		if (font.equalsIgnoreCase("H")) {
	    	font = "Helvetica";
		} else if (font.equalsIgnoreCase("T")) {
			font = "TimesNewRoman";		
		} else if (font.equalsIgnoreCase("C")) {
    		font = "Courier";
		}

		if (style.equalsIgnoreCase("B")) {
	  		styleCode |= Font.BOLD;
		} else if (style.equalsIgnoreCase("I")) {
	 		styleCode |= Font.ITALIC;
		} else if (style.equalsIgnoreCase("C")) {
	    	styleCode |= Font.ITALIC;
	    	styleCode |= Font.BOLD;
		} else if (style.equalsIgnoreCase("P")) {
	    	styleCode = 0;
		}
		return new Font(font, styleCode, size);
	}
    /**
     * Returns defaultValue for null or unparsable text.
     */
    private int getInt(String value, int defaultValue) {
		if (value == null)
	    	return defaultValue;
		int i = defaultValue;
		try {
		        i = Integer.parseInt(value, 10);
		} catch (Exception e) {
		}
		return i;
    }

    /**
     * Out-of-range slots are ignored; only start reads the spec, so it must be stored before the
     * first paint.
     */
    public void AddGroup(int groupNumber, String groupParams) {
        if ((groupNumber >= 0) && (groupNumber < MAX_GROUP_COUNT)) {
            groupStrs[groupNumber] = groupParams;
        }
    }
    /**
     * Appends a group built from a name|caption|url|0|0 spec; any exception is dropped, leaving
     * the bar unchanged.
     */
    public void AddGroup(String name, String caption, String groupURL) {
        try {
        	CTGroup g = new CTGroup(CTProcess._process, name + "|" + caption + "|" + groupURL + "|" + "0" + "|" + "0");
			groups.addElement(g);
			repaint();
        } catch (Exception e) {
        }
    }
    /**
     * Removes every group with that name; i-- re-checks the index the next group shifted into.
     * currentGroup is then pulled back into range.
     */
    public void RemoveGroup(String name) {
    int i;

	for (i = 0; i < groups.size(); i++) {
	    if (((CTGroup)groups.elementAt(i)).getName().equals(name)) {
		groups.removeElementAt(i);
		i--;
	    }
	}
	if (currentGroup >= groups.size())
	    currentGroup = groups.size() - 1;

        repaint();
    }
    /**
     * Indexes outside five groups and ten items are ignored; otherwise the spec and view wait for
     * start, and the view is told its group and item slot.
     */
    public void AddItemToGroup(int groupNumber, int itemNumber, CTView ctView, String itemParams) {
        if ((groupNumber >= 0) && (groupNumber < MAX_GROUP_COUNT) && (itemNumber >= 0) && (itemNumber < 10)) {
            items[groupNumber][itemNumber] = itemParams;
            itemViews[groupNumber][itemNumber] = ctView;

            ctView.SetActiveBarItem(groupNumber, itemNumber);
        }
    }
    /**
     * Adds to the first group with a matching name only, measured with the item font at the
     * current component width; no repaint is made.
     */
    public void AddItemToGroup(String group, String name, String caption, String image, String url, String linkable, CTView ctView) {
        int i;

        for (i = 0; i < groups.size(); i++)
	    if (((CTGroup)groups.elementAt(i)).getName().equals(group)) {
		CTGroup theGroup = (CTGroup)groups.elementAt(i);
		offG.setFont(itemFont);
		FontMetrics fm = offG.getFontMetrics();
		CTProcess process = CTProcess._process;
		URL url2 = imageBase;
		int width = size().width;
		String values = name + "|" + caption + "|" + image + "|" + url + "|" + linkable;
		CTProcess process1 = CTProcess._process;
		theGroup.addItem(process, url2, fm, width, values, CTProcess.isApplet(), ctView);
		return;
	    }
    }
    /**
     * Removes the item from every group with the matching name.
     */
    public void RemoveItemFromGroup(String group, String item) {
        int i;

        for (i = 0; i < groups.size(); i++)
	    if (((CTGroup)groups.elementAt(i)).getName().equals(group)) {
	    	CTGroup theGroup = (CTGroup)groups.elementAt(i);
	    	theGroup.removeItem(item);
	    }
        repaint();
    }
    /**
     * Item font metrics and the current width are passed so the renamed caption can be re-laid
     * out.
     */
    public void RenameItemInGroup(String group, String item, String newCaption) {
        int i;

        offG.setFont(itemFont);
       	FontMetrics fm = offG.getFontMetrics();
	    for (i = 0; i < groups.size(); i++)
	        if (((CTGroup)groups.elementAt(i)).getName().equals(group)) {
		    		CTGroup theGroup = (CTGroup)groups.elementAt(i);
		    		theGroup.renameItem(item, newCaption, fm, size().width);
		    }
        repaint();
    }
}
