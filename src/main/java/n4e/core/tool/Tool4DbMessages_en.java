/*
 * Builds the English message table for one database table: 19 pairs of code and text are placed in
 * the inherited message array. Each "@T" in a text is then replaced by the table name given to the
 * constructor, or removed when that name is null. The places "@1" and "@2" stay in the texts for
 * the caller to fill.
 */
package n4e.core.tool;

/**
 * English text table of the data access classes. The place @T holds the name of the table.
 */
public class Tool4DbMessages_en extends Tool4DbMessages {

	public Tool4DbMessages_en(String tablename) {
		// Each row holds the code in column 0 and the text in column 1. The 19 must match the
		// count of rows filled below. A row past the end throws on assignment, and a row left
		// unfilled makes the replace loop throw a NullPointerException.
		message = new String[19][2] ;

		message[0][0] = "msg0001" ; message[0][1] = "no uniqueid and no selection given in table @T, no data loaded." ;
		message[1][0] = "msg0002" ; message[1][1] = "no (unique) data found in table @T." ;
		message[2][0] = "msg0003" ; message[2][1] = "data of table @T could not be updated, dataset not found." ;
		message[3][0] = "msg0004" ; message[3][1] = "no data of table @T loaded, nothing to delete." ;
		message[4][0] = "msg0005" ; message[4][1] = "no uniqueid, the data of table @T cannot be deleted." ;
		message[5][0] = "msg0006" ; message[5][1] = "data inserted." ;
		message[6][0] = "msg0007" ; message[6][1] = "data updated." ;
		message[7][0] = "msg0008" ; message[7][1] = "data deleted." ;
		message[8][0] = "msg0009" ; message[8][1] = "the uniqueid is missing." ;
		message[9][0] = "msg0010" ; message[9][1] = "the uniqueid is longer than 35 characters." ;
		message[10][0] = "msg0011" ; message[10][1] = "the client is missing." ;
		message[11][0] = "msg0012" ; message[11][1] = "the client is longer than 35 characters." ;
		message[12][0] = "msg0013" ; message[12][1] = "the creator is longer than 35 characters." ;
		message[13][0] = "msg0014" ; message[13][1] = "the changed-by is longer than 35 characters." ;
		message[14][0] = "msg0015" ; message[14][1] = "yes" ;
		message[15][0] = "msg0016" ; message[15][1] = "no" ;
		// From this row on, the code numbers no longer follow the row index: row 16 holds msg0104,
		// not msg0017.
		message[16][0] = "msg0104" ; message[16][1] = "the dataset of table @T already exists (duplicate key)." ;
		message[17][0] = "msg0116" ; message[17][1] = "the field @1 must be filled." ;
		message[18][0] = "msg0117" ; message[18][1] = "the field @1 must not be longer than @2 characters." ;

		for (String[] row : message) {
			// With "KeySet" as the table name, msg0002 reads "no (unique) data found in table
			// KeySet.". With null it reads "no (unique) data found in table .".
			row[1] = row[1].replace("@T", tablename == null ? "" : tablename);
		}
	}
}
