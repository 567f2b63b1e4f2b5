/*
 * Draws each node of a folder tree as a label. The text comes from the tree's convertValueToText.
 * For a CTAppFolder user object, the icon is the folder's selected image or its collapsed image.
 * getTreeCellRendererComponent stores the selection and focus state, and paint then uses it to
 * fill the background behind the text before JLabel draws its contents. paint therefore depends on
 * the most recent configure call for the row being drawn.
 */
package cylara.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CTFolderSelectionTreeCellRenderer extends JLabel
implements TreeCellRenderer {

	protected static Font         defaultFont = new Font("SansSerif", Font.PLAIN, 12);
	protected static final Color  SelectedBackgroundColor = new Color(0, 0, 128);

	/**
	 * Written on each configure call and read in paint; one component instance serves every row,
	 * so the values describe only the last row configured.
	 */
	protected boolean selected;
	protected boolean hasFocus;

	public CTFolderSelectionTreeCellRenderer() {
	}

	public Component getTreeCellRendererComponent(JTree tree,
	Object value,
	boolean selected,
	boolean expanded,
	boolean leaf,
	int row,
	boolean hasFocus) {
		// the folder name (CTFolder.toString)
		String stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);

		setText(stringValue);
		setToolTipText(stringValue);

		// icon of the folder: selected or collapsed image; the root has none
		Object folder = null;
		if (value instanceof DefaultMutableTreeNode)
			folder = ((DefaultMutableTreeNode)value).getUserObject();

		// Any other user object, including a plain root node, is drawn without an icon.
		if (folder instanceof CTAppFolder) {
			if (selected)
				setIcon(((CTAppFolder)folder).getSelectedIcon());
			else
				setIcon(((CTAppFolder)folder).getCollapsedIcon());
		} else {
			setIcon(null);
		}

		if (selected && hasFocus) {
			setForeground(Color.white);
		} else {
			setForeground(Color.black);
		}

		setFont(defaultFont);
		this.selected = selected;
		this.hasFocus = hasFocus;
		return this;
	}

	public void paint(Graphics g) {
		Icon   currentI = getIcon();
		Color  bColor;

		if (selected && hasFocus) {
			bColor = SelectedBackgroundColor;
		} else if (selected && !hasFocus) {
			bColor = Color.lightGray;
		} else if (getParent() != null) {
			// An unselected row takes its container's background so it blends with the tree.
			bColor = getParent().getBackground();
		} else {
			bColor = getBackground();
		}
		g.setColor(bColor);
		// The fill starts after the icon and gap, so with a 16-pixel icon and a 4-pixel gap the
		// highlight begins at x=20 and the icon keeps the tree's background.
		if (currentI != null && getText() != null) {
			int offset = (currentI.getIconWidth() + getIconTextGap());
			g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
		} else {
			g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		super.paint(g);
	}
}
