package n4e.core.controls;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws every cell of a column as a button with the given icon and tooltip. Without an icon the
 * tooltip is shown as the button's text, so the column still tells what it does.
 */
public class AWButtonRenderer extends JButton implements TableCellRenderer{

  public AWButtonRenderer(ImageIcon icon, String toolTip){
    super("");
    setOpaque(true);
    setIcon(icon);
    setToolTipText(toolTip);
    if(icon == null && toolTip != null) setText(toolTip);
  }

  /**
   * getTableCellRendererComponent
   * @param table JTable
   * @param value Object
   * @param isSelected boolean
   * @param hasFocus boolean
   * @param row int
   * @param column int
   * @return Component
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
    // The cell value is not shown; the button takes the colours of the row it is drawn in.
    if(isSelected){
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    }else{
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }
    return this;
  }
}
