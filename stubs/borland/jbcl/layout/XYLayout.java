// Stand-in for borland.jbcl.layout.XYLayout (JBuilder's absolute layout): small working replacement.
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2
{
	private int _width;
	private Map<Component, XYConstraints> _constraints = new HashMap<Component, XYConstraints>();

	public XYLayout()
	{
	}

	// fixed preferred width of the container (0 = computed from the components)
	public void setWidth(int width)
	{
		_width = width;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		if (constraints instanceof XYConstraints)
			_constraints.put(comp, (XYConstraints) constraints);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		_constraints.remove(comp);
	}

	// place of a component, without the container insets
	private Rectangle bounds(Component comp)
	{
		XYConstraints c = _constraints.get(comp);
		if (c == null)
			c = new XYConstraints(0, 0, -1, -1);
		Dimension pref = comp.getPreferredSize();
		int w = c.width > 0 ? c.width : pref.width;
		int h = c.height > 0 ? c.height : pref.height;
		return new Rectangle(c.x, c.y, w, h);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			int w = 0;
			int h = 0;
			for (Component comp : parent.getComponents())
			{
				if (!comp.isVisible())
					continue;
				Rectangle r = bounds(comp);
				w = Math.max(w, r.x + r.width);
				h = Math.max(h, r.y + r.height);
			}
			if (_width > 0)
				w = _width;
			Insets in = parent.getInsets();
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			for (Component comp : parent.getComponents())
			{
				Rectangle r = bounds(comp);
				comp.setBounds(r.x + in.left, r.y + in.top, r.width, r.height);
			}
		}
	}

	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}
}
