// Stand-in for com.wintertree.ssce.EditableLexicon (Wintertree Sentry spelling engine): small working replacement.
package com.wintertree.ssce;

import java.util.Enumeration;

public interface EditableLexicon
{
	// actions of a word: 'i' ignore (accept), 'e' exclude (misspelled),
	// 'A'/'a' auto change, 'C'/'c' conditional change to the other word
	// (upper case: keep the case of the checked word, lower case: the case of the other word)
	int IGNORE_ACTION = 'i';
	int EXCLUDE_ACTION = 'e';

	// adds or replaces a word; other = the replacement word of a change action
	void addWord(String word, int action, String other);

	void deleteWord(String word);

	int size();

	Enumeration<String> words();

	// the action of the word (0 when absent); its other word is appended to other
	int findWord(String word, boolean caseSensitive, StringBuffer other);
}
