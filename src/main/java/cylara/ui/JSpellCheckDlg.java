/*
 * A modal dialog that runs a spell check by driving a word parser over a text area and asking a
 * spelling session about each word. Showing the dialog calls findNextMisspelledWord, which moves
 * the parser along and stops at the first rejected word, which showWord then selects and fills
 * with suggestions. Along the way it skips ignored and accepted words and silently applies
 * change-all and auto-change replacements. Each button acts on the pending word held in _word and
 * then calls next, which either stops at the next rejected word or closes the dialog and reports
 * that the check is complete.
 */
package cylara.ui;

import com.wintertree.ssce.EditableLexicon;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Spell check dialog: walks the words of a text area and stops at each word the session rejects,
// showing the session's suggestions
public class JSpellCheckDlg extends JDialog implements ActionListener
{
	/**
	 * Depth handed to the session's suggest call each time a rejected word is shown.
	 */
	public int minSuggestDepth = 50;

	Frame _owner;
	PropSpellingSession _session;
	JTextAreaWordParser _parser;
	EditableLexicon[] _lexicons;

	// words ignored and changed for the rest of this check (in the session's word order)
	Set _ignoreAll;
	Map _changeAll;

	/**
	 * The rejected word the dialog is stopped at; it is null before the check starts and after it
	 * ends, and setVisible and actionPerformed both test it.
	 */
	String _word = null;

	JTextField _wordField = new JTextField(20);
	JTextField _changeToField = new JTextField(20);
	JList _suggestionList = new JList();

	JButton _ignoreButton = new JButton("Ignore");
	JButton _ignoreAllButton = new JButton("Ignore All");
	JButton _changeButton = new JButton("Change");
	JButton _changeAllButton = new JButton("Change All");
	JButton _addButton = new JButton("Add");
	JButton _dictionaryButton = new JButton("Dictionary...");
	JButton _closeButton = new JButton("Close");

	public JSpellCheckDlg(Frame owner, PropSpellingSession session, JTextAreaWordParser parser,
		Comparator comparator, EditableLexicon[] userLexicons)
	{
		super(owner, "Check Spelling", true);

		_owner = owner;
		_session = session;
		_parser = parser;
		_lexicons = userLexicons;
		// Both collections take the caller's comparator, so contains and containsKey match words
		// the way that comparator compares them, not by equals.
		_ignoreAll = new TreeSet(comparator);
		_changeAll = new TreeMap(comparator);

		JPanel fieldPanel = new JPanel(new GridLayout(5, 1, 2, 2));
		fieldPanel.add(new JLabel("Not in dictionary:"));
		_wordField.setEditable(false);
		fieldPanel.add(_wordField);
		fieldPanel.add(new JLabel("Change to:"));
		fieldPanel.add(_changeToField);
		fieldPanel.add(new JLabel("Suggestions:"));

		_suggestionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_suggestionList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				Object value = _suggestionList.getSelectedValue();
				if (value != null)
					_changeToField.setText(value.toString());
			}
		});
		_suggestionList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// double click: change to the suggestion
				if (e.getClickCount() == 2 && _suggestionList.getSelectedValue() != null)
					changeWord(false);
			}
		});
		JScrollPane scroller = new JScrollPane(_suggestionList);
		scroller.setPreferredSize(new Dimension(220, 140));

		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		leftPanel.add("North", fieldPanel);
		leftPanel.add("Center", scroller);

		JPanel buttonPanel = new JPanel(new GridLayout(7, 1, 4, 4));
		JButton[] buttons = { _ignoreButton, _ignoreAllButton, _changeButton, _changeAllButton,
			_addButton, _dictionaryButton, _closeButton };
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].addActionListener(this);
			buttonPanel.add(buttons[i]);
		}
		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.add("North", buttonPanel);

		JPanel content = new JPanel(new BorderLayout(10, 10));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add("Center", leftPanel);
		content.add("East", rightPanel);
		setContentPane(content);
		// Pressing Enter triggers Change, which replaces the word with whatever the Change to
		// field holds.
		getRootPane().setDefaultButton(_changeButton);

		pack();
		setLocationRelativeTo(owner);
	}

	// Showing the dialog starts the check; nothing is shown when no word is misspelled
	public void setVisible(boolean visible)
	{
		// Only a fresh start searches; while a word is pending, showing the dialog again keeps
		// that word.
		if (visible && _word == null)
		{
			if (!findNextMisspelledWord())
			{
				checkComplete();
				// Returning here skips super.setVisible, so the modal dialog never opens for a
				// text with no errors.
				return;
			}
		}
		super.setVisible(visible);
	}

	// Moves to the next word the session rejects and shows it; false at the end of the text
	boolean findNextMisspelledWord()
	{
		while (_parser.nextWord())
		{
			String word = _parser.getWord();

			// The ignore set is tested first, so a word that is in both sets is skipped rather
			// than replaced.
			if (_ignoreAll.contains(word))
				continue;

			if (_changeAll.containsKey(word))
			{
				// replaceWord shifts the parser's position by the length difference, so the search
				// resumes after the new text instead of checking it again.
				_parser.replaceWord((String) _changeAll.get(word));
				continue;
			}

			if (_session.check(word))
				continue;

			// auto change words of the user dictionaries
			String autoChange = autoChangeWord(word);
			if (autoChange != null)
			{
				_parser.replaceWord(autoChange);
				continue;
			}

			showWord(word);
			return true;
		}
		// With _word cleared, every button except Close does nothing.
		_word = null;
		return false;
	}

	// The replacement of a word marked auto change ('A' keeps the case of the checked word), or null
	String autoChangeWord(String word)
	{
		if (_lexicons == null)
			return null;

		boolean caseSensitive = _session.getOption(PropSpellingSession.CASE_SENSITIVE_OPT);
		for (int i = 0; i < _lexicons.length; i++)
		{
			StringBuffer other = new StringBuffer();
			// findWord fills other with the text stored for the word and returns its action code;
			// 0 means this lexicon does not have the word.
			int action = _lexicons[i].findWord(word, caseSensitive, other);
			if ((action == 'A' || action == 'a') && other.length() > 0)
			{
				String replacement = other.toString();
				// For example, with action 'A', the checked word "Teh" and the stored text "the",
				// the result is "The"; with 'a' the stored text is used as it is.
				if (action == 'A' && Character.isUpperCase(word.charAt(0)))
					replacement = Character.toUpperCase(replacement.charAt(0)) + replacement.substring(1);
				return replacement;
			}
			// The first lexicon that has the word decides the outcome: any action other than an
			// auto change ends the search with no replacement.
			if (action != 0)
				return null;
		}
		return null;
	}

	void showWord(String word)
	{
		_word = word;
		_parser.highlightWord();
		_wordField.setText(word);

		String[] suggestions = _session.suggest(word, minSuggestDepth);
		_suggestionList.setListData(suggestions);
		if (suggestions.length > 0)
		{
			_suggestionList.setSelectedIndex(0);
			_changeToField.setText(suggestions[0]);
		}
		else
			_changeToField.setText(word);
	}

	void checkComplete()
	{
		_word = null;
		MessageBox.createMessageBox("Check Spelling", "The spelling check is complete.");
	}

	// Goes on with the next misspelled word, or ends the check
	void next()
	{
		if (!findNextMisspelledWord())
		{
			// The dialog is hidden and disposed before the completion message appears.
			super.setVisible(false);
			dispose();
			checkComplete();
		}
	}

	void changeWord(boolean all)
	{
		String newWord = _changeToField.getText();
		if (all)
			_changeAll.put(_word, newWord);
		_parser.replaceWord(newWord);
		next();
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

		if (source == _closeButton)
		{
			// Close ends the check without the completion message, and the rest of the text stays
			// unchecked.
			super.setVisible(false);
			dispose();
		}
		else if (_word == null)
		{
			return;
		}
		else if (source == _ignoreButton)
		{
			next();
		}
		else if (source == _ignoreAllButton)
		{
			_ignoreAll.add(_word);
			next();
		}
		else if (source == _changeButton)
		{
			changeWord(false);
		}
		else if (source == _changeAllButton)
		{
			changeWord(true);
		}
		else if (source == _addButton)
		{
			try
			{
				// The word goes into the first user lexicon with action 'i'; if that fails, the
				// message is shown and the dialog stays on the same word.
				_lexicons[0].addWord(_word, 'i', "");
			}
			catch (Exception e)
			{
				MessageBox.createMessageBox("Check Spelling", "Cannot add the word: " + e.getMessage());
				return;
			}
			next();
		}
		else if (source == _dictionaryButton)
		{
			// The dictionary dialog is opened only when the first lexicon is a FileTextLexicon;
			// otherwise the button does nothing.
			if (_lexicons == null || _lexicons.length == 0 || !(_lexicons[0] instanceof FileTextLexicon))
				return;
			JUserDictionaryDlg dictionaryDialog = new JUserDictionaryDlg(_owner, (FileTextLexicon) _lexicons[0]);
			dictionaryDialog.setVisible(true);

			// the word may have been added to the dictionary
			if (_session.check(_word))
				next();
			else
				showWord(_word);
		}
	}
}
