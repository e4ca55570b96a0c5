/*
 * Fills the German message table for one data access table, with keys msg0001 to msg0016 and three
 * higher keys, and writes the given table name into every @T once at construction. The base class
 * then looks texts up by key and fills @1 and @2.
 */
package n4e.core.tool;

/**
 * German text table of the data access classes. The place @T holds the name of the table.
 */
public class Tool4DbMessages_de extends Tool4DbMessages {

	public Tool4DbMessages_de(String tablename) {
		// The size must equal the number of rows filled below, because the base class's lookup
		// reads every row.
		message = new String[19][2] ;

		// DbAccessProtocol's constructor reports this text with errCode -19.
		message[0][0] = "msg0001" ; message[0][1] = "Kein Schlüssel und keine Auswahl für die Tabelle @T angegeben, keine Daten geladen." ;
		message[1][0] = "msg0002" ; message[1][1] = "Keine (eindeutigen) Daten in der Tabelle @T gefunden." ;
		message[2][0] = "msg0003" ; message[2][1] = "Daten der Tabelle @T konnten nicht geändert werden, Datensatz nicht gefunden." ;
		message[3][0] = "msg0004" ; message[3][1] = "Keine Daten der Tabelle @T geladen, Löschen nicht möglich." ;
		message[4][0] = "msg0005" ; message[4][1] = "Kein Schlüssel, die Daten der Tabelle @T können nicht gelöscht werden." ;
		message[5][0] = "msg0006" ; message[5][1] = "Daten wurden eingefügt." ;
		message[6][0] = "msg0007" ; message[6][1] = "Daten wurden geändert." ;
		message[7][0] = "msg0008" ; message[7][1] = "Daten wurden gelöscht." ;
		message[8][0] = "msg0009" ; message[8][1] = "Der Schlüssel (uniqueid) fehlt." ;
		message[9][0] = "msg0010" ; message[9][1] = "Der Schlüssel ist länger als 35 Zeichen." ;
		message[10][0] = "msg0011" ; message[10][1] = "Der Mandant fehlt." ;
		message[11][0] = "msg0012" ; message[11][1] = "Der Mandant ist länger als 35 Zeichen." ;
		message[12][0] = "msg0013" ; message[12][1] = "Der Ersteller ist länger als 35 Zeichen." ;
		message[13][0] = "msg0014" ; message[13][1] = "Geändert-von ist länger als 35 Zeichen." ;
		message[14][0] = "msg0015" ; message[14][1] = "ja" ;
		message[15][0] = "msg0016" ; message[15][1] = "nein" ;
		message[16][0] = "msg0104" ; message[16][1] = "Der Datensatz der Tabelle @T existiert bereits (doppelter Schlüssel)." ;
		// @1 and the @2 below are filled by getMessage(key, param); for example "name|30" with
		// msg0117 gives "Das Feld name darf nicht länger als 30 Zeichen sein."
		message[17][0] = "msg0116" ; message[17][1] = "Das Feld @1 muss ausgefüllt sein." ;
		message[18][0] = "msg0117" ; message[18][1] = "Das Feld @1 darf nicht länger als @2 Zeichen sein." ;

		for (String[] row : message) {
			// A null table name leaves an empty place in the text; rows without @T stay as they
			// are.
			row[1] = row[1].replace("@T", tablename == null ? "" : tablename);
		}
	}
}
