// Stand-in for com.wintertree.ssce.PropSpellingSession (Wintertree Sentry spelling engine): small working replacement.
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

// A spelling session configured by Properties:
//   MainLexicon1, MainLexicon2, ...  word lists: text files (UTF-8), one word a line, lines starting with # ignored
//   UserLexicon1, UserLexicon2, ...  user dictionaries (FileTextLexicon; created when first written),
//                                    "userdic.tlx" when none is named
//   Options                          bitmask of the *_OPT values below (decimal or 0x hex), default 0
//   MinSuggestDepth                  suggestion depth 0-100, default 50
//   MaxSuggestions                   most suggestions given, default 10
// File names are relative to the working directory, or to the codeBase URL when one is given.
public class PropSpellingSession
{
	// words with digits are right
	public static final int IGNORE_MIXED_DIGITS_OPT = 0x0004;
	// words in capitals are right
	public static final int IGNORE_ALL_CAPS_WORD_OPT = 0x0008;
	// the case of a word must be the listed one (else any case is right)
	public static final int CASE_SENSITIVE_OPT = 0x0020;
	// a word ending in 's or s' is right when the word without it is
	public static final int STRIP_POSSESSIVES_OPT = 0x1000;

	// word order for lists and sorting (ignores case)
	public Comparator<String> comparator = String.CASE_INSENSITIVE_ORDER;
	public EditableLexicon[] userLexicons;
	public int minSuggestDepth;

	private URL _codeBase;
	private int _options;
	private int _maxSuggestions;
	private Set<String> _words = new HashSet<String>();        // words as listed
	private Set<String> _lowerWords = new HashSet<String>();   // the same in lower case

	public PropSpellingSession(Properties props) throws IOException
	{
		this(props, null);
	}

	public PropSpellingSession(Properties props, URL codeBase) throws IOException
	{
		_codeBase = codeBase;
		_options = Integer.decode(props.getProperty("Options", "0").trim()).intValue();
		minSuggestDepth = Integer.parseInt(props.getProperty("MinSuggestDepth", "50").trim());
		_maxSuggestions = Integer.parseInt(props.getProperty("MaxSuggestions", "10").trim());

		for (int i = 1; props.getProperty("MainLexicon" + i) != null; i++)
			loadWordList(props.getProperty("MainLexicon" + i).trim());
		if (_words.isEmpty())
			throw new IOException("SpellChecker properties name no word list (MainLexicon1)");

		List<EditableLexicon> user = new ArrayList<EditableLexicon>();
		for (int i = 1; props.getProperty("UserLexicon" + i) != null; i++)
			user.add(openUserLexicon(props.getProperty("UserLexicon" + i).trim()));
		if (user.isEmpty())
			user.add(openUserLexicon("userdic.tlx"));
		userLexicons = user.toArray(new EditableLexicon[user.size()]);
	}

	private void loadWordList(String name) throws IOException
	{
		InputStream in = _codeBase != null ? new URL(_codeBase, name).openStream() : new FileInputStream(name);
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				_words.add(line);
				_lowerWords.add(line.toLowerCase());
			}
		}
		finally
		{
			in.close();
		}
	}

	private EditableLexicon openUserLexicon(String name) throws IOException
	{
		if (_codeBase != null)
			return new FileTextLexicon(new URL(_codeBase, name));
		return new FileTextLexicon(name);
	}

	public boolean getOption(int mask)
	{
		return (_options & mask) != 0;
	}

	// true when the word is spelled right
	public boolean check(String word)
	{
		if (word == null || !hasLetter(word))
			return true;
		if (getOption(IGNORE_MIXED_DIGITS_OPT) && hasDigit(word))
			return true;
		if (getOption(IGNORE_ALL_CAPS_WORD_OPT) && word.length() > 1 && word.equals(word.toUpperCase()))
			return true;

		int action = userAction(word, null);
		if (action != 0)
			return !isReject(action);
		if (known(word))
			return true;

		if (getOption(STRIP_POSSESSIVES_OPT))
		{
			String lower = word.toLowerCase();
			if (lower.endsWith("'s") || lower.endsWith("\u2019s"))
				return check(word.substring(0, word.length() - 2));
			if (lower.endsWith("s'") || lower.endsWith("s\u2019"))
				return check(word.substring(0, word.length() - 1));
		}
		// a hyphenated word is right when each part is
		if (word.indexOf('-') > 0 && !word.endsWith("-"))
		{
			for (String part : word.split("-"))
			{
				if (!check(part))
					return false;
			}
			return true;
		}
		return false;
	}

	// up to MaxSuggestions words for a misspelled word: the user dictionaries' replacements first,
	// then the nearest listed words by edit distance (at most 1, 2 or 3 edits for depth <50, <100, 100)
	public String[] suggest(String word, int depth)
	{
		Set<String> result = new LinkedHashSet<String>();
		if (word == null || word.length() == 0)
			return new String[0];

		for (EditableLexicon lex : userLexicons)
		{
			StringBuffer other = new StringBuffer();
			int action = lex.findWord(word, getOption(CASE_SENSITIVE_OPT), other);
			if (isChange(action) && other.length() > 0)
				result.add(Character.isUpperCase((char) action) ? matchCase(other.toString(), word) : other.toString());
		}

		final int maxDistance = 1 + Math.max(0, Math.min(depth, 100)) / 50;
		final String lower = word.toLowerCase();
		List<String> candidates = new ArrayList<String>();
		final List<Integer> distances = new ArrayList<Integer>();
		Set<String> pool = new HashSet<String>(_words);
		for (EditableLexicon lex : userLexicons)
		{
			for (Enumeration<String> e = lex.words(); e.hasMoreElements();)
			{
				String w = e.nextElement();
				if (lex.findWord(w, true, null) == EditableLexicon.IGNORE_ACTION)
					pool.add(w);
			}
		}
		for (String w : pool)
		{
			if (Math.abs(w.length() - lower.length()) > maxDistance || w.equals(word))
				continue;
			int d = distance(lower, w.toLowerCase(), maxDistance);
			if (d <= maxDistance && check(w))
			{
				candidates.add(w);
				distances.add(Integer.valueOf(d));
			}
		}

		// nearest first, then the same letters swapped, the same first letter, nearest in length, word order
		final String letters = sortedLetters(lower);
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < candidates.size(); i++)
			order.add(Integer.valueOf(i));
		final List<String> cand = candidates;
		Collections.sort(order, new Comparator<Integer>()
		{
			public int compare(Integer a, Integer b)
			{
				String wa = cand.get(a).toLowerCase();
				String wb = cand.get(b).toLowerCase();
				int c = distances.get(a).compareTo(distances.get(b));
				if (c == 0)
					c = Boolean.compare(!sortedLetters(wa).equals(letters), !sortedLetters(wb).equals(letters));
				if (c == 0)
					c = Boolean.compare(wa.charAt(0) != lower.charAt(0), wb.charAt(0) != lower.charAt(0));
				if (c == 0)
					c = Math.abs(cand.get(a).length() - lower.length()) - Math.abs(cand.get(b).length() - lower.length());
				if (c == 0)
					c = comparator.compare(cand.get(a), cand.get(b));
				return c;
			}
		});
		for (Integer i : order)
		{
			if (result.size() >= _maxSuggestions)
				break;
			result.add(matchCase(cand.get(i), word));
		}
		return result.toArray(new String[result.size()]);
	}

	// the action of the first user dictionary that has the word, else 0
	private int userAction(String word, StringBuffer other)
	{
		for (EditableLexicon lex : userLexicons)
		{
			int action = lex.findWord(word, getOption(CASE_SENSITIVE_OPT), other);
			if (action != 0)
				return action;
		}
		return 0;
	}

	private static boolean isChange(int action)
	{
		return action == 'A' || action == 'a' || action == 'C' || action == 'c';
	}

	private static boolean isReject(int action)
	{
		return action == EditableLexicon.EXCLUDE_ACTION || isChange(action);
	}

	// in the word list; without CASE_SENSITIVE_OPT in any case, with it as listed,
	// capitalized or in capitals
	private boolean known(String word)
	{
		String lower = word.toLowerCase();
		if (!getOption(CASE_SENSITIVE_OPT))
			return _lowerWords.contains(lower);
		if (_words.contains(word))
			return true;
		if (word.equals(word.toUpperCase()))
			return _lowerWords.contains(lower);
		String capitalized = Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
		return word.equals(capitalized) && _words.contains(lower);
	}

	// the suggestion in the case of the checked word: capitals or a capital first letter
	private static String matchCase(String suggestion, String word)
	{
		if (word.length() > 1 && word.equals(word.toUpperCase()) && !word.equals(word.toLowerCase()))
			return suggestion.toUpperCase();
		if (Character.isUpperCase(word.charAt(0)) && suggestion.length() > 0)
			return Character.toUpperCase(suggestion.charAt(0)) + suggestion.substring(1);
		return suggestion;
	}

	private static String sortedLetters(String word)
	{
		char[] c = word.toCharArray();
		java.util.Arrays.sort(c);
		return new String(c);
	}

	private static boolean hasLetter(String word)
	{
		for (int i = 0; i < word.length(); i++)
		{
			if (Character.isLetter(word.charAt(i)))
				return true;
		}
		return false;
	}

	private static boolean hasDigit(String word)
	{
		for (int i = 0; i < word.length(); i++)
		{
			if (Character.isDigit(word.charAt(i)))
				return true;
		}
		return false;
	}

	// edit distance (insert, delete, replace, swap of neighbours); max + 1 once it is over max
	private static int distance(String a, String b, int max)
	{
		int n = a.length();
		int m = b.length();
		int[] prev2 = new int[m + 1];
		int[] prev = new int[m + 1];
		int[] cur = new int[m + 1];
		for (int j = 0; j <= m; j++)
			prev[j] = j;
		for (int i = 1; i <= n; i++)
		{
			cur[0] = i;
			int rowMin = cur[0];
			for (int j = 1; j <= m; j++)
			{
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				int d = Math.min(Math.min(prev[j] + 1, cur[j - 1] + 1), prev[j - 1] + cost);
				if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1))
					d = Math.min(d, prev2[j - 2] + 1);
				cur[j] = d;
				rowMin = Math.min(rowMin, d);
			}
			if (rowMin > max)
				return max + 1;
			int[] t = prev2;
			prev2 = prev;
			prev = cur;
			cur = t;
		}
		return Math.min(prev[m], max + 1);
	}
}
