// Stand-in for com.wintertree.util.Sort (Wintertree utilities): small working replacement handing on to Arrays.sort.
package com.wintertree.util;

import java.util.Arrays;

public class Sort
{
	private Sort()
	{
	}

	public static void ascending(String[] words)
	{
		Arrays.sort(words);
	}
}
