/*
 * Maps numbers to fixed display strings, written as Unicode escapes, for months and for days;
 * numbers outside the handled ranges yield an empty string rather than an error, so callers get no
 * exception for bad input.
 */
package n4e.core.tool;

import n4e.core.system.MainDialog;

public class Tool4GreekDialog
{
      private MainDialog call;

      public Tool4GreekDialog(MainDialog call)
      {
             this.call = call;
      }
      
      /**
       * Months are numbered 1 through 12, not from zero; 0, 13 or any negative value returns an
       * empty string.
       */
      public String getMonthName(int number)
      {
             // Starting from the empty string lets unmatched numbers fall through the switch
             // without a default branch and still return a value.
             String result = "";
             switch (number)
             {
                     case 1 : result = "\u0399\u0391\u039d\u039f\u03a5\u0391\u03a1\u0399\u039f\u03a3";break;
                     case 2 : result = "\u03a6\u0395\u0392\u03a1\u039f\u03a5\u0391\u03a1\u0399\u039f\u03a3";break;
                     case 3 : result = "\u039c\u0391\u03a1\u03a4\u0399\u039f\u03a3";break;
                     case 4 : result = "\u0391\u03a0\u03a1\u0399\u039b\u0399\u039f\u03a3";break;
                     case 5 : result = "\u039c\u0391\u0399\u039f\u03a3";break;
                     case 6 : result = "\u0399\u039f\u03a5\u039d\u0399\u039f\u03a3";break;
                     case 7 : result = "\u0399\u039f\u03a5\u039b\u0399\u039f\u03a3";break;
                     case 8 : result = "\u0391\u03a5\u0393\u039f\u03a5\u03a3\u03a4\u039f\u03a3";break;
                     case 9 : result = "\u03a3\u0395\u03a0\u03a4\u0395\u039c\u0392\u03a1\u0399\u039f\u03a3";break;
                     case 10 : result = "\u039f\u039a\u03a4\u039f\u0392\u03a1\u0399\u039f\u03a3";break;
                     case 11 : result = "\u039d\u039f\u0395\u039c\u0392\u03a1\u0399\u039f\u03a3";break;
                     case 12 : result = "\u0394\u0395\u039a\u0395\u039c\u0392\u03a1\u0399\u039f\u03a3";break;
             }
             return(result);
      }      

      /**
       * Days are numbered 0 through 6; any other value, such as 7 or -1, matches no case and
       * returns the empty string set just below.
       */
      public String getDayName(int number)
      {
             String result = "";
             switch (number)
             {
                     case 0 : result = "\u039a\u03a5\u03a1\u0399\u0391\u039a\u0397";break;
                     case 1 : result = "\u0394\u0395\u03a5\u03a4\u0395\u03a1\u0391";break;
                     case 2 : result = "\u03a4\u03a1\u0399\u03a4\u0397";break;
                     case 3 : result = "\u03a4\u0395\u03a4\u0391\u03a1\u03a4\u0397";break;
                     case 4 : result = "\u03a0\u0395\u039c\u03a0\u03a4\u0397";break;
                     case 5 : result = "\u03a0\u0391\u03a1\u0391\u03a3\u039a\u0395\u03a5\u0397";break;
                     case 6 : result = "\u03a3\u0391\u0392\u0392\u0391\u03a4\u039f";break;
             }
             return(result);
      }      

}
