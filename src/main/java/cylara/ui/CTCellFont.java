package cylara.ui;

import java.awt.Font;

/** Font を管理するインターフェース
 */
public interface CTCellFont{

  /** Font を返します */
  public Font getFont(int row, int column);

  /** Font を設定します */
  public void setFont(Font font, int row, int column);

  /** Font を設定します */
  public void setFont(Font font, int[] rows, int[] columns);
}
