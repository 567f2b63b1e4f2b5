// Stand-in for com.wintertree.util.MessageBox (Wintertree utilities): small working replacement handing on to JOptionPane.
package com.wintertree.util;

import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;

public class MessageBox
{
	private MessageBox()
	{
	}

	// shows a message over the active window and waits for OK
	public static void createMessageBox(String title, String message)
	{
		JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
			message, title, JOptionPane.INFORMATION_MESSAGE);
	}
}
