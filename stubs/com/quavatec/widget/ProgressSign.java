// Stand-in for com.quavatec.widget.ProgressSign (Quavatec HTML browser): small working replacement.
package com.quavatec.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

public class ProgressSign extends JComponent
{
	private Image[] _images = new Image[0];
	private int     _frame;
	private Timer   _timer;

	public ProgressSign()
	{
		_timer = new Timer(100, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_frame++;
				repaint();
			}
		});
	}

	public void setImages(Image[] images)
	{
		_images = images != null ? images : new Image[0];
		_frame = 0;
		revalidate();
		repaint();
	}

	// starts cycling the images
	public void start()
	{
		_timer.start();
	}

	// stops on the first image
	public void stop()
	{
		_timer.stop();
		_frame = 0;
		repaint();
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		if (_images.length > 0 && _images[0] != null && _images[0].getWidth(this) > 0)
			return new Dimension(_images[0].getWidth(this), _images[0].getHeight(this));
		return new Dimension(24, 24);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (_images.length > 0)
		{
			Image image = _images[_frame % _images.length];
			if (image != null)
				g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
		else if (_timer.isRunning())
		{
			// no images: a turning arc
			int size = Math.min(getWidth(), getHeight()) - 4;
			g.setColor(getForeground());
			g.drawArc(2, 2, size, size, (_frame * 30) % 360, 270);
		}
	}
}
