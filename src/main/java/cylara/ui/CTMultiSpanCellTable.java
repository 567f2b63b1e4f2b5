/*
 * A JTable whose cells can be merged across rows and columns, reading each cell's span from the
 * model's cell-attribute object, and which turns the selected row into a calendar slot for
 * opening, finding or deleting appointments. getCellRect, rowAtPoint and columnAtPoint redirect a
 * hidden cell to the cell whose span covers it, so painting and mouse hit-testing agree on merged
 * cells. The owning calendar view supplies the selected day, the hour and minute for each row, the
 * folders and the appointment lookup. Mouse and key events drive the actions: double-click or
 * Enter opens, F1 opens a schedule slot, and F2 or Delete removes an entry.
 */
package cylara.ui;

import cylara.common.CTAppointment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CTMultiSpanCellTable extends JTable implements KeyListener{
    CTProcess _process;
    CTCalendarView _appointmentView;
    /**
     * Kept as a field so the anonymous mouse listener can hand the table itself to the view, since
     * inside that inner class this would be the adapter.
     */
    CTMultiSpanCellTable _table = this;

    /**
     * Opens the appointment at the selected row, or, when the row has none, a new 15-minute slot
     * on the calendar's selected day at that row's hour and minute.
     */
    public void showObject(){

        int row = getSelectedRow();
        if(row<0){
            return;
        }

        CTAppointment appointment = _appointmentView.getAppointment(row);
        if (_process==null){
            return;
        }
        Date startTime;
        Date endTime;
        int hour=0,min=0;

        if(appointment ==null){
            hour = _appointmentView.getHour(row);
            min =_appointmentView.getMinute(row);
            startTime = new Date();
            // The day is set to 1 before year and month, so a current day such as the 31st cannot
            // roll the date into the next month when the month is changed to a shorter one.
            startTime.setDate(1);
            startTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
            startTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
            startTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
            startTime.setMinutes(min);
            startTime.setHours(hour);
            endTime = new Date();
            endTime.setDate(1);
            endTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
            endTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
            endTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
            endTime.setMinutes(min+15);
            endTime.setHours(hour);
        }else{

            // Private appointments are hidden only in the view named "Schedule"; other views still
            // open them.
            if((_appointmentView.getName().compareTo("Schedule")==0) && (appointment.isPrivate())){
                // dont show private appointments
                return;
            }
            startTime = appointment.getStartTime();
            endTime = appointment.getEndTime();
        }

        // The Holidays view edits through a schedule frame bound to the holiday folder; every
        // other view uses an appointment frame on its main folder.
        if(_appointmentView.getName().compareTo("Holidays")==0){
            new CTViewScheduleFrame(_process, appointment, _appointmentView.getHolidayFolder(),
                  startTime,endTime,_appointmentView,null,false,null);
        }else{
            new CTViewAppointmentFrame(_process, appointment, _appointmentView.getFolder(),
                  startTime,endTime,_appointmentView,null,false,null);
        }


    }

    /**
     * Builds the 15-minute slot for the selected row, then opens the schedule frame with the first
     * schedule-folder entry whose start-to-end range contains the slot start, or with no
     * appointment if none does.
     */
    public void showScheduleObject(){

        int row = getSelectedRow();
        if(row<0){
            return;
        }


        Date startTime;
        Date endTime;
        int hour=0,min=0;

        hour = _appointmentView.getHour(row);
        min =_appointmentView.getMinute(row);
        startTime = new Date();
        startTime.setDate(1);
        startTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
        startTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
        startTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
        startTime.setMinutes(min);
        startTime.setHours(hour);
        endTime = new Date();
        endTime.setDate(1);
        endTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
        endTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
        endTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
        endTime.setMinutes(min+15);
        endTime.setHours(hour);

        CTAppFolder folder =  _appointmentView.getScheduleFolder();
        CTAppointment appointment = null;
        CTAppointment loopAppointment;

        // The scan stops at the first null entry, and both ends of the range count as a match, so
        // a slot starting exactly at an appointment's end still selects it.
        for(int loop=0; loop<folder.getNumberOfObjects() ; ++loop){
            loopAppointment = (CTAppointment)folder.getNth(loop);
            if(loopAppointment==null){
                break;
            }
            if((startTime.getTime() >= loopAppointment.getStartTime().getTime()) &&
                      (startTime.getTime() <= loopAppointment.getEndTime().getTime())){
                appointment = loopAppointment;
                break;
            }
        }

        new CTViewScheduleFrame(_process, appointment, folder,
              startTime,endTime,_appointmentView,null,false,null);

    }

    /**
     * Removes from the given folder the first appointment whose start equals the selected slot's
     * start to the millisecond.
     */
    public void deleteObject(CTAppFolder folder){

        int row = getSelectedRow();
        if(row<0){
            return;
        }

        int hour=0,min=0;

        hour = _appointmentView.getHour(row);
        min =_appointmentView.getMinute(row);
        Date startTime = new Date();
        // Starting from time zero clears the milliseconds, which a fresh Date would carry, so the
        // exact equality test below can match stored start times.
        startTime.setTime(0);
        startTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
        startTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
        startTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
        startTime.setMinutes(min);
        startTime.setHours(hour);
        startTime.setSeconds(0);

        Date endTime = new Date();
        endTime.setMonth(_appointmentView._calPanel.selectedDate().getMonth());
        endTime.setDate(_appointmentView._calPanel.selectedDate().getDate());
        endTime.setYear(_appointmentView._calPanel.selectedDate().getYear());
        endTime.setMinutes(min+15);
        endTime.setHours(hour);

        CTAppointment loopAppointment;

        for(int loop=0; loop<folder.getNumberOfObjects() ; ++loop){
            loopAppointment = (CTAppointment)folder.getNth(loop);
            if(loopAppointment==null){
                break;
            }
            // On a match the reminder is dropped too, and the entry goes to the trash only when
            // the folder is the view's main folder, not the schedule or holiday folder; the panel
            // is then redrawn for that slot.
            if(startTime.getTime() == loopAppointment.getStartTime().getTime()){
                folder.remove(loopAppointment,loopAppointment._position, true);
                CTProcess._process._scheduler.deleteReminder(loopAppointment);
                if(folder == _appointmentView.getFolder()){
                    _process.getMailbox().getTrashCan().add(loopAppointment,false);
                }
                _appointmentView.updateAppointmentPanel(startTime);
                break;
            }
        }

    }


    public CTMultiSpanCellTable(TableModel dm, CTProcess process, CTCalendarView appointmentView) {
        super(dm);
        // The custom UI paints merged cells, and fixed column order keeps the stored spans lined
        // up with the columns getCellRect walks.
        setUI(new CTMultiSpanCellTableUI());
        getTableHeader().setReorderingAllowed(false);
        _process = process;
        _appointmentView = appointmentView;
        addKeyListener(this);
        setGridColor(Color.lightGray);
        setBackground(CTProcess._process._colors._calendarColumnColor);
        // Any click makes this table the view's selected table; a double click also opens the row.
        addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent ev){
                _appointmentView.selectATable(_table);
                if(ev.getClickCount()==2) {
                    showObject();
                }
            }
        });
    }

    /**
     * For a merged cell returns one rectangle covering its whole span; indexes outside the table
     * fall back to JTable's own result.
     */
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle sRect = super.getCellRect(row, column, includeSpacing);
        if ((row >= 0) && (column >= 0) && (getRowCount() > row)
         && (getColumnCount() > column)) {
            CTCellSpan cellAtt = (CTCellSpan)((CTAttributiveCellTableModel)getModel()).getCellAttribute();
            // A hidden cell stores an offset in its span entry; adding it moves row and column to
            // the cell that owns the merge, whose span is read next.
            if (!cellAtt.isVisible(row, column)) {
                int temp_row = row;
                int temp_column = column;
                row += cellAtt.getSpan(temp_row, temp_column)[0];
                column += cellAtt.getSpan(temp_row, temp_column)[1];
            }
            int[] n = cellAtt.getSpan(row, column);

            int index = 0;
            int columnMargin = getColumnModel().getColumnMargin();
            Rectangle cellFrame = new Rectangle();
            // Rows share one height, so geometry is pure arithmetic: with rowHeight 16 and
            // rowMargin 1, an owning cell at row 2 spanning 3 rows gets y 34 and height 51.
            int aCellHeight = rowHeight + rowMargin;
            cellFrame.y = row * aCellHeight;
            cellFrame.height = n[0] * aCellHeight;

            Enumeration enumeration = getColumnModel().getColumns();
            // Adds up the widths of the columns before the target to get x, leaving the target
            // column's width in place when the loop stops.
            while (enumeration.hasMoreElements()) {
                TableColumn aColumn = (TableColumn)enumeration.nextElement();
                cellFrame.width = aColumn.getWidth() + columnMargin;
                if (index == column) {
                    break;
                }
                cellFrame.x += cellFrame.width;
                index++;
            }
            // The same enumeration continues past the target, adding the next n[1]-1 column widths
            // for a cell spanning several columns.
            for (int i=0; i<n[1]-1; i++) {
                TableColumn aColumn = (TableColumn)enumeration.nextElement();
                cellFrame.width += aColumn.getWidth() + columnMargin;
            }
            // Without spacing, half the intercell spacing is trimmed from each side, as JTable
            // does for ordinary cells.
            if (!includeSpacing) {
                Dimension spacing = getIntercellSpacing();
                cellFrame.setBounds(cellFrame.x + spacing.width/2,
                                    cellFrame.y + spacing.height/2,
                                    cellFrame.width - spacing.width,
                                    cellFrame.height - spacing.height);
            }
            return cellFrame;
        }
        return sRect;
    }

    // returns {row, column} of the cell at the given point, -1 if none
    private int[] rowColumnAtPoint(Point point) {
        int[] retValue = {-1, -1};
        // Row comes from integer division by the uniform row pitch: y 40 with pitch 17 gives row
        // 2.
        int row = point.y / (rowHeight + rowMargin);
        if ((row >= 0) && (getRowCount() > row)) {
            int column = getColumnModel().getColumnIndexAtX(point.x);
            CTCellSpan cellAtt = (CTCellSpan)((CTAttributiveCellTableModel)getModel()).
                                                     getCellAttribute();
            // A click on a hidden cell reports the cell that owns the merge, using the same
            // offsets as getCellRect.
            if(cellAtt.isVisible(row, column)) {
                retValue[1] = column;
                retValue[0] = row;
            } else {
                retValue[1] = column
                                + cellAtt.getSpan(row, column)[1];
                retValue[0] = row
                                + cellAtt.getSpan(row, column)[0];
            }
        }
        return retValue;
    }

    /**
     * Overriding both lookups makes JTable's selection and mouse handling land on the owning cell
     * of a merge.
     */
    public int rowAtPoint(Point point) {
        return rowColumnAtPoint(point)[0];
    }

    public int columnAtPoint(Point point) {
        return rowColumnAtPoint(point)[1];
    }

    /**
     * F1 and F2 are tested separately; Delete and Enter form their own either-or pair.
     */
    public void keyPressed(KeyEvent e){

        if(e.getKeyCode()==KeyEvent.VK_F1){
            showScheduleObject();
        }

        // F2 clears the slot from the holiday folder in the Holidays view and from the schedule
        // folder elsewhere.
        if(e.getKeyCode()==KeyEvent.VK_F2){
            if(_appointmentView.getName().compareTo("Holidays")==0){
                deleteObject(_appointmentView.getHolidayFolder());
            }else{
                deleteObject(_appointmentView.getScheduleFolder());
            }

        }


        if(e.getKeyCode()==KeyEvent.VK_DELETE){
                int row = getSelectedRow();
                if(row<0){
                    return;
                }
                // The view removes the appointment for the row and returns it; it is then added to
                // the mailbox trash can if one exists.
                CTAppointment appointment = _appointmentView.deleteAppointment(row);
                CTPanelFolder  trashFolder = _process.getMailbox().getTrashCan();
                // move the deleted appointment to trash can
                if(trashFolder != null){
                    trashFolder.add(appointment,false);
                }
        }
        else if(e.getKeyCode()==KeyEvent.VK_ENTER){
        showObject();


        }
    }
    /**
     * Key releases and typed keys cause no action; only keyPressed responds.
     */
    public void keyReleased(KeyEvent e){
        e.getKeyCode();

    }
    public void keyTyped(KeyEvent e){
        e.getKeyCode();
    }
}
