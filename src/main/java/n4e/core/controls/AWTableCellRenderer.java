/*
 * Paints table cells through one shared JLabel, choosing alignment, font, colours and border for
 * each cell. Columns that are keys in the status map take their Integer alignment from it. For
 * three named tables, cell text found inside fixed label pattern strings instead gets a bold font
 * and centre or left alignment. Columns without a status entry go to special cases: a bold left
 * label in column 0 of one named table, or row colouring, where the column 0 text picks a colour
 * from row_color that the later cells of that row reuse. Any other cell goes to the table's
 * default Object renderer.
 */
package n4e.core.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import n4e.core.system.GlobalsDialog;

public class AWTableCellRenderer implements TableCellRenderer{
  /**
   * A single label is returned for every cell, so any property a branch leaves unset carries over
   * from the previously painted cell.
   */
  private JLabel lblText = new JLabel("", JLabel.CENTER);
  private TableCellRenderer default_renderer;
  private Hashtable status;
  /**
   * Maps column 0 text (a row name) to the Color used for that row; null means no row colouring.
   */
  private Hashtable row_color;
  /**
   * Holds the colour chosen at the last column 0 cell, so it relies on column 0 of a row being
   * painted before that row's other columns.
   */
  private Color row_color_definition;
  private String table_name;
  private Font font;

  public AWTableCellRenderer(JTable table, Hashtable status, String table_name){
    if(status == null) this.status = new Hashtable();
    else this.status = status;
    if(table_name == null) this.table_name = "";
    else this.table_name = table_name;
    font = GlobalsDialog.fontStandardBig;  // default font
    row_color = null; // default no row colour
    // The table's default renderer is captured here and later receives every cell that no rule
    // below handles.
    default_renderer = table.getDefaultRenderer(Object.class); // set default renderer
  }

  public AWTableCellRenderer(JTable table, Hashtable status, String table_name, Font font, Hashtable row_color){
    if(status == null) this.status = new Hashtable();
    else this.status = status;
    if(table_name == null) this.table_name = "";
    else this.table_name = table_name;
    this.font = font;
    this.row_color = row_color;
    default_renderer = table.getDefaultRenderer(Object.class); // set default renderer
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
    int alignment;
    // Keys are column indexes, autoboxed to Integer, and values are JLabel alignment constants;
    // the cell value is cast to String.
    if(status.containsKey(column)){
      if(table_name.equals("ColorIndexCalcSite") || table_name.equals("ColorIndexCompStandardMagnitudes") || table_name.equals("FirstOrderFilterSite")){
        String pattern_right = "XVRCI<v><r><c>sd<v>sd<r>sd<c>C to V"+GlobalsDialog.message.getMessage("msg0012")+"V - "+GlobalsDialog.message.getMessage("msg0012")+"R - "+GlobalsDialog.message.getMessage("msg0012")+"C to V - "+GlobalsDialog.message.getMessage("msg0012");
        String pattern_left = GlobalsDialog.message.getMessage("msg0013") + GlobalsDialog.message.getMessage("msg0014") + GlobalsDialog.message.getMessage("msg0015") + GlobalsDialog.message.getMessage("msg0016");
        // Any substring of pattern_right matches, so short texts such as "V" or "sd<v>" are
        // centred and bold.
        if(pattern_right.indexOf((String)value) > -1){
          alignment = JLabel.CENTER; lblText.setFont(GlobalsDialog.fontStandardBigBold);
        }else if(pattern_left.indexOf(((String)value).trim()) > -1){
          alignment = JLabel.LEFT; lblText.setFont(GlobalsDialog.fontStandardBigBold);
        }else{
          alignment = (Integer) status.get(column); lblText.setFont(GlobalsDialog.fontStandardBig);
        }
      }else{
        alignment = (Integer) status.get(column); lblText.setFont(font);
      }
      lblText.setHorizontalAlignment(alignment);
      // When row_color is set, only a matching column 0 name recolours the foreground; every other
      // cell keeps the label's last foreground.
      if(hasFocus || isSelected){
        lblText.setBorder((Border)UIManager.getDefaults().get("Table.focusCellHighlightBorder"));
        lblText.setBackground(table.getSelectionBackground());
        if(row_color != null){
          if(column == 0 && row_color.containsKey((String)value)) lblText.setForeground((Color)row_color.get((String)value));
        }else lblText.setForeground(table.getSelectionForeground());
      }else{
        lblText.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        lblText.setBackground(table.getBackground());
        if(row_color  != null){
          if(column == 0 && row_color.containsKey((String)value)) lblText.setForeground((Color)row_color.get((String)value));
        }else lblText.setForeground(table.getForeground());
      }
      lblText.setText((String)value); // value can be null => lblText is empty
      return lblText;
    }else{ // no alignment defined
      // This is reached when the column has no alignment entry. A column 0 value that is not the
      // given message text falls through to the default renderer below.
      if (column == 0 && table_name.equals("ColorIndexCompStandardMagnitudes")){
        if(((String)value).equals(GlobalsDialog.message.getMessage("msg0017"))){
          lblText.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
          lblText.setForeground(table.getForeground());
          lblText.setBackground(table.getBackground());
          lblText.setHorizontalAlignment(JLabel.LEFT);
          lblText.setFont(GlobalsDialog.fontStandardBigBold);
          lblText.setText((String)value);
          return lblText;
        }
      }else if(row_color != null){
        // set foreground colour for row names only
        if(column == 0){
          // Column 0 starts from the table foreground and switches to the row's colour only when
          // its name is found in row_color.
          row_color_definition = table.getForeground();
          if(row_color.containsKey((String)value)) row_color_definition = (Color)row_color.get((String)value);
          lblText.setForeground(row_color_definition);
          lblText.setText((String)value); // value can be null => lblText is empty
        }else{
          // Non-name columns reuse the colour picked at this row's column 0; before any column 0
          // has been painted, the foreground is left as is.
          if(row_color_definition != null) lblText.setForeground(row_color_definition);  // take colour of previous cell
          lblText.setText((String)value); // value can be null => lblText is empty
        }
        lblText.setBackground(hasFocus || isSelected ? table.getSelectionBackground() : table.getBackground());
        lblText.setBorder(hasFocus || isSelected ? (Border)UIManager.getDefaults().get("Table.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1,1,1,1));
        lblText.setHorizontalAlignment(JLabel.LEFT);
        return lblText;
      }
      // This covers plain cells, and also column 0 of the special table when its text does not
      // match.
      return default_renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }
}
