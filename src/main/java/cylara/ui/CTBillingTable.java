/*
 * Displays billing rows through the sorter, which it uses as its table model, while keeping the
 * underlying model and folder for refreshes. displayTasks updates the sorter and then reloads the
 * model from the folder.
 */
package cylara.ui;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class CTBillingTable extends JTable implements KeyListener
{
      CTAppFolder _folder;
      CTBillingTableModel _dataModel;
      CTTaskTableSorter _sorter;
      
      public CTBillingTable(CTAppFolder folder, CTTaskTableSorter sorter, CTBillingTableModel dataModel)
      {
            // Passing the sorter to super makes it this table's model, so cell lookups go through
            // the sorter.
            super(sorter);
            _folder=folder;
            _dataModel=dataModel;
            _sorter=sorter;
            setGridColor(Color.lightGray);
            // Hooks header clicks to the sorter, which needs this table already built with the
            // sorter as its model.
            sorter.addMouseListenerToHeaderInTable(this);
            addKeyListener(this);
            addMouseListener(
               new MouseAdapter()
               {
                  public void mouseClicked(MouseEvent ev)
                  {
                     int cnt=ev.getClickCount();
                  }
               }
            );
      }

      /**
       * Updates the sorter first, then reloads the model, whose refresh reallocates sorter indexes
       * and fires a change event.
       */
      public  void displayTasks()
      {
            _sorter.update();
            _dataModel.RefreshContents(_folder);
      }
	public void keyPressed(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		if(keyCode == KeyEvent.VK_DELETE)
		{
			 
		}
		else
		{
			
		}
	}

	public void keyReleased(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
	}

	public void keyTyped(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
	}

}
