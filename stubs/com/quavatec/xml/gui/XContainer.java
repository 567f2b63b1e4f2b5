// Stand-in for com.quavatec.xml.gui.XContainer (Quavatec HTML browser): small working replacement handing on to Swing's JEditorPane.
package com.quavatec.xml.gui;

import com.quavatec.browser.HistoryEntry;
import com.quavatec.browser.HistoryModel;
import com.quavatec.html.event.HyperlinkEvent;
import com.quavatec.html.event.HyperlinkListener;
import com.quavatec.xml.gui.event.BrowserMessageEvent;
import com.quavatec.xml.gui.event.BrowserMessageListener;
import com.quavatec.xml.gui.event.DocEvent;
import com.quavatec.xml.gui.event.DocListener;

import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

public class XContainer extends JScrollPane
{
	private static final Pattern CHARSET = Pattern.compile("charset=[\"']?([-\\w.:]+)", Pattern.CASE_INSENSITIVE);

	private JEditorPane  _editor;
	private HistoryModel _history = new HistoryModel();
	private Vector<DocListener>            _docListeners = new Vector<DocListener>();
	private Vector<HyperlinkListener>      _linkListeners = new Vector<HyperlinkListener>();
	private Vector<BrowserMessageListener> _messageListeners = new Vector<BrowserMessageListener>();
	private boolean      _loading;
	private int          _loadCount;      // number of the current load; older results are dropped
	private InputStream  _loadStream;     // stream being read, closed by stopLoading

	public XContainer()
	{
		_editor = new JEditorPane();
		_editor.setEditable(false);
		_editor.setContentType("text/html");
		_editor.addHyperlinkListener(new javax.swing.event.HyperlinkListener()
		{
			public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e)
			{
				linkUpdate(e);
			}
		});
		setViewportView(_editor);
	}

	public void addDocListener(DocListener l)
	{
		_docListeners.add(l);
	}

	public void addHyperlinkListener(HyperlinkListener l)
	{
		_linkListeners.add(l);
	}

	public void addBrowserMessageListener(BrowserMessageListener l)
	{
		_messageListeners.add(l);
	}

	public HistoryModel getHistoryModel()
	{
		return _history;
	}

	// shows a new page and puts it in the history
	public void setPage(URL url)
	{
		if (url == null)
			return;
		_history.add(url);
		load(url);
	}

	// loads the current page again (not while it is still loading)
	public void reload()
	{
		HistoryEntry entry = _history.getCurrentEntry();
		if (entry != null && !_loading)
			load(entry.getURL());
	}

	// shows html text that has no address
	public void setPageContent(String html)
	{
		stopLoading();
		show(null, "text/html", html);
		fireMessage("Done");
	}

	public void stopLoading()
	{
		if (!_loading)
			return;
		cancel();
		fireDoc(DocEvent.LOAD_FINISHED);
		fireMessage("Stopped");
	}

	public void moveBackward()
	{
		if (_history.isBegin())
			return;
		load(_history.moveBackward().getURL());
	}

	public void moveForward()
	{
		if (_history.isEnd())
			return;
		load(_history.moveForward().getURL());
	}

	// prints the page, with the print dialog
	public void printDocument(PrintService service, PrintRequestAttributeSet attributes) throws PrinterException
	{
		_editor.print(null, null, true, service, attributes, true);
	}

	private void cancel()
	{
		_loadCount++;
		_loading = false;
		InputStream in = _loadStream;
		_loadStream = null;
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	// fetches the page in the background, then shows it
	private void load(final URL url)
	{
		cancel();
		final int id = _loadCount;
		_loading = true;
		fireDoc(DocEvent.LOAD_STARTED);
		fireMessage("Loading " + url + " ...");
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				String type = null;
				String text;
				String status = "Done";
				try
				{
					URLConnection conn = url.openConnection();
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(30000);
					InputStream in = conn.getInputStream();
					_loadStream = in;
					byte[] data;
					try
					{
						data = in.readAllBytes();
					}
					finally
					{
						in.close();
					}
					type = conn.getContentType();
					if (type == null)
						type = URLConnection.guessContentTypeFromName(url.getPath());
					text = decode(data, type);
				}
				catch (IOException e)
				{
					type = "text/html";
					text = "<html><body><h3>Cannot open " + url + "</h3><p>" + e + "</p></body></html>";
					status = "Cannot open " + url + ": " + e.getMessage();
				}
				final String mime = type == null ? "text/html" : type;
				final String content = text;
				final String message = status;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (id != _loadCount)
							return;
						_loading = false;
						_loadStream = null;
						show(url, mime, content);
						fireDoc(DocEvent.LOAD_FINISHED);
						fireMessage(message);
					}
				});
			}
		}, "XContainer loader");
		t.setDaemon(true);
		t.start();
	}

	// text of the page in the charset of its header or of its meta tag (else UTF-8)
	private static String decode(byte[] data, String type)
	{
		Charset cs = StandardCharsets.UTF_8;
		Matcher m = CHARSET.matcher(type != null ? type : "");
		if (!m.find())
		{
			m = CHARSET.matcher(new String(data, 0, Math.min(data.length, 2048), StandardCharsets.ISO_8859_1));
			if (!m.find())
				m = null;
		}
		if (m != null)
		{
			try
			{
				cs = Charset.forName(m.group(1));
			}
			catch (RuntimeException e)
			{
			}
		}
		return new String(data, cs);
	}

	private void show(URL url, String type, String text)
	{
		String mime = type.toLowerCase();
		int semi = mime.indexOf(';');
		if (semi >= 0)
			mime = mime.substring(0, semi).trim();
		if (mime.startsWith("image/"))
		{
			text = "<html><body><img src=\"" + url + "\"></body></html>";
			mime = "text/html";
		}
		else if (!mime.equals("text/html") && !mime.equals("text/plain") && !mime.equals("text/rtf"))
			mime = mime.startsWith("text/") ? "text/plain" : "text/html";
		_editor.setContentType(mime);
		EditorKit kit = _editor.getEditorKit();
		Document doc = kit.createDefaultDocument();
		doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		if (url != null)
			doc.putProperty(Document.StreamDescriptionProperty, url);
		if (doc instanceof HTMLDocument && url != null)
			((HTMLDocument) doc).setBase(url);
		try
		{
			kit.read(new StringReader(text), doc, 0);
		}
		catch (Exception e)
		{
			fireMessage("Error in page: " + e.getMessage());
		}
		_editor.setDocument(doc);
		_editor.setCaretPosition(0);
		if (url != null && url.getRef() != null)
		{
			final String ref = url.getRef();
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					_editor.scrollToReference(ref);
				}
			});
		}
	}

	private void linkUpdate(javax.swing.event.HyperlinkEvent e)
	{
		URL url = e.getURL();
		if (e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ENTERED)
			fireMessage(url != null ? url.toString() : e.getDescription());
		else if (e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.EXITED)
			fireMessage("");
		else if (e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED && url != null)
		{
			// without listeners the container follows the link itself
			if (_linkListeners.isEmpty())
				setPage(url);
			HyperlinkEvent event = new HyperlinkEvent(this, url);
			for (HyperlinkListener l : new Vector<HyperlinkListener>(_linkListeners))
				l.hyperlinkTriggered(event);
		}
	}

	private void fireDoc(int type)
	{
		DocEvent event = new DocEvent(this, type);
		for (DocListener l : new Vector<DocListener>(_docListeners))
			l.handleDocumentEvent(event);
	}

	private void fireMessage(String message)
	{
		BrowserMessageEvent event = new BrowserMessageEvent(this, message);
		for (BrowserMessageListener l : new Vector<BrowserMessageListener>(_messageListeners))
			l.receiveMessage(event);
	}
}
