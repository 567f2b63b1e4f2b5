// Stand-in for com.wintertree.ssce.LicenseKey (Wintertree Sentry spelling engine): the library's licence call, it only keeps the key.
package com.wintertree.ssce;

public class LicenseKey
{
	private static int _key;

	private LicenseKey()
	{
	}

	public static void setKey(int key)
	{
		_key = key;
	}
}
