/*
 * Moves mail between the program's folders and outside mail servers. A worker thread created by
 * start() loops without end. Each pass runs getMail(), which polls every enabled server
 * configuration and turns each new message into a CTMessage through createCTMessage(), then sends
 * queued messages through dispatchMessages(), refreshes the mailbox's message indicator, and
 * sleeps for the configured interval. sendMail() first replaces group names in TO, CC and BCC with
 * member addresses. It then hands the message to the server folder, delivers it straight to the
 * local Inbox, or builds a MIME message and sends it over SMTP, copying it to the Outbox on
 * success. Much shared state is reached through static fields of CTProcess, and _tmpFolder is
 * static, so the most recent constructor call sets the folder that every sendMail() uses.
 */
package cylara.ui;

import javax.mail.util.ByteArrayDataSource;
import cylara.common.CTFolder;
import cylara.common.CTGroupUser;
import cylara.common.CTMWI;
import cylara.common.CTMailServerConfig;
import cylara.common.CTProgramUtil;
import cylara.common.CTUtil;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Flags.Flag;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Runnable whose run() is the polling loop; each instance keeps at most one worker thread at a
 * time in _getMailThread.
 */
public class CTOutmailTransport implements Runnable {
	/**
	 * Thread running run(); null when stopped, which is how start() decides whether to create a
	 * new one.
	 */
	private Thread _getMailThread = null;
	private CTProcess _process;
	/**
	 * Reentrancy guard for getMail(boolean): nonzero while a collection pass is underway, set back
	 * to zero when a pass finishes.
	 */
	private int _getMailCount = 0;
	/**
	 * Static, so shared by every instance and by the static sendMail(); each constructor call
	 * replaces it.
	 */
	static private CTFolder _tmpFolder;
	/**
	 * True while run() is inside getMail(); getMailNow() reads it so it does not restart the
	 * thread in the middle of a collection.
	 */
	public boolean _bThreadInGetMail = false;
	/**
	 * When true, getMail(boolean) skips the server loop and only checks phone messages; run()
	 * refreshes it from the outmail settings after each pass.
	 */
	public boolean _mailCollectionType = false;

	/**
	 * Builds the temporary folder used by sendMail() on remote clients and reads the collection
	 * mode; CTProcess._user and CTProcess._process must already be set, or the dereferences here
	 * throw NullPointerException.
	 */
	public CTOutmailTransport(CTProcess process) {
		_process = process;

		_tmpFolder = new CTFolder(false, 1, 103, "tempFolder",
				CTProcess._user.getLoginName(),
				CTProcess._keethaServerConnection,
				CTProcess._process._splashScreen,
				CTProcess._process._progressBar, false);
		_mailCollectionType = CTProcess._process._outmail
				.isManualEmailCollection();
	}

	/**
	 * Ends the worker thread and clears the reference so a later start() creates a fresh one; does
	 * nothing when no thread exists.
	 */
	public void stop() {
		if (_getMailThread != null) {
			_getMailThread.stop();
			_getMailThread = null;
		}
	}

	/**
	 * Creates and starts a thread only when none exists, so repeated calls never produce a second
	 * poller.
	 */
	public void start() {

		if (_getMailThread == null) {
			_getMailThread = new Thread(this);
			_getMailThread.setName("KeethaMail:GetMail");
			_getMailThread.start();
		}

	}

	/**
	 * Requests an immediate collection. With no thread it starts one, and run() collects at once.
	 * If a pass is already running it returns. Otherwise it forces server polling and replaces the
	 * sleeping thread.
	 */
	public void getMailNow() {

		if (_getMailThread == null)
			start();
		else {
			if (_bThreadInGetMail)
				return;

			// Forces this one pass to poll the servers even when manual collection is configured;
			// run() restores the configured mode after the pass.
			_mailCollectionType = false;

			// Replacing the thread cuts short its sleep, so the new thread begins with getMail()
			// right away.
			stop();
			start();

			_process.showStatus("Ready");

		}
	}

	/**
	 * Each pass collects mail, dispatches queued messages, refreshes the message indicator, then
	 * sleeps; _bThreadInGetMail brackets only the collection step.
	 */
	public void run() {
		_bThreadInGetMail = false;
		for (;;) {
			try {

				_bThreadInGetMail = true;

				getMail(_mailCollectionType);

				_process.showStatus("Ready");

				_bThreadInGetMail = false;
				// Re-reading the setting here undoes the one-off override made by getMailNow().
				_mailCollectionType = CTProcess._process._outmail
						.isManualEmailCollection();

				dispatchMessages();					
				_process._mailbox.updateMWIStatus();

				// the interval is configured in minutes; default to five minutes
				if (CTProcess._process._outmail.getConnectionTimeInterval() > 0) {
					// Minutes are converted to milliseconds; for example, an interval of 10 sleeps
					// 10*60*1000 = 600000 ms.
					Thread
							.sleep(CTProcess._process._outmail
									.getConnectionTimeInterval() * 60 * 1000);
				} else {
					Thread.sleep(5 * 60 * 1000);
				}

			} catch (InterruptedException e) {
				// Only Thread.sleep throws this here, so an interrupt wakes the thread and the
				// next pass starts immediately.
				continue;
			}
		}
	}

	/**
	 * Sends each message in the msgdispatch folder and removes those that sendMail() reports sent;
	 * only the home edition uses this queue, and other editions return at once.
	 */
	static public void dispatchMessages() {

		if (!CTProcess._process._productInfo.isHomeEdition()) return ;
			
		
		CTFolder dispatchFolder = new CTFolder(false, 1, 102,
				"msgdispatch", CTProcess._user.getLoginName(),
				CTProcess._keethaServerConnection,
				CTProcess._process._splashScreen,
				CTProcess._process._progressBar, false);

		// Loads the folder's contents before they are counted and read by index.
		dispatchFolder.checkAndLoadObjects(false);

		for (int i = 0; i < dispatchFolder.getNumberOfObjects(); i++) {
			CTMessage msg = (CTMessage) dispatchFolder.getNth(i);

			if (msg == null) continue;

			// A result of 1 means sent; messages that fail stay in the folder for a later pass.
			if (sendMail(msg, CTProcess._process, null) == 1) {
				dispatchFolder.remove(msg, msg._position, false);
			}
		}
	}

	/**
	 * Returns 1 when the message was sent, handed to the server or delivered locally, 0 when local
	 * delivery finds no Inbox, and -1 after showing an error box. The TO, CC and BCC fields of the
	 * passed message are rewritten in place with groups expanded, so the caller's object changes
	 * even when sending then fails.
	 */
	static public int sendMail(CTMessage message, CTProcess process,
			Frame thisFrame) {
		// The extra ';' plus StringTokenizer's skipping of empty tokens lets lists with or without
		// a trailing separator parse alike; for example, 'a;grp' where grp has members x and y
		// becomes 'a;x;y;'.
		StringTokenizer st = new StringTokenizer(""
				+ message.getTO() + ";", ";");
		String expandedTo = new String();
		while (st.hasMoreTokens()) {
			String address = st.nextToken();

			// group names are replaced by the e-mail addresses of their members
			if (CTProcess._process._groupList.isGroup(address)) {
				// The group's member list is loaded from the server each time a group name appears
				// in a field.
				CTFolder groupFolder = new CTFolder(true,
						22, 102, address,
						CTProcess._user.getLoginName(),
						CTProcess._keethaServerConnection,
						CTProcess._process._splashScreen,
						CTProcess._process._progressBar, false);
				groupFolder.checkAndLoadObjects(false);

				for (int j = 0; j < groupFolder.getNumberOfObjects(); j++) {
					CTGroupUser guser = (CTGroupUser) groupFolder.getNth(j);

					// Every address gets a trailing ';', so each expanded list ends in one.
					expandedTo += guser.getEmail() + ";";
				}
			} else {
				expandedTo += address + ";";
			}
		}

		message.setTO(expandedTo);

		// CC is expanded exactly as TO was.
		st = new StringTokenizer(message.getCC() + ";", ";");

		String expandedCc = new String();

		while (st.hasMoreTokens()) {
			String address = st.nextToken();

			if (CTProcess._process._groupList.isGroup(address)) {
				CTFolder groupFolder = new CTFolder(true,
						22, 102, address,
						CTProcess._user.getLoginName(),
						CTProcess._keethaServerConnection,
						CTProcess._process._splashScreen,
						CTProcess._process._progressBar, false);
				groupFolder.checkAndLoadObjects(false);

				for (int j = 0; j < groupFolder.getNumberOfObjects(); j++) {
					CTGroupUser guser = (CTGroupUser) groupFolder.getNth(j);

					expandedCc += guser.getEmail() + ";";
				}
			} else {
				expandedCc += address + ";";
			}
		}

		message.setCC(expandedCc);

		// BCC is expanded exactly as TO was.
		st = new StringTokenizer(message.getBCC() + ";", ";");

		String expandedBCc = new String();

		while (st.hasMoreTokens()) {
			String address = st.nextToken();

			if (CTProcess._process._groupList.isGroup(address)) {
				CTFolder groupFolder = new CTFolder(true,
						22, 102, address,
						CTProcess._user.getLoginName(),
						CTProcess._keethaServerConnection,
						CTProcess._process._splashScreen,
						CTProcess._process._progressBar, false);
				groupFolder.checkAndLoadObjects(false);

				for (int j = 0; j < groupFolder.getNumberOfObjects(); j++) {
					CTGroupUser guser = (CTGroupUser) groupFolder.getNth(j);

					expandedBCc += guser.getEmail() + ";";
				}
			} else {
				expandedBCc += address + ";";
			}
		}

		message.setBCC(expandedBCc);		
		
		// remote clients hand the message to the server instead of sending it over SMTP
		if ((!CTProcess._process._localClient) && (!CTProcess._process._productInfo.isHomeEdition())) {
				
			// On remote clients the message, with its text, goes to the server through the
			// temporary folder, and no SMTP session is opened.
			message.SetSendTextData(true);
			_tmpFolder.sendElement(message);			
			CTPanelFolder folder;

			// The Outbox receives a copy, not the message itself, and only when the mailbox has an
			// Outbox.
			if ((folder = process._mailbox.getOutbox()) != null) {
				CTMessage outboxmessage = new CTMessage(message, false);
				outboxmessage.SetSendTextData(true);
				folder.add(outboxmessage, false);
			}

			return 1;
		}
		
		
		CTProcess._process._statusBar.setStatusText("Sending mail ..."
				+ message.getTO(), true);

		// The SMTP host is written into the system properties that the default session reads.
		Properties props = System.getProperties();
		props.put("mail.smtp.host", process._outmail.getSMTPHostName());

		Session session = Session.getDefaultInstance(props, null);
		try {
			
			// A TO field equal to exactly the login name followed by ';' is delivered to the local
			// Inbox; any other TO goes out over SMTP.
			if (message.getTO() != null
					&& message.getTO().compareTo(
							CTProcess._user.getLoginName() + ";") != 0) {
				if (message.getFrom() != null
						&& message.getFrom().compareTo("") != 0) {
					// Only the first address in the From field becomes the sender.
					st = new StringTokenizer(message.getFrom() + ";", ";");

					MimeMessage msg = new MimeMessage(session);

					msg.setFrom(new InternetAddress(st.nextToken()));

					StringTokenizer st2 = new StringTokenizer(message.getTO()
							+ ";", ";");
					// The array is sized from the token count; for example, 'x;y;' gives two
					// tokens and a two-element recipient array.
					if (st2.countTokens() > 0) {
						InternetAddress Recipient[] = new InternetAddress[st2
								.countTokens()];
						int j = 0;
						while (st2.hasMoreTokens()) {
							String recipient = st2.nextToken();

							Recipient[j++] = new InternetAddress(recipient);
						}

						msg.setRecipients(Message.RecipientType.TO, Recipient);
					} else {
						process._messageBox.ErrorMessageBox(thisFrame,
								"Enter a valid recipient in the TO field",
								"To recipient field Error");
						return -1;
					}

					// CC and BCC headers are set only when the field is nonempty, so an empty
					// field adds no header.
					if (message.getCC().length() > 0) {
						st2 = new StringTokenizer(message.getCC() + ";", ";");
						if (st2.countTokens() > 0) {
							InternetAddress CCRecipient[] = new InternetAddress[st2
									.countTokens()];
							int j = 0;
							while (st2.hasMoreTokens()) {
								String Cc = st2.nextToken();

								CCRecipient[j++] = new InternetAddress(Cc);
							}

							msg.setRecipients(Message.RecipientType.CC,
									CCRecipient);
						}
					}

					if (message.getBCC().length() > 0) {
						st2 = new StringTokenizer(message.getBCC() + ";", ";");
						if (st2.countTokens() > 0) {
							InternetAddress BCCRecipient[] = new InternetAddress[st2
									.countTokens()];
							int j = 0;
							while (st2.hasMoreTokens()) {
								String bcc = st2.nextToken();

								BCCRecipient[j++] = new InternetAddress(bcc);
							}

							msg.setRecipients(Message.RecipientType.BCC,
									BCCRecipient);
						}
					}

					msg.setSubject(message.getSubject());

					MimeBodyPart mbp1 = new MimeBodyPart();

					Multipart mp = new MimeMultipart();

					// i counts the parts added after the body; it later decides whether the
					// message gets multipart content.
					int i = 0;				

					// voice mail carries one extra file, fax up to two (voice and fax)
					int totalAttachments = message.getNumberOfAttachments();
					if (message.IsVoiceMailMessage()) {
						totalAttachments++;
					} else if (message.IsFaxMessage()) {
						totalAttachments += 2;
					}

					// With no attachments the text becomes the whole message content, typed by
					// _contentType: 1002 html, 1003 rtf, 1001 plain. Any other code sets content
					// only when the text is exactly '<html>'.
					if (totalAttachments == 0) {
						if (message._contentType == 1002)
							msg.setDataHandler(new DataHandler(new ByteArrayDataSource(
									message.getText(true), "text/html")));
						else if (message._contentType == 1003)
							msg.setDataHandler(new DataHandler(new ByteArrayDataSource(
									message.getText(true), "text/rtf")));
						else if (message._contentType == 1001)
							msg.setDataHandler(new DataHandler(new ByteArrayDataSource(
									message.getText(true), "text/plain")));
						else if (message.getText(true).equalsIgnoreCase(
								"<html>"))
							msg.setDataHandler(new DataHandler(new ByteArrayDataSource(
									message.getText(true), "text/html")));

					} else {
						// With attachments, the text goes into the first part of a multipart
						// message, using the same type mapping as above.
						if (message._contentType == 1002)
							mbp1.setDataHandler(new DataHandler(
									new ByteArrayDataSource(message
											.getText(true), "text/html")));
						else if (message._contentType == 1003)
							mbp1.setDataHandler(new DataHandler(
									new ByteArrayDataSource(message
											.getText(true), "text/rtf")));
						else if (message._contentType == 1001)
							mbp1.setDataHandler(new DataHandler(
									new ByteArrayDataSource(message
											.getText(true), "text/plain")));
						else if (message.getText(true).equalsIgnoreCase(
								"<html>"))
							mbp1.setDataHandler(new DataHandler(
									new ByteArrayDataSource(message
											.getText(true), "text/html")));
						mp.addBodyPart(mbp1);
					}

					// Each attachment entry is a file path; the part's file name is the last path
					// component that FileDataSource reports.
					while (i < message.getNumberOfAttachments()) {
						MimeBodyPart mbp2 = new MimeBodyPart();
						String filename = new String(message
								.getNthAttachment(i++));
						FileDataSource fds = new FileDataSource(filename);
						mbp2.setDataHandler(new DataHandler(fds));
						mbp2.setFileName(fds.getName());
						mp.addBodyPart(mbp2);
					}

					// The voice file is fetched through TransferDataFile, and the path that call
					// returns is the file that is attached.
					if (message.IsVoiceMailMessage()) {
						MimeBodyPart mbp2 = new MimeBodyPart();
						String filename = new String(CTProcess._user
								.getMessagesDirectory() + "/"
								+ message._voiceFile);

						filename = CTProgramUtil.TransferDataFile(
								CTProcess._user.getLoginName(),
								message._voiceFile, filename, true,
								CTProcess._keethaServerConnection,
								1003,
								CTProcess._keethaFrame);

						FileDataSource fds = new FileDataSource(filename);
						mbp2.setDataHandler(new DataHandler(fds));
						mbp2.setFileName(fds.getName());
						mp.addBodyPart(mbp2);
						i++;
					} else if (message.IsFaxMessage()) {

						// Fax messages attach the voice file only when its name contains '.wav',
						// and then always attach the fax file.
						if ((message._voiceFile != null)
								&& (message._voiceFile.indexOf(".wav") != -1)) {
							MimeBodyPart mbp2 = new MimeBodyPart();
							String filename = new String(CTProcess._user
									.getMessagesDirectory() + "/"
									+ message._voiceFile);

							filename = CTProgramUtil.TransferDataFile(
									CTProcess._user.getLoginName(),
									message._voiceFile, filename, true,
									CTProcess._keethaServerConnection,
									1003,
									CTProcess._keethaFrame);

							FileDataSource fds = new FileDataSource(filename);
							mbp2.setDataHandler(new DataHandler(fds));
							mbp2.setFileName(fds.getName());
							mp.addBodyPart(mbp2);
							i++;
						}

						MimeBodyPart mbp3 = new MimeBodyPart();
						String filename = new String(CTProcess._user
								.getMessagesDirectory() + "/"
								+ message._faxFile);

						filename = CTProgramUtil.TransferDataFile(
								CTProcess._user.getLoginName(),
								message._faxFile, filename, true,
								CTProcess._keethaServerConnection,
								1003,
								CTProcess._keethaFrame);

						FileDataSource fds = new FileDataSource(filename);
						mbp3.setDataHandler(new DataHandler(fds));
						mbp3.setFileName(fds.getName());
						mp.addBodyPart(mbp3);
						i++;
					}

					// i is nonzero exactly when totalAttachments was, so multipart content
					// replaces the data handler only in the attachment case.
					if (i > 0) {
						msg.setContent(mp);
					}

					msg.setSentDate(new java.util.Date());

					msg.setHeader("X-Mailer",
							"eAssistant <http://www.mailer.example/>");

					// Transport.send throws MessagingException on failure, which skips the Outbox
					// copy below and leads to the error box.
					Transport.send(msg);

					CTPanelFolder folder;

					if ((folder = process._mailbox.getOutbox()) != null) {
						CTMessage outboxmessage = new CTMessage(message, false);
						outboxmessage.SetSendTextData(true);
						folder.add(outboxmessage, false);
					}

					return 1;
				} else {
					process._messageBox.ErrorMessageBox(thisFrame,
							"Enter a valid return address in sending mail options",
							"Valid return address is required");
					return -1;
				}
			} else {

				// mail addressed to the local user goes straight into the inbox
				CTPanelFolder inbox = CTProcess._process._mailbox
						.findFolder("Inbox");
				// Returns 0 rather than -1, and no error box is shown when the mailbox has no
				// Inbox.
				if (inbox == null) {
					return 0;
				}

				// The original message object, not a copy, is added to the Inbox.
				message.SetSendTextData(true);

				inbox.add(message, false);

				CTProcess._process._mainMenu.setNewMessages();

				// Any sound still playing is stopped before the notification starts.
				if (CTProcess._process._outmail.isAudioNotification()) {
					CTProcess._process._soundPlayer.stop();
					CTProcess._process._soundPlayer
							.start(
									"media/you_have_new_messages.wav",CTProcess.isApplet());
				} 

				return 1;
			}
		} catch (MessagingException mex) {
			mex.printStackTrace();
			Exception ex = null;
			// The nested exception is shown when there is one; otherwise the outer one is shown.
			if ((ex = mex.getNextException()) != null) {
				ex.printStackTrace();
			}

			process._messageBox.ErrorMessageBox(thisFrame,
					"There was an error sending your email.\n "
							+ String.valueOf(ex != null ? ex : mex),
					"Send Mail Error");

			return -1;
		} catch (java.io.IOException ioe) {
			process._messageBox.ErrorMessageBox(thisFrame,
					"There was an error sending your email.\n " + ioe,
					"Send Mail Error");
			return -1;
		}
	}

	/**
	 * Runs one collection pass and returns the number of messages for which createCTMessage()
	 * returned false, summed over all servers; a positive total turns on the new-message
	 * notification. Returns 0 at once when there is no Inbox or a pass is already running.
	 */
	public int getMail(boolean manualCollectionType) {
		CTPanelFolder folder = null;

		if ((folder = _process._mailbox.findFolder("Inbox")) == null) {
			return 0;
		}

		// A call that arrives while a pass is running sees the count set and returns without
		// collecting.
		if (_getMailCount > 0) return 0;

		_getMailCount++;

		int totalCountJunk = 0;

		_process._statusBar.clearBolt();
		_process._progressBar.setValue(10);

		// Manual collection skips the server loop entirely, so only phone messages are checked.
		if (manualCollectionType == false)

		{
			for (int i = 0; i < _process._mailConnection
					.getNumberOfObjects(); i++) {
				CTMailServerConfig connection = (CTMailServerConfig) _process._mailConnection
						.getNth(i);

				if (connection == null)
					continue;
				if (connection.isDisableMailCollection())
					continue;

				
				_process._statusBar.setStatusText("Checking mail on "
						+ connection.getName(), true);
				_process._statusBar.setBolt();
				totalCountJunk += getMail(folder, connection, _process);
				_process._statusBar.clearBolt();

				// Progress rises by 10 per server index, so the third configuration sets 30;
				// skipped configurations still use up their index.
				_process._progressBar.setValue((i + 1) * 10);

			}
		}

		// Phone messages are checked on every pass, whether or not the servers were polled.
		boolean bNewMessages = _process._mailbox.getKeethaPhoneMessages();

		// The message indicator for the user's extension is set to 1 when anything new arrived and
		// to 0 otherwise.
		if (totalCountJunk > 0 || bNewMessages == true) {
			_process._mainMenu.setNewMessages();
			if(CTProcess._process._outmail.isAudioNotification()) {
				_process._soundPlayer.stop();
				_process._soundPlayer
						.start(
								"media/you_have_new_messages.wav", CTProcess.isApplet());
			}
			CTMWI.setMWIIndicator(1, CTProcess._user.getExtension());
			
						
		} else {
			_process._mainMenu.setNoNewMessages();
			CTMWI.setMWIIndicator(0,CTProcess._user.getExtension());
		}

		_process._progressBar.setValue(0);
		_getMailCount = 0;
		return totalCountJunk;
	}

	/**
	 * Connects to one server's mail store and imports each message not already flagged ANSWERED
	 * into ctFolder. It then flags all fetched messages ANSWERED and DELETED and expunges them on
	 * close. Any exception shows an error box naming the host, and the method returns the count
	 * reached so far.
	 */
	public int getMail(CTPanelFolder ctFolder, CTMailServerConfig connection,
			CTProcess process) {
		String protocol = null;
		String host = null;
		String user = null;
		String password = null;
		String mbox = "INBOX";
		String url = null;
		int port = -1;
		boolean verbose = false;
		boolean debug = false;
		boolean showStructure = false;
		int totalCountJunked =0;

		if (connection == null) return totalCountJunked; 
		
		try {
			Properties props = System.getProperties();

			Session session = Session.getDefaultInstance(props, null);
			session.setDebug(debug);

			Store store = null;

			url = new String(connection.getProtocol() + "://"
					+ connection.getLogin() + ":"
					+ connection.getPassword() + "@"
					+ connection.getHostName());

			if (url != null) {
				URLName urln = new URLName(url);
				
				// The URLName actually used is built from its parts, with port -1 for the
				// protocol's default port and an empty file, and replaces the one parsed from the
				// string.
				urln = new URLName(connection.getProtocol(), connection
						.getHostName(), -1, "", connection.getLogin(),
						connection.getPassword());
				
				store = session.getStore(urln);
				// connect() with no arguments uses the login and password carried in the URLName.
				store.connect();
			} else {
				if (protocol != null) {
					store = session.getStore(protocol);
				} else {
					store = session.getStore();
				}

				if (host != null || user != null || password != null) {
					store.connect(host, port, user, password);
				} else {
					store.connect();
				}
			}

			Folder folder = store.getDefaultFolder();
			if (folder == null) {
				return totalCountJunked;
			}

			folder = folder.getFolder(mbox);

			if (folder == null) {

				return totalCountJunked;
			}

			// Falls back to read-only access when opening the folder for read-write fails.
			try {
				folder.open(Folder.READ_WRITE);
			} catch (MessagingException me) {
				folder.open(Folder.READ_ONLY);
			}

			int totalMessages = folder.getMessageCount();

			// An empty folder is closed without expunging and the store is closed before returning
			// 0.
			if (totalMessages == 0) {
				folder.close(false);
				store.close();
				return totalCountJunked;
			}

			Message msgs[] = (Message[]) null;
			try {
				msgs = (Message[]) folder.getMessages();
			} catch (MessagingException e) {
			}

			// Envelope, flags and the X-Mailer header are requested for all messages in one fetch
			// before the loop reads them.
			FetchProfile fp = new FetchProfile();
			fp.add(FetchProfile.Item.ENVELOPE);
			fp.add(FetchProfile.Item.FLAGS);
			fp.add("X-Mailer");
			folder.fetch(msgs, fp);

			int value =0;
			for (int i = 0; i < msgs.length; i++) {

				Flags flags = msgs[i].getFlags();
				Flag[] sf = flags.getSystemFlags();
				double tmp = (double) 0;

				if (msgs.length > 0) {
					// Integer division happens before the conversion to double; with 3 messages
					// the second gives 2*100/3 = 66.
					tmp = (i + 1) * 100 / msgs.length;
				}

				value = (int) tmp;

				_process._statusBar.setStatusText("Getting mail("
						+ (i + 1) + "/" + msgs.length + ") from "
						+ connection.getName(), true);
				_process._progressBar.setValue(value);

				// the ANSWERED flag marks messages that were already collected
				if (flags.contains(Flag.ANSWERED))
					continue;

				// A false result adds to the returned count; flagging the message ANSWERED
				// afterwards makes later passes skip it.
				if (createCTMessage(ctFolder, msgs[i],process) == false)				
						totalCountJunked ++;
				msgs[i].setFlag(Flags.Flag.ANSWERED, true);

			}

			_process._statusBar.setStatusText("Cleaning up ...", false);
			_process._progressBar.setValue(40);

			// Every fetched message, imported or skipped, is flagged ANSWERED and DELETED, and
			// close(true) then expunges the deleted ones from the server.
			folder.setFlags(msgs, new Flags(Flags.Flag.ANSWERED), true);

			folder.setFlags(msgs, new Flags(Flags.Flag.DELETED), true);

			folder.close(true);
			store.close();
		} catch (Exception ex) {
			CTProcess._messageBox
					.ErrorMessageBox(CTProcess._keethaFrame,
							"The following error occured while getting your email from "
									+ connection.getHostName()
									+ ".\n (Check your internet connection.)\n"
									+ ex.toString(), "Get Mail Error");
			ex.printStackTrace();
		}

		return totalCountJunked;
	}

	/**
	 * Writes one part into the messages directory and records the written path as an attachment of
	 * the message. Parts without a file name are skipped. Any error is printed, and the attachment
	 * is then not recorded.
	 */
	static public void saveAttachment(Part part, CTMessage message,
			CTProcess process) {

		try {
			byte[] data = new byte[1024];
			if (part.getFileName() == null)
				return;

			// File.getName() drops any directory part of the sender's file name; an existing file
			// of that name is overwritten.
			String filename = new String(CTProcess._user
					.getMessagesDirectory() + "/"
					+ new File(part.getFileName()).getName());

			InputStream is = part.getInputStream();
			FileOutputStream out = new FileOutputStream(filename);

			int length;
			// Copies in 1024-byte chunks until read returns no more bytes.
			while ((length = is.read(data)) > 0) {
				out.write(data, 0, length);
			}

			out.close();

			message.addAttachment(filename);

		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	/**
	 * Walks a multipart part recursively and saves each leaf part through saveAttachment(); any
	 * exception ends the walk with nothing reported.
	 */
	public static void extractAttachments(Part part, CTMessage message,
			CTProcess process) {
		try {
			Multipart mp = (Multipart) part.getContent();

			int numberOfParts = mp.getCount();

			int i = 0;

			Part p = mp.getBodyPart(0);

			while (i < numberOfParts) {

				p = mp.getBodyPart(i++);

				if (p.isMimeType("multipart/*")) {
					extractAttachments(p, message, process);
					continue;
				} else {
					saveAttachment(p, message, process);
				}
			}

		} catch (Exception ex) {

		}
	}

	/**
	 * Converts one store message into a CTMessage for ctFolder and routes it. Returns true without
	 * importing when the message carries the DELETED, DRAFT or ANSWERED flag. Also returns true
	 * when the sender is on the junk list and a junk folder exists, which then receives the
	 * message. Otherwise returns false.
	 */
	public static boolean createCTMessage(CTPanelFolder ctFolder, Message source, CTProcess process)  throws Exception {

		String from = new String("");
		String to = new String("");
		String subject = new String("");
		String date = new String("");
		String cc = new String("");
		String bcc = new String("");

		try {
			Address address[];
			// Each address list is joined with ';' after every entry; a header that cannot be read
			// gives a fixed placeholder string instead.
			if ((address = source.getFrom()) != null) {
				for (int j = 0; j < address.length; j++) {
					from = from + address[j].toString() + ";";
				}
			}
		} catch (Exception ex) {
			from = new String("<Invalid name>");
		}

		try {
			Address address[];
			if ((address = source.getRecipients(Message.RecipientType.TO)) != null) {
				for (int j = 0; j < address.length; j++) {
					to = to + address[j].toString() + ";";
				}
			}
		} catch (Exception ex) {
			to = new String("Invalid_To_Recipients");
		}

		try {
			Address address[];
			if ((address = source.getRecipients(Message.RecipientType.CC)) != null) {
				for (int j = 0; j < address.length; j++) {
					cc = cc + address[j].toString() + ";";
				}
			}
		} catch (Exception ex) {
			cc = new String("Invalid_Cc_Recipients");
		}

		try {
			Address address[];
			if ((address = source.getRecipients(Message.RecipientType.BCC)) != null) {
				for (int j = 0; j < address.length; j++) {
					bcc = bcc + address[j].toString() + ";";
				}
			}
		} catch (Exception ex) {
			bcc = new String("Invalid_BCc_Recipients");
		}

		subject = source.getSubject();

		Date d = source.getSentDate();

		// A missing sent date is replaced by the current time.
		date = (d != null ? d : new Date()).toString();

		Flags flags = source.getFlags();

		Flag[] sf = flags.getSystemFlags();

		// Repeats getMail()'s ANSWERED check and also skips DELETED and DRAFT messages.
		boolean bMessageAlreadyAddedToCT = false;
		for (int i = 0; i < sf.length; i++) {
			Flag f = sf[i];
			if (f == Flags.Flag.DELETED)
				bMessageAlreadyAddedToCT = true;
			if (f == Flags.Flag.DRAFT)
				bMessageAlreadyAddedToCT = true;
			if (f == Flags.Flag.ANSWERED)
				bMessageAlreadyAddedToCT = true;
		}

		if (bMessageAlreadyAddedToCT == true)
			return true;

		String text = new String("");

		// The text starts empty and is filled in with setText once the body has been read.
		CTMessage message = new CTMessage(CTMessage.convertDateString(date),
				2, 101, from, to, subject, text, ctFolder);

		message.setCC(cc);
		message.setBCC(bcc);

		message.setStatus(1);
		message.SetSendTextData(true);

		// The content type code records the text type found: 1002 html, 1003 rtf, 1001 other text.
		// It is set before getContent, so a failed read keeps the code with a placeholder text.
		Part p = source;

		if (p.isMimeType("text/html")) {
			try {
				message._contentType = 1002; 
				text = (String) p.getContent();
			} catch (Exception mex) {
				text = new String("Unable to get message text.");
			}
		} else if (p.isMimeType("text/rtf")) {
			try {
				message._contentType = 1003;
				text = (String) p.getContent();
			} catch (Exception mex) {
				text = new String("Unable to get message text.");
			}
		} else if (p.isMimeType("text/*") || p.isMimeType("text/plain")) {
			try {
				message._contentType = 1001;
				text = (String) p.getContent();
			} catch (Exception mex) {
				text = new String("Unable to get message text.");
			}
		} else if (p.isMimeType("multipart/*")) {
			Multipart mp = (Multipart) p.getContent();

			int numberOfParts = mp.getCount();

			int i = 0;

			// a leading text part is the message body, the remaining parts are attachments
			Part bodyPart = mp.getBodyPart(0);


			// i passes over the first part only when it was read as text; if it is not text, or
			// reading it failed, the first part is handled as an attachment too.
			if (bodyPart.isMimeType("text/html")) {
				try {
					message._contentType = 1002;
					text = (String) bodyPart.getContent();

					i++;
				} catch (Exception mex) {
					text = new String("Unable to get message text.");
				}
			} else if (bodyPart.isMimeType("text/rtf")) {
				try {
					message._contentType = 1003;
					text = (String) bodyPart.getContent();

					i++;
				} catch (Exception mex) {
					text = new String("Unable to get message text.");
				}
			} else if (p.isMimeType("text/*")
					|| bodyPart.isMimeType("text/plain")) {
				try {
					message._contentType = 1001;
					text = (String) bodyPart.getContent();

					i++;
				} catch (Exception mex) {
					text = new String("Unable to get message text.");
				}
			}

			// Nested multiparts are flattened through extractAttachments(); leaf parts are saved
			// as files.
			while (i < numberOfParts) {

				bodyPart = mp.getBodyPart(i++);

				if (bodyPart.isMimeType("multipart/*")) {
					extractAttachments(bodyPart, message, process);
					continue;
				} else {
					saveAttachment(bodyPart, message, process);
				}
			}
		}

		message.setText(text);

		// Without a server connection the text is also written to a local file, and that file is
		// recorded on the message.
		if (CTProcess._keethaServerConnection == null) {
			message.setTextFile(CTUtil.writeTextToFile(null, text, "msg",
					CTProcess._user));
		}

		if (CTProcess._process._junkList != null) {
			if (CTProcess._process._junkList.find(message.getFrom()) == true) {
				
				CTPanelFolder junkFolder = CTProcess._process.getMailbox().getJunkMail();
				if (junkFolder != null) {
					junkFolder.add(message, false);
					return true;
				}
				
			} else {
				// Senders not on the junk list are passed to filterBlockMessage(), and the false
				// result is counted by getMail().
				CTProcess._process._mailbox.filterBlockMessage(message);
				return false;
			}

		}

		// Reached when there is no junk list, or when the sender is listed but the mailbox has no
		// junk folder; this method then adds the message to no folder.
		return false;

	}
}
