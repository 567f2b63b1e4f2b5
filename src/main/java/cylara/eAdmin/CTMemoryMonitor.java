package cylara.eAdmin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Gauge of the memory in use on a Keetha system.
 * The surface thread asks the server for the system info (1012) every few
 * seconds while the gauge is showing. CTCPUMonitor and CTDiskSpace only
 * override getReading.
 */
public class CTMemoryMonitor extends JPanel
{
	public Surface surf;
	CTKeethaSystemConfig _system = null;

	static final int REFRESH_MILLIS = 5000;

	public CTMemoryMonitor()
	{
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(4, 4, 4, 4));
		surf = new Surface();
		add("Center", surf);
	}

	public void setSystem(CTKeethaSystemConfig system)
	{
		_system = system;
		surf.repaint();
	}

	// Value, maximum and label of the bar, from the last system info (MB)
	protected Object[] getReading(CTKeethaSystemConfig system)
	{
		int used = system._totalPhysMemory - system._availablePhysMemory;
		return new Object[] { used, system._totalPhysMemory,
			"Memory " + system._memoryPercent + "%: " + used + " of " + system._totalPhysMemory + " MB" };
	}

	public class Surface extends JPanel implements Runnable
	{
		Thread _thread = null;

		public Surface()
		{
			setBackground(Color.black);
		}

		public Dimension getPreferredSize()
		{
			return new Dimension(150, 60);
		}

		// Called on every show: only the first call starts the thread
		public synchronized void start()
		{
			if (_thread != null)
				return;
			_thread = new Thread(this, "CTMonitor");
			_thread.setDaemon(true);
			_thread.start();
		}

		public void run()
		{
			while (true)
			{
				// the request shares the 8030 connection, so it runs on the EDT like every other request
				SwingUtilities.invokeLater(() -> {
					if (_system != null && isShowing())
						_system.GetSystemInfo();
					repaint();
				});
				try
				{
					Thread.sleep(REFRESH_MILLIS);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}

		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			int width = getWidth();
			int height = getHeight();
			FontMetrics fm = g.getFontMetrics();
			int barTop = fm.getHeight() + 6;
			int barHeight = height - barTop - 6;

			// empty bar
			g.setColor(new Color(0, 100, 0));
			g.drawRect(4, barTop, width - 9, barHeight);
			if (_system == null)
				return;

			Object[] reading = getReading(_system);
			int value = ((Integer)reading[0]).intValue();
			int max = ((Integer)reading[1]).intValue();
			String label = (String)reading[2];

			if (max > 0 && value > 0)
			{
				int percent = (int)(100L * Math.min(value, max) / max);
				if (percent >= 90)
					g.setColor(Color.red);
				else if (percent >= 70)
					g.setColor(Color.orange);
				else
					g.setColor(Color.green);
				g.fillRect(5, barTop + 1, (int)((long)(width - 10) * percent / 100), barHeight - 1);
			}
			g.setColor(Color.green);
			g.drawString(label, 4, fm.getAscent() + 3);
		}
	}
}
