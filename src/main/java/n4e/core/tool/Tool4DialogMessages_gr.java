/*
 * Supplies Greek dialog texts by assigning a new 60-row key and text table to the inherited
 * message array. Keys msg0001 to msg0060 occupy rows 0 to 59, the same layout as the English,
 * Spanish and French tables, so each key maps to the same row in all four. Most texts are
 * uppercase Greek. Several rows, such as msg0004, msg0009, msg0014, msg0031 and msg0033, hold
 * Latin-script strings identical to the English table.
 */
package n4e.core.tool;

public class Tool4DialogMessages_gr extends Tool4DbMessages {
	/**
	 * The constructor replaces message outright after the superclass constructor has run. Nothing
	 * set there earlier survives.
	 */
	public Tool4DialogMessages_gr() {
		// Sixty rows with the key at index 0 and the text at index 1. Growing the table needs this
		// size raised, since message[60] would throw ArrayIndexOutOfBoundsException.
		message = new String[60][2] ; 

		 // The Greek literals in this file need the compiler to read the source in an encoding
		 // that covers Greek, such as UTF-8. Otherwise these strings would not match the
		 // characters shown here. The key number is the row index plus one, as in the other
		 // tables.
		 message[0][0] = "msg0001" ; message[0][1]="ΕΙΣΑΓΕΤΕ" ; 
		 message[1][0] = "msg0002" ; message[1][1]="ΑΝΑΙΡΕΣΕΤΕ" ; 
		 message[2][0] = "msg0003" ; message[2][1]="ΘΑ ΠΡΕΠΕΙ ΝΑ ΔΙΑΓΡΑΦΟΥΝ ΤΑ ΔΕΔΟΜΕΝΑ?" ; 
		 message[3][0] = "msg0004" ; message[3][1]="warning" ; 
		 message[4][0] = "msg0005" ; message[4][1]="ΚΛΕΙΣΙΜΟ" ; 
		 message[5][0] = "msg0006" ; message[5][1]="ΕΞΤΡΑ" ; 
		 message[6][0] = "msg0007" ; message[6][1]="ΑΝΤΙΚΕΙΜΕΝΑ" ; 
		 message[7][0] = "msg0008" ; message[7][1]="ΒΟΗΘΕΙΑ" ; 
		 message[8][0] = "msg0009" ; message[8][1]="license" ; 
		 message[9][0] = "msg0010" ; message[9][1]="ΕΠΙΛΟΓΗ" ; 
		 message[10][0] = "msg0011" ; message[10][1]="ΠΑΡΑΚΑΛΟ ΕΠΙΛΕΞΤΕ ΜΙΑ ΓΡΑΜΜΗ." ; 
		 message[11][0] = "msg0012" ; message[11][1]="ΚΑΤΑΛΟΓΟΣ" ; 
		 message[12][0] = "msg0013" ; message[12][1]="ΜΕΣΑ." ; 
		 message[13][0] = "msg0014" ; message[13][1]="Std. Dev." ; 
		 message[14][0] = "msg0015" ; message[14][1]="ΧΑΜΗΛΑ" ; 
		 message[15][0] = "msg0016" ; message[15][1]="ΨΗΛΑ" ; 
		 message[16][0] = "msg0017" ; message[16][1]="ΟΝΟΜΑ" ; 
		 message[17][0] = "msg0018" ; message[17][1]="ΔΙΑΓΡΑΦΗ" ; 
		 message[18][0] = "msg0019" ; message[18][1]="ΕΠΕΞΕΡΓΑΖΕΤΑΙ" ; 
		 message[19][0] = "msg0020" ; message[19][1]="ΛΙΣΤΑ" ; 
		 message[20][0] = "msg0021" ; message[20][1]="ΕΠΙΛΟΓΕΣ" ; 
		 message[21][0] = "msg0022" ; message[21][1]="ΚΛΕΙΔΙ" ; 
		 // msg0023 has the same text as msg0017, although the English table differs between them
		 // only in capitalization.
		 message[22][0] = "msg0023" ; message[22][1]="ΟΝΟΜΑ" ; 
		 message[23][0] = "msg0024" ; message[23][1]="ΠΕΡΙΓΡΑΦΗ" ; 
		 message[24][0] = "msg0025" ; message[24][1]="ΤΙΜΕΣ" ; 
		 message[25][0] = "msg0026" ; message[25][1]="ΚΑΙΝΟΥΡΙΟ" ; 
		 message[26][0] = "msg0027" ; message[26][1]="ΑΛΛΑΓΗ" ; 
		 message[27][0] = "msg0028" ; message[27][1]="ΑΠΟΘΗΚΕΥΣΗ" ; 
		 message[28][0] = "msg0029" ; message[28][1]="ΑΝΑΙΡΕΣΗ" ; 
		 message[29][0] = "msg0030" ; message[29][1]="imp ΟΛΑ" ; 
		 message[30][0] = "msg0031" ; message[30][1]="imp ks" ; 
		 message[31][0] = "msg0032" ; message[31][1]="exp ΟΛΑ" ; 
		 message[32][0] = "msg0033" ; message[32][1]="exp ks" ; 
		 message[33][0] = "msg0034" ; message[33][1]="ΕΝΤΥΠΑ" ; 
		 message[34][0] = "msg0035" ; message[34][1]="ΟΝΟΜΑ ΑΡΧΕΙΟΥ" ; 
		 message[35][0] = "msg0036" ; message[35][1]="ΦΩΡΤΟΣΗ" ; 
		 message[36][0] = "msg0037" ; message[36][1]="ΒΑΣΗ ΔΕΔΟΜΕΝΩΝ" ; 
		 message[37][0] = "msg0038" ; message[37][1]="ΥΠΟΒΟΛΗ" ; 
		 message[38][0] = "msg0039" ; message[38][1]="ΠΑΡΑΚΑΛΩ ΕΠΙΛΕΞΤΕ ΜΙΑ ΓΡΑΜΜΗ." ; 
		 message[39][0] = "msg0040" ; message[39][1]="ΤΑ ΔΕΔΟΜΕΝΑ ΕΧΟΥΝ ΑΠΟΘΗΚΕΥΤΕΙ." ; 
		 message[40][0] = "msg0041" ; message[40][1]="ΤΟ ΟΝΟΜΑ ΤΟΥ ΚΛΕΙΔΙΟΥ ΥΠΑΡΧΕΙ ΗΔΗ!" ; 
		 message[41][0] = "msg0042" ; message[41][1]="ΠΑΡΑΚΑΛΩ ΝΑ ΣΥΛΛΑΒΕΙ ΤΟΥΣ ΔΥΟ ΤΟΜΕΙΣ." ; 
		 message[42][0] = "msg0043" ; message[42][1]="fo ΑΡΧΕΙΟ" ; 
		 message[43][0] = "msg0044" ; message[43][1]="htm ΑΡΧΕΙΟ" ; 
		 message[44][0] = "msg0045" ; message[44][1]="ΤΑ ΔΕΔΟΜΕΝΑ ΦΟΡΤΩΘΗΚΑΝ ΜΕ ΕΠΙΤΥΧΙΑ." ; 
		 message[45][0] = "msg0046" ; message[45][1]="ΜΗ ΕΓΚΥΡΟ ΔΙΑΔΡΟΜΗ ΤΟΥ ΑΡΧΕΙΟΥ" ; 
		 message[46][0] = "msg0047" ; message[46][1]="ΑΝΤΙΓΡΑΦΗ" ; 
		 message[47][0] = "msg0048" ; message[47][1]="ΕΙΣΑΓΩΓΗ" ; 
		 message[48][0] = "msg0049" ; message[48][1]="ΕΞΑΓΩΓΗ" ; 
		 message[49][0] = "msg0050" ; message[49][1]="ΑΠΟ" ; 
		 message[50][0] = "msg0051" ; message[50][1]="ΜΕΧΡΙ" ; 
		 message[51][0] = "msg0052" ; message[51][1]="ΠΡΟΒΟΛΗ ΑΝΑΦΟΡΑΣ" ; 
		 message[52][0] = "msg0053" ; message[52][1]="ΕΚΤΥΠΩΣΗ ΑΝΑΦΟΡΑΣ" ; 
		 message[53][0] = "msg0054" ; message[53][1]="ΕΠΙΚΟΛΛΗΣΗ" ; 
		 // msg0055 shares the text of msg0018 but is a distinct key.
		 message[54][0] = "msg0055" ; message[54][1]="ΔΙΑΓΡΑΦΗ" ; 
		 message[55][0] = "msg0056" ; message[55][1]="Η ΔΕΣΜΗ ΕΝΕΡΓΕΙΩΝ ΤΗΣ ΒΑΣΗΣ ΔΕΔΟΜΕΝΩΝ ΔΕΝ ΕΙΝΑΙ ΕΓΚΥΡΗ" ; 
		 // Keys msg0057 to msg0060 hold empty text, so all 60 declared rows are filled.
		 message[56][0] = "msg0057" ; message[56][1]="" ; 
		 message[57][0] = "msg0058" ; message[57][1]="" ; 
		 message[58][0] = "msg0059" ; message[58][1]="" ; 
		 message[59][0] = "msg0060" ; message[59][1]="" ; 
	}

}
