/*
 * Draws each tree row as a label: it takes the row's text from the tree, uses the same text as the
 * tooltip, and picks an icon from the node object's kind and whether the row is selected. The font
 * and icons are loaded once in a static block, and one instance serves every row.
 * getTreeCellRendererComponent saves the selection and focus flags that paint later reads to fill
 * the background behind the text.
 */
package cylara.eAdmin;

import cylara.common.CTObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CTUserListTreeCellRenderer extends    JLabel
implements TreeCellRenderer{

	protected static Font         defaultFont;
	protected static ImageIcon    collapsedUserIcon;
	protected static ImageIcon    expandedUserIcon;
	protected static ImageIcon    collapsedSystemIcon;
	protected static ImageIcon    expandedSystemIcon;
	protected static ImageIcon    collapsedPortsIcon;
	protected static ImageIcon    expandedPortsIcon;
	protected static ImageIcon    emailIcon;
	protected static ImageIcon    emailEditIcon;
	protected static ImageIcon    portIcon;
	protected static ImageIcon    portEditIcon;
	protected static ImageIcon    userIcon;
	protected static ImageIcon    userEditIcon;
	protected static ImageIcon    keethaSystemIcon;
	/**
	 * Background fill used when a row is both selected and focused.
	 */
	protected static final Color  SelectedBackgroundColor =  new Color(0, 0, 128);

	static {
		// If creating the font fails, the error is swallowed and defaultFont stays null.
		try {
			defaultFont = new Font("SansSerif", Font.PLAIN, 12);
		} catch(Exception e) {      
		}
		try {
			// These paths are resolved against the working directory of the process.
			collapsedUserIcon = new ImageIcon("images/collapsedUser.gif");
			expandedUserIcon = new ImageIcon("images/expandedUser.gif");
			collapsedSystemIcon = new ImageIcon("images/collapsedSystem.gif");
			expandedSystemIcon = new ImageIcon("images/expandedSystem.gif");
			collapsedPortsIcon = new ImageIcon("images/collapsedPorts.gif");
			expandedPortsIcon = new ImageIcon("images/expandedPorts.gif");
			emailIcon = new ImageIcon("images/email.gif");
			emailEditIcon = new ImageIcon("images/emailEdit.gif");
			portIcon = new ImageIcon("images/port.gif");
			portEditIcon = new ImageIcon("images/portedit.gif");
			userIcon = new ImageIcon("images/user.gif");
			userEditIcon = new ImageIcon("images/userEdit.gif");
			keethaSystemIcon = new ImageIcon("images/keethaSystem.gif");
		} catch (Exception e) {
			System.out.println("Couldn't load images: " + e);
		}
	}
	/**
	 * Copied from the last render call so that paint can pick the background.
	 */
	protected boolean selected;
	protected boolean hasFocus;

	public  CTUserListTreeCellRenderer() {
	}

	public Component getTreeCellRendererComponent(JTree tree, 
	Object value,
	boolean selected, 
	boolean expanded,
	boolean leaf, 
	int row, 
	boolean hasFocus) {
		String stringValue=tree.convertValueToText(value, selected, expanded,leaf, row, hasFocus);

		setText(stringValue);
		setToolTipText(stringValue);
		// Every node must be a DefaultMutableTreeNode holding a CTObject; a null object returns
		// early and keeps the icon and colors from the previous row.
		CTObject ctObject = (CTObject)((DefaultMutableTreeNode)value).getUserObject();
		if(ctObject == null)
			return this;
		// The root is known by its label; other system nodes change icon when selected, and the
		// expanded flag is not consulted.
		if(ctObject.isKeethaSystemObject() == true){
			if(stringValue == "Keetha Systems"){
				setIcon(keethaSystemIcon);
			}else if(selected){
				setIcon(expandedSystemIcon);
			}else{
				setIcon(collapsedSystemIcon);
			}
		}else 	if(ctObject.isPortConfigObject() == true){
			if(selected){
				setIcon(portEditIcon);
			}else{
				setIcon(portIcon);
			}
		}else 	if(ctObject.isUserObject() == true){
			if(selected){
				setIcon(userEditIcon);
			}else{
				setIcon(userIcon);
			}
		}else if(stringValue == "Users"){
			if(selected){
				setIcon(expandedUserIcon);
			}else{
				setIcon(collapsedUserIcon);
			}
		}else if(stringValue == "Ports"){
			if(selected){
				setIcon(expandedPortsIcon);
			}else{
				setIcon(collapsedPortsIcon);
			}
		}else if(stringValue == "Email Properties"){
			if(selected){
				setIcon(emailEditIcon);
			}else{
				setIcon(emailIcon);
			}
		}else{
			// Kinds not matched above get no icon.
			if(selected){
				setIcon(null);
			}else{
				setIcon(null);
			}
		}

		// White text goes with the navy fill that paint uses for focused rows.
		if(hasFocus) {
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

		// Selected and focused rows get navy, selected but unfocused rows get light gray, and all
		// other rows take the container's background.
		if((selected & hasFocus)) {
			bColor = SelectedBackgroundColor;
		} else if (selected & !hasFocus) {
			bColor = Color.lightGray;
		} else if(getParent() != null) {
			bColor = getParent().getBackground();
		} else {
			bColor = getBackground();
		}
		g.setColor(bColor);
		// The fill starts after the icon and the gap so that the icon stays unpainted; a 16-pixel
		// icon with a 4-pixel gap fills from x = 20, and the width minus one leaves a one-pixel
		// margin.
		if(currentI != null && getText() != null) {
			int offset = (currentI.getIconWidth() + getIconTextGap());
			g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
		} else {
			g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		// The label draws its icon and text over the fill.
		super.paint(g);
	}
}
