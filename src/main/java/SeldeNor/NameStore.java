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
				dos.writeUTF(AppConfig.pendingText);
				dos.writeUTF(AppConfig.functionLabel);
				dos.writeUTF(AppConfig.fibonacciSample);
				dos.writeUTF(AppConfig.sampleSequenceA);
				rec = baos.toByteArray();
				dos.close();
			} catch (IOException ioe) {
				throw new RecordStoreException();
			}

			store.setRecord(1, rec, 0, rec.length);
			closeStore();
		} catch (RecordStoreException rse) {
			/* Failed to write the RMS. */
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
				currentName = AppConfig.graphFileName;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				DataOutputStream dos = new DataOutputStream(baos);

				try {
					dos.writeUTF(AppConfig.graphFileName);

					dos.writeUTF(AppConfig.pendingText);
					dos.writeUTF(AppConfig.functionLabel);
					dos.writeUTF(AppConfig.fibonacciSample);
					dos.writeUTF(AppConfig.sampleSequenceA);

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
						AppConfig.pendingText = dis.readUTF();
						AppConfig.functionLabel = dis.readUTF();
						AppConfig.fibonacciSample = dis.readUTF();
						AppConfig.sampleSequenceA = dis.readUTF();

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
