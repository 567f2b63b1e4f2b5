/*
 * Holds the application's colour scheme as 36 public Color fields grouped by screen area, and lets
 * the user edit, reset and persist them. The constructor fills every field with defaults. readFile
 * overwrites them from a "colors.cfg" record of 36 packed RGB ints, opened with the current login
 * name, and saveFile writes them back in the same order through CTFile. showColorSettings opens an
 * inner dialog whose tabs hold one swatch button per colour. A click runs a colour chooser that
 * stores its result straight into the shared field, and Save calls saveFile. The sequence of reads
 * and writes is the file format, so those two methods must change together.
 */
package cylara.ui;

import cylara.common.CTFile;
import cylara.common.CTKeethaHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTColorOptions {

	// Dialog box colors 
	public Color _desktopColor;
	/**
	 * Every colour field is public and reassigned in place: defaultColors, readFile, the dialog's
	 * chooser and its Default Colors button all replace the references here. None of the shown
	 * paths ever stores null, which saveFile depends on because it calls getRGB on each field
	 * without a check.
	 */
	public Color _sysPasswdDialogLabelColor2;
	public Color _sysPasswdDialogFieldColor2;
	
	// Calendar Colors
	public Color _calendarColumnColor;
	public Color _appointmentBackgroundLabelColor;
	public Color _appointmentBackgroundFieldColor;
	public Color _dayBackground;
	public Color _dayForeground;
	public Color _dayHeaderBackground;
	public Color _dayHeaderForeground;
	
	// Contacts Colors
	public Color _contactPreviewBackground;
	public Color _contactCategoryBackground;
	public Color _contactCategoryForeground;
	public Color _contactPreviewLabel;
	public Color _contactFrameBackground;
	public Color _contactFrameForeground;
	
	// Survey Colors
	public Color _SurveyFrameBackground;
	public Color _SurveyFrameForeground;
	public Color _SurveyPreviewBackground;
	public Color _SurveyCategoryBackground;
	public Color _SurveyCategoryForeground;
	public Color _SurveyPreviewLabel;
	
	// Mailbox Colors
	public Color _mailboxTreeBackground;
	public Color _mailboxTableBackground;
	public Color _messageFrameBackground;
	
		
	// Tasks Colors
	public Color _projectsTreeBackground;
	public Color _projectsTableBackground;
	public Color _projectsFrameBackground;
	
	// Events Colors
	public Color _eventsTableBackground;
	public Color _eventsBackgroundLabel;
	
	// Notes Colors
	public Color _notesTreeBackground;
	public Color _notesTableBackground;
	public Color _notesBackgroundLabel;
	
	// Forum Colors
	public Color _forumTreeBackground;
	public Color _forumTableBackground;
	public Color _forumBackgroundLabel;
	
	// All the buttons
	
	private JButton _desktopColorButton;
	/**
	 * The button fields, starting with the desktop one above, are assigned only inside the
	 * settings dialog's constructor, so they stay null until a dialog has been built. Each new
	 * dialog overwrites all 36 with its own buttons, and actionPerformed identifies a click by
	 * comparing the event source against these references.
	 */
	private JButton _sysPasswdDialogLabelButton;
	private JButton _sysPasswdDialogFieldButton;
	
	private JButton _calendarColumnButton;
	private JButton _appointmentBackgroundLabelButton;
	private JButton _appointmentBackgroundFieldButton;
	private JButton _dayBackgroundButton;
	private JButton _dayForegroundButton;
	private JButton _dayHeaderBackgroundButton;
	private JButton _dayHeaderForegroundButton;
	
	private JButton _contactPreviewBackgroundButton;
	private JButton _contactCategoryBackgroundButton;
	private JButton _contactCategoryForegroundButton;
	private JButton _contactPreviewLabelButton;
	private JButton _contactFrameBackgroundButton;
	private JButton _contactFrameForegroundButton;
	
	private JButton _SurveyFrameBackgroundButton;
	private JButton _SurveyFrameForegroundButton;
	private JButton _SurveyPreviewBackgroundButton;
	private JButton _SurveyCategoryBackgroundButton;
	private JButton _SurveyCategoryForegroundButton;
	private JButton _SurveyPreviewLabelButton;
	
	private JButton _mailboxTreeBackgroundButton;
	private JButton _mailboxTableBackgroundButton;
	private JButton _messageFrameBackgroundButton;
	
	private JButton _projectsTreeBackgroundButton;
	private JButton _projectsTableBackgroundButton;
	private JButton _projectsFrameBackgroundButton;
	
	private JButton _eventsTableBackgroundButton;
	private JButton _eventsBackgroundLabelButton;
	
	private JButton _notesTreeBackgroundButton;
	private JButton _notesTableBackgroundButton;
	private JButton _notesBackgroundLabelButton;
	
	private JButton _forumTreeBackgroundButton;
	private JButton _forumTableBackgroundButton;
	private JButton _forumBackgroundLabelButton;
	



	/**
	 * Calling defaultColors here means every field is non-null from construction on. Saved colours
	 * are not loaded automatically; a caller has to invoke readFile afterwards to replace the
	 * defaults.
	 */
	public CTColorOptions() {

		defaultColors();
		
	}

	/**
	 * Resets all 36 colour fields to fixed RGB values and nothing else: it touches neither the
	 * file nor any swatch icon. The dialog's Default Colors button therefore follows it with
	 * updateUI, and the reset reaches colors.cfg only if the user then presses Save. Several areas
	 * share a starting value; for example, the three contact background fields all start at (250,
	 * 147, 106) while the other three contact fields are black.
	 */
	public void defaultColors() {
		_desktopColor = new Color(0,0,127);
		_sysPasswdDialogLabelColor2 = new Color(5, 147, 177);
		_sysPasswdDialogFieldColor2 = new Color(179, 239, 234);
		
		_calendarColumnColor = new Color(253, 207, 83);
		_appointmentBackgroundLabelColor = new Color(253, 207, 83);
		_appointmentBackgroundFieldColor = new Color(255, 255, 192);
		_dayBackground = new Color(0, 128, 0);
		// Color is immutable, so several fields can share the library's white and black constants.
		// Choosing a new colour for one field swaps that field's reference and leaves the others
		// pointing at the constant.
		_dayForeground = Color.white;
		_dayHeaderBackground = new Color(253, 207, 83);
		_dayHeaderForeground = Color.black;
		
		_contactPreviewBackground = new Color(250, 147, 106);
		_contactCategoryBackground = new Color(250, 147, 106);
		_contactCategoryForeground = Color.black;
		_contactPreviewLabel = Color.black;
		_contactFrameBackground = new Color(250, 147, 106);
		_contactFrameForeground = Color.black;
		
		_SurveyFrameBackground  = new Color(128,142,246);
		_SurveyFrameForeground  = Color.black;
		_SurveyPreviewBackground  = new Color(128,142,246);
		_SurveyCategoryBackground  = new Color(128,142,246);
		_SurveyCategoryForeground  = Color.black;
		_SurveyPreviewLabel  = Color.black;
		
		_mailboxTreeBackground = new Color(164, 196, 244);
		_mailboxTableBackground = new Color(164, 196, 244);
		_messageFrameBackground = new Color (164, 196, 244);
		
		_projectsTreeBackground = new Color (128, 255, 128);
		_projectsTableBackground = new Color (128, 255, 128);
		_projectsFrameBackground = new Color (128, 255, 128);
		
		_eventsTableBackground = new Color(255, 192, 192);
		_eventsBackgroundLabel = new Color(255, 192, 192);
		
		_notesTreeBackground = new Color(192, 255, 192);
		_notesTableBackground = new Color(192, 255, 192);
		_notesBackgroundLabel = new Color(192, 255, 192);
		
		_forumTreeBackground = new Color(204, 255, 255);
		_forumTableBackground = new Color(204, 255, 255);
		_forumBackgroundLabel = new Color(204, 255, 255);
		
	}
	
	/**
	 * Builds a fresh dialog on each call, so its swatches reflect the field values at that moment.
	 * The no-argument JDialog constructor makes a modeless dialog without an owner, so show()
	 * returns at once and the caller carries on while the user edits.
	 */
	public void showColorSettings() {
		CTColorSettingsDialog dialog = new CTColorSettingsDialog();
		dialog.show();
		
	}
	
	/**
	 * Replaces the colour fields with the values saved in colors.cfg, reading them as 36
	 * consecutive ints in exactly the order saveFile writes them. Nothing is validated, and any
	 * int is a valid packed colour, so a file written in a different order would load without
	 * error but with colours on the wrong areas. When the guard below returns or an exception
	 * occurs, fields not yet read keep whatever values they had, normally the defaults from the
	 * constructor.
	 */
	public void readFile() {
		int returnValue = 1;
		
		try {
			// The file is opened in read mode "r" with request code 1048. saveFile's call passes
			// the same leading numbers, name and login but "rw" and 1049, so the two calls differ
			// only in mode and that code.
			CTFile file = new CTFile(5, 1, 
					101, "colors.cfg", "r", CTProcess._user.getLoginName(), 
					1048, CTProcess._keethaServerConnection, returnValue, CTProcess._keethaFrame,
					null);
			
			// Stops without touching any field when CTFile has no file object and there is no
			// server connection; with either one present it goes on to read.
			if ( file == null || (file.file == null && CTProcess._keethaServerConnection == null) )
				return;
			
			// The record has no header, version or count: it is just the 36 colour ints starting
			// at offset zero, so seeking to the start is what lines the first read up with the
			// desktop colour.
			file.seek(0);
			// Color(int) takes the low 24 bits as red, green and blue and always sets alpha to
			// 255, so the alpha byte saveFile wrote is dropped; a stored 0xFF00007F comes back as
			// (0, 0, 127).
			_desktopColor = new Color(file.readInt());
			_sysPasswdDialogLabelColor2 = new Color(file.readInt());
			_sysPasswdDialogFieldColor2 = new Color(file.readInt());
			
			// Calendar Colors
			_calendarColumnColor = new Color(file.readInt());
			_appointmentBackgroundLabelColor = new Color(file.readInt());
			_appointmentBackgroundFieldColor = new Color(file.readInt());
			_dayBackground = new Color(file.readInt());
			_dayForeground = new Color(file.readInt());
			_dayHeaderBackground = new Color(file.readInt());
			_dayHeaderForeground = new Color(file.readInt());
			
			// Contacts Colors
			_contactPreviewBackground = new Color(file.readInt());
			_contactCategoryBackground = new Color (file.readInt());
			_contactCategoryForeground =new Color (file.readInt());
			_contactPreviewLabel = new Color(file.readInt());
			_contactFrameBackground = new Color(file.readInt());
			_contactFrameForeground = new Color(file.readInt());
			
			// Survey Colors
			_SurveyFrameBackground = new Color(file.readInt());
			_SurveyFrameForeground = new Color(file.readInt());
			_SurveyPreviewBackground = new Color(file.readInt());
			_SurveyCategoryBackground = new Color(file.readInt());
			_SurveyCategoryForeground = new Color(file.readInt());
			_SurveyPreviewLabel = new Color(file.readInt());
			
			
			// Mailbox Colors
			_mailboxTreeBackground = new Color(file.readInt());
			_mailboxTableBackground = new Color(file.readInt());
			_messageFrameBackground = new Color(file.readInt());
			
			// Projects Colors
			_projectsTreeBackground = new Color(file.readInt());
			_projectsTableBackground = new Color(file.readInt());
			_projectsFrameBackground = new Color(file.readInt());
			
			// Events Colors
			_eventsTableBackground = new Color(file.readInt());
			_eventsBackgroundLabel = new Color(file.readInt());
			
			// Notes Colors
			_notesTreeBackground = new Color(file.readInt());
			_notesTableBackground = new Color(file.readInt());
			_notesBackgroundLabel = new Color(file.readInt());
			
			// Forum Colors
			_forumTreeBackground = new Color(file.readInt());
			_forumTableBackground = new Color(file.readInt());
			_forumBackgroundLabel = new Color(file.readInt());

			// Reached only when every one of the 36 reads succeeds.
			file.close(CTProcess._keethaFrame);
		} catch ( Exception e ) {
			// Any exception from opening, seeking or reading ends the load here after a message on
			// standard error. Fields assigned before the failure keep their new values, so a short
			// or damaged file can leave a mix of saved and earlier colours. The caller is not told
			// that the load stopped.
			System.err.println("Error opening color options file");
			System.err.println(e);
			return ;
		}

	}
	
	/**
	 * Writes all 36 colour fields to colors.cfg in the order readFile expects, as packed ints from
	 * getRGB. To add a colour, insert its write here, its read in readFile at the same position, a
	 * default in defaultColors and a button in the dialog. Inserting anywhere but the end shifts
	 * every later value in files already saved.
	 */
	public void saveFile() {
		int returnValue = 1;
		try {
			// Opened in "rw" mode with request code 1049 instead of readFile's "r" and 1048; the
			// other arguments match.
			CTFile file = new CTFile(5, 1, 
					101, "colors.cfg", "rw", CTProcess._user.getLoginName(), 
					1049, CTProcess._keethaServerConnection, returnValue, CTProcess._keethaFrame,
					null);
			
			if ( file == null || returnValue <= 0 )
				return;
			
			// Writing starts at offset zero so the first int lands where readFile's first readInt
			// looks for the desktop colour.
			file.seek(0);
			// getRGB packs alpha, red, green and blue into one int with alpha in the top byte, so
			// the default (0, 0, 127) is written as 0xFF00007F, a negative int; readFile's
			// Color(int) ignores that top byte.
			file.writeInt(_desktopColor.getRGB());
			file.writeInt(_sysPasswdDialogLabelColor2.getRGB());
			file.writeInt(_sysPasswdDialogFieldColor2.getRGB());
			
			// Calendar Colors
			file.writeInt(_calendarColumnColor.getRGB());
			file.writeInt(_appointmentBackgroundLabelColor.getRGB());
			file.writeInt(_appointmentBackgroundFieldColor.getRGB());
			file.writeInt(_dayBackground.getRGB());
			file.writeInt(_dayForeground.getRGB());
			file.writeInt(_dayHeaderBackground.getRGB());
			file.writeInt(_dayHeaderForeground.getRGB());
			
			// Contacts Colors
			file.writeInt(_contactPreviewBackground.getRGB());
			file.writeInt(_contactCategoryBackground.getRGB());
			file.writeInt(_contactCategoryForeground.getRGB());
			file.writeInt(_contactPreviewLabel.getRGB());
			file.writeInt(_contactFrameBackground.getRGB());
			file.writeInt(_contactFrameForeground.getRGB());
			
			// Survey Colors
			file.writeInt(_SurveyFrameBackground.getRGB());
			file.writeInt(_SurveyFrameForeground.getRGB());
			file.writeInt(_SurveyPreviewBackground.getRGB());
			file.writeInt(_SurveyCategoryBackground.getRGB());
			file.writeInt(_SurveyCategoryForeground.getRGB());
			file.writeInt(_SurveyPreviewLabel.getRGB());
			
			// Mailbox Colors
			file.writeInt(_mailboxTreeBackground.getRGB());
			file.writeInt(_mailboxTableBackground.getRGB());
			file.writeInt(_messageFrameBackground.getRGB());
			
			// Projects Colors
			file.writeInt(_projectsTreeBackground.getRGB());
			file.writeInt(_projectsTableBackground.getRGB());
			file.writeInt(_projectsFrameBackground.getRGB());
			
			// Events Colors
			file.writeInt(_eventsTableBackground.getRGB());
			file.writeInt(_eventsBackgroundLabel.getRGB());
			
			// Notes Colors
			file.writeInt(_notesTreeBackground.getRGB());
			file.writeInt(_notesTableBackground.getRGB());
			file.writeInt(_notesBackgroundLabel.getRGB());
	
			// Forum Colors
			file.writeInt(_forumTreeBackground.getRGB());
			file.writeInt(_forumTableBackground.getRGB());
			file.writeInt(_forumBackgroundLabel.getRGB());

			// Closed after the last of the 36 writes, passing the same frame readFile uses.
			file.close(CTProcess._keethaFrame);
		} catch ( Exception e ) {
			// Failures are only printed to standard error; the caller, including the dialog's Save
			// branch, gets no signal and goes on to close the dialog.
			System.err.println("Error saving color options file");
			System.err.println(e);
			return;
		}

	}
	/**
	 * The dialog is a non-static inner class, so it reads and writes the enclosing object's colour
	 * fields and button fields directly. A chosen colour takes effect in memory at once, with no
	 * cancel or undo, and only Save writes it to the file. Closing the window any other way just
	 * hides it, JDialog's default close operation, leaving the in-memory edits in place but
	 * unsaved.
	 */
	class CTColorSettingsDialog extends JDialog implements ActionListener {

		private boolean ok;
		private JButton saveButton;
		private JButton defaultColors;
		private JButton helpButton;

		public CTColorSettingsDialog() {
			setTitle("Color Settings");
			getContentPane();
			
			// Each category gets its own tab, and tabs appear in the order of the add calls below,
			// General first and Forum last.
			JTabbedPane colorConfigPanel = new JTabbedPane();
			// Places the dialog 10 pixels from the top-left of the screen at 650 by 555 pixels. No
			// pack() call follows, so this size is kept regardless of the layouts' preferred
			// sizes.
			setBounds(10, 10, 650, 555);
			JPanel btnPan = new JPanel();

			/***************  General Buttons  ***************/
			
			btnPan.setLayout(new GridLayout(15, 2));
			// The compound border gives each tab a 4-pixel margin, a raised etched frame and
			// another 4-pixel gap inside it; the same border is repeated for every tab and for the
			// bottom button bar.
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
			
			// Dialog Box Colors
			
			// Label Color
			_sysPasswdDialogLabelButton = new JButton("Dialog Label");
			// The swatch icon shows the current field value beside the label. ColorSwatch holds a
			// fixed colour, so later changes replace the icon rather than update it.
			_sysPasswdDialogLabelButton.setIcon(new ColorSwatch(
					_sysPasswdDialogLabelColor2));
			// Every button in the dialog shares this one listener, and actionPerformed tells them
			// apart by reference.
			_sysPasswdDialogLabelButton.addActionListener(this);
			btnPan.add(_sysPasswdDialogLabelButton);
			
			// Dialog Field Color
			_sysPasswdDialogFieldButton = new JButton("Dialog Field");
			_sysPasswdDialogFieldButton.setIcon(new ColorSwatch(
					_sysPasswdDialogFieldColor2));
			_sysPasswdDialogFieldButton.addActionListener(this);
			btnPan.add(_sysPasswdDialogFieldButton);
			
			// Desktop Color
			_desktopColorButton = new JButton("Desktop");
			_desktopColorButton.setIcon(new ColorSwatch(_desktopColor));
			_desktopColorButton.addActionListener(this);
			btnPan.add(_desktopColorButton);
			
			// JTabbedPane's add(String, Component) uses the string as the tab title.
			colorConfigPanel.add("General",btnPan);
			
			
			/**************** Calendar Buttons *************/
			btnPan = new JPanel();
			// With 15 rows set, GridLayout derives the column count from the number of components,
			// (n + 14) / 15. So the 7 calendar buttons form one column, (7 + 14) / 15 = 1, and
			// each button takes a fifteenth of the panel height. Keeping 15 rows on every tab
			// gives the buttons the same height on all tabs; a tab would only grow a second column
			// past 15 buttons.
			btnPan.setLayout(new GridLayout(15, 2));
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
			
			// The calendar tab holds seven buttons, the most of any tab, still well within its 15
			// rows.
			_calendarColumnButton = new JButton("Calendar Column");
			_calendarColumnButton.setIcon(new ColorSwatch(_calendarColumnColor));
			_calendarColumnButton.addActionListener(this);
			btnPan.add(_calendarColumnButton);

			_appointmentBackgroundLabelButton = new JButton("Appointment Background Label");
			_appointmentBackgroundLabelButton.setIcon(new ColorSwatch(_appointmentBackgroundLabelColor));
			_appointmentBackgroundLabelButton.addActionListener(this);
			btnPan.add(_appointmentBackgroundLabelButton);
			
			_appointmentBackgroundFieldButton = new JButton("Appointment Background Field");
			_appointmentBackgroundFieldButton.setIcon(new ColorSwatch(_appointmentBackgroundFieldColor));
			_appointmentBackgroundFieldButton.addActionListener(this);
			btnPan.add(_appointmentBackgroundFieldButton);
			
			_dayBackgroundButton = new JButton("Day Background");
			_dayBackgroundButton.setIcon(new ColorSwatch(_dayBackground));
			_dayBackgroundButton.addActionListener(this);
			btnPan.add(_dayBackgroundButton);
			
			_dayForegroundButton = new JButton("Day ForegroundButton");
			_dayForegroundButton.setIcon(new ColorSwatch(_dayForeground));
			_dayForegroundButton.addActionListener(this);
			btnPan.add(_dayForegroundButton);
			
			_dayHeaderBackgroundButton = new JButton("Day Header Background");
			_dayHeaderBackgroundButton.setIcon(new ColorSwatch(_dayHeaderBackground));
			_dayHeaderBackgroundButton.addActionListener(this);
			btnPan.add(_dayHeaderBackgroundButton);
			
			_dayHeaderForegroundButton = new JButton("Day Header Foreground");
			_dayHeaderForegroundButton.setIcon(new ColorSwatch(_dayHeaderForeground));
			_dayHeaderForegroundButton.addActionListener(this);
			btnPan.add(_dayHeaderForegroundButton);
			colorConfigPanel.add("Calendar",btnPan);

			/***************  Contacts Buttons  ***************/
			
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout(15, 2));
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
			
			_contactPreviewBackgroundButton = new JButton("Contact Preview Background");
			_contactPreviewBackgroundButton.setIcon(new ColorSwatch(_contactPreviewBackground));
			_contactPreviewBackgroundButton.addActionListener(this);
			btnPan.add(_contactPreviewBackgroundButton);
			
			_contactCategoryBackgroundButton = new JButton("Contact Category Background");
			_contactCategoryBackgroundButton.setIcon(new ColorSwatch(_contactCategoryBackground));
			_contactCategoryBackgroundButton.addActionListener(this);
			btnPan.add(_contactCategoryBackgroundButton);
			
			_contactCategoryForegroundButton = new JButton("Contact Category Foreground");
			_contactCategoryForegroundButton.setIcon(new ColorSwatch(_contactCategoryForeground));
			_contactCategoryForegroundButton.addActionListener(this);
			btnPan.add(_contactCategoryForegroundButton);
			
			_contactPreviewLabelButton = new JButton("Contact Preview Label");
			_contactPreviewLabelButton.setIcon(new ColorSwatch(_contactPreviewLabel));
			_contactPreviewLabelButton.addActionListener(this);
			btnPan.add(_contactPreviewLabelButton);
			
			_contactFrameBackgroundButton = new JButton("Contact Frame Background");
			_contactFrameBackgroundButton.setIcon(new ColorSwatch(_contactFrameBackground));
			_contactFrameBackgroundButton.addActionListener(this);
			btnPan.add(_contactFrameBackgroundButton);
			
			_contactFrameForegroundButton = new JButton("Contact Frame Foreground");
			_contactFrameForegroundButton.setIcon(new ColorSwatch(_contactFrameForeground));
			_contactFrameForegroundButton.addActionListener(this);
			btnPan.add(_contactFrameForegroundButton);
			colorConfigPanel.add("Contacts",btnPan);

			
			/***************  Survey Buttons  ***************/
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout(15, 2));
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
			
			_SurveyFrameBackgroundButton = new JButton("Survey Frame Background");
			_SurveyFrameBackgroundButton.setIcon(new ColorSwatch(_SurveyFrameBackground));
			_SurveyFrameBackgroundButton.addActionListener(this);
			btnPan.add(_SurveyFrameBackgroundButton);
			
			_SurveyFrameForegroundButton = new JButton("Survey Frame Foreground");
			_SurveyFrameForegroundButton.setIcon(new ColorSwatch(_SurveyFrameForeground));
			_SurveyFrameForegroundButton.addActionListener(this);
			btnPan.add(_SurveyFrameForegroundButton);
			
			_SurveyPreviewBackgroundButton = new JButton("Survey Preview Background");
			_SurveyPreviewBackgroundButton.setIcon(new ColorSwatch(_SurveyPreviewBackground));
			_SurveyPreviewBackgroundButton.addActionListener(this);
			btnPan.add(_SurveyPreviewBackgroundButton);
			
			_SurveyCategoryBackgroundButton = new JButton("Survey Category Background");
			_SurveyCategoryBackgroundButton.setIcon(new ColorSwatch(_SurveyCategoryBackground));
			_SurveyCategoryBackgroundButton.addActionListener(this);
			btnPan.add(_SurveyCategoryBackgroundButton);
			
			_SurveyCategoryForegroundButton = new JButton("Survey Category Foreground");
			_SurveyCategoryForegroundButton.setIcon(new ColorSwatch(_SurveyCategoryForeground));
			_SurveyCategoryForegroundButton.addActionListener(this);
			btnPan.add(_SurveyCategoryForegroundButton);
			
			_SurveyPreviewLabelButton = new JButton("Survey Preview Label");
			_SurveyPreviewLabelButton.setIcon(new ColorSwatch(_SurveyPreviewLabel));
			_SurveyPreviewLabelButton.addActionListener(this);
			btnPan.add(_SurveyPreviewLabelButton);
			colorConfigPanel.add("Survey",btnPan);
			
			/***************  Mailbox Buttons  ***************/
			
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout(15, 2));
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
			
			_mailboxTreeBackgroundButton = new JButton("Mailbox Tree Background");
			_mailboxTreeBackgroundButton.setIcon(new ColorSwatch(_mailboxTreeBackground));
			_mailboxTreeBackgroundButton.addActionListener(this);
			btnPan.add(_mailboxTreeBackgroundButton);
			
			_mailboxTableBackgroundButton = new JButton("Mailbox Table Background");
			_mailboxTableBackgroundButton.setIcon(new ColorSwatch(_mailboxTableBackground));
			_mailboxTableBackgroundButton.addActionListener(this);
			btnPan.add(_mailboxTableBackgroundButton);
			
			_messageFrameBackgroundButton = new JButton("Message Frame Background");
			_messageFrameBackgroundButton.setIcon(new ColorSwatch(_messageFrameBackground));
			_messageFrameBackgroundButton.addActionListener(this);
			btnPan.add(_messageFrameBackgroundButton);
			colorConfigPanel.add("Mailbox",btnPan);

			/***************  Tasks Buttons  ***************/
			
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout(15, 2));
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
			
			_projectsTreeBackgroundButton = new JButton("Projects Tree Background");
			_projectsTreeBackgroundButton.setIcon(new ColorSwatch(_projectsTreeBackground));
			_projectsTreeBackgroundButton.addActionListener(this);
			btnPan.add(_projectsTreeBackgroundButton);
			
			_projectsTableBackgroundButton = new JButton("Projects Table Background");
			_projectsTableBackgroundButton.setIcon(new ColorSwatch(_projectsTableBackground));
			_projectsTableBackgroundButton.addActionListener(this);
			btnPan.add(_projectsTableBackgroundButton);
			
			_projectsFrameBackgroundButton = new JButton("Projects Frame Background");
			_projectsFrameBackgroundButton.setIcon(new ColorSwatch(_projectsFrameBackground));
			_projectsFrameBackgroundButton.addActionListener(this);
			btnPan.add(_projectsFrameBackgroundButton);
			colorConfigPanel.add("Tasks",btnPan);			

			/***************  Events Buttons  ***************/		

			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout(15, 2));
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
			
			_eventsTableBackgroundButton = new JButton("Events Table Background");
			_eventsTableBackgroundButton.setIcon(new ColorSwatch(_eventsTableBackground));
			_eventsTableBackgroundButton.addActionListener(this);
			btnPan.add(_eventsTableBackgroundButton);
			
			_eventsBackgroundLabelButton = new JButton("Events Background Label");
			_eventsBackgroundLabelButton.setIcon(new ColorSwatch(_eventsBackgroundLabel));
			_eventsBackgroundLabelButton.addActionListener(this);
			btnPan.add(_eventsBackgroundLabelButton);

			// The events tab has only two buttons, so most of its 15 rows stay empty.
			colorConfigPanel.add("Events",btnPan);

			/***************  Notes Buttons  ***************/
			
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout(15, 2));
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
			
			_notesTreeBackgroundButton = new JButton("Notes Tree Background");
			_notesTreeBackgroundButton.setIcon(new ColorSwatch(_notesTreeBackground));
			_notesTreeBackgroundButton.addActionListener(this);
			btnPan.add(_notesTreeBackgroundButton);
			
			_notesTableBackgroundButton = new JButton("Notes Table Background");
			_notesTableBackgroundButton.setIcon(new ColorSwatch(_notesTableBackground));
			_notesTableBackgroundButton.addActionListener(this);
			btnPan.add(_notesTableBackgroundButton);
			
			_notesBackgroundLabelButton = new JButton("Notes Background Label");
			_notesBackgroundLabelButton.setIcon(new ColorSwatch(_notesBackgroundLabel));
			_notesBackgroundLabelButton.addActionListener(this);
			btnPan.add(_notesBackgroundLabelButton);
			
			colorConfigPanel.add("Notes",btnPan);

			/***************  Forum Buttons  ***************/
			
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout(15, 2));
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));

			
			_forumTreeBackgroundButton = new JButton("Forum Tree Background");
			_forumTreeBackgroundButton.setIcon(new ColorSwatch(_forumTreeBackground));
			_forumTreeBackgroundButton.addActionListener(this);
			btnPan.add(_forumTreeBackgroundButton);
			
			_forumTableBackgroundButton = new JButton("Forum Table Background");
			_forumTableBackgroundButton.setIcon(new ColorSwatch(_forumTableBackground));
			_forumTableBackgroundButton.addActionListener(this);
			btnPan.add(_forumTableBackgroundButton);
			
			_forumBackgroundLabelButton = new JButton("Forum Background Label");
			_forumBackgroundLabelButton.setIcon(new ColorSwatch(_forumBackgroundLabel));
			_forumBackgroundLabelButton.addActionListener(this);
			btnPan.add(_forumBackgroundLabelButton);
			
			colorConfigPanel.add("Forum",btnPan);
			
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout(15, 2));
			btnPan.setBorder(new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
					new EmptyBorder(4, 4, 4, 4))));
			
		// The content pane uses BorderLayout by default, and the two-argument add passes "North"
		// as the constraint. So the tabs sit at the top and the button bar at the bottom, leaving
		// the centre empty.
		getContentPane().add("North", colorConfigPanel);

		btnPan = new JPanel();
		// With rows fixed at 1, GridLayout ignores the column count of 2 and computes (3 + 1 - 1)
		// / 1 = 3 columns for the three buttons, separated by 10-pixel gaps.
		btnPan.setLayout(new GridLayout(1, 2, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
						new EmptyBorder(4, 4, 4, 4))));
		// Save, Help and Default Colors all route through actionPerformed like the colour buttons.
		saveButton = new JButton("Save");
		saveButton.addActionListener(this);
		btnPan.add(saveButton);
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		btnPan.add(helpButton);
		defaultColors = new JButton("Default Colors");
		defaultColors.addActionListener(this);
		btnPan.add(defaultColors);
		getContentPane().add("South", btnPan);

	}

	/**
	 * Rebuilds the swatch icon of all 36 buttons from the current field values. It is needed after
	 * defaultColors, because setting a field never repaints its icon. It reads the button fields,
	 * so it only works on a dialog whose constructor has run.
	 */
	public void updateUI()
	{
		
		_sysPasswdDialogLabelButton.setIcon(new ColorSwatch(
				_sysPasswdDialogLabelColor2));
		_sysPasswdDialogFieldButton.setIcon(new ColorSwatch(
				_sysPasswdDialogFieldColor2));
	
		_desktopColorButton.setIcon(new ColorSwatch(_desktopColor));

		_calendarColumnButton.setIcon(new ColorSwatch(_calendarColumnColor));
		_appointmentBackgroundLabelButton.setIcon(new ColorSwatch(_appointmentBackgroundLabelColor));
		_appointmentBackgroundFieldButton.setIcon(new ColorSwatch(_appointmentBackgroundFieldColor));
		_dayBackgroundButton.setIcon(new ColorSwatch(_dayBackground));
		_dayForegroundButton.setIcon(new ColorSwatch(_dayForeground));
		_dayHeaderBackgroundButton.setIcon(new ColorSwatch(_dayHeaderBackground));
		_dayHeaderForegroundButton.setIcon(new ColorSwatch(_dayHeaderForeground));

		_contactPreviewBackgroundButton.setIcon(new ColorSwatch(_contactPreviewBackground));
		_contactCategoryBackgroundButton.setIcon(new ColorSwatch(_contactCategoryBackground));
		_contactCategoryForegroundButton.setIcon(new ColorSwatch(_contactCategoryForeground));
		_contactPreviewLabelButton.setIcon(new ColorSwatch(_contactPreviewLabel));
		_contactFrameBackgroundButton.setIcon(new ColorSwatch(_contactFrameBackground));
		_contactFrameForegroundButton.setIcon(new ColorSwatch(_contactFrameForeground));

		_SurveyFrameBackgroundButton.setIcon(new ColorSwatch(_SurveyFrameBackground));
		_SurveyFrameForegroundButton.setIcon(new ColorSwatch(_SurveyFrameForeground));
		_SurveyPreviewBackgroundButton.setIcon(new ColorSwatch(_SurveyPreviewBackground));
		_SurveyCategoryBackgroundButton.setIcon(new ColorSwatch(_SurveyCategoryBackground));
		_SurveyCategoryForegroundButton.setIcon(new ColorSwatch(_SurveyCategoryForeground));
		_SurveyPreviewLabelButton.setIcon(new ColorSwatch(_SurveyPreviewLabel));

		_mailboxTreeBackgroundButton.setIcon(new ColorSwatch(_mailboxTreeBackground));
		_mailboxTableBackgroundButton.setIcon(new ColorSwatch(_mailboxTableBackground));
		_messageFrameBackgroundButton.setIcon(new ColorSwatch(_messageFrameBackground));
		
		_projectsTreeBackgroundButton.setIcon(new ColorSwatch(_projectsTreeBackground));
		_projectsTableBackgroundButton.setIcon(new ColorSwatch(_projectsTableBackground));
		_projectsFrameBackgroundButton.setIcon(new ColorSwatch(_projectsFrameBackground));

		_eventsTableBackgroundButton.setIcon(new ColorSwatch(_eventsTableBackground));
		_eventsBackgroundLabelButton.setIcon(new ColorSwatch(_eventsBackgroundLabel));

		_notesTreeBackgroundButton.setIcon(new ColorSwatch(_notesTreeBackground));
		_notesTableBackgroundButton.setIcon(new ColorSwatch(_notesTableBackground));
		_notesBackgroundLabelButton.setIcon(new ColorSwatch(_notesBackgroundLabel));

		_forumTreeBackgroundButton.setIcon(new ColorSwatch(_forumTreeBackground));
		_forumTableBackgroundButton.setIcon(new ColorSwatch(_forumTableBackground));
		_forumBackgroundLabelButton.setIcon(new ColorSwatch(_forumBackgroundLabel));
		
	}

		// a cancelled chooser keeps the old colour
		Color chooseColor(String title, Color oldColor) {
			// JColorChooser.showDialog blocks until the user closes the chooser, which is parented
			// to this dialog, titled with the given text and starts from oldColor.
			Color color = JColorChooser.showDialog(this, title, oldColor);
			return color == null ? oldColor : color;
		}

		/**
		 * Identifies the clicked button by comparing the event source with each stored reference.
		 * The tests are separate if statements rather than an else-if chain, but the buttons are
		 * distinct objects, so at most one branch runs per event; Save returns before the rest are
		 * checked.
		 */
		public void actionPerformed(ActionEvent evt) {
			Object source=evt.getSource();
			
			if(source==saveButton)
			{
				// The notice, with text and title looked up from CTProcess._resources under
				// RestartColorSetting and ColorSettings, is shown before the file is written.
				CTProcess._messageBox.MessageBox(null, CTProcess._resources.getString("RestartColorSetting"), CTProcess._resources.getString("ColorSettings"));
				// After saving, the dialog is hidden and disposed. The outer colour fields keep
				// the chosen values, and a later showColorSettings builds a new dialog from them.
				saveFile();
				setVisible(false);
				dispose();
				return;
			}
			
			
			// Each colour branch follows the same three steps: run the chooser starting from the
			// field's value, store the result back into the outer field, and replace the button's
			// icon with a new swatch. A cancelled chooser returns the old colour, so the field is
			// reassigned to the same object.
			if(source == _desktopColorButton) {
				_desktopColor = chooseColor(
						"selection panel", _desktopColor);
				_desktopColorButton.setIcon(new ColorSwatch(_desktopColor));
			}
			// Dialog Boxes
			if(source == _sysPasswdDialogLabelButton) {
				_sysPasswdDialogLabelColor2 = chooseColor(
						"selection panel", _sysPasswdDialogLabelColor2);
				_sysPasswdDialogLabelButton.setIcon(new ColorSwatch(_sysPasswdDialogLabelColor2));
			}
			
			if(source == _sysPasswdDialogFieldButton) {
				_sysPasswdDialogFieldColor2 = chooseColor(
						"selection panel", _sysPasswdDialogFieldColor2);
				_sysPasswdDialogFieldButton.setIcon(new ColorSwatch(_sysPasswdDialogFieldColor2));
			}
			
			// Calendar Buttons
			if(source == _calendarColumnButton) {
				_calendarColumnColor = chooseColor(
						"selection panel", _calendarColumnColor);
				_calendarColumnButton.setIcon(new ColorSwatch(_calendarColumnColor));
			}

			if(source == _appointmentBackgroundLabelButton) {
				_appointmentBackgroundLabelColor = chooseColor(
						"selection panel", _appointmentBackgroundLabelColor);
				_appointmentBackgroundLabelButton.setIcon(new ColorSwatch(_appointmentBackgroundLabelColor));
			}

			if(source == _appointmentBackgroundFieldButton) {
				_appointmentBackgroundFieldColor = chooseColor(
						"selection panel", _appointmentBackgroundFieldColor);
				_appointmentBackgroundFieldButton.setIcon(new ColorSwatch(_appointmentBackgroundFieldColor));
			}
			
			if(source == _dayBackgroundButton) {
				_dayBackground = chooseColor(
						"selection panel", _dayBackground);
				_dayBackgroundButton.setIcon(new ColorSwatch(_dayBackground));
			}

			if(source == _dayForegroundButton) {
				_dayForeground = chooseColor(
						"selection panel", _dayForeground);
				_dayForegroundButton.setIcon(new ColorSwatch(_dayForeground));
			}

			if(source == _dayHeaderBackgroundButton) {
				_dayHeaderBackground = chooseColor(
						"selection panel", _dayHeaderBackground);
				_dayHeaderBackgroundButton.setIcon(new ColorSwatch(_dayHeaderBackground));
			}

			if(source == _dayHeaderForegroundButton) {
				_dayHeaderForeground = chooseColor(
						"selection panel", _dayHeaderForeground);
				_dayHeaderForegroundButton.setIcon(new ColorSwatch(_dayHeaderForeground));
			}

			// Contact Buttons
			
			if(source == _contactPreviewBackgroundButton) {
				_contactPreviewBackground = chooseColor(
						"selection panel", _contactPreviewBackground);
				_contactPreviewBackgroundButton.setIcon(new ColorSwatch(_contactPreviewBackground));
			}
			
			if(source == _contactCategoryBackgroundButton) {
				_contactCategoryBackground = chooseColor(
						"selection panel", _contactCategoryBackground);
				_contactCategoryBackgroundButton.setIcon(new ColorSwatch(_contactCategoryBackground));
			}
			
			if(source == _contactCategoryForegroundButton) {
				_contactCategoryForeground = chooseColor(
						"selection panel", _contactCategoryForeground);
				_contactCategoryForegroundButton.setIcon(new ColorSwatch(_contactCategoryForeground));
			}
			
			if(source == _contactPreviewLabelButton) {
				_contactPreviewLabel = chooseColor(
						"selection panel", _contactPreviewLabel);
				_contactPreviewLabelButton.setIcon(new ColorSwatch(_contactPreviewLabel));
			}
			
			if(source == _contactFrameBackgroundButton) {
				_contactFrameBackground = chooseColor(
						"selection panel", _contactFrameBackground);
				_contactFrameBackgroundButton.setIcon(new ColorSwatch(_contactFrameBackground));
			}
			
			if(source == _contactFrameForegroundButton) {
				_contactFrameForeground = chooseColor(
						"selection panel", _contactFrameForeground);
				_contactFrameForegroundButton.setIcon(new ColorSwatch(_contactFrameForeground));
			}
			
			// Survey Buttons
			
			if(source == _SurveyFrameBackgroundButton) {
				_SurveyFrameBackground = chooseColor(
						"selection panel", _SurveyFrameBackground);
				_SurveyFrameBackgroundButton.setIcon(new ColorSwatch(_SurveyFrameBackground));
			}

			if(source == _SurveyFrameForegroundButton) {
				_SurveyFrameForeground = chooseColor(
						"selection panel", _SurveyFrameForeground);
				_SurveyFrameForegroundButton.setIcon(new ColorSwatch(_SurveyFrameForeground));
			}

			if(source == _SurveyPreviewBackgroundButton) {
				_SurveyPreviewBackground = chooseColor(
						"selection panel", _SurveyPreviewBackground);
				_SurveyPreviewBackgroundButton.setIcon(new ColorSwatch(_SurveyPreviewBackground));
			}
			
			if(source == _SurveyCategoryBackgroundButton) {
				_SurveyCategoryBackground = chooseColor(
						"selection panel", _SurveyCategoryBackground);
				_SurveyCategoryBackgroundButton.setIcon(new ColorSwatch(_SurveyCategoryBackground));
			}

			if(source == _SurveyCategoryForegroundButton) {
				_SurveyCategoryForeground = chooseColor(
						"selection panel", _SurveyCategoryForeground);
				_SurveyCategoryForegroundButton.setIcon(new ColorSwatch(_SurveyCategoryForeground));
			}

			if(source == _SurveyPreviewLabelButton) {
				_SurveyPreviewLabel = chooseColor(
						"selection panel", _SurveyPreviewLabel);
				_SurveyPreviewLabelButton.setIcon(new ColorSwatch(_SurveyPreviewLabel));
			}
			
			// Mailbox Buttons
			
			if(source == _mailboxTreeBackgroundButton) {
				_mailboxTreeBackground = chooseColor(
						"selection panel", _mailboxTreeBackground);
				_mailboxTreeBackgroundButton.setIcon(new ColorSwatch(_mailboxTreeBackground));
			}
			
			if(source == _mailboxTableBackgroundButton) {
				_mailboxTableBackground = chooseColor(
						"selection panel", _mailboxTableBackground);
				_mailboxTableBackgroundButton.setIcon(new ColorSwatch(_mailboxTableBackground));
			}
			
			if(source == _messageFrameBackgroundButton) {
				_messageFrameBackground = chooseColor(
						"selection panel", _messageFrameBackground);
				_messageFrameBackgroundButton.setIcon(new ColorSwatch(_messageFrameBackground));
			}
			
			// Projects Buttons
			
			if(source == _projectsTreeBackgroundButton) {
				_projectsTreeBackground = chooseColor(
						"selection panel", _projectsTreeBackground);
				_projectsTreeBackgroundButton.setIcon(new ColorSwatch(_projectsTreeBackground));
			}
			
			if(source == _projectsTableBackgroundButton) {
				_projectsTableBackground = chooseColor(
						"selection panel", _projectsTableBackground);
				_projectsTableBackgroundButton.setIcon(new ColorSwatch(_projectsTableBackground));
			}
			
			if(source == _projectsFrameBackgroundButton) {
				_projectsFrameBackground = chooseColor(
						"selection panel", _projectsFrameBackground);
				_projectsFrameBackgroundButton.setIcon(new ColorSwatch(_projectsFrameBackground));
			}
			
			// Events Buttons
			
			if(source == _eventsTableBackgroundButton) {
				_eventsTableBackground = chooseColor(
						"selection panel", _eventsTableBackground);
				_eventsTableBackgroundButton.setIcon(new ColorSwatch(_eventsTableBackground));
			}

			if(source == _eventsBackgroundLabelButton) {
				_eventsBackgroundLabel = chooseColor(
						"selection panel", _eventsBackgroundLabel);
				_eventsBackgroundLabelButton.setIcon(new ColorSwatch(_eventsBackgroundLabel));
			}
			
			// Notes Buttons
			
			if(source == _notesTreeBackgroundButton) {
				_notesTreeBackground = chooseColor(
						"selection panel", _notesTreeBackground);
				_notesTreeBackgroundButton.setIcon(new ColorSwatch(_notesTreeBackground));
			}

			if(source == _notesTableBackgroundButton) {
				_notesTableBackground = chooseColor(
						"selection panel", _notesTableBackground);
				_notesTableBackgroundButton.setIcon(new ColorSwatch(_notesTableBackground));
			}

			if(source == _notesBackgroundLabelButton) {
				_notesBackgroundLabel = chooseColor(
						"selection panel", _notesBackgroundLabel);
				_notesBackgroundLabelButton.setIcon(new ColorSwatch(_notesBackgroundLabel));
			}
			
			// Forum Buttons

			if(source == _forumTreeBackgroundButton) {
				_forumTreeBackground = chooseColor(
						"selection panel", _forumTreeBackground);
				_forumTreeBackgroundButton.setIcon(new ColorSwatch(_forumTreeBackground));
			}
			
			if(source == _forumTableBackgroundButton) {
				_forumTableBackground = chooseColor(
						"selection panel", _forumTableBackground);
				_forumTableBackgroundButton.setIcon(new ColorSwatch(_forumTableBackground));
			}
			
			if(source == _forumBackgroundLabelButton) {
				_forumBackgroundLabel = chooseColor(
						"selection panel", _forumBackgroundLabel);
				_forumBackgroundLabelButton.setIcon(new ColorSwatch(_forumBackgroundLabel));
			}
		
			// Help is set up lazily. The first click that finds no CTKeethaHelp on
			// CTProcess._process creates one and calls initializeHelp with the
			// eAssistantHelp/eAssistant.hs help set, and later clicks skip that step.
			if (source == helpButton) {
				if(CTProcess._process._ctKeethaHelp == null)
				{
					CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
					CTKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
				}
				// After the branch above the instance is non-null, so showHelp is called on the
				// class with this dialog, true and the topic id "Color_Settings".
				if(CTProcess._process._ctKeethaHelp != null)
					CTKeethaHelp.showHelp(this, true, "Color_Settings");
			}
			// Reset only changes memory and icons: defaultColors overwrites the outer fields, then
			// updateUI redraws every swatch. updateUI must come second, because a swatch copies
			// its colour reference when it is created. The file keeps the old colours until Save.
			if(source==defaultColors)
			{
				defaultColors();
				updateUI();
			}
		}
		
		/**
		 * Icon that paints a fixed 11 by 11 square in one colour; the button lays it out next to
		 * its label text.
		 */
		class ColorSwatch implements Icon {

			Color _color;

			/**
			 * Keeps the reference it is given and never changes it, which is why every colour
			 * change builds a new ColorSwatch.
			 */
			public ColorSwatch(Color c) {
				this._color = c;
			}

			/**
			 * Width and height are both 11 pixels, and paintIcon reuses these getters, so the
			 * filled square always matches the size reported to the layout.
			 */
			public int getIconWidth() {
				return 11;
			}

			public int getIconHeight() {
				return 11;
			}

			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(Color.black);
				g.setColor(_color);
				// Fills the icon's area in the swatch colour, starting at the x, y position the
				// button passes in.
				g.fillRect(x, y, getIconWidth(), getIconHeight());
				g.setColor(_color);
			}
		}
	}
}
