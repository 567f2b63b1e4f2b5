/*
 * Parses one pipe-separated item spec and draws it as a vertical cell: an image centered at the
 * top with a caption centered beneath it. The constructor loads the image from the applet's image
 * base or from a local images folder, then calls rename to wrap the caption into at most two lines
 * that fit the cell width. paint returns getHeight, so a caller can stack items by adding each
 * result to y.
 */
package cylara.common;

import java.applet.Applet;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * This class contains the attributes and
 * behavior of CTItem.
 */
class CTItem
{
    private String       name;
    private String       caption;
    /**
     * Second caption line; null means the caption fits on one line, and paint and getHeight use
     * that to decide on an extra text row.
     */
    private String       caption2 = null;
    private Image        image;
    private String       url;
    public  CTView       _ctView;
    boolean              sortTop;
    private String originalCaption;

    CTItem(    Applet      applet,
                URL         imageBase,
                FontMetrics fm,
                int         width,
                String      itemSpec,
                boolean     isApplet,
                CTView      ctView)
    {
        
		// %1.<name>|2.<caption>|3.<image>|4.<url>|5.<sort order>;

        StringTokenizer st = new StringTokenizer(itemSpec + "|", "|");
        // The spec needs five non-empty fields in the order name, caption, image, url, sort flag;
        // StringTokenizer skips empty fields, and fewer than five tokens makes nextToken throw
        // NoSuchElementException.
        name      = st.nextToken();
        caption   = st.nextToken();
        String imageName   = st.nextToken();
        _ctView = ctView;

		if (isApplet)
		{
			image     = applet.getImage( imageBase, imageName );
		}
		else
		{
			Toolkit toolkit = applet.getToolkit();
			String filename = "images/" + imageName;
			image = toolkit.getImage(filename);
		}

        url       = st.nextToken();
        sortTop   = st.nextToken().equals( "1" );

        rename( caption, fm, width );
    }

    public String getURLString()
    {
        return url;
    }
        
    public int paint(Graphics g, int y, int width, Color fgColor, Color bgColor, boolean sel, boolean mouseDown)
    {
        FontMetrics fm = g.getFontMetrics();
        int imagex = (width - image.getWidth(null)) >> 1;
        g.drawImage(image, imagex, y + 1, null);
        if (sel)
        {
            int iheight = image.getHeight(null);
            int iwidth = image.getWidth(null);
            if (mouseDown)
                g.setColor(bgColor.darker().darker());
            else
                g.setColor(bgColor.brighter());

            // Bevel around the selected image: a light top-left with dark right and bottom edges
            // looks raised, and the colors swap while the mouse is down so it looks pressed.
            g.drawRect(imagex - 1, y, iwidth + 2 + 1, iheight + 1);
            if (mouseDown)
                g.setColor(bgColor.brighter());
            else
                g.setColor(bgColor.darker().darker());

            g.drawLine(imagex + iwidth + 2, y + 1, imagex + iwidth + 2, y + iheight);
            g.drawLine(imagex - 1, y + iheight + 1, imagex + iwidth + 2, y + iheight + 1);
        }
        y += image.getHeight(null);
        g.setColor(fgColor);
        // Subtraction binds tighter than the shift, so x is (width - textWidth) / 2, with the
        // baseline one font height below the image.
        g.drawString(getCaption1(),width - fm.stringWidth(getCaption1()) >> 1, y + fm.getHeight());
        if (caption2 != null)
        {
            g.drawString(getCaption2(),width - fm.stringWidth(getCaption2()) >> 1, y + fm.getHeight() + fm.getHeight());
        }
        return getHeight(fm);
    }

    public void rename(String storedTitle, FontMetrics fm, int width)
    {
        originalCaption = storedTitle;
        caption = storedTitle;
        caption2 = null;
        // Keeps a 10-pixel margin for every fit test below.
        width -= 10;
        if (fm.stringWidth(caption) > width)
        {
  	       String str = "";
           StringTokenizer st = new StringTokenizer(caption);
           String token = st.nextToken();
 	       // Greedy packing of the first line; the word that ends the loop stays pending in token
 	       // and is not yet in str.
 	       while((fm.stringWidth(str + " " + token) < width) &&
		             (st.hasMoreTokens()))
 	       {
               if ( !str.equals("") )
                   str += ' ';
 	           str += token;
		       token = st.nextToken();
	       }
 	       caption = str;
	       // A single word, or a first word too wide on its own, leaves str empty, so the caption
	       // stays on one line even if it overflows.
	       if (caption.equals(""))
           {
               caption = originalCaption;
         	   return;
           }

	       caption2 = "";
           while ((st.hasMoreTokens()) &&
		             (fm.stringWidth(caption2 + ' ' + token) < width))
		   {
			   caption2 += ' ' + token;
			   token = st.nextToken();
	       }
          
           // Example with room for two words per line, "A B C D": line one is "A B", the loop
           // above takes " C", then D is appended because no tokens remain and it fits; words
           // still left over are replaced by "...".
           if (  (st.hasMoreTokens() ) ||
		         (fm.stringWidth(caption2 + ' ' + token) > width)
              )
             caption2 += "...";
           else if (fm.stringWidth(caption2 + ' ' + token) < width)
               caption2 += ' ' + token;
      }	
    }

    public String getCaption()
    {
    	return originalCaption;
    }

	public String getCaption1()
	{
	    return caption;
	}
  
    public String getCaption2()
    {
    	return caption2;
    }

    public int getHeight(FontMetrics fm)
    {
        // Top offset of 1, the image, one text row and 20 pixels of spacing: a 32-pixel image with
        // a 15-pixel font gives 68, or 83 with two lines.
        int retVal = 1 + image.getHeight(null) + fm.getHeight() + 20;
        if (caption2 != null)
        {
            retVal += fm.getHeight();
        }
        return retVal;
    }

    public int getImageWidth()
    {
		return image.getWidth(null);
    }
    
    public String getName()
    {
        return name;
    }
    
    public boolean sortTop()
    {
        return sortTop;
    }
}
