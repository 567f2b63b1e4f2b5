/*
 * Draws a title bar panel with a title string on the left and the current date on the right. Both
 * are rendered into an offscreen image that paint copies inside a padded bevel border. paint runs
 * start once to create the buffer and set fonts, colors and the background from the CTProcess
 * desktop color. It then calls update1, which resizes the buffer to the panel size, never below
 * the construction size, and redraws it. Mouse handlers keep a pointer position and pressed flag
 * relative to _startY, and helpers parse hex colors and name|style|size font specs.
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
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class CTTitleBar extends JPanel implements MouseListener, MouseMotionListener {
    /**
     * Current buffer height, kept at or above _initialHeight by update1; _width below follows the
     * same rule against _initialWidth.
     */
    public int _height;
    /**
     * Minimum size taken from the constructor arguments; update1 never lets the buffer shrink
     * below it.
     */
    private int _initialHeight, _initialWidth;
    public int _width;

    /**
     * Vertical offset where painting starts; mouse events above it are ignored and stored y values
     * are relative to it.
     */
    private int _startY;
    /**
     * Set by the first start call so the setup there runs only once.
     */
    private boolean _start = false;

    private Font titleFont;
    private Font itemFont;

    private Color groupBGColor;
    private Color groupFGColor;
    private Color groupHLColor;
    public Color itemBGColor;
    private Color itemFGColor;


    private java.net.URL imageBase;

    private int mouseY = -1, mouseX = -1;
    private boolean mouseDown = false;
    /**
     * Offscreen image and its Graphics, replaced together by createBufferImage; update1 needs both
     * non-null, so start must run before it.
     */
    public Graphics offG;
    public Image offImage;

    public String _title = "Keetha Mail";
    /**
     * Indexed by Date.getDay(), where 0 is Sunday.
     */
    private String[] day = {
        "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
    };

    /**
     * Indexed by Date.getMonth(), where 0 is January.
     */
    private String[] month = {
        "January", "February", "March", "April", "May", "June", "July",
        "August", "September", "October", "November", "December"
    };

    /**
     * Stores the given size as both the current and the minimum size. The border nests as a
     * 2-pixel empty gap, a lowered bevel, then another 2-pixel gap inside.
     */
    public CTTitleBar(int appletWidth, int appletHeight, int appletY) {
        super();

        _height = appletHeight;
        _initialHeight = appletHeight;

        _width = appletWidth;
        _initialWidth = appletWidth;

        _startY = appletY;

        addMouseListener(this);
        addMouseMotionListener(this);

        EmptyBorder eb = new EmptyBorder(2, 2, 2, 2);

        BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);

        CompoundBorder cb = new CompoundBorder(eb, bb);

        setBorder(new CompoundBorder(cb, eb));
    }

    /**
     * The order matters: start sets up the buffer, update1 redraws it, and super.paint paints the
     * background and border. The image is drawn last at (5,5) so it sits on top, and that 5-pixel
     * offset matches the 10 pixels update1 subtracts from each dimension.
     */
    public void paint(Graphics g) {
        start();
        update1(g);
        super.paint(g);
        g.drawImage(offImage, 5, 5, CTProcess._process);
    }

    public void update1(Graphics g) {
        Dimension d = getSize();

        // Subtracting 10 leaves a 5-pixel margin on each side: a 410x60 panel gives 400x50, while
        // a 200x30 panel with an initial size of 300x40 is clamped back to 300x40.
        _width = d.width - 10;
        _height = d.height - 10;

        if (_width < _initialWidth) {
            _width = _initialWidth;
        } // if

        if (_height < _initialHeight) {
            _height = _initialHeight;
        } // if

        // The buffer is rebuilt only on a size change, so an unchanged panel reuses it across
        // repaints.
        if ((_width != offImage.getWidth(CTProcess._process))
                || (_height != offImage.getHeight(CTProcess._process))) {
            createBufferImage();
        } // if

        final int y = _startY;

        offG.setColor(itemBGColor);
        offG.fillRect(0, _startY, _width, _height);


        // These metrics come from g's font, not from the title font set on offG below, and are
        // used only to measure the date string.
        FontMetrics fm = g.getFontMetrics();

        offG.setFont(titleFont);
        offG.setColor(Color.white);
        offG.drawString(_title, 10, 20);

        Date todaysDate = new Date();

        // Builds "<day abbreviation> <full month> <day of month>, <year>"; getYear counts from
        // 1900, so 1900 is added back to give the full year.
        String dateString = day[todaysDate.getDay()] + " "
                + month[todaysDate.getMonth()] + " " + todaysDate.getDate()
                + ", " + (todaysDate.getYear() + 1900);

        // Right-aligns the date with a 100-pixel margin: with _width 400 and a measured width of
        // 150, the text starts at x = 150.
        offG.drawString(dateString, _width - fm.stringWidth(dateString) - 100, 20);
    } // update1

    /**
     * Only stores the text; the new title appears when the scheduled repaint runs update1.
     */
    public void setTitleString(String title) {
        _title = title;

        repaint();
    } // setTitleString

    /**
     * Before the first paint this is the constructor size; afterwards it is the clamped size
     * computed by update1.
     */
    public Dimension getPreferredSize() {
        return new Dimension(_width, _height);
    } // getPreferredSize

    /**
     * Disposes the previous Graphics before replacing it, then makes a new image of _width by
     * _height with itemFont as its starting font. Called from start and whenever update1 sees a
     * size change.
     */
    public void createBufferImage() {
        if (offG != null) {
            offG.dispose();
        } // if

        offImage = createImage(_width, _height);
        offG = offImage.getGraphics();
        offG.setFont(itemFont);

        FontMetrics fm = offG.getFontMetrics();

        System.gc();
    } // createBufferImage

    /**
     * The buffer is created first because the fonts are initially read from offG. They are then
     * replaced by the parsed specs "T|P|20" for the title and "H|P|12" for items.
     */
    public void start() {
        if (_start) {
            return;
        } // if

        _start = true;

        createBufferImage();

        titleFont = offG.getFont();
        itemFont = offG.getFont();

        titleFont = getFont("T|P|20");
        itemFont = getFont("H|P|12");

        groupBGColor = getColor("BFBFBF", Color.black);
        groupFGColor = getColor("000000", Color.white);

        groupHLColor = getColor("0000cc", Color.blue);
        itemFGColor = getColor("ffffff", Color.white);

        // The background comes from the shared process color set; Repaint can later override it.
        itemBGColor = CTProcess._process._colors._desktopColor;

        setBackground(itemBGColor);

        // imageBase is resolved against the code base only when running as an applet; if building
        // the URL fails it stays null.
        if (CTProcess.isApplet()) {
            try {
                imageBase = new java.net.URL(CTProcess._process.getCodeBase(), "images/");
            } catch (Exception e) {
            }
        } // if

        repaint();
    } // start

    /**
     * Sets the color used for both the panel background and the buffer fill, then repaints so
     * update1 refills with it.
     */
    public void Repaint(Color c) {
        itemBGColor = c;
        setBackground(itemBGColor);
        repaint();
    }

    public void mouseEntered(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();

        if (y < _startY) {
            return;
        } // if

        mouseX = x;
        mouseY = y - _startY;

        repaint();
    } // mouseEntered

    /**
     * While the button is down, a move of more than 5 pixels on either axis clears mouseDown: a
     * press at (10,10) dragged to (17,10) differs by 7 in x and clears it. Otherwise the drag just
     * updates the stored position.
     */
    public void mouseDragged(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();

        if (y < _startY) {
            return;
        } // if

        y -= _startY;

        if (mouseDown) {
            if ((Math.abs(mouseX - x) > 5) || (Math.abs(mouseY - y) > 5)) {
                mouseDown = false;
            } // if
        } else {
            mouseX = x;
            mouseY = y;
        } // if

        repaint();
    } // mouseDragged

    public void mouseMoved(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();

        if (y < _startY) {
            return;
        } // if

        y -= _startY;

        mouseX = x;
        mouseY = y;

        repaint();
    } // mouseMoved

    public void mousePressed(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();

        if (y < _startY) {
            return;
        } // if

        y -= _startY;

        mouseX = x;
        mouseY = y;
        mouseDown = true;

        repaint();
    } // mousePressed

    public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();

        if (y < _startY) {
            return;
        } // if

        y -= _startY;

        mouseDown = false;

        repaint();
    } // mouseReleased

    /**
     * Marks the pointer as gone with mouseY = -1, without scheduling a repaint.
     */
    public void mouseExited(MouseEvent e) {
        int y = e.getY();

        if (y < _startY) {
            return;
        } // if

        y -= _startY;

        mouseY = -1;
    } // mouseExited

    public void mouseClicked(MouseEvent e) {
    } // mouseClicked

    /***
     * Parse some color values
     **/
    private Color getColor(String c, Color defaultColor) {
        Color temp;

        // Parses the string as a 24-bit RGB hex value, so "0000cc" gives red 0, green 0, blue 204.
        // Null or non-hex input yields defaultColor.
        if (c == null) {
            temp = defaultColor;
        } else {
            try {
                temp = new Color(Integer.parseInt(c, 16));
            } catch (NumberFormatException e) {
                temp = defaultColor;
            } // tryParse
        } // if

        return temp;
    } // getColor

    /***
     * Parse a font spec of the form name|style|size
     **/
    public Font getFont(String string) {
        // The trailing "|" adds no token because StringTokenizer skips empty ones. A spec with
        // fewer than three parts throws NoSuchElementException, and a non-numeric size throws
        // NumberFormatException.
        StringTokenizer st = new StringTokenizer(string + "|", "|");
        String font = st.nextToken();
        String style = st.nextToken();
        int size = Integer.parseInt(st.nextToken(), 10);
        int s = Font.PLAIN;

        // The single letters H, T and C map to family names; any other first part is used as the
        // font name as it stands.
        if (font.equalsIgnoreCase("H")) {
            font = "Helvetica";
        } else if (font.equalsIgnoreCase("T")) {
            font = "TimesNewRoman";
        } else if (font.equalsIgnoreCase("C")) {
            font = "Courier";
        } // if

        // B, I, C and P select bold, italic, bold-italic and plain, and any other letter stays
        // plain. For example, "H|P|12" gives Helvetica, plain, size 12.
        if (style.equalsIgnoreCase("B")) {
            s = Font.BOLD;
        } else if (style.equalsIgnoreCase("I")) {
            s = Font.ITALIC;
        } else if (style.equalsIgnoreCase("C")) {
            s = Font.BOLD + Font.ITALIC;
        } else if (style.equalsIgnoreCase("P")) {
            s = 0;
        } // if

        return (new Font(font, s, size));
    } // getFont

    /***
     * Parse an integer value, falling back to the default.
     **/
    private int getInt(String c, int defaultValue) {
        // Returns defaultValue for null and for any string Integer.parseInt rejects.
        if (c == null) {
            return defaultValue;
        } // if

        int i = defaultValue;

        try {
            i = Integer.parseInt(c, 10);
        } catch (Exception e) {
        }

        return i;
    } // getInt
} // CTTitleBar
