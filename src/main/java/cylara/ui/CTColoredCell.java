package cylara.ui;

import java.awt.Color;

/** セルの色を管理するインターフェース */
public interface CTColoredCell{
  /** セルの 文字 の色を返します。 */
  public Color getForeground(int row, int column);
  /** 指定したセルの 文字 の色を変更します。 */
  public void setForeground(Color foreground, int row, int column);
  /** 指定したセルの 文字 の色を変更します。 */
  public void setForeground(Color foreground, int[] rows, int[] columns);

  /** セルの 背景 の色を返します。 */
  public Color getBackground(int row, int column);
  /** 指定したセルの 背景 の色を設定します。 */
  public void setBackground(Color background, int row, int column);
  /** 指定したセルの 背景 の色を設定します。 */
  public void setBackground(Color background, int[] rows, int[] columns);
}
