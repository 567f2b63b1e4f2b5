package cylara.ui;

import javax.swing.JTextArea;

// Walks over the words of a text area for the spell checker: gives each word and its offsets,
// selects it in the area and replaces it there
public class JTextAreaWordParser
{
	JTextArea _area;
	boolean _stripPossessives;

	int _position = 0;     // where the search for the next word starts
	int _wordStart = -1;
	int _wordEnd = -1;

	// stripPossessives: a word's "'s" or "s'" ending is left out of the word (the session's option 0x1000);
	// the last argument is not used
	public JTextAreaWordParser(JTextArea area, boolean stripPossessives, boolean unused)
	{
		_area = area;
		_stripPossessives = stripPossessives;
	}

	static boolean isApostrophe(char c)
	{
		return c == '\'' || c == '\u2019';
	}

	// Moves to the next word; false when there is none left
	public boolean nextWord()
	{
		String text = _area.getText();
		int length = text.length();
		int pos = _position;

		while (pos < length)
		{
			// a chunk is a run of characters up to white space
			while (pos < length && Character.isWhitespace(text.charAt(pos)))
				pos++;
			int chunkEnd = pos;
			while (chunkEnd < length && !Character.isWhitespace(text.charAt(chunkEnd)))
				chunkEnd++;

			String chunk = text.substring(pos, chunkEnd);
			// e-mail addresses and web addresses are not words
			if (chunk.indexOf('@') >= 0 || chunk.indexOf("://") >= 0 || chunk.startsWith("www."))
			{
				pos = chunkEnd;
				continue;
			}

			// the word: letters and digits, with apostrophes and hyphens between them
			while (pos < chunkEnd && !Character.isLetterOrDigit(text.charAt(pos)))
				pos++;
			if (pos >= chunkEnd)
				continue;

			int end = pos;
			while (end < chunkEnd)
			{
				char c = text.charAt(end);
				if (Character.isLetterOrDigit(c))
					end++;
				else if ((isApostrophe(c) || c == '-') && end + 1 < chunkEnd && Character.isLetterOrDigit(text.charAt(end + 1)))
					end++;
				else
					break;
			}

			_wordStart = pos;
			_wordEnd = end;
			_position = end;

			if (_stripPossessives)
			{
				String word = text.substring(_wordStart, _wordEnd).toLowerCase();
				if (word.length() > 2 && word.endsWith("s") && isApostrophe(word.charAt(word.length() - 2)))
					_wordEnd -= 2;      // John's -> John
				else if (end < chunkEnd && isApostrophe(text.charAt(end)) && word.endsWith("s") && word.length() > 1)
					_position = end + 1; // Jones' -> Jones (the apostrophe is skipped)
			}
			return true;
		}

		_position = length;
		_wordStart = -1;
		_wordEnd = -1;
		return false;
	}

	public String getWord()
	{
		if (_wordStart < 0)
			return null;
		return _area.getText().substring(_wordStart, _wordEnd);
	}

	public int getWordStart()
	{
		return _wordStart;
	}

	public int getWordEnd()
	{
		return _wordEnd;
	}

	// Selects the current word in the area and scrolls to it
	public void highlightWord()
	{
		if (_wordStart < 0)
			return;
		_area.select(_wordStart, _wordEnd);
		_area.getCaret().setSelectionVisible(true);
		try
		{
			_area.scrollRectToVisible(_area.modelToView2D(_wordStart).getBounds());
		}
		catch (Exception e)
		{
			// not shown yet: nothing to scroll
		}
	}

	// Replaces the current word; the search goes on after the new text
	public void replaceWord(String newWord)
	{
		if (_wordStart < 0)
			return;
		_area.replaceRange(newWord, _wordStart, _wordEnd);
		int delta = newWord.length() - (_wordEnd - _wordStart);
		_wordEnd = _wordStart + newWord.length();
		_position += delta;
	}
}
