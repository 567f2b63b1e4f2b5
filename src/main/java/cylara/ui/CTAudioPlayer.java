/*
 * Panel with play and stop toolbar buttons for a message's audio, with an empty text area filling
 * the rest. Play acts only for voice mail messages, scheduling the message's voice file on a new
 * CTWorkThread. Stop calls the process-wide sound player directly.
 */
package cylara.ui;

import cylara.common.CTWorkThread;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class CTAudioPlayer extends	JPanel
{
    JToolBar	_audioToolBar = new	JToolBar();
    ImageIcon	playIcon;
    JButton playButton = new	JButton();
    ImageIcon	stopIcon;
    JButton stopButton = new	JButton();
    CTMessage	_message;
    JTextArea	_filler	= new	JTextArea();

    public CTAudioPlayer(CTMessage	message)
    {
	super();

	_message = message;

	playIcon = CTProcess._process.loadImageIcon("images/play.gif");
	playButton.setIcon(playIcon);
	stopIcon = CTProcess._process.loadImageIcon("images/stopplay.gif");
	stopButton.setIcon(stopIcon);
	SymAction	lSymAction = new	SymAction();
	playButton.addActionListener(lSymAction);
	stopButton.addActionListener(lSymAction);
	playButton.setDefaultCapable(false);
	playButton.setToolTipText("Play message");
	_audioToolBar.add(playButton);
	stopButton.setDefaultCapable(false);
	stopButton.setToolTipText("Stop Audio");
	_audioToolBar.add(stopButton);

	setLayout	(new	BorderLayout());
	add	("North", _audioToolBar);
	add	("Center", _filler);
    }

    /**
     * Serves both buttons, telling them apart by event source.
     */
    class	SymAction	implements	ActionListener
    {
	public	void	actionPerformed(ActionEvent	event)
	{
	    Object	object = event.getSource();

	    if (object == playButton)
	    {
		if	(_message.IsVoiceMailMessage())
		{
		    // A new work thread is created on each play click.
		    CTWorkThread	thread = new CTWorkThread(CTProcess._process);

		    thread.schedulePlayMessage(_message._voiceFile);
		}
	    }

	    if (object == stopButton)
	    {
		CTProcess._process._soundPlayer.stop();
	    }
	}
    }
}
