package n4e.core.system;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import n4e.core.tool.Tool4Date;
import n4e.core.tool.Tool4GreekDialog;

/**
 * Modal month grid for choosing a day. The constructor shows the dialog and returns when it is
 * closed, so the caller reads interface_date right after it. GlobalsDialog must be initialised
 * first.
 */
public class DatePicker extends JDialog implements ActionListener{

  /**
   * The chosen day as dd.MM.yyyy ("de", "gr") or MM/dd/yyyy ("en"), after GlobalsDialog.language_code.
   * null when the dialog is cancelled or closed with the window's X.
   */
  public String interface_date = null;

  // the first day of the month on show
  private Calendar month;
  private JLabel lblMonth;
  private JPanel day_panel;
  private JButton btnPrevious;
  private JButton btnNext;
  private JButton btnCancel;


  /**
   * Shows the current month and blocks until a day is chosen or the dialog is cancelled.
   * @param owner the frame the dialog belongs to
   * @throws Exception e
   */
  public DatePicker(JFrame owner) throws Exception{
    super(owner, GlobalsDialog.program_name, true);
    month = Calendar.getInstance();
    month.set(Calendar.DAY_OF_MONTH, 1);
    windowInit();
    setVisible(true);
  }


  private void windowInit() throws Exception{
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setFont(GlobalsDialog.fontStandard12);
    getContentPane().setLayout(new BorderLayout());

    // previous month, month and year, next month
    JPanel month_panel = new JPanel(new BorderLayout());
    btnPrevious = new JButton("<");
    btnPrevious.addActionListener(this);
    month_panel.add(btnPrevious, BorderLayout.WEST);
    lblMonth = new JLabel("", SwingConstants.CENTER);
    // wide enough for the longest month name, so the packed dialog keeps its size for every month
    lblMonth.setPreferredSize(new Dimension(200, 20));
    month_panel.add(lblMonth, BorderLayout.CENTER);
    btnNext = new JButton(">");
    btnNext.addActionListener(this);
    month_panel.add(btnNext, BorderLayout.EAST);
    getContentPane().add(month_panel, BorderLayout.NORTH);

    // a row of day names and six weeks
    day_panel = new JPanel(new GridLayout(7, 7, 2, 2));
    getContentPane().add(day_panel, BorderLayout.CENTER);

    JPanel cancel_panel = new JPanel();
    btnCancel = new JButton(GlobalsDialog.message.getMessage("msg0002"));
    btnCancel.addActionListener(this);
    cancel_panel.add(btnCancel);
    getContentPane().add(cancel_panel, BorderLayout.SOUTH);

    showMonth();
    pack();
    setResizable(false);
    setLocationRelativeTo(getOwner());
  }


  /**
   * Fills the grid with the month in month: the weeks start on Sunday for "en" and on Monday
   * otherwise.
   */
  private void showMonth(){
    boolean greek = "gr".equals(GlobalsDialog.language_code);
    if (greek){
      lblMonth.setText(new Tool4GreekDialog(null).getMonthName(month.get(Calendar.MONTH) + 1)
                       + " " + month.get(Calendar.YEAR));
    } else {
      lblMonth.setText(new SimpleDateFormat("MMMM yyyy", GlobalsDialog.locale_language).format(month.getTime()));
    }

    // 0 is Sunday, as in Tool4GreekDialog.getDayName
    int first_day = "en".equals(GlobalsDialog.language_code) ? 0 : 1;
    String[] day_names = new DateFormatSymbols(GlobalsDialog.locale_language).getShortWeekdays();
    day_panel.removeAll();
    for (int i = 0; i < 7; i++){
      int day = (first_day + i) % 7;
      String name = greek ? new Tool4GreekDialog(null).getDayName(day) : day_names[day + 1];
      day_panel.add(new JLabel(name.substring(0, Math.min(2, name.length())), SwingConstants.CENTER));
    }

    // empty cells before the first day, then the days, then empty cells up to six weeks
    int blank = (month.get(Calendar.DAY_OF_WEEK) - 1 - first_day + 7) % 7;
    int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int i = 0; i < 42; i++){
      int day = i - blank + 1;
      if (day < 1 || day > days){
        day_panel.add(new JLabel(""));
      } else {
        JButton btnDay = new JButton(String.valueOf(day));
        btnDay.setMargin(new Insets(0, 0, 0, 0));
        btnDay.addActionListener(this);
        day_panel.add(btnDay);
      }
    }
    day_panel.revalidate();
    day_panel.repaint();
  }


  public void actionPerformed(ActionEvent e){
    if (e.getSource() == btnPrevious){
      month.add(Calendar.MONTH, -1);
      showMonth();
    } else if (e.getSource() == btnNext){
      month.add(Calendar.MONTH, 1);
      showMonth();
    } else if (e.getSource() == btnCancel){
      dispose();
    } else {
      // a day button: its text is the day of the month
      Calendar day = (Calendar)month.clone();
      day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(((JButton)e.getSource()).getText()));
      String pattern = "en".equals(GlobalsDialog.language_code) ? "MM/dd/yyyy" : "dd.MM.yyyy";
      interface_date = new Tool4Date().getDate2String(day.getTime(), pattern);
      dispose();
    }
  }

}
