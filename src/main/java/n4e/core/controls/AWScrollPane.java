/*
 * Sizes a scroll pane around a JTable after subtracting fixed correction amounts, and can rescale
 * the table's columns to follow the pane's width. Call setCorrection first: it stores the
 * corrections and snapshots the current widths of the first column_count columns. A setBounds call
 * with set_columns false records the corrected size as the reference, and later calls with
 * set_columns true scale each snapshot width by the new width over that reference.
 */
package n4e.core.controls;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AWScrollPane extends JScrollPane{
  private int first_width;
  private int first_height;
  private int screen_corr_width;
  private int screen_corr_height;
  private int column_count;
  private int [] column_width;
  private JTable table;

  public AWScrollPane(JTable table, int vsbPolicy, int hsbPolicy){
    super(table, vsbPolicy, hsbPolicy);
    this.table = table;
  }

  public AWScrollPane(JTable table){
    super(table);
    this.table = table;
  }

  /**
   * setCorrection
   * @param width int
   * @param height int
   * @param column_count int
   */
  public void setCorrection(int width, int height, int column_count){
    screen_corr_width = width;
    screen_corr_height = height;
    this.column_count = column_count;
    column_width = new int[column_count];

    for(int ndx=0; ndx<column_count; ndx++) column_width[ndx] = table.getColumnModel().getColumn(ndx).getWidth();
  }


  /**
   * setBounds
   * @param x int
   * @param y int
   * @param width int
   * @param height int
   * @param set_columns boolean
   */
  public void setBounds(int x, int y, int width, int height, boolean set_columns){
    width = width - screen_corr_width;
    height = height - screen_corr_height;

    super.setBounds(x, y, width, height);
    if(set_columns == false){
      first_width = width;
      first_height = height;
    }

    // This is the ratio of the new width to the reference width. For example, 600/400 = 1.5, so a
    // column snapshotted at 80 becomes 120.
    double fac = (double)width/first_width;

    if(set_columns){
      for(int ndx=0; ndx<column_count; ndx++){
        int curr_width = column_width[ndx];
        // Setting min and max to the same value pins the column at the scaled width, truncated to
        // int.
        table.getColumnModel().getColumn(ndx).setMinWidth((int)(curr_width*fac));
        table.getColumnModel().getColumn(ndx).setMaxWidth((int)(curr_width*fac));
      }
    }
  }
}
