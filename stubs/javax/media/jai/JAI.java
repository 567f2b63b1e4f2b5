// Stand-in for javax.media.jai.JAI (Java Advanced Imaging): small working replacement handing on to javax.imageio and java.awt.image.
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class JAI
{
	private JAI()
	{
	}

	// "fileload": param is the file name
	public static RenderedOp create(String op, Object param)
	{
		if (!"fileload".equalsIgnoreCase(op))
			throw new IllegalArgumentException("JAI: unsupported operation " + op);
		try
		{
			BufferedImage image = ImageIO.read(new File(String.valueOf(param)));
			if (image == null)
				throw new IllegalArgumentException("JAI: no image reader for " + param);
			return new RenderedOp(image);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("JAI: cannot read " + param + ": " + e.getMessage(), e);
		}
	}

	// "Scale": source 0; parameters xScale, yScale, xTrans, yTrans
	public static RenderedOp create(String op, ParameterBlock pb)
	{
		if (!"scale".equalsIgnoreCase(op))
			throw new IllegalArgumentException("JAI: unsupported operation " + op);
		BufferedImage src = toBuffered((RenderedImage) pb.getSource(0));
		float sx = pb.getNumParameters() > 0 ? pb.getFloatParameter(0) : 1f;
		float sy = pb.getNumParameters() > 1 ? pb.getFloatParameter(1) : 1f;
		float tx = pb.getNumParameters() > 2 ? pb.getFloatParameter(2) : 0f;
		float ty = pb.getNumParameters() > 3 ? pb.getFloatParameter(3) : 0f;
		AffineTransform at = new AffineTransform(sx, 0, 0, sy, tx, ty);
		// JAI's Scale takes an interpolation as its fifth parameter; this stub ignores it and
		// always uses nearest neighbour.
		AffineTransformOp scaleOp = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		return new RenderedOp(scaleOp.filter(src, null));
	}

	// "format": copy of src with the given data type (byte only)
	public static RenderedOp create(String op, RenderedImage src, int dataType)
	{
		if (!"format".equalsIgnoreCase(op))
			throw new IllegalArgumentException("JAI: unsupported operation " + op);
		// Only byte data is accepted, whereas JAI's Format also converts to other types; the copy
		// is drawn into a three- or four-band byte image.
		if (dataType != DataBuffer.TYPE_BYTE)
			throw new IllegalArgumentException("JAI: unsupported data type " + dataType);
		BufferedImage in = toBuffered(src);
		int type = in.getColorModel().hasAlpha() ? BufferedImage.TYPE_4BYTE_ABGR : BufferedImage.TYPE_3BYTE_BGR;
		BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), type);
		Graphics2D g = out.createGraphics();
		g.drawImage(in, 0, 0, null);
		g.dispose();
		return new RenderedOp(out);
	}

	private static BufferedImage toBuffered(RenderedImage image)
	{
		if (image instanceof BufferedImage)
			return (BufferedImage) image;
		WritableRaster raster = image.getColorModel().createCompatibleWritableRaster(image.getWidth(), image.getHeight());
		image.copyData(raster.createWritableTranslatedChild(image.getMinX(), image.getMinY()));
		return new BufferedImage(image.getColorModel(), raster, image.getColorModel().isAlphaPremultiplied(), null);
	}
}
