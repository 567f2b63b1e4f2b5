/*
 * Wraps a month view with fixed-size navigation buttons and process-wide day colours, and
 * remembers the last date picked. When the controller reports change type 0, 1 or 2 it copies the
 * new date and pushes it to the attached view before the superclass handles the event.
 * selectedDisplayDate formats the stored date as day, month name and year.
 */
package cylara.ui;

import cc.gammasoft.date.CalendarControllerEvent;
import cc.gammasoft.date.MonthView;
import cc.gammasoft.date.MonthViewButtons;

import cylara.common.CTView;

import java.awt.Dimension;
import java.util.Date;
import java.util.GregorianCalendar;

public class CTCalendar extends MonthView 
{
   public Date _selectedTime;
   public CTView _calendarView;
      
      public CTCalendar(CTView calendarView)
      {
         super();
         MonthViewButtons buttons=getButtons();
         buttons.buttonNextMonth.setPreferredSize(new Dimension(20,20));
         buttons.buttonNextYear.setPreferredSize(new Dimension(20,20));
         buttons.buttonPreviousMonth.setPreferredSize(new Dimension(20,20));
         buttons.buttonPreviousYear.setPreferredSize(new Dimension(20,20));
         
         buttons.buttonNextMonth.setToolTipText("Next month");
         buttons.buttonNextYear.setToolTipText("Next year");
         buttons.buttonPreviousMonth.setToolTipText("Previous month");
         buttons.buttonPreviousYear.setToolTipText("Previous year");
           
         setButtons(buttons);
         // Starts with the current time so selectedDate and selectedDisplayDate have a value
         // before any change event.
         _selectedTime=new Date();
         _calendarView=calendarView;
         setPreferredSize(new Dimension(195,200));
         setBounds(0,0,195,200);
         // Day colours come from the shared process colour set, which must exist before a calendar
         // is built.
         setDayBackground(CTProcess._process._colors._dayBackground);
         setDayForeground(CTProcess._process._colors._dayForeground);
         setDayHeaderBackground(CTProcess._process._colors._dayHeaderBackground);
         setDayHeaderForeground(CTProcess._process._colors._dayHeaderForeground);
         
       }
   /**
    * Retargets date updates to another view; calendarControllerChanged calls this view, so it must
    * not be null by then.
    */
   public void setView(CTView calendarView)
   {
      _calendarView=calendarView;
      
   }
   public void calendarControllerChanged(CalendarControllerEvent e)
   {
      switch (e.getChangeType())
       {
           case 0:
           case 1:
           case 2:
               // A null date leaves the stored time and the view unchanged for these change types.
               if(getDate() != null)
               {
                  _selectedTime=getDate().getTime();
                  _calendarView.updateDate(_selectedTime);
               } 
               break;
            
           default:
           break;
        }        
      // The superclass handles every change type, always after any view update.
      super.calendarControllerChanged(e);
   }
   public Date selectedDate()
   {
         return _selectedTime;
   }
   public void setTodaysDate()
   {
      			GregorianCalendar gc=new GregorianCalendar();
			Date d=new Date();
			gc.setTime(d);
   }
   /**
    * Maps a zero-based month index, as Date.getMonth returns, to its English name; any index
    * outside 0 to 11 yields the placeholder Month.
    */
   private String getMonth(int month)
   {
      String monthstring;
      switch (month)
      {
         case 0:	monthstring = "January"; break;
	      case 1: monthstring = "February"; break;
	      case 2: monthstring = "March"; break;
	      case 3: monthstring = "April"; break;
	      case 4: monthstring = "May"; break;
	      case 5: monthstring = "June"; break;
	      case 6: monthstring = "July"; break;
	      case 7: monthstring = "August"; break;
	      case 8: monthstring = "September"; break;
	      case 9: monthstring = "October"; break;
	      case 10: monthstring = "November"; break;
	      case 11: monthstring = "December"; break;
	      
	      default: monthstring = "Month"; break;
      }
      return monthstring;

   }
   /**
    * Date.getDate gives the day of month without zero padding, so day 7 prints as 7 before the
    * month name and year.
    */
   public String selectedDisplayDate()
   {
           // Date.getYear() counts years from 1900
           String dateString=
           new String(Integer.toString(_selectedTime.getDate())+" "+getMonth(_selectedTime.getMonth())+" "+Integer.toString(_selectedTime.getYear()+1900));
   
         return dateString;
   
   }
}
