// Stand-in for javax.media.jai.RenderedOp (Java Advanced Imaging): small working replacement on java.awt.image.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

public class RenderedOp extends BufferedImage
{
	// wraps the result image of an operation (shares its pixels)
	public RenderedOp(BufferedImage result)
	{
		super(result.getColorModel(), result.getRaster(), result.isAlphaPremultiplied(), null);
	}

	public RenderedImage getRendering()
	{
		return this;
	}
}
