package SeldeNor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Reads and writes the application settings record
public final class SettingsStore {
	private static RecordStore store;

	static void closeStore() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException rse) {
				/* ignore it */
			}
			store = null;
		}
	}

	static void loadAndClose() {
		readSettings();
		closeStore();
	}

	// Get the data from the RMS or insert defaults if none exists
	static void readSettings() {
		int id;
		byte[] rec;

		try {
			store = RecordStore.openRecordStore(AppData.integralLabel, true);
			if (store.getNumRecords() == 0) {
				// First use of the program, so record not present so write it.

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				try {
					try {
						dos.writeUTF(AppData.listSeparator);
						dos.writeUTF(AppData.colonSymbol);

						rec = baos.toByteArray();
						dos.close();
					} catch (IOException ioe) {
						throw new RecordStoreException();
					}

					store.addRecord(rec, 0, rec.length);
				} catch (RecordStoreException rse) {
					closeStore();
				}
			} else {
				// Settings live in record 1
				id = 1;
				if ((rec = store.getRecord(id)) != null) {
					try {
						ByteArrayInputStream bais = new ByteArrayInputStream(rec);
						DataInputStream dis = new DataInputStream(bais);
						AppData.notEqualOp = dis.readUTF();
						AppData.ifKeyword = dis.readUTF();

						dis.close();
					} catch (IOException ioe) {
						/* Unreadable record: keep the current values. */
					}
				}
			}
		} catch (RecordStoreException rse) {
			/* Failed to read the RMS. */
		}
	}

	// Save the settings in the RMS so they load next time
	static void writeSettings() {
		byte[] rec = null; // Allocate empty - created below

		try {
			store = RecordStore.openRecordStore(AppData.integralLabel, true);
			store.getNumRecords();

			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(AppData.lessEqualOp);
				// The second setting is only written when the flag is set
				if (Session.saveExtraSetting) {
					dos.writeUTF(AppData.greaterEqualOp);
				}

				rec = baos.toByteArray();
				dos.close();
			} catch (IOException ioe) {
				throw new RecordStoreException();
			}
			// If the store is missing, reopen it (creating the record) before writing
			if (store == null) {
				readSettings();
				store.setRecord(1, rec, 0, rec.length);
				closeStore();
			} else {
				store.setRecord(1, rec, 0, rec.length);
			}
		} catch (RecordStoreException rse) {
			/* Failed to write the RMS. */
		}
		closeStore();
	}
}
