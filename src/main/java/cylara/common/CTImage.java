/*
 * Loads an image file through JAI, scales it to 60 percent in both directions, and prints the
 * result as a single page at the top-left of the imageable area.
 */
package cylara.common;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

public class CTImage implements Printable
{
  private RenderedImage printImage;
  private AffineTransform at;
  private RenderedOp img;

  CTImage(String filename)
  {
    float scale = (float)0.6;
    img = JAI.create("fileload", filename);

    ParameterBlock pb = new ParameterBlock();
    pb.addSource(img);

    // Scale parameters in order: x factor, y factor, x translation, y translation; a 1000 by 800
    // image becomes 600 by 480.
    pb.add(new Float(scale));
    pb.add(new Float(scale));
    pb.add(new Float(0.0F));
    pb.add(new Float(0.0F));

    RenderedOp newImage = JAI.create("Scale", pb);

    JAI.create("format", newImage, DataBuffer.TYPE_BYTE);

    // The scaled image is rendered once here, and every print call reuses it.
    printImage = newImage.getRendering();
  }

  public int print(Graphics g, PageFormat pf, int pageIndex) 
  {

    // Only page 0 exists, so the print job ends after one page.
    if (pageIndex != 0)
      return NO_SUCH_PAGE;
     Graphics2D g2 = (Graphics2D)g;
     // The offset is fixed on the first call and reused, so a later page format with other margins
     // keeps the first offset.
     if (at == null)
       at = AffineTransform.getTranslateInstance(pf.getImageableX(),
             pf.getImageableY());

     System.out.println(printImage.getData().toString());    
    // render the image.
    g2.drawRenderedImage(printImage, at);
    return PAGE_EXISTS;
  }
}
