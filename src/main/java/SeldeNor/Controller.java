/*
 * Keeps Session.selectedIndex across runs in an RMS record store named by
 * AppData.appName, written with writeUTF as a decimal string into record 1. load and
 * loadExtended open the store, creating it and a first record when it is empty, and copy the
 * stored values back into static fields. save and saveExtended rewrite record 1 and then close the
 * store. Every method shares the static store handle, and RecordStoreExceptions are swallowed, so
 * a failed load leaves the in-memory index unchanged.
 */
package SeldeNor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Loads and saves the selected index, and optionally a text value,
 * to the persistent record store.
 */
public final class  Controller{
  /**
   * Shared by all methods: load and loadExtended leave it open, while save, saveExtended and
   * closeStore end with it set to null.
   */
  static private RecordStore store;
  static private String indexText;

  /**
   * Runs only when the store holds no records, so in a fresh store the new record gets ID 1, the
   * ID every other method reads and overwrites. Index 12 is stored as the string "12": a two-byte
   * length followed by two bytes, four bytes in all.
   */
  static private void createRecord() {

    indexText = Integer.toString(Session.selectedIndex);

    final ByteArrayOutputStream baos = new ByteArrayOutputStream();

    DataOutputStream dataOutputStream = new DataOutputStream(baos);

    try {

      final byte[] record;

      try {
        dataOutputStream.writeUTF(indexText);

        //At this point the string is on the DataOutputStream.
        record = baos.toByteArray();
        dataOutputStream.close();
      }
      catch (IOException ioex) {
        // Wrapping the IOException sends both kinds of failure to the one handler below, which
        // closes the store.
        throw new RecordStoreException();

      }

      // Store the data as a new record
      store.addRecord(record, 0, record.length);
    }
    catch (RecordStoreException ex) {
      closeStore();
    }
  }

  /**
   * The store stays open after a successful load. Stored text that is not a decimal integer makes
   * parseInt throw NumberFormatException, which these handlers do not catch.
   */
  static void  load() {
    try {
      // Open the record store, create one if it doesn't exist
      store = RecordStore.openRecordStore(AppData.appName, true);
      // On first run the current in-memory index is written rather than read, so it becomes the
      // stored value.
      if (store.getNumRecords() == 0) createRecord(); //its the first time
      else {
        byte[] record = store.getRecord(1);

        if (record != null) {
          try {

            final ByteArrayInputStream bais = new ByteArrayInputStream(record);
            final DataInputStream dataInputStream = new DataInputStream(bais);

            //Read from the DataInputStream
            indexText = dataInputStream.readUTF();
            Session.selectedIndex = Integer.parseInt(indexText);

            dataInputStream.close();
          }
          catch (IOException ioex) {
          }

        }
      }

    }
    catch (RecordStoreException ex0) {
    }
  }

  /**
   * Does nothing when no store is open. The handle is cleared even if closing fails, so no method
   * goes on using it.
   */
  static void closeStore() {
    if (store != null) {
      try {
        store.closeRecordStore();
      }
      catch (RecordStoreException rsex) {
      }
      store = null;
    }
  }

  /**
   * Overwrites record 1 and always closes the store at the end. If record 1 does not exist,
   * setRecord throws, the exception is swallowed and nothing is saved.
   */
  static void save() {

    try {

      // Open the record store
      store = RecordStore.openRecordStore(AppData.appName, true);

      // Get the number of records in the record store
      store.getNumRecords();

      byte[] record;

      // Convert the data into byte array
      try {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream     dataOutputStream = new DataOutputStream(baos);

        dataOutputStream.writeUTF(Integer.toString(Session.selectedIndex));

        record = baos.toByteArray();
        dataOutputStream.close();
      }
      catch (IOException ex) {
        throw new RecordStoreException();
      }

      // Store not open: load it first, then overwrite the first record
      if (store == null) {
        load();
        store.setRecord(1, record, 0, record.length);
        closeStore();
      }else
        store.setRecord(1, record, 0, record.length);
    }
    catch (RecordStoreException ex) {}
    closeStore();
  }


  /////////////


  static void  loadExtended() {

    // Works like load, then reads a second UTF string into AppData.messageText. A record written
    // by save holds only the index, so that second read throws EOFException, which is swallowed
    // after selectedIndex has already been set.
    try {
      // Open the record store, create one if it doesn't exist
      store = RecordStore.openRecordStore(AppData.appName, true);
      if (store.getNumRecords() == 0) createRecord(); //its the first time
      else {
        byte[] record = store.getRecord(1);

        if (record != null) {
          try {

            final ByteArrayInputStream bais = new ByteArrayInputStream(record);
            final DataInputStream dataInputStream = new DataInputStream(bais);

            //Read from the DataInputStream
            indexText = dataInputStream.readUTF();
            Session.selectedIndex = Integer.parseInt(indexText);

            AppData.messageText = dataInputStream.readUTF();

            dataInputStream.close();
          }
          catch (IOException ioex) {
          }

        }
      }

    }
    catch (RecordStoreException ex0) {
    }
  }

  /**
   * Writes the index and then AppData.keyPadName as two UTF strings, the two-field layout that
   * loadExtended reads back; as with save, record 1 must already exist.
   */
  static void saveExtended() {

    try {

      // Open the record store
      store = RecordStore.openRecordStore(AppData.appName, true);

      // Get the number of records in the record store
      store.getNumRecords();

      byte[] record;

      // Convert the data into byte array
      try {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream     dataOutputStream = new DataOutputStream(baos);

        dataOutputStream.writeUTF(Integer.toString(Session.selectedIndex));
        dataOutputStream.writeUTF(AppData.keyPadName);

        record = baos.toByteArray();
        dataOutputStream.close();
      }
      catch (IOException ex) {
        throw new RecordStoreException();
      }

      // Store not open: load it first, then overwrite the first record
      if (store == null) {
        loadExtended();
        store.setRecord(1, record, 0, record.length);
        closeStore();
      }else
        store.setRecord(1, record, 0, record.length);
    }
    catch (RecordStoreException ex) {}
    closeStore();
  }

  /**
   * Called by AppData.runStartup before every registration compare: reads the platform name into
   * AppData.radianLabel and the stored install name into AppData.sampleValueA, the two values the
   * callers then compare with functionLabel and menuFileName (EvalContext.initPlatform).
   */
  static void start() {
    EvalContext.initPlatform();
  }
}
