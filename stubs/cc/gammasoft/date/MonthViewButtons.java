// Stand-in for cc.gammasoft.date.MonthViewButtons (Gammasoft calendar widget): small working replacement.
package cc.gammasoft.date;

import java.awt.Insets;

import javax.swing.JButton;

public class MonthViewButtons
{
	// navigation buttons of a MonthView
	public JButton buttonPreviousYear;
	public JButton buttonPreviousMonth;
	public JButton buttonNextMonth;
	public JButton buttonNextYear;

	public MonthViewButtons()
	{
		buttonPreviousYear = makeButton("\u00ab");
		buttonPreviousMonth = makeButton("<");
		buttonNextMonth = makeButton(">");
		buttonNextYear = makeButton("\u00bb");
	}

	private static JButton makeButton(String text)
	{
		JButton b = new JButton(text);
		b.setMargin(new Insets(0, 0, 0, 0));
		b.setFocusPainted(false);
		return b;
	}
}
