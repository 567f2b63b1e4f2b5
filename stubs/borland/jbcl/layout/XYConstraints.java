// Stand-in for borland.jbcl.layout.XYConstraints (JBuilder's absolute layout): small working replacement.
package borland.jbcl.layout;

public class XYConstraints
{
	// width/height <= 0 mean the component's preferred size
	public int x;
	public int y;
	public int width;
	public int height;

	public XYConstraints(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
