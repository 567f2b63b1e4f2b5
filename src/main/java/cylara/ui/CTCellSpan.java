package cylara.ui;

/** 各セルのスパン（結合するセルの数）を管理するインターフェース。 */
public interface CTCellSpan {
  /**
   * Index positions for the two entries of the span arrays used by getSpan and setSpan.
   */
  public final static int ROW    = 0;
  public final static int COLUMN = 1;

  /** 指定した rows と columns のセルを結合状態に設定します。
   * @param rows 結合する Row
   * @param columns 結合する Column */
  public void combine(int[] rows, int[] columns);

  /**指定された座標のセルの span を返します。
   * @param row 座標のrow
   * @param column 座標のcolumn
   * @return セルの span */
  public int[] getSpan(int row, int column);

  /** 指定された座標のセルに span を設定します。
   * @param span 設定する span
   * @param row 座標のrow
   * @param column 座標のcolumn */
  public void setSpan(int[] span, int row, int column);

  /** @param row 座標のrow
   * @param column 座標のcolumn
   * @return 【row, column】 のセルが表示されるなら true */
  public boolean isVisible(int row, int column);

  /** 指定したセルを結合解除状態に設定します。
   * @param row 座標のrow
   * @param column 座標のcolumn */
  public void split(int row, int column);
}
