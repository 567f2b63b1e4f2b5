/*
 * Holds one group of CTItem entries parsed from a '|'-separated spec and keeps them in insertion
 * order, or sorted by caption with sortTop items first. Items are added, removed and renamed by
 * their name, and itemCount is refreshed after each add or remove. paint draws the group's caption
 * bar as a bevelled box.
 */
package cylara.common;

import java.applet.Applet;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

 class CTGroup
{
  private Vector  items;
  private String name;
  private String caption;
  private String baseURLString;
  private boolean sort;
  private int itemCount;

  CTGroup(Applet applet, String groupSpec) 
  {
    if (groupSpec == null)
      return;
    
    // Fields in order: name, caption, base URL string, sort flag ("1" enables sorting), item count
    // in decimal. StringTokenizer merges adjacent '|' delimiters, so an empty field shifts the
    // later ones, and fewer than five fields raise NoSuchElementException.
    StringTokenizer st = new StringTokenizer(groupSpec+"|","|");

    name = st.nextToken();
    caption = st.nextToken();
    baseURLString = st.nextToken();
    sort = st.nextToken().equals("1");
    itemCount = Integer.parseInt(st.nextToken(),10);

    // The count only sizes the Vector; it starts empty, and itemCount keeps the spec's number
    // until the first add or remove.
    items = new Vector(itemCount, 1);
  }
  public void paint(Graphics g, int y, int width, int height, Color fgColor, Color bgColor, Color hlColor, boolean bold)
  {
    FontMetrics fm = g.getFontMetrics();

    g.setColor(bgColor);
    g.fillRect(0, y, width, height);
    // Light top and left edges with dark right and bottom edges give a raised look; bold doubles
    // each shade.
    if (bold)
      g.setColor(bgColor.brighter().brighter());
    else
      g.setColor(bgColor.brighter());    
    g.drawLine(0, y, (width-1), y);
    
    g.drawLine(0, y, 0, y+height-1);
    if (bold)
      g.setColor(fgColor.darker().darker());
    else
      g.setColor(fgColor.darker());
    g.drawLine(width-1, y+1, width-1, y+height-1);
    
    g.drawLine(0, y+height-1, width, y+height-1);
    if (bold)
      g.setColor(hlColor);
    else
      g.setColor(fgColor);
    // Centers the caption: width 200 and text width 60 put it at x 70.
    g.drawString(getCaption(), ((width-fm.stringWidth(getCaption()))>>1), y + height - ((height-fm.getHeight())>>1)-5);
  }
  public CTItem itemAt(int i)
  { 
    return (CTItem) items.elementAt(i);
  }
  public int getItemCount()
  {
    return itemCount;
  }
  public void addItem(Applet applet, URL url, FontMetrics fm, int width, String itemText, boolean isApplet, CTView ctView)
  {
    CTItem newItem = new CTItem(applet, url, fm, width, itemText, isApplet, ctView);

    int newPos = items.size();

    // Skips past items whose caption sorts before the new one, or that report sortTop, so sortTop
    // items stay ahead of sorted ones.
    if (sort)
      for (newPos=0; 
           (newPos< items.size() && 
            (((CTItem)items.elementAt(newPos)).getCaption().compareTo(newItem.getCaption()) <0 ||
             ((CTItem)items.elementAt(newPos)).sortTop() ) );
           newPos++);

    items.insertElementAt(newItem, newPos);
    itemCount = items.size();
  }
  public void removeItem(String item)
  {
    CTItem theItem;
    for (int i=0;i<items.size();i++)
    {
      theItem = (CTItem)items.elementAt(i);
      if (theItem.getName().equals(item))
      {
        // Stepping i back rechecks the element shifted into slot i, so every item with that name
        // is removed.
        items.removeElementAt(i--);
      }
  
    }
    itemCount = items.size();
  }
  public void renameItem(String item, String newCaption, FontMetrics fm, int width)
  {
    CTItem theItem;
    for (int i=0;i<items.size();i++)
    {
      theItem = (CTItem)items.elementAt(i);
      if (theItem.getName().equals(item))
      {
        theItem.rename(newCaption, fm, width);
      }
    }
  }
  public void resizeCaptions(FontMetrics fm, int width)
  {
    CTItem theItem;
    for (int i=0;i<items.size();i++)
    {
       theItem = (CTItem)items.elementAt(i);
       // Renaming with the unchanged caption refits each item to the new font and width.
       theItem.rename(theItem.getCaption(), fm, width);
    }
  }
  public String getCaption()
  {
    return caption;
  }
  public String getBaseURLString()
  {
    return baseURLString;
  }
  public String getName()
  {
    return name;
  }
}
