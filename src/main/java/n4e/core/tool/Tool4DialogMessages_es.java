/*
 * Fills the inherited message array with the same 60 key and text pairs as the English table,
 * using identical keys in identical rows. The text column here holds the same English strings as
 * that table, word for word. Keeping row positions aligned with the other classes in this package
 * means a key such as msg0040 sits in row 39 in every one of them.
 */
package n4e.core.tool;

public class Tool4DialogMessages_es extends Tool4DbMessages {
	
	/**
	 * The constructor replaces the message field with a freshly built table. Anything the
	 * superclass constructor stored there before this body runs is overwritten.
	 */
	public Tool4DialogMessages_es() {
		// Sixty rows of two columns: index 0 is the key and index 1 the text. Writing past row 59
		// would throw ArrayIndexOutOfBoundsException, so new keys need a larger size here first.
		message = new String[60][2] ; 

		 // Each key number equals its row index plus one; row 0 holds msg0001 and row 55 holds
		 // msg0056. Inserting a row mid-table would shift that relation for every row after it.
		 message[0][0] = "msg0001" ; message[0][1]="insertion" ; 
		 message[1][0] = "msg0002" ; message[1][1]="cancel" ; 
		 message[2][0] = "msg0003" ; message[2][1]="should the data be deleted?" ; 
		 message[3][0] = "msg0004" ; message[3][1]="warning" ; 
		 message[4][0] = "msg0005" ; message[4][1]="close" ; 
		 message[5][0] = "msg0006" ; message[5][1]="extras" ; 
		 message[6][0] = "msg0007" ; message[6][1]="objects" ; 
		 message[7][0] = "msg0008" ; message[7][1]="help" ; 
		 message[8][0] = "msg0009" ; message[8][1]="license" ; 
		 message[9][0] = "msg0010" ; message[9][1]="option" ; 
		 message[10][0] = "msg0011" ; message[10][1]="please select one line." ; 
		 message[11][0] = "msg0012" ; message[11][1]="Catalog" ; 
		 message[12][0] = "msg0013" ; message[12][1]="Average." ; 
		 message[13][0] = "msg0014" ; message[13][1]="Std. Dev." ; 
		 message[14][0] = "msg0015" ; message[14][1]="low" ; 
		 message[15][0] = "msg0016" ; message[15][1]="high" ; 
		 message[16][0] = "msg0017" ; message[16][1]="Name" ; 
		 message[17][0] = "msg0018" ; message[17][1]="delete" ; 
		 message[18][0] = "msg0019" ; message[18][1]="edit" ; 
		 message[19][0] = "msg0020" ; message[19][1]="list" ; 
		 message[20][0] = "msg0021" ; message[20][1]="options" ; 
		 message[21][0] = "msg0022" ; message[21][1]="key" ; 
		 message[22][0] = "msg0023" ; message[22][1]="name" ; 
		 message[23][0] = "msg0024" ; message[23][1]="description" ; 
		 message[24][0] = "msg0025" ; message[24][1]="values" ; 
		 message[25][0] = "msg0026" ; message[25][1]="new" ; 
		 message[26][0] = "msg0027" ; message[26][1]="change" ; 
		 message[27][0] = "msg0028" ; message[27][1]="save" ; 
		 message[28][0] = "msg0029" ; message[28][1]="undo" ; 
		 message[29][0] = "msg0030" ; message[29][1]="imp all" ; 
		 message[30][0] = "msg0031" ; message[30][1]="imp ks" ; 
		 message[31][0] = "msg0032" ; message[31][1]="exp all" ; 
		 message[32][0] = "msg0033" ; message[32][1]="exp ks" ; 
		 message[33][0] = "msg0034" ; message[33][1]="forms" ; 
		 message[34][0] = "msg0035" ; message[34][1]="file name" ; 
		 message[35][0] = "msg0036" ; message[35][1]="upload" ; 
		 message[36][0] = "msg0037" ; message[36][1]="database" ; 
		 message[37][0] = "msg0038" ; message[37][1]="submit" ; 
		 message[38][0] = "msg0039" ; message[38][1]="please select a row." ; 
		 message[39][0] = "msg0040" ; message[39][1]="data has been saved." ; 
		 message[40][0] = "msg0041" ; message[40][1]="the key name already exsists!" ; 
		 message[41][0] = "msg0042" ; message[41][1]="please imput in both fields." ; 
		 message[42][0] = "msg0043" ; message[42][1]="fo file" ; 
		 message[43][0] = "msg0044" ; message[43][1]="htm file" ; 
		 message[44][0] = "msg0045" ; message[44][1]="data has been uploaded successfully." ; 
		 message[45][0] = "msg0046" ; message[45][1]="invalid file-path" ; 
		 message[46][0] = "msg0047" ; message[46][1]="copy" ; 
		 message[47][0] = "msg0048" ; message[47][1]="import" ; 
		 message[48][0] = "msg0049" ; message[48][1]="export" ; 
		 message[49][0] = "msg0050" ; message[49][1]="From" ; 
		 message[50][0] = "msg0051" ; message[50][1]="To" ; 
		 message[51][0] = "msg0052" ; message[51][1]="show report" ; 
		 message[52][0] = "msg0053" ; message[52][1]="print report" ; 
		 message[53][0] = "msg0054" ; message[53][1]="insert" ; 
		 // msg0055 and msg0018 both carry the text "delete" but remain separate keys, so each must
		 // be edited on its own.
		 message[54][0] = "msg0055" ; message[54][1]="delete" ; 
		 message[55][0] = "msg0056" ; message[55][1]="bad database script!" ; 
		 // Rows 56 to 59 carry keys msg0057 to msg0060 with empty text, which completes all 60
		 // declared rows.
		 message[56][0] = "msg0057" ; message[56][1]="" ; 
		 message[57][0] = "msg0058" ; message[57][1]="" ; 
		 message[58][0] = "msg0059" ; message[58][1]="" ; 
		 message[59][0] = "msg0060" ; message[59][1]="" ; 
	}

}
