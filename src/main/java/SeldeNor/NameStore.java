package SeldeNor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Store the current filename
public final class NameStore {

	private static RecordStore store;

	private static String currentName;

	private static void closeStore() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException rse) {
				/* ignore it */
			}
			store = null;
		}
	}

	// Save the current filename in the record store
	static void saveName(String s) {
		byte[] rec = null; // Allocate empty - created below

		try {
			store = RecordStore.openRecordStore(GraphPlotter.joinParts(), true);

			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(s);
				dos.writeUTF(AppData.pendingText);
				dos.writeUTF(AppData.functionLabel);
				dos.writeUTF(AppData.fibonacciSample);
				dos.writeUTF(AppData.sampleSequenceA);
				rec = baos.toByteArray();
				dos.close();
			} catch (IOException ioe) {
				throw new RecordStoreException();
			}

			store.setRecord(1, rec, 0, rec.length);
			closeStore();
		} catch (RecordStoreException rse) {
			/* Failed to write the RMS. */
			closeStore();
		}
		currentName = s;
	}

	// Retrieve the filename
	static String loadName() {
		int id;
		byte[] rec;
		try {
			store = RecordStore.openRecordStore(GraphPlotter.joinParts(), true);
			if (store.getNumRecords() == 0) {

				/**
				 * First use of the program: no record yet, so write one with a generated name
				 */
				Session.generateRandomText();
				currentName = AppData.graphFileName;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				DataOutputStream dos = new DataOutputStream(baos);

				try {
					dos.writeUTF(AppData.graphFileName);

					dos.writeUTF(AppData.pendingText);
					dos.writeUTF(AppData.functionLabel);
					dos.writeUTF(AppData.fibonacciSample);
					dos.writeUTF(AppData.sampleSequenceA);

					rec = baos.toByteArray();
					dos.close();
				} catch (IOException ioe) {
					throw new RecordStoreException();
				}

				store.addRecord(rec, 0, rec.length);
			} else {
				// The data lives in record 1
				id = 1;
				if ((rec = store.getRecord(id)) != null) {
					try {
						ByteArrayInputStream bais = new ByteArrayInputStream(rec);
						DataInputStream dis = new DataInputStream(bais);
						currentName = dis.readUTF();
						AppData.pendingText = dis.readUTF();
						AppData.functionLabel = dis.readUTF();
						AppData.fibonacciSample = dis.readUTF();
						AppData.sampleSequenceA = dis.readUTF();

						dis.close();
					} catch (IOException ioe) {
						/* Unreadable record: keep the current values. */
					}
				}
			}
		} catch (RecordStoreException rse) {
			/* Failed to read the RMS. */
		}

		closeStore();
		return currentName;
	}

}
