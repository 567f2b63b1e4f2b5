// Stand-in for cc.gammasoft.date.MonthView (Gammasoft calendar widget): small working replacement.
package cc.gammasoft.date;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MonthView extends JPanel
{
	private static final String[] MONTHS = new DateFormatSymbols().getMonths();

	private Calendar         _date;
	private MonthViewButtons _buttons;
	private JPanel           _navPanel;
	private JLabel           _monthLabel;
	private JLabel[]         _headers = new JLabel[7];
	private JButton[]        _days = new JButton[42];
	private Color            _dayBackground;
	private Color            _dayForeground;
	private ActionListener   _navListener;

	public MonthView()
	{
		super(new BorderLayout(0, 2));
		_date = new GregorianCalendar();
		clearTime(_date);

		_monthLabel = new JLabel("", SwingConstants.CENTER);
		_navPanel = new JPanel(new BorderLayout());
		_navListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				navigate(e.getSource());
			}
		};
		setButtons(new MonthViewButtons());
		add(_navPanel, BorderLayout.NORTH);

		JPanel grid = new JPanel(new GridLayout(7, 7, 1, 1));
		String[] names = new DateFormatSymbols().getShortWeekdays();
		for (int i = 0; i < 7; i++)
		{
			String name = names[Calendar.SUNDAY + i];
			_headers[i] = new JLabel(name.length() > 2 ? name.substring(0, 2) : name, SwingConstants.CENTER);
			_headers[i].setOpaque(true);
			grid.add(_headers[i]);
		}
		ActionListener dayListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectDay(Integer.parseInt(((JButton) e.getSource()).getText()));
			}
		};
		for (int i = 0; i < _days.length; i++)
		{
			_days[i] = new JButton();
			_days[i].setMargin(new Insets(0, 0, 0, 0));
			_days[i].setFocusPainted(false);
			_days[i].setFont(_days[i].getFont().deriveFont(Font.PLAIN, 10f));
			_days[i].addActionListener(dayListener);
			grid.add(_days[i]);
		}
		add(grid, BorderLayout.CENTER);
		refresh();
	}

	public MonthViewButtons getButtons()
	{
		return _buttons;
	}

	// puts the given navigation buttons in the title row
	public void setButtons(MonthViewButtons buttons)
	{
		if (_buttons != null)
		{
			_buttons.buttonPreviousYear.removeActionListener(_navListener);
			_buttons.buttonPreviousMonth.removeActionListener(_navListener);
			_buttons.buttonNextMonth.removeActionListener(_navListener);
			_buttons.buttonNextYear.removeActionListener(_navListener);
		}
		_buttons = buttons;
		_buttons.buttonPreviousYear.addActionListener(_navListener);
		_buttons.buttonPreviousMonth.addActionListener(_navListener);
		_buttons.buttonNextMonth.addActionListener(_navListener);
		_buttons.buttonNextYear.addActionListener(_navListener);

		_navPanel.removeAll();
		JPanel left = new JPanel(new GridLayout(1, 2));
		left.add(_buttons.buttonPreviousYear);
		left.add(_buttons.buttonPreviousMonth);
		JPanel right = new JPanel(new GridLayout(1, 2));
		right.add(_buttons.buttonNextMonth);
		right.add(_buttons.buttonNextYear);
		_navPanel.add(left, BorderLayout.WEST);
		_navPanel.add(_monthLabel, BorderLayout.CENTER);
		_navPanel.add(right, BorderLayout.EAST);
		_navPanel.revalidate();
		_navPanel.repaint();
	}

	// the selected day (a copy)
	public Calendar getDate()
	{
		return _date == null ? null : (Calendar) _date.clone();
	}

	public void setDayBackground(Color c)
	{
		_dayBackground = c;
		refresh();
	}

	public void setDayForeground(Color c)
	{
		_dayForeground = c;
		refresh();
	}

	public void setDayHeaderBackground(Color c)
	{
		for (JLabel l : _headers)
			l.setBackground(c);
	}

	public void setDayHeaderForeground(Color c)
	{
		for (JLabel l : _headers)
			l.setForeground(c);
	}

	// called after every change of the selected date; redraws the month
	public void calendarControllerChanged(CalendarControllerEvent e)
	{
		refresh();
	}

	private void navigate(Object source)
	{
		int type;
		if (source == _buttons.buttonPreviousMonth)
		{
			_date.add(Calendar.MONTH, -1);
			type = CalendarControllerEvent.MONTH_CHANGED;
		}
		else if (source == _buttons.buttonNextMonth)
		{
			_date.add(Calendar.MONTH, 1);
			type = CalendarControllerEvent.MONTH_CHANGED;
		}
		else if (source == _buttons.buttonPreviousYear)
		{
			_date.add(Calendar.YEAR, -1);
			type = CalendarControllerEvent.YEAR_CHANGED;
		}
		else if (source == _buttons.buttonNextYear)
		{
			_date.add(Calendar.YEAR, 1);
			type = CalendarControllerEvent.YEAR_CHANGED;
		}
		else
			return;
		calendarControllerChanged(new CalendarControllerEvent(this, type));
	}

	private void selectDay(int day)
	{
		_date.set(Calendar.DAY_OF_MONTH, day);
		calendarControllerChanged(new CalendarControllerEvent(this, CalendarControllerEvent.DAY_CHANGED));
	}

	private static void clearTime(Calendar c)
	{
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	// fills the day buttons for the month of the selected date
	private void refresh()
	{
		if (_date == null || _days[_days.length - 1] == null)
			return;
		_monthLabel.setText(MONTHS[_date.get(Calendar.MONTH)] + " " + _date.get(Calendar.YEAR));

		Calendar first = (Calendar) _date.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int length = _date.getActualMaximum(Calendar.DAY_OF_MONTH);
		int selected = _date.get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < _days.length; i++)
		{
			JButton b = _days[i];
			int day = i - offset + 1;
			boolean inMonth = day >= 1 && day <= length;
			b.setText(inMonth ? Integer.toString(day) : "");
			b.setVisible(inMonth);
			if (_dayBackground != null)
				b.setBackground(_dayBackground);
			if (_dayForeground != null)
				b.setForeground(_dayForeground);
			// the selected day is framed and bold
			b.setBorder(inMonth && day == selected
				? BorderFactory.createLineBorder(Color.red, 2)
				: BorderFactory.createEmptyBorder(2, 2, 2, 2));
			b.setFont(b.getFont().deriveFont(inMonth && day == selected ? Font.BOLD : Font.PLAIN));
		}
		revalidate();
		repaint();
	}
}
