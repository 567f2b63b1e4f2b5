package cylara.ui;

import java.awt.Dimension;

/** 管理 Row と Column の数と大きさを扱うインタフェースを
 * 決めます。
 */
public interface CTCellAttribute{

  /** Row を追加します。 */
  public void addRow();

/** Column を追加します。 */
public void addColumn();

/** 指定したインデックスに Row を挿入します。
 * @param index 挿入する位置 */
public void insertRow(int index);
/** セルの縦と横の大きさを返します。
 * @return Dimension 縦と横のサイズ */
public Dimension getSize();

/** セルの縦と横の大きさを設定します。
 * @param size 縦と横のサイズ */
public void setSize(Dimension size);

}
