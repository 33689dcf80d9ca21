/*
 * Keeps a table of rows and exchanges it in two formats: a tag-per-line text form and a binary
 * DataOutputStream form. The column definitions in columnInfoList fix how many Variants each
 * Record holds. Constant columns hold one value for the whole table and share one index space with
 * the normal columns, numbered after them. While updateFlag is on, appendRow and insertRow mark
 * new rows INSERT by default, the first real change in setColumn snapshots a row into
 * orgRecordList and marks it UPDATE, and deleteRow moves rows there as DELETE. The writeTo methods
 * choose rows and originals by save method, and the readFrom methods rebuild both lists from the
 * matching layout.
 */
package com.alvavia.platform.data;

import com.alvavia.platform.util.Base64Converter;
import com.alvavia.platform.util.Codepage;
import com.alvavia.platform.util.XmlString;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

public class Dataset {

	private Logger log = Logger.getLogger(this.getClass().getName());
    
    /**
     * When true, row edits are tracked as INSERT, UPDATE and DELETE states with originals kept in
     * orgRecordList. When false, edits change rows in place with no trace. Only setUpdate changes
     * it, and reading a stream leaves it as it was.
     */
    protected boolean updateFlag;
    /**
     * Number of rows marked INSERT by appendRow or insertRow under tracking. deleteRow lowers it
     * when such a row is removed. The readFrom methods never change it, so INSERT rows read from a
     * stream are not counted.
     */
    protected int insertedCnt;

    // 1. Information
    protected String datasetID;
    /**
     * Charset name used to encode the id and values in the binary form. init and setCharset accept
     * only names that Codepage reports as supported.
     */
    protected String charset;

    /**
     * The size of this list decides how many empty Variants a new Record starts with, and where
     * constant-column indexes begin in getColumnIndex.
     */
    protected ColumnInfoList columnInfoList = null;
    /**
     * Named values that are not stored per row. getColumnIndex numbers them after the normal
     * columns, so with 3 normal columns the first constant has index 3.
     */
    protected ConstColumnList constColumnList = null;
    /**
     * Current rows in display order; a row index everywhere in this class means a position in this
     * list.
     */
    protected List recordList = null;
    /**
     * Holds two kinds of Record: pre-edit copies of UPDATE rows, reached through Record.orgIdx,
     * and removed rows whose type is DELETE. Any entry here makes isUpdated return true.
     */
    protected List orgRecordList = null;

    // DATASET save method
    public static final short DATASET_SAVE_NORMAL = 0x0005;
    /**
     * Save methods. NORMAL writes every current row as plain rows, with no originals and no
     * deleted rows. ALL writes every row with its type, the originals of UPDATE rows, and the
     * deleted rows. UPDATE does the same but keeps only INSERT and UPDATE rows. Any other value,
     * DELETE included, takes the non-normal branches of both writeTo methods but writes no deleted
     * rows.
     */
    public static final short DATASET_SAVE_ALL = 0x0006;
    public static final short DATASET_SAVE_UPDATE = 0x0007;
    public static final short DATASET_SAVE_DELETE = 0x0009;

    // 2. Record Status
    // * CY_ROWTYPE_NORMAL(CY_ROWSTATUS_NORMAL ) : 읽어들인 Data 또는 Commit된 Data를 의미
    // * CY_ROWTYPE_INSERT(CY_ROWSTATUS_INSERT ) : 새로 추가된 Row를 의미함.
    // * CY_ROWTYPE_UPDATE(CY_ROWSTATUS_UPDATE ) : 수정된 Row를 의미함.
    // * CY_ROWTYPE_DELETE(CY_ROWSTATUS_DELETE) : Delete된 Row를 의미함.
    public static final short CY_ROWTYPE_EMPTY = 0x0000;
    /**
     * Row states are bit values. Record.getRowType returns only the low byte (mask 0x00ff), so
     * NORMAL through LOGICAL can come back from it. FILTER and SELECT sit in the high byte, which
     * Record.setRowType keeps.
     */
    public static final short CY_ROWTYPE_NORMAL = 0x0001;
    public static final short CY_ROWTYPE_INSERT = 0x0002;
    public static final short CY_ROWTYPE_UPDATE = 0x0004;
    public static final short CY_ROWTYPE_DELETE = 0x0008;
    public static final short CY_ROWTYPE_LOGICAL = 0x0010;
    public static final short CY_ROWTYPE_FILTER = 0x0100;
    public static final short CY_ROWTYPE_SELECT = 0x1000;

    /**
     * Combines the two high-byte bits: 0x0100 | 0x1000 = 0x1100.
     */
    public static final short CY_ROWTYPE_DELETE_NULL = CY_ROWTYPE_FILTER
                                                       | CY_ROWTYPE_SELECT;

    /**
     * First short of the binary form. Binary readFrom throws IOException when the stream does not
     * start with it. As a short it is negative, because 0xff01 exceeds Short.MAX_VALUE.
     */
    public static final short DATASET_MARK = (short)0xff01;
    /**
     * Default version short that writeTo(DataOutputStream) puts second in the stream; binary
     * readFrom reads and discards it.
     */
    public static final short DATASET_VERSION = 3000;

    public Dataset() {
        init(null, null);
    }
  
    public Dataset(String id) {
        init(id, null);
    }
    
    public Dataset(String id, String charset) {
        init(id, charset);
    }
    
    /**
     * Shared by the three constructors. It starts with tracking off and empty lists, and falls
     * back to the Codepage default charset when the given name, null included, is not reported as
     * supported.
     */
    private void init(String id, String charset) {
        this.updateFlag = false;
        this.insertedCnt = 0;
        if ( Codepage.isSupportedCharset(charset) ) {
            this.charset = charset;
        } else {
            this.charset = Codepage.getDefaultCharset();
        }
        this.datasetID = id;
        this.columnInfoList = new ColumnInfoList();
        this.constColumnList = new ConstColumnList();
        this.recordList = new LinkedList();
        this.orgRecordList = new LinkedList();
    }
    
    /**
     * An unsupported name leaves the current charset unchanged rather than resetting it to the
     * default.
     */
    public void setCharset(String charset) {
        if ( Codepage.isSupportedCharset(charset) ) {
            this.charset = charset;
        } // end of if
    }
    
    public String getCharset() {
        return this.charset;
    }
    
    /**
     * True as soon as tracking produced any INSERT row, UPDATE original or DELETE record. A row
     * edited back to its original values loses its entry in setColumn, so it no longer counts.
     */
    public boolean isUpdated() {
        if ( this.insertedCnt > 0 )
            return true;
        
        if ( this.orgRecordList.size() > 0 )
            return true;
        
        return false;
    }
    
    /**
     * Returns EMPTY for an index outside recordList instead of throwing. Otherwise it returns the
     * low byte kept by Record.getRowType.
     */
    public short getRowType(int rowidx) {
        // ROWTYPE을 반환하는 메소드
        if (rowidx < 0 || rowidx >= recordList.size())
            return CY_ROWTYPE_EMPTY;

        Record record = (Record)recordList.get(rowidx);
        if (record != null) {
            return record.getRowType();
        }
        return CY_ROWTYPE_EMPTY;
    }
    
    /**
     * Only the four main states get a name; EMPTY, LOGICAL and out-of-range indexes all give
     * "unknown".
     */
    public String getRowStatus(int rowidx) {
        int rowtype = this.getRowType(rowidx);
        if ( rowtype == CY_ROWTYPE_NORMAL ) {
            return "normal";
        } else if ( rowtype == CY_ROWTYPE_INSERT ) {
            return "insert";
        } else if ( rowtype == CY_ROWTYPE_UPDATE ) {
            return "update";
        } else if ( rowtype == CY_ROWTYPE_DELETE ) {
            return "delete";
        }
        return "unknown";
    }
    
    /**
     * rowidx counts positions in orgRecordList, not rows. Originals made by setColumn carry the
     * UPDATE type, because the row is marked before it is copied, while removed rows carry DELETE.
     */
    public short getOrgRowType(int rowidx) {
        // Original ROWTYPE을 반환하는 메소드 0 ~ n-1
        if (rowidx < 0 || rowidx >= orgRecordList.size())
            return CY_ROWTYPE_EMPTY;

        Record record = (Record)orgRecordList.get(rowidx);
        if (record != null) {
            return record.getRowType();
        }
        return CY_ROWTYPE_EMPTY;
    }
    
    /**
     * Affects only later calls. Existing row states, insertedCnt and orgRecordList stay as they
     * are when tracking is switched off.
     */
    public void setUpdate(boolean flag) {
        // insert delete update flag , deleteAll에서도 사용됨.
        updateFlag = flag;
    }

	/**
	 * setId/getId and setDataSetID/getDataSetID read and write the same field.
	 */
	public void setId(String id) {
		datasetID = id;
	}
	
	public String getId() {
		return datasetID;
	}
	
	public void setDataSetID(String id) {
		datasetID = id;
	}
	
	public String getDataSetID() {
		return datasetID;
	}
	
	/**
	 * Uses prop 1 for the column property.
	 */
	public int addColumn(String columnID, short type, int size) {
		return addColumn(columnID, type, size, (short) 1);
	}
	
    /**
     * Only the normal columns are checked for a duplicate ID. Rows already in recordList keep
     * their old number of Variants; Record.setColumn pads a row when a higher index is written to
     * it.
     */
    public int addColumn(String columnID, short type, int size, short prop) {
        if (columnInfoList.containColumnId(columnID)) {
            return -1;
        }

        ColumnInfo newColInfo = new ColumnInfo(columnID, type, size, prop);
        int idx = columnInfoList.addColumnInfo(newColInfo);
        return idx;
    }
    
    /**
     * The returned number comes straight from constColumnList.add. It is not offset by the normal
     * column count the way getColumnIndex offsets constant columns.
     */
    public int addConstColumn(String columnID, Variant value) {
        Variable newItem = new Variable(columnID, value);
        int colNo = constColumnList.add(newItem);
        return colNo;
    }

    /* Overcasting for new primitive data type */
    public int addConstColumn(String columnID, int value) {
        // These overloads only wrap the value in a Variant and delegate.
        return addConstColumn(columnID, new Variant(value));
    }

    public int addConstColumn(String columnID, Integer value) {
    	return addConstColumn(columnID, new Variant(value));
    }

    public int addConstColumn(String columnID, double value) {
    	return addConstColumn(columnID, new Variant(value));
    }
    
    public int addConstColumn(String columnID, Double value) {
    	return addConstColumn(columnID, new Variant(value));
    }

    public int addConstColumn(String columnID, String value) {
    	return addConstColumn(columnID, new Variant(value));
    }

    public int addConstColumn(String columnID, Date value) {
    	return addConstColumn(columnID, new Variant(value));
    }

    public int addConstColumn(String columnID, Currency value) {
    	return addConstColumn(columnID, new Variant(value));
    }
    
    
    /**
     * With tracking on, the new row becomes an INSERT row and is counted in insertedCnt.
     */
    public int appendRow() {
        return appendRow(true);
    } // end of appendRow
    
    /**
     * Passing bUpdate false lets a caller add NORMAL rows while tracking stays on. The new Record
     * gets one empty Variant per current column. The index returned is the new last position, so
     * with 3 rows the call returns 3.
     */
    public int appendRow(boolean bUpdate) {
        Record newRec = new Record(columnInfoList);
        if (bUpdate && updateFlag) {
            newRec.setRowType(CY_ROWTYPE_INSERT);
            insertedCnt += 1;
        } else {
            newRec.setRowType(CY_ROWTYPE_NORMAL);
        }

        recordList.add(newRec);
        return recordList.size() - 1;
    }
    
    /**
     * idx must lie in 0..getRowCount()-1, because LinkedList.get throws for other values. The -1
     * result is reached only when the list holds a null entry.
     */
    public int deleteRow(int idx) {
        // 해당 Record를 삭제한다. 만일 인자로 넘어온 Record가 null이면 -1을 반환한다. Delete가 성공한
        // 경우 0을 반환한다.
        Record record = (Record)recordList.get(idx);
        if (record == null)  // Invalid한 Index
            return -1;

        short rowtype = record.getRowType();
        if (updateFlag) {
            if (rowtype != CY_ROWTYPE_INSERT) {
                // Tests the UPDATE bit of the low byte; for an UPDATE row 0x0004 & 0x0004 = 4,
                // which is not 0.
                short bit = (short)(rowtype&CY_ROWTYPE_UPDATE);
                if (bit != 0) {
                    // An edited row is deleted through its original: the snapshot in orgRecordList
                    // turns into the DELETE record, so the pre-edit values are the ones later sent
                    // as deleted, and the edited row itself is dropped.
                    Record orgRecord = (Record)orgRecordList.get(record.getOrgIdx());
                    orgRecord.setRowType(CY_ROWTYPE_DELETE);
                    orgRecord.setOrgIdx((short)-1);
                } else {
                    // A NORMAL row moves to orgRecordList as DELETE. Here orgIdx stores its former
                    // position in recordList, not an orgRecordList index.
                    record.setRowType(CY_ROWTYPE_DELETE);
                    record.setOrgIdx((short)idx);
                    orgRecordList.add(record);
                }
            } else {  // CY_ROWTYPE_INSERT == rowtype_
                // An INSERT row was never in the source, so it vanishes without a DELETE record;
                // only the counter is lowered.
                insertedCnt -= 1;
            }
        }
        // Runs in every case, so the row always leaves recordList, whether or not tracking is on.
        recordList.remove(idx);
        return 0;
    }
    
    public int insertRow(int rowidx) {
        // idx에 Record를 삽입한다. updateFlag가 켜져 있으면 Record의 초기상태는 CY_ROWSTATUS_INSERT이다.
    	return insertRow(rowidx, true);
    } // end of insertRow    
    
    /**
     * Without tracking, or with bUpdate false, the row keeps the NORMAL type set by the Record
     * constructor. The return value is the clamped position actually used.
     */
    public int insertRow(int rowidx, boolean bUpdate) {
        int insert_idx;

        // Clamps the position: a negative index inserts at 0 and one past the end appends. With 5
        // rows, rowidx 9 inserts at 5.
        if (rowidx < 0)
            insert_idx = 0;
        else if (rowidx >= recordList.size()) {
            insert_idx = recordList.size();
        } else {
            insert_idx = rowidx;
        }

        Record newRec = new Record(columnInfoList);
        if (bUpdate && updateFlag) {
            newRec.setRowType(CY_ROWTYPE_INSERT);
            insertedCnt += 1;
        }
        recordList.add(insert_idx, newRec);
        return insert_idx;
    } // end of insertRow(idx)


    /**
     * Writes one cell and keeps the tracking state in step. A constant column is set for the whole
     * table and skips tracking. For a normal column, the value is first converted to the column
     * type. A NORMAL row that really changes gets an original snapshot and becomes UPDATE. An
     * UPDATE row whose cells all match its original again goes back to NORMAL and its snapshot is
     * removed. INSERT rows, and all rows while tracking is off, are written directly.
     */
    public boolean setColumn(int rowIdx, String columnID, Variant value) {
        
        int colidx = getColumnIndex(columnID);
        if (colidx == -1) {  // Invalid Column ID
            return false;
        }

        // Indexes at or past the normal column count are constant columns. rowIdx is ignored here
        // and the value applies to every row.
        if (colidx >= columnInfoList.size()) {  // const column 일 때
            return setConstColumn(columnID, value);
        }

        ColumnInfo colInfo = getColumnInfo(colidx);
        if (colInfo == null) {
            return false;
        }
        /* force convert the value to the column type */
        switch (colInfo.getColumnType()) {
        	// convertToType changes the caller's Variant in place, so the object passed in ends up
        	// in the column type. Type codes not listed here keep the value as given.
        	case 1:			// string
        	case 12:		// wstring
				if (value.getType() != Variant.VT_STRING)
        			value.convertToType(Variant.VT_STRING);
				break;
        	case 2:			// int
        	case 11:		// uint
				if (value.getType() != Variant.VT_INT)
        			value.convertToType(Variant.VT_INT);
				break;
        	case 4:			// float
				if (value.getType() != Variant.VT_DOUBLE)
        			value.convertToType(Variant.VT_DOUBLE);
        		break;
        	case 5:			// currency
				if (value.getType() != Variant.VT_CURRENCY)
        			value.convertToType(Variant.VT_CURRENCY);
				break;
        	case 8:			// date
				if (value.getType() != Variant.VT_DATE)
        			value.convertToType(Variant.VT_DATE);
				break;
        	case 9:			// binary
				if (value.getType() != Variant.VT_BINARY)
        			value.convertToType(Variant.VT_BINARY);
        		break;
        }

        // rowIdx is not range-checked before this call, so an index outside recordList throws from
        // LinkedList.get.
        Record record = (Record)recordList.get(rowIdx);
        if (record == null)
            return false;

        // Tracking applies only to rows that existed before; an INSERT row just takes the new
        // value at the end.
        if (updateFlag && record.getRowType() != CY_ROWTYPE_INSERT) {
            if (record.getRowType() != CY_ROWTYPE_UPDATE) {

                // Writing a value equal to the stored one leaves a NORMAL row untouched, so no
                // original is created for a no-op edit.
                Variant oldVar = record.getColumn(colidx);
                if (oldVar != null && oldVar.equals(value))
                    return true;

                // The type is set before the copy, so the snapshot in orgRecordList also carries
                // UPDATE; getDeleteRowCount and getDeleteRowIdx rely on DELETE being the only
                // other type there.
                record.setRowType(CY_ROWTYPE_UPDATE);
                Record oldRec = new Record(columnInfoList);

                oldRec.copyRecord(record);
                orgRecordList.add(oldRec);
                // The original is the last entry, so its index is size - 1. The cast to short
                // wraps past 32767, for example 32768 becomes -32768.
                record.setOrgIdx((short)(orgRecordList.size() - 1));
            } else {  // CY_ROWTYPE_UPDATE == record.getRowType()
                record.setColumn(colidx, value); // 새 값으로 원본 Record와 비교한다.
                Record orgRec = (Record)orgRecordList.get(record.getOrgIdx());
                Variant orgVar = orgRec.getColumn(colidx);
                // While any cell still differs from the original, the row simply stays UPDATE.
                // Record.equals compares cell values only, not types or orgIdx.
                if (orgVar == null || !orgVar.equals(value) || !orgRec.equals(record)) {
                } else {
                    // Removing an entry from orgRecordList shifts every later entry down by one,
                    // so rows pointing past it must follow. With originals at 0, 1 and 2, removing
                    // 1 turns a row's orgIdx 2 into 1. DELETE records sit in orgRecordList, not in
                    // recordList, so they are not adjusted.
                    ListIterator iter = recordList.listIterator();
                    while(iter.hasNext()) {
                        Record rec = (Record)iter.next();
                        if (rec.getOrgIdx() > record.getOrgIdx()) {
                            rec.orgIdx--;
                        }
                    }
                    orgRecordList.remove(record.getOrgIdx());
                    record.setRowType(CY_ROWTYPE_NORMAL);
                    record.setOrgIdx((short)-1);
                }
            }
            // Reached from both branches; after the revert path it writes the same value again.
            record.setColumn(colidx, value);
            return true;
        }

        // Path for INSERT rows and for all rows while tracking is off.
        record.setColumn(colidx, value);
        return true;
    }
    

    /* Overcasting for new primitive data type */
    public boolean setColumn(int rowIdx, String columnID, int value) {
        // These overloads wrap the value in a new Variant, which setColumn may then convert to the
        // column type.
        return setColumn(rowIdx, columnID, new Variant(value));
    }

    public boolean setColumn(int rowIdx, String columnID, Integer value) {
        return setColumn(rowIdx, columnID, new Variant(value));
    }

    public boolean setColumn(int rowIdx, String columnID, double value) {
        return setColumn(rowIdx, columnID, new Variant(value));
    }

    public boolean setColumn(int rowIdx, String columnID, Double value) {
        return setColumn(rowIdx, columnID, new Variant(value));
    }

    public boolean setColumn(int rowIdx, String columnID, String value) {
        return setColumn(rowIdx, columnID, new Variant(value));
    }

    public boolean setColumn(int rowIdx, String columnID, byte[] value) {
        return setColumn(rowIdx, columnID, new Variant(value));
    }

    public boolean setColumn(int rowIdx, String columnID, Date value) {
        return setColumn(rowIdx, columnID, new Variant(value));
    }

    public boolean setColumn(int rowIdx, String columnID, Currency value) {
        return setColumn(rowIdx, columnID, new Variant(value));
    }
    
    
    
    
    /**
     * Passes id and value to constColumnList.add and always returns true. Constant values are not
     * part of row tracking, so no original is kept.
     */
    public boolean setConstColumn(String id, Variant value) {
        constColumnList.add(id, value);
        return true;
    }
    
    
    /* Overcasting for new primitive data type */
    public boolean setConstColumn(String id, int value) {
    	return setConstColumn(id, new Variant(value));
    }

    public boolean setConstColumn(String id, Integer value) {
    	return setConstColumn(id, new Variant(value));
    }

    public boolean setConstColumn(String id, double value) {
    	return setConstColumn(id, new Variant(value));
    }

    public boolean setConstColumn(String id, Double value) {
    	return setConstColumn(id, new Variant(value));
    }

    public boolean setConstColumn(String id, String value) {
    	return setConstColumn(id, new Variant(value));
    }

    public boolean setConstColumn(String id, byte[] value) {
    	return setConstColumn(id, new Variant(value));
    }

    public boolean setConstColumn(String id, Date value) {
    	return setConstColumn(id, new Variant(value));
    }

    public boolean setConstColumn(String id, Currency value) {
    	return setConstColumn(id, new Variant(value));
    }


    
    /**
     * Normal columns come first; constant columns follow, offset by the normal count. With 3
     * normal columns, a constant at list position 1 gets index 4.
     */
    public int getColumnIndex(String id) {
        // id가 invalid하면 -1을 반환하고 없으면 0~n-1 idx반환(column & const)
        int colIdx = columnInfoList.getColumnIdx(id);
        if (colIdx == -1) {  // Invalid Column ID
            colIdx = constColumnList.get(id);
            if (colIdx == -1) {
                return -1;
            }
            return colIdx + columnInfoList.size();
        }
        return colIdx;
    }
    
    /**
     * With tracking on, rows are deleted from the last index down, so the indexes not yet visited
     * stay valid while deleteRow removes entries. Each row takes deleteRow's path: NORMAL rows
     * become DELETE records, UPDATE rows turn their originals into DELETE records, and INSERT rows
     * lower insertedCnt.
     */
    public void deleteAll() {
        if (updateFlag) {
            for (int idx = recordList.size() - 1; idx >= 0; idx -= 1) {
                deleteRow(idx);
            }
            return;
        }
        // Without tracking, both lists are emptied, so earlier originals and DELETE records are
        // gone as well.
        recordList.clear();
        orgRecordList.clear();
    } // end of deleteAll
    
    /**
     * Runs deleteAll first, so with tracking on the DELETE records stay in orgRecordList after the
     * column definitions are cleared.
     */
    public void clearAll() {
        deleteAll();
        columnInfoList.clear();
        constColumnList.clear();
    }
    
    /**
     * This is the size of the combined index space that getColumnIndex and getColumnID use.
     */
    public int getColumnCount() {
        // Dataset내의 모든 Column의 개수를 리턴한다.
        return columnInfoList.size() + constColumnList.size();
    }
    
    public int getConstColumnCount() {
        // Constant Column의 개수를 리턴한다.
        return constColumnList.size();
    }
    
    /**
     * Covers normal columns only; a combined index that names a constant column is passed on to
     * columnInfoList unchanged.
     */
    public ColumnInfo getColumnInfo(int index) {
        return columnInfoList.getColumnInfo(index);
    }
    
    /**
     * Splits the combined index. With 3 normal columns, index 4 is constant column 1.
     */
    public String getColumnID(int index) {
        // 해당 Column의 ID를 반환한다. Invalid Index에 대해서는 null을 반환한다.
        ColumnInfo colInfo;

        if (index < 0 || index >= getColumnCount())
            return null;

        if (index < columnInfoList.size()) {  // normal Column일 때...
            colInfo = columnInfoList.getColumnInfo(index);
            if (colInfo != null)
                return colInfo.getColumnID();
            return null;
        }

        int constIdx = index - columnInfoList.size();  // constColumn
        Variable constCol = constColumnList.get(constIdx);
        if (constCol!=null) {
            return constCol.getID();
        }
        return null;
    }
    
    public Variant getConstColumn(String id) {
        return constColumnList.getVar(id);
    }
    
    public Variant getConstColumn(int idx) {
        return constColumnList.getVar(idx);
    }
    
    /**
     * Counts current rows only; deleted rows waiting in orgRecordList are not included.
     */
    public int getRowCount() {
        // Buff상의 Size를 반환한다.
        return recordList.size();
    }
    
    /**
     * Binary writeTo uses this as the record count in SAVE_UPDATE mode, so it must select exactly
     * the rows that loop writes: INSERT and UPDATE.
     */
    public int getUpdateRowCount() {
        int cnt = 0;

        ListIterator iter = recordList.listIterator();
        while(iter.hasNext()) {
            Record record = (Record)iter.next();
            if (record.getRowType() == CY_ROWTYPE_UPDATE
                || record.getRowType() == CY_ROWTYPE_INSERT) {
                cnt++;
            }
        }
        return cnt;
    }
    
    /**
     * Skips the UPDATE originals that share orgRecordList with the deleted rows.
     */
    public int getDeleteRowCount() {
        int cnt = 0;

        ListIterator iter = orgRecordList.listIterator();
        while(iter.hasNext()) {
            Record record = (Record)iter.next();
            if (record.getRowType() == CY_ROWTYPE_DELETE)
                cnt++;
        }
        return cnt;
    }
    
    /**
     * Returns the Variant object stored in the row, not a copy. Changing it in place alters the
     * row without any tracking. For a constant column, rowIdx is only range-checked.
     */
    public Variant getColumn(int rowIdx, String columnID) {
        if (rowIdx < 0 || rowIdx >= recordList.size())
            return null;

        int colidx = getColumnIndex(columnID);
        if (colidx < 0)
            return null;

        if (colidx >= columnInfoList.size()) {
            Variable var = constColumnList.get(colidx - columnInfoList.size());
            return var.getValue();
        }

        Record record = (Record)recordList.get(rowIdx);
        return record.getColumn(colidx);
    }


    /* Overcasting for new primitive data type */
    public Integer getColumnAsInteger(int row, String columnId) {
        // Returns null for a missing or empty value. The converter works on a copy, so the stored
        // Variant keeps its own type; setColumn, by contrast, converts in place.
        Variant original = getColumn(row, columnId);
        if(original == null || original.isEmpty()) { return null; }

        Variant copy = new Variant();
        copy.copy(original);

        if (copy.getType() != Variant.VT_INT) {
           copy.convertToType(Variant.VT_INT);
        } // end of if
        return copy.getInteger();
    }

    /**
     * Same copy-then-convert pattern as getColumnAsInteger, with double as the target.
     */
    public Double getColumnAsDouble(int row, String columnId) {
        Variant original = getColumn(row, columnId);
        if(original == null || original.isEmpty()) { return null; }

        Variant copy = new Variant();
        copy.copy(original);

        if (copy.getType() != Variant.VT_DOUBLE ) {
           copy.convertToType(Variant.VT_DOUBLE);
        } // end of if
        return copy.getDouble();
    }

    /**
     * Copy-then-convert to binary; the returned array comes from the copy.
     */
    public byte[] getColumnAsByteArray(int row, String columnId) {
        Variant original = getColumn(row, columnId);
        if(original == null || original.isEmpty()) { return null; }

        Variant copy = new Variant();
        copy.copy(original);

        if (copy.getType() != Variant.VT_BINARY ) {
           copy.convertToType(Variant.VT_BINARY);
        } // end of if
        return copy.getBinary();
    }

    public String getColumnAsString(int row, String columnId) {
        Variant original = getColumn(row, columnId);
        if(original == null || original.isEmpty()) { return null; }

        Variant copy = new Variant();
        copy.copy(original);

        if (copy.getType() != Variant.VT_STRING ) {
           copy.convertToType(Variant.VT_STRING);
        } // end of if
        return copy.getString();
    }

    public Date getColumnAsDate(int row, String columnId) {
        Variant original = getColumn(row, columnId);
        if(original == null || original.isEmpty()) { return null; }

        Variant copy = new Variant();
        copy.copy(original);

        if (copy.getType() != Variant.VT_DATE ) {
           copy.convertToType(Variant.VT_DATE);
        } // end of if
        return copy.getDate();
    }

    public Currency getColumnAsCurrency(int row, String columnId) {
        Variant original = getColumn(row, columnId);
        if(original == null || original.isEmpty()) { return null; }

        Variant copy = new Variant();
        copy.copy(original);

        if (copy.getType() != Variant.VT_CURRENCY ) {
           copy.convertToType(Variant.VT_CURRENCY);
        } // end of if
        return copy.getCurrency();
    }

    /**
     * Copy-then-convert to the object type; null and empty values give null before any conversion.
     */
    public Object getColumnAsObject(int row, String columnId) {
        Variant original = getColumn(row, columnId);
        if(original == null || original.isEmpty()) { return null; }

        Variant copy = new Variant();
        copy.copy(original);

        if (copy.getType() != Variant.VT_OBJECT ) {
           copy.convertToType(Variant.VT_OBJECT);
        } // end of if
        return copy.getObject();
    }

    

    
    /**
     * rowIdx counts deleted rows only, so 0 means the first DELETE record in orgRecordList. The
     * size check uses all of orgRecordList, so an index past the last deleted row passes it but
     * gets -1 from getDeleteRowIdx.
     */
    public Variant getDeleteColumn(int rowIdx, String columnID) {
        // 해당 Column의 해당 Index에 해당하는 값을 반환한다. Delete될 Column Name이 실제 Column에 존재하지 
        // 않으면 null을 반환한다.
        if (rowIdx < 0 || rowIdx >= orgRecordList.size())
            return null;

        // Maps the n-th deleted row to its slot among the mixed DELETE records and originals.
        int idx = getDeleteRowIdx(rowIdx);
        if (idx < 0)
            return null;

        return getOrgBuffColumn(idx, columnID);
    }
    
    /**
     * row is a raw orgRecordList position. Constant columns ignore it and return the shared value.
     */
    public Variant getOrgBuffColumn(int row, String columnID) {
        // 해당 row가 Invalid index인 경우 null을 반환하고
        // 해당 Column Name이 invalid한 경우에도 null을 반환한다.
        if (row < 0 || row >= orgRecordList.size())
            return null;

        int colidx = getColumnIndex(columnID);
        if (colidx < 0)
            return null;

        if (colidx >= columnInfoList.size()) {
            Variable var = constColumnList.get(colidx - columnInfoList.size());
            return var.getValue();
        }

        Record record = (Record)orgRecordList.get(row);
        return record.getColumn(colidx);
    }
    
    /**
     * Counts only DELETE entries. With types [UPDATE, DELETE, UPDATE, DELETE], ridx 1 skips the
     * DELETE at 1 (ridx becomes 0) and returns 3.
     */
    public int getDeleteRowIdx(int ridx) {
        // 삭제된 0~n-1의 Record 상의 Index를 Buffer Index로 변환
        int idx = -1;
        int n = orgRecordList.size();
        for (idx = 0; idx < n; idx += 1) {
            Record rec = (Record)orgRecordList.get(idx);
            if (rec.getRowType() == CY_ROWTYPE_DELETE) {
                if (ridx == 0)
                    return idx;
                ridx -= 1;
            }
        }
        return -1;  // Invalid OrgIdx
    }
    
    /**
     * Returns the row's orgIdx, which is -1 for NORMAL and INSERT rows and the original's
     * orgRecordList position for UPDATE rows. An index outside recordList throws from
     * LinkedList.get.
     */
    public int getOrgIndex(int ridx) {
        // 해당 idx의 Original Buff상의 Index를 반환한다. 이때 Original Buff상의 수정전의 Index가 아닌
        // UPDATE되지 않은 즉, Data를 읽어들였을때의 상태의 Index를 반환한다. UPDATE가 되지 않았을때는
        // 당연히 -1 을 반환한다.
        Record record = (Record)recordList.get(ridx);
        if (record == null)
            return -1;
        return record.getOrgIdx();
    }

    /**
     * For an UPDATE row, this reads the snapshot taken before its first edit; for every other row,
     * it reads the current value.
     */
    public Variant getOrgColumn(int rowIdx, String columnID) {
        // 인자로 넘어온 Record의 idx에 해당하는 Row가 수정되었을 경우 해당 Column의 값을 ReadTime에서 얻어온다.
        // 수정된 Column이나 추가된 Row일 경우 이 함수를 호출하면 해당값을 얻어온다. 단 Delete된 Row일 경우
        // OrgBuff에서 값을 얻어올수 없으므로 이 함수를 사용할수 없다.
        int orgridx = getOrgIndex(rowIdx);

        // Rows without an original give their current value.
        if (orgridx == -1)
            return getColumn(rowIdx, columnID);

        Record orgRec = (Record)orgRecordList.get(orgridx);
        if (orgRec != null)
            return orgRec.getColumn(getColumnIndex(columnID));
        else
            return getColumn(rowIdx, columnID);
    }
    
    
    /**
     * Parses the text form written by writeTo(Writer). The reader must be a BufferedReader,
     * because mark and readLine are needed. Each pass skips to the next '<', peeks at up to 10
     * characters to learn the tag, resets to just after '<', and consumes the rest of that line.
     * Unknown tags such as the opening dataset tag or a closing record tag are skipped. The loop
     * ends at a /dataset tag, or at a column line that lacks an id or type attribute.
     */
    public void readFrom(Reader in) throws IOException {
        BufferedReader reader = (BufferedReader)in;
        while ( true ) {
            char[] singleChar = new char[1]; 
            // Consumes characters up to and including the next '<', so the reader then stands on
            // the tag name.
            while ( reader.read(singleChar, 0, 1) != -1 ) {
                if ( singleChar[0] != '<' ) {
                    continue;
                } else {
                    break;
                }
            }
            // The mark limit of 10 covers the 10 characters peeked below; reset needs the mark
            // still valid after that read.
            reader.mark(10);
            char[] headerBuf = new char[10];
            int readSize = 0;
            int totalSize = 0;
            // read may return fewer characters than asked, so it loops until 10 are in or the
            // stream ends.
            while ( totalSize < headerBuf.length ) {
	            readSize = reader.read(headerBuf, totalSize, headerBuf.length-totalSize);
	            if ( readSize <= 0 ) {
	                break;
	            } else {
	                totalSize += readSize;
	            } // end of if - else
            } // end of while
            String header = new String(headerBuf).trim();
            reader.reset();
            // Tags are told apart by prefix. "colinfo" does not start with "column", so testing
            // column first cannot catch a colinfo tag.
            if ( header.substring(0, 6).equalsIgnoreCase("column") ) {
                String line = reader.readLine().trim();
                // A constant column must open and close on one line; otherwise the rest of that
                // line is dropped and the element skipped.
                if ( line.indexOf("</column>") < 0 ) {
                    continue;
                }
                // Takes the first "id" on the line and reads the text between the next pair of
                // double quotes.
                int start = line.indexOf("id");
                if ( start < 0 ) {
                    break;
                }
                start = line.indexOf("\"", start)+1;
                int end = line.indexOf("\"", start);
                String idattr = line.substring(start, end);
                start = line.indexOf("type", end);
                if ( start < 0 ) {
                    break;
                }
                start = line.indexOf("\"", start )+1;
                end = line.indexOf("\"", start);
                String typeattr = line.substring(start, end);
                // The value is the text between the '>' that follows the type attribute and the
                // next '<'.
                start= line.indexOf(">", end)+1;
                end = line.indexOf("<", start);
                String value  = line.substring(start, end);
                String decoded = XmlString.decode(value);
                Variant var = null;
                // The type name is turned into a Variant type number. Int and double parse errors
                // throw NumberFormatException out of readFrom, while a date that fails to parse is
                // kept as its string.
                int typeno = Variant.getTypeNo(typeattr);
                switch ( typeno ) {
                    case Variant.VT_INT:
                        var = new Variant(Integer.parseInt(decoded));
                        break;
                    case Variant.VT_DOUBLE:
                        var = new Variant(Double.parseDouble(decoded));
                        break;
                    case Variant.VT_DATE:
                        try {
                            var = new Variant(Constants.parseDate(decoded));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            var = new Variant(decoded);
                        } // end of try-catch
                        break;
                    case Variant.VT_STRING:
                        var = new Variant(decoded);
                        break;
                    case Variant.VT_BINARY:
                        var = new Variant(Base64Converter.decode(decoded));
                        break;
                    default:
                        var = new Variant(decoded);
                } // end of switch
                Variable variable = new Variable(idattr, var);
                // Added as a Variable to the constant list; constColumnList.add decides how a
                // repeated id is handled.
                constColumnList.add(variable);
            } else if ( header.substring(0, 6).equalsIgnoreCase("record") ) {
                // read <record>....</record>
                String line = reader.readLine().trim();
                Record record = new Record(columnInfoList);
                // The line starts with the tag name, so a type attribute is found at a position
                // above 0. Without it the record stays NORMAL.
                int attrstart = line.indexOf("type");
                if ( attrstart > 0 ) {
                    int start = line.indexOf("\"", attrstart)+1;
                    int end = line.indexOf("\"", start);
                    String typeattr = line.substring(start, end); // construct attribute line;
                    if ( typeattr.equalsIgnoreCase("update") ) {
                        record.setRowType(Dataset.CY_ROWTYPE_UPDATE);
                    } else if ( typeattr.equalsIgnoreCase("delete") ) {
                        record.setRowType(Dataset.CY_ROWTYPE_DELETE);
                    } else if ( typeattr.equalsIgnoreCase("insert") ) {
                        record.setRowType(Dataset.CY_ROWTYPE_INSERT);
                    } // end of if - else
                } // end of if
                // Reads one element line per normal column into this record.
                record.readFrom(reader, columnInfoList);
                if ( record.getRowType() == Dataset.CY_ROWTYPE_DELETE ) {
                    orgRecordList.add(record); // 삭제된 Record는 원본 목록에만 둔다
                } else {
                    recordList.add(record);
                } // end of if - else
                // The next line is either the closing record tag or an org_record block that
                // carries the original of an UPDATE row.
                line = reader.readLine().trim();
                if ( line.equalsIgnoreCase("<org_record>") ) {
                    Record orgrec = new Record(columnInfoList);
                    orgrec.readFrom(reader, columnInfoList);
                    orgRecordList.add(orgrec);
                    record.setOrgIdx((short)(orgRecordList.size()-1));
                    // Consumes the closing org_record line. The closing record tag after it is
                    // skipped by the outer loop as an unknown tag.
                    line = reader.readLine().trim(); // read </record> or </org_record>
                }
            } else if ( header.substring(0, 7).equalsIgnoreCase("colinfo") ) {
                ColumnInfo colinfo = new ColumnInfo(); // read column info
                colinfo.readFrom(reader);
                // ColumnInfo.readFrom consumes the column definition from the reader, and the
                // definition is appended in stream order.
                columnInfoList.addColumnInfo(colinfo);
            } else if ( header.substring(0, 8).equalsIgnoreCase("/dataset") ) { // end of dataset encountered
                reader.readLine(); // remove end of dataset
                break;
            } else {
                continue;
            } // end of if - else
        } // end of while
    }

    public void readFrom(InputStream istream) throws IOException {
        readFrom(new DataInputStream(istream));
    }
    
    /**
     * Reads the binary form written by writeTo(DataOutputStream, short, short). The order is:
     * mark, version, codepage, id length and bytes, constant columns, column infos, record count
     * and records, delete count and deleted records, and a trailing zero int. Row states come from
     * the stream, but insertedCnt and updateFlag are left as they were.
     */
    public void readFrom(DataInputStream istream) throws IOException {
        if (istream.readShort() != DATASET_MARK) {
		    throw new IOException("");
        } // end of if
        // The version is read only to advance the stream; it does not change parsing.
        istream.readShort(); // read version
        int dsCodepage = istream.readInt();
        // A codepage that maps to an unsupported name keeps the current charset.
        String charsetName = Codepage.codepageToCharset(dsCodepage);
        if ( Codepage.isSupportedCharset(charsetName) ) {
            this.charset = charsetName;
        } // end of if
        // Length of the id in bytes, in the same charset that writeTo used to measure it.
        int idSize = istream.readShort(); // read id size
        byte[] packet = new byte[idSize];
        int readSize = 0;
        int totalSize = 0;
        // InputStream.read may fill only part of the buffer, so it loops; at end of stream it
        // stops with the buffer partly filled.
        while ( totalSize < packet.length ) {
            readSize = istream.read(packet, totalSize, packet.length-totalSize);
            if ( readSize <= 0 ) {
                break;
            } else {
                totalSize += readSize;
            } // end of if - else
        } // end of while
        // A null charset decodes with the platform default.
        if ( this.charset == null ) {
            this.datasetID = new String(packet);
        } else {
            this.datasetID = new String(packet, this.charset);
        }

        // Must stay in this order to match writeTo. Column infos must be read before any Record is
        // built, because each Record gets one Variant slot per column for readFrom to fill.
        constColumnList.readFrom(istream, this.charset);
        columnInfoList.readFrom(istream, this.charset);
        // 마지막으로 DataSet의 Record를 읽어들인다.
        int recordSize = istream.readInt();
        // A writer with no rows emits no count, so its trailing zero is read here as the record
        // count and reading stops.
        if (recordSize == 0)
            return;  // Int 타입만 읽고 Return

        // orgRecordList 재생성과 recordList 재생성
        for (int i = 0; i < recordSize; i++) {
            // Built after columnInfoList is filled, so its Variant list is long enough for
            // Record.readFrom to set every slot.
            Record record = new Record(columnInfoList);
            record.readFrom(istream, this.charset);

            // DELETE Record일때...
            if (record.getRowType() == CY_ROWTYPE_DELETE) {
                orgRecordList.add(record); // 삭제된 Record는 원본 목록에만 둔다
                continue;  // 다음 Record로...
            }

            recordList.add(record);
            // The writer puts an UPDATE row's original right after it, so the original is read at
            // once and linked by its orgRecordList position.
            if (record.getRowType() == CY_ROWTYPE_UPDATE) {
                // UPDATE Record의 원본 Record를 바로 읽는다.
                Record orgRec = new Record(columnInfoList);
                orgRec.readFrom(istream, this.charset);
                orgRecordList.add(orgRec);
                record.setOrgIdx((short)(orgRecordList.size() - 1));
            }
        }

        // In NORMAL saves, and when there are no deleted rows, this int is the writer's trailing
        // zero.
        int delcount = istream.readInt();
        if (delcount == 0)
            return;

        // 나머지 DELETE Record를 읽어들인다.
        for (int i = 0; i < delcount; i++) {
            // Deleted records keep the type and orgIdx read from the stream and go only to
            // orgRecordList.
            Record record = new Record(columnInfoList);
            record.readFrom(istream, this.charset);
            orgRecordList.add(record);
        }

        // 마지막에 4Bytes(null값)가 추가되어 있음.
        int nullvalue = istream.readInt();
        // After a delete section the writer ends with a zero int; any other value is rejected.
        if (nullvalue != 0) {
		    throw new IOException("");
        } // end of if
    }
    

    public void writeTo(Writer writer) throws IOException {
        writeTo(writer, DATASET_SAVE_NORMAL); // dataset save type: DATASET_SAVE_NORMAL
    }
    
    
    /**
     * The writer must be a PrintWriter. The structure is the dataset tag, then constant columns,
     * column infos, records and, for ALL or UPDATE saves, deleted records. This is the layout
     * readFrom(Reader) parses.
     */
    public void writeTo(Writer stream, short method) throws IOException {
        PrintWriter writer = (PrintWriter)stream;
        // The id is written as given, without XML encoding.
        writer.println("\t<dataset id=\"" + datasetID + "\">");
        // write const column part
        constColumnList.writeTo(writer);
        // write column info part
        columnInfoList.writeTo(writer);
        // write record part
        
        ListIterator iter = recordList.listIterator();
        while(iter.hasNext()) {
            Record record = (Record)iter.next();
            if (record == null) {
                continue;  // no operation
            } // end of if
            short row_type = record.getRowType();
            // SAVE_UPDATE sends only rows changed under tracking; the other methods send every
            // row.
            if (method == DATASET_SAVE_UPDATE && row_type != CY_ROWTYPE_INSERT && row_type != CY_ROWTYPE_UPDATE) {
            	continue;  // 이 경우에는 Insert/Update Type의 Record만을 전송한다.
            } // end of if

            // Only non-normal saves tag rows with their type. In NORMAL mode every row is written
            // as a plain record, so a reader sees all rows as NORMAL.
            if (method != DATASET_SAVE_NORMAL) {
                if (row_type == CY_ROWTYPE_UPDATE) { // UPDATE
                    writer.print("\t\t<record ");
                    writer.println("type=\"update\">");
                } else if (row_type == CY_ROWTYPE_INSERT) { // INSERT
                    writer.print("\t\t<record ");
                    writer.println("type=\"insert\">");
                } else { // DUMMY CASE
                    writer.println("\t\t<record>");
                } // end of else
            } else { // SAVE Entire Record
                writer.println("\t\t<record>");
            } // end of
            // Writes one element line per cell, which Record.readFrom reads back one line per
            // column.
            record.writeTo(writer, columnInfoList);

            if (method != DATASET_SAVE_NORMAL) {
                if (row_type == CY_ROWTYPE_UPDATE) {
                    // Normal Save Mode가 아닐 때에만 org record를 전송함.
                    writer.println("\t\t\t<org_record>");
                    // The original is found through orgIdx and nested inside the same record
                    // block, where readFrom expects it on the next line.
                    Record orgRec = (Record)orgRecordList.get(record.getOrgIdx());
                    orgRec.writeTo(writer, columnInfoList);
                    writer.println("\t\t\t</org_record>");
                } // end of if
            } // end of if
            writer.println("\t\t</record>");
        } // end of while

        // Deleted rows live only in orgRecordList, so they are written after the current rows,
        // each tagged as delete.
        if (method == DATASET_SAVE_ALL || method == DATASET_SAVE_UPDATE) {
            int delcount = getDeleteRowCount();
            if (delcount > 0) {
                iter = orgRecordList.listIterator();
                while(iter.hasNext()) {
                    Record orgRecord = (Record)iter.next();
                    if (orgRecord.getRowType() == CY_ROWTYPE_DELETE) {
                    	writer.print("\t\t<record ");
                        writer.println("type=\"delete\">");
                        orgRecord.writeTo(writer, columnInfoList);
                        writer.println("\t\t</record>");
                    } // end of if
                } // end of while
            } // end of if (delcount)
        } // end of if (method)
        writer.println("\t</dataset>");
    }
    

    public void writeTo(DataOutputStream ostream) throws IOException {
        writeTo(ostream, DATASET_VERSION, DATASET_SAVE_NORMAL);
    }
    
    public void writeTo(DataOutputStream ostream, short version) throws IOException {
        writeTo(ostream, version, DATASET_SAVE_NORMAL);
    } // end of writeTo

    /**
     * The data written by this method is read by readFrom(DataInputStream).
     */
    public void writeTo(DataOutputStream ostream, short version, short method) throws IOException {
        ostream.writeShort(DATASET_MARK);
        ostream.writeShort(version);
        // The charset is stored as a codepage number so the reader can decode the strings that
        // follow with the same charset.
        ostream.writeInt(Codepage.charsetToCodepage(this.charset));
        byte[] idBytes = datasetID.getBytes(this.charset); // readFrom 과 같은 charset 의 바이트 수
        // The length is counted in encoded bytes, not characters, because the reader allocates
        // exactly this many bytes.
        ostream.writeShort(idBytes.length);
        ostream.write(idBytes);

        constColumnList.writeTo(ostream, this.charset, version);

        columnInfoList.writeTo(ostream, this.charset, version);

        int recordSize;
        // The count written first must equal the number of rows the loop below emits; UPDATE
        // originals are not counted.
        if (method == DATASET_SAVE_UPDATE) {
            /* Update Mode */
            recordSize = getUpdateRowCount();
        } else {
            recordSize = recordList.size();  // 정상
        } // end of if

        // With nothing to send the count is omitted, and the trailing zero at the end takes its
        // place for the reader.
        if (recordSize > 0) {
            ostream.writeInt(recordSize);
            short orgidx = -1;
            ListIterator iter = recordList.listIterator();
            while(iter.hasNext()) {
                Record record = (Record)iter.next();

                // DATASET_SAVE_NORMAL일 때는 모든 Record를 NORMAL로 전송한다.
                if (method == DATASET_SAVE_NORMAL) {
                    short rowType = record.getRowType(); // 보낸 뒤 상태를 되돌린다
                    record.setRowType(CY_ROWTYPE_NORMAL);
                    record.writeTo(ostream, this.charset);
                    // The same Record objects stay in recordList, so their tracked INSERT or
                    // UPDATE state is put back once the plain copy is written.
                    record.setRowType(rowType);
                    continue;
                }
                
                short row_type = record.getRowType();
                if (method == DATASET_SAVE_UPDATE
                        && row_type != CY_ROWTYPE_INSERT
                        && row_type != CY_ROWTYPE_UPDATE) {
                    // Update Save Mode 시에는 변경된 Record만 전송함.
                    continue;
                } // end of if
                
                // Row type and orgIdx go out as stored, so the reader keeps INSERT, UPDATE and
                // DELETE states.
                record.writeTo(ostream, this.charset);
                // Update Record 다음에는 org_record를 전송해준다.
                if (row_type == CY_ROWTYPE_UPDATE) {
                    // The original must immediately follow its UPDATE row, because readFrom reads
                    // it right after that row.
                    Record orgRec = (Record)orgRecordList.get(record.getOrgIdx());
                    orgRec.writeTo(ostream, this.charset);
                } // end of if
            } // end of while
        } // end of if

        // The count precedes the deleted records and is written only when there is at least one of
        // them.
        if (method == DATASET_SAVE_ALL || method == DATASET_SAVE_UPDATE) {
            int delcount = getDeleteRowCount();
            if (delcount > 0) {
                ostream.writeInt(delcount);
                ListIterator iter = orgRecordList.listIterator();
                while(iter.hasNext()) {
                    Record orgRecord = (Record)iter.next();
                    if (orgRecord.getRowType() == CY_ROWTYPE_DELETE) {
                        orgRecord.writeTo(ostream, this.charset);
                    } // end of if
                } // end of while
            } // end of if (deletecnt)
        } // end of if (method)

        // This zero plays whichever role the reader expects next: the record count when no rows
        // were sent, the delete count when no deleted rows were sent, or the closing value after a
        // delete section.
        ostream.writeInt(0);  // write null value
    } // end of writeTo

    
    /**
     * Writes a count and a slice of current rows, with no header, originals or deleted rows. A
     * negative size means up to the last row. With 10 rows, start 3 and size 4 give count 4 and
     * rows 3 to 6. Start 8 and size 5 give count 2, because 13 is not below 10.
     */
    public void writeTo(DataOutputStream ostream, int start, int size) throws IOException {
    	
        int rcount = recordList.size();

        // A start past the last row, or a size of 0, writes nothing, not even the count.
        if (start >= rcount || size == 0)
            return;

        if (size > 0 && start+size < rcount) {
            rcount = start + size;
        }

        ostream.writeInt(rcount-start);

        // only the records in [start, rcount) are written
        ListIterator iter = recordList.listIterator(start > 0 ? start : 0);
        // Stops at rcount, so only the rows in the slice are written.
        while(iter.hasNext() && iter.nextIndex() < rcount) {
            Record record = (Record)iter.next();
            record.writeTo(ostream, this.charset);
        }
    }
    
    
    
	/**
	 * Prints the scalar fields, then the column and record lists, to standard output;
	 * dump(StringBuffer) builds the same text in a buffer.
	 */
	public void dump() {
		dumpSimpleType(0);
		System.out.print("\n");
		dumpComplexType(0, false);
	} // dump
	
	public void dump(StringBuffer sb) {
		dumpSimpleType(0, sb);
		sb.append("\n");
		dumpComplexType(0, false, sb);
	} // dump

	/** Dataset의 모든 SimpleType(String, int, double, ...)인 데이터를 출력한다. */
	public void dumpSimpleType(int indent) {
	// 다음 정보가 Dump 되어야 한다.
		printIndent(indent);
		System.out.println("> DATASET_ID \t\t= " + datasetID);
		printIndent(indent);
		System.out.println("> CHARSET \t\t= " + charset);
		printIndent(indent);
		System.out.println("> INSERTED RECORD COUNT = " + insertedCnt);
		if (updateFlag == true) {
			printIndent(indent);
			System.out.println("> UPDATE STATUS \t= UPDATE");
		} else {
			printIndent(indent);
			System.out.println("> UPDATE STATUS \t= NORMAL");
		}
		
		printIndent(indent);
		System.out.println("> FILTER STATUS \t= " );
	} // dumpSimpleType
	
	/** Dataset의 모든 SimpleType(String, int, double, ...)인 데이터를 출력한다. */
	public void dumpSimpleType(int indent, StringBuffer sb) {
	// 다음 정보가 Dump 되어야 한다.
		printIndent(indent, sb);
		sb.append("> DATASET_ID \t\t= " + datasetID + "\n");
		printIndent(indent, sb);
		sb.append("> CHARSET \t\t= " + charset + "\n");
		printIndent(indent, sb);
		sb.append("> INSERTED RECORD COUNT = " + insertedCnt + "\n");
		if (updateFlag == true) {
			printIndent(indent, sb);
			sb.append("> UPDATE STATUS \t= UPDATE\n");
		} else {
			printIndent(indent, sb);
			sb.append("> UPDATE STATUS \t= NORMAL\n");
		}
		
		printIndent(indent, sb);
		sb.append("> FILTER STATUS \t= \n" );
	} // dumpSimpleType
	
	/** Dataset의 모든 ComplexType(List, Dataset, ...)인  데이터들을 출력한다. */
	public void dumpComplexType(int indent, boolean ap) {
	// 다음 정보가 Dump 되어야 한다.
	// Column Info List
		printIndent(indent);
		// Each nested list is indented 4 more spaces than its heading.
		System.out.println("{COLUMN_INFO LIST}");
		dumpColumnList(indent+4, ap);
		System.out.print("\n");
	
	// Record List
		printIndent(indent);
		System.out.println("{RECORD LIST}");
		dumpRecList(indent+4, recordList, ap);
		System.out.print("\n");

	// Org Record List
		printIndent(indent);
		System.out.println("{ORG_RECORD LIST}");
		dumpRecList(indent+4, orgRecordList, ap);
	} // dumpComplexType
	
	/** Dataset의 모든 ComplexType(List, Dataset, ...)인  데이터들을 출력한다. */
	public void dumpComplexType(int indent, boolean ap, StringBuffer sb) {
	// 다음 정보가 Dump 되어야 한다.
	// Column Info List
		printIndent(indent, sb);
		sb.append("{COLUMN_INFO LIST}\n");
		dumpColumnList(indent+4, ap, sb);
		sb.append("\n");
	
	// Record List
		printIndent(indent, sb);
		sb.append("{RECORD LIST}\n");
		dumpRecList(indent+4, recordList, ap, sb);
		sb.append("\n");

	// Org Record List
		printIndent(indent, sb);
		sb.append("{ORG_RECORD LIST}\n");
		dumpRecList(indent+4, orgRecordList, ap, sb);
	} // dumpComplexType
	
	/** ColumnInfoList를 출력한다. Column Info List list를 출력한다. */
	public void dumpColumnList(int indent, boolean ap) {
		// ap only adds the literal text ":addr" or "NULL" to each label; the rest of each line is
		// the column ID and type name.
		ColumnInfo pColInfo;		// 현재 출력하는 Column Info
		String strType; 		// DataType을 문자열로 리턴
		
		int count = columnInfoList.size();
		for(int cidx=0; cidx < count; cidx++) {
			pColInfo = (ColumnInfo) columnInfoList.getColumnInfo(cidx);
			
			if (pColInfo == null) {
				printIndent(indent);
				if(ap)
					System.out.println("[" + cidx + "|NULL]");
				else				
					System.out.println("[" + cidx + "]");
			} else {
				strType = pColInfo.getColumnTypeStr();					
				printIndent(indent);
				if(ap)
					System.out.println("[" + cidx + ":addr] --> [" + pColInfo.getColumnID() + " | " + strType + " | orgidx]");
				else
					System.out.println("[" + cidx + "] --> [" + pColInfo.getColumnID() + " | " + strType + " | orgidx]");
			} // end of else - if
		} // end of for
	} //dumpColumnList
	
	/** ColumnInfoList를 출력한다. Column Info List list를 출력한다. */
	public void dumpColumnList(int indent, boolean ap, StringBuffer sb) {
		ColumnInfo pColInfo;		// 현재 출력하는 Column Info
		String strType; 		// DataType을 문자열로 리턴
		
		int count = columnInfoList.size();
		for(int cidx=0; cidx < count; cidx++) {
			pColInfo = (ColumnInfo) columnInfoList.getColumnInfo(cidx);
			
			if (pColInfo == null) {
				printIndent(indent, sb);
				if(ap)
					sb.append("[" + cidx + "|NULL]\n");
				else				
					sb.append("[" + cidx + "]\n");
			} else {
				strType = pColInfo.getColumnTypeStr();					
				printIndent(indent, sb);
				if(ap)
					sb.append("[" + cidx + ":addr] --> [" + pColInfo.getColumnID() + " | " + strType + " | orgidx]\n");
				else
					sb.append("[" + cidx + "] --> [" + pColInfo.getColumnID() + " | " + strType + " | orgidx]\n");
			} // end of else - if
		} // end of for
	} //dumpColumnList
	
    /** Record List를 출력한다. Record를 개별적으로 넘겨 주고 각 Record에서 Variant를 넘겨 받아서 출력한다. */
	public void dumpRecList(int indent, List recordList, boolean ap) {
		// The recordList parameter hides the field of the same name, so this prints whichever list
		// is passed, current rows or orgRecordList.
		Record	record;
		
		if(recordList != null && recordList.size()>0) {
			int count = recordList.size();
			for(int idx=0; idx< count; idx++) {
				record = (Record) recordList.get(idx);
				if(record == null) {
					printIndent(indent);
					if(ap)
						System.out.println("[" + idx + ":NULL]");
					else
						System.out.println("[" + idx + "]");
				} else {
					printIndent(indent);
					if(ap)
						System.out.println("[" + idx + ":addr] --> ");
					else
						System.out.println("[" + idx + "] -->");
					dumpRecord(indent+4, record, ap);
				}
			} // end of for
		} else { // end of if
			printIndent(indent);
			// print, not println, so an empty list leaves no line break after NULL.
			System.out.print("NULL");
		}// end of else
	} // dumpRecList
	
    /** Record List를 출력한다. Record를 개별적으로 넘겨 주고 각 Record에서 Variant를 넘겨 받아서 출력한다. */
	public void dumpRecList(int indent, List recordList, boolean ap, StringBuffer sb) {
		Record	record;
		
		if(recordList != null && recordList.size()>0) {
			int count = recordList.size();
			for(int idx=0; idx< count; idx++) {
				record = (Record) recordList.get(idx);
				if(record == null) {
					printIndent(indent, sb);
					if(ap)
						sb.append("[" + idx + ":NULL]\n");
					else
						sb.append("[" + idx + "]\n");
				} else {
					printIndent(indent, sb);
					if(ap)
						sb.append("[" + idx + ":addr] --> \n");
					else
						sb.append("[" + idx + "] -->\n");
					dumpRecord(indent+4, record, ap, sb);
				}
			} // end of for
		} else { // end of if
			printIndent(indent, sb);
			sb.append("NULL");
		}// end of else
	} // dumpRecList
	
    /** Record를 출력한다. Record의 Type, Org Index와 각 Column 값을 출력한다. */
	public void dumpRecord(int indent, Object rec, boolean ap){
		if(rec == null) {
			return;
		}
			
		// The caller passes an Object, which is cast to Record here. The name below comes from
		// getRowType's low byte.
		Record pRec = (Record) rec;
		String strType = null;
		// STATUS를 Type String으로 바꾼다. 
		if( pRec.getRowType() == CY_ROWTYPE_EMPTY) {
			strType = new String("EMPTY");
		} else if( pRec.getRowType() == CY_ROWTYPE_NORMAL) {
			strType = new String("NORMAL");			
		} else if( pRec.getRowType() == CY_ROWTYPE_INSERT) {
			strType = new String("INSERT");			
		} else if( pRec.getRowType() == CY_ROWTYPE_UPDATE) {
			strType = new String("UPDATE");			
		} else if( pRec.getRowType() == CY_ROWTYPE_DELETE) {
			strType = new String("DELETE");			
		} else if( pRec.getRowType() == CY_ROWTYPE_LOGICAL) {
			strType = new String("LOGICAL");	
		} else if( pRec.getRowType() == CY_ROWTYPE_FILTER) {
			strType = new String("FILTER");	
		} else if( pRec.getRowType() == CY_ROWTYPE_SELECT) {
			strType = new String("SELECT");		
		}
		else {
			strType = new String("UNKNOWN");			
		}
			
		printIndent(indent);
		System.out.println("> TYPE = " + strType);
		printIndent(indent);
		System.out.println("> ORGIDX = "+ pRec.getOrgIdx()); // orgidx
			
		for(int idx = 0; idx < pRec.getColumnCount(); idx++) {
			Variant pValue = pRec.getColumn(idx);
				
			if(pValue == null) { // Variant no Value
				printIndent(indent);
				if(ap)
					System.out.println("[" + idx + ":NULL]");
				else
					System.out.println("[" + idx + "]");
			} else { // Variant Value
				String valueStr = null;
				if(pValue.getType() == Variant.VT_STRING || pValue.getType() == Variant.VT_INT
					|| pValue.getType() == Variant.VT_DOUBLE || pValue.getType() == Variant.VT_DATE
					|| pValue.getType() == Variant.VT_CURRENCY || pValue.getType() == Variant.VT_BINARY) {
					valueStr = new String(pValue.toString());
				} else{
					valueStr = new String("OTHER TYPE");
				}
				printIndent(indent);
				if(ap)
					System.out.println("[" + idx + ":adr] --> [" + valueStr + "]");
				else
					System.out.println("[" + idx + "] --> [" + valueStr + "]");
			} // end of else - if
		} // end of for
	
	} // end of dumpRecord
	
    /** Record를 출력한다. Record의 Type, Org Index와 각 Column 값을 출력한다. */
	public void dumpRecord(int indent, Object rec, boolean ap, StringBuffer sb){
		if(rec == null) {
			return;
		}
			
		Record pRec = (Record) rec;
		String strType = null;
		// STATUS를 Type String으로 바꾼다. 
		if( pRec.getRowType() == CY_ROWTYPE_EMPTY) {
			strType = new String("EMPTY");
		} else if( pRec.getRowType() == CY_ROWTYPE_NORMAL) {
			strType = new String("NORMAL");			
		} else if( pRec.getRowType() == CY_ROWTYPE_INSERT) {
			strType = new String("INSERT");			
		} else if( pRec.getRowType() == CY_ROWTYPE_UPDATE) {
			strType = new String("UPDATE");			
		} else if( pRec.getRowType() == CY_ROWTYPE_DELETE) {
			strType = new String("DELETE");			
		} else if( pRec.getRowType() == CY_ROWTYPE_LOGICAL) {
			strType = new String("LOGICAL");	
		} else if( pRec.getRowType() == CY_ROWTYPE_FILTER) {
			strType = new String("FILTER");	
		} else if( pRec.getRowType() == CY_ROWTYPE_SELECT) {
			strType = new String("SELECT");		
		}
		else {
			strType = new String("UNKNOWN");			
		}
			
		printIndent(indent, sb);
		sb.append("> TYPE = " + strType + "\n");
		printIndent(indent, sb);
		sb.append("> ORGIDX = "+ pRec.getOrgIdx() + "\n"); // orgidx
			
		for(int idx = 0; idx < pRec.getColumnCount(); idx++) {
			Variant pValue = pRec.getColumn(idx);
				
			if(pValue == null) { // Variant no Value
				printIndent(indent, sb);
				if(ap)
					sb.append("[" + idx + ":NULL]\n");
				else
					sb.append("[" + idx + "]\n");
			} else { // Variant Value
				String valueStr = null;
				if(pValue.getType() == Variant.VT_STRING || pValue.getType() == Variant.VT_INT
					|| pValue.getType() == Variant.VT_DOUBLE || pValue.getType() == Variant.VT_DATE
					|| pValue.getType() == Variant.VT_CURRENCY || pValue.getType() == Variant.VT_BINARY) {
					valueStr = new String(pValue.toString());
				} else{
					valueStr = new String("OTHER TYPE");
				}
				printIndent(indent, sb);
				if(ap)
					sb.append("[" + idx + ":adr] --> [" + valueStr + "]\n");
				else
					sb.append("[" + idx + "] --> [" + valueStr + "]\n");
			} // end of else - if
		} // end of for
	
	} // end of dumpRecord
	
	public void dumpVaraibleList() {
	} // dumpVaraibleList  
	
	/**
	 * Writes one space per indent level to standard output.
	 */
	private void printIndent(int indent) {
		char c = ' ';
		for(int i = 0; i < indent; i++) {
			System.out.print(c);
		}
	}
	
	private void printIndent(int indent, StringBuffer sb) {
		char c = ' ';
		for(int i = 0; i < indent; i++) {
			sb.append(c);
		}
	}

    /**
     * @brief 한 Row의 Type, Org Index와 Column 값(Variant) 목록을 가진다.
     */
    protected class Record {
        /**
         * The low byte holds the row state; setRowType keeps the high byte, which holds flag bits
         * such as FILTER and SELECT.
         */
        private short rowType;
        /**
         * For an UPDATE row, this is its original's position in orgRecordList. For a row moved
         * there by deleteRow, it is the former row index. Otherwise it is -1, unless a stream
         * supplied another value.
         */
        private short orgIdx;
        /**
         * One Variant per column, in column order.
         */
        private List varList = null;

        /**
         * Starts with no cells; setColumn pads the list on the first write.
         */
        public Record() {
            rowType = CY_ROWTYPE_NORMAL;
            orgIdx = -1;
            varList = new LinkedList();
        }

        /**
         * Pre-fills one empty Variant per column so that set(idx) in the readFrom methods has
         * slots to replace.
         */
        public Record(ColumnInfoList clist) {
            rowType = CY_ROWTYPE_NORMAL;
            orgIdx = -1;

            varList = new LinkedList();
            for (int i = 0; i < clist.size(); i++) {
                varList.add(new Variant());
            }
        }

        public Record(short type) {
            rowType = type;
            orgIdx = -1;
            varList = new LinkedList();
        }


        public Record(ColumnInfoList clist, short type) {
            rowType = type;
            orgIdx = -1;
            varList = new LinkedList();
            for (int i = 0; i < clist.size(); i++) {
                varList.add(new Variant());
            }
        }

        /**
         * Replaces the low byte and ORs the new value into the high byte. From 0x0104 (FILTER and
         * UPDATE), setting DELETE 0x0008 gives 0x0100 | 0x0008 = 0x0108.
         */
        public void setRowType(short rowType) {
            this.rowType = (short)((this.rowType & 0xff00) | rowType);
        }

        /**
         * Masks the flags away: 0x0108 & 0x00ff = 0x0008.
         */
        public short getRowType() {
            return (short) (rowType & 0x00ff);
        }

        public void setOrgIdx(short idx) {
            orgIdx = idx;
        }

        public short getOrgIdx() {
            return orgIdx;
        }

        /**
         * Pads with empty Variants up to idx. With 2 cells and idx 4, three are added, and then
         * slot 4 is replaced.
         */
        public void setColumn(int idx, Variant newVar) {
            while (idx >= varList.size()) {
                Variant var = new Variant();
                varList.add(var);
            }
            varList.set(idx, newVar);
        }

        public int getColumnCount() {
            return varList.size();
        }

        /**
         * idx must be below getColumnCount(); LinkedList.get throws otherwise.
         */
        public Variant getColumn(int idx) {
            return (Variant)varList.get(idx);
        }

        /**
         * Assigns NORMAL directly rather than through setRowType, so the high-byte flags are
         * cleared too.
         */
        public void clear() {
            rowType = CY_ROWTYPE_NORMAL;
            orgIdx = -1;
            varList.clear();
        }

        public List getList() {
            return varList;
        }

        /**
         * Builds an independent snapshot: a new Variant per cell, filled by Variant.copy.
         * setColumn later replaces list entries in the live record, so the snapshot keeps the old
         * values.
         */
        public void copyRecord(Record oldRec) {
            if (oldRec == null) {
                return;
            } // end of if

            // Clearing first drops this record's own cells and flags. The type taken from oldRec
            // has no high byte, because getRowType strips it.
            clear();
            setRowType(oldRec.getRowType());
            setOrgIdx(oldRec.getOrgIdx());

            for (int colidx = 0; colidx < oldRec.getColumnCount(); colidx++) {
                Variant var = oldRec.getColumn(colidx);
                Variant newVar = new Variant();
                newVar.copy(var);
                // Adds in order, so cell positions match the source record.
                varList.add(colidx, newVar);
            }
        }

        /**
         * Compares cell values only, not rowType or orgIdx; setColumn uses it to spot a row edited
         * back to its original. The argument is cast without a check, so a non-Record argument
         * throws ClassCastException.
         */
        public boolean equals(Object obj) {
            Record rec = (Record)obj;
            if (varList.size() != rec.varList.size()) {
                return false;
            } // end of if
            for (int colidx = 0; colidx < varList.size(); colidx++) {
                Variant lvar = (Variant)varList.get(colidx);
                Variant rvar = (Variant)rec.varList.get(colidx);
                // Two null cells count as equal; exactly one null makes the records differ.
                if (null != lvar || null != rvar) {
                    if ((null == lvar && null != rvar)
                        || (null != lvar && null == rvar)) {
                        return false;
                    } // end of if

                    if (!(lvar.equals(rvar))) {
                        return false;
                    } // end of if
                } // end of if
            } // end of for
            return true;
        } // end of equals

        /**
         * Prints the raw rowType, high-byte flags included, unlike Dataset.dumpRecord.
         */
        public void dump() {
           System.out.println("Record Type=[" + rowType + "]");
           System.out.println("Org Record Index=[" + orgIdx + "]");
           System.out.println("Column List:");
           for (int idx = 0; idx < varList.size(); idx++) {
                ((Variant)varList.get(idx)).dump();
           } // end of for
        } // end of dump

        public void dump(StringBuffer sb) {
           sb.append("Record Type=[" + rowType + "]\n");
           sb.append("Org Record Index=[" + orgIdx + "]\n");
           sb.append("Column List:\n");
           for (int idx = 0; idx < varList.size(); idx++) {
                ((Variant)varList.get(idx)).dump(sb);
           } // end of for
        } // end of dump

        /**
         * Reads exactly one line per column, in the form <ID>value</ID> or <ID/>. Each line is
         * placed by looking up its element name, so the lines may come in any order. Int and float
         * parse errors throw NumberFormatException, currency falls back to zero, and a date that
         * does not parse is kept as a string.
         */
        public void readFrom(Reader in, ColumnInfoList colInfoList) throws IOException {
            BufferedReader reader = (BufferedReader)in;

            int idx = 0;
            for (int cidx = 0; cidx < colInfoList.size(); cidx++) {
                // A missing line gives null from readLine, so the stream must hold a full line for
                // every column.
                String line = reader.readLine().trim();
                boolean bNull = false;
                // For "<NAME>abc</NAME>", start is 1, no "/>" follows, and end stops at the first
                // '>', giving id NAME and value abc.
                int start = line.indexOf("<")+1;
                int end = line.indexOf("/>", start);
                // "<NAME/>" matches the "/>" form and stores an empty Variant.
                if ( end > 0 ) {
                    bNull = true;
                } else {
                    end = line.indexOf(">", start);
                } // end of if
                String id = line.substring(start, end);
                // The position comes from the colInfoList argument, while colinfo below comes from
                // the enclosing Dataset's columnInfoList; every caller shown passes that same
                // list.
                int colidx = colInfoList.getColumnIdx(id);
                System.out.println("<>" + id + "<>" + colidx);
                ColumnInfo colinfo = columnInfoList.getColumnInfo(colidx);
                if ( bNull ) {
                    varList.set(colidx, new Variant());
                } else {
                    start = end+1;
                    end = line.indexOf("</", start);
                    String val = null;
                    String decoded = null;
                    // With no closing tag on the line, the cell becomes an empty Variant.
                    if ( end > 0 ) {
                        val = line.substring(start, end);
                        decoded = XmlString.decode(val);
                    } // end of if
                    Variant var;
                    if ( decoded != null ) {
                        // Type codes not listed, such as 11 and 12, keep the decoded text as a
                        // string Variant.
                        switch ( colinfo.getColumnType() ) {
                            case 2:		// int
                                var = new Variant(Integer.parseInt(decoded));
                                break;
                            case 4:		// float
                                var = new Variant(Double.parseDouble(decoded));
                                break;
                            case 5:		// currency
                                try {
                                    var = new Variant(new Currency(decoded));
                                } catch (NumberFormatException e) {
                                    // An unreadable currency becomes zero instead of failing the
                                    // whole read.
                                    var = new Variant(new Currency((float)0));
                                } // end of try-catch
                                break;
                            case 1:		// string
                                var = new Variant(decoded);
                                break;
                            case 8:		// date
                                try{
                                    var = new Variant(Constants.parseDate(decoded));
                                } catch (ParseException e) {
                                    // A date that does not parse keeps the raw text.
                                    var = new Variant(decoded);
                                }
                                break;
                            case 9:		// binary
                                var = new Variant(Base64Converter.decode(decoded));
                                break;
                            default:
                                var = new Variant(decoded);
                        }
                    } else {
                        var = new Variant();
                    }
                    varList.set(colidx, var);
                } // end of if - else
            } // end of for
        } // end of readFrom

        public void readFrom(InputStream istream, String charset) throws IOException {
            readFrom(new DataInputStream(istream), charset);
        }
        
        /**
         * Layout per record: cell count, row type, orgIdx, then each Variant. The slots must
         * already exist, because varList.set does not grow the list; a Record built from the
         * column list provides them.
         */
        public void readFrom(DataInputStream istream, String charset) throws IOException {
            // read packet size (unsigned short)
        	int colSize = (int)istream.readShort();
        	// The count is written as a short, so it is read back as unsigned: -1 becomes 0xffff =
        	// 65535.
        	colSize = 0x0000ffff&colSize;
            // read rowType, Org Index
              setRowType(istream.readShort());
              orgIdx = istream.readShort();
            // variant list read
            Variant var;
            for (int idx = 0; idx < colSize; idx++) {
                var = new Variant();
                var.readFrom(istream, charset);
                // Variant.readFrom decodes each cell with the charset passed in.
                varList.set(idx, var);
            } // end of for
        } // end of readFrom
        
        
        /**
         * The writer must be a PrintWriter. Each cell is matched by position to its column, which
         * supplies the element name. Binary columns are Base64-encoded, and other values use
         * Variant.toString before XML encoding.
         */
        public void writeTo(Writer stream, ColumnInfoList colinfoList) throws IOException {
            PrintWriter writer = (PrintWriter)stream;
            for (int colidx = 0; colidx < varList.size(); colidx++) {
                ColumnInfo colinfo = colinfoList.getColumnInfo(colidx);
                String val;
                // Type code 9 is the binary column, the same code setColumn and readFrom treat as
                // binary.
                if ( colinfo.getColumnType() == 9 ) {	// binary
                    Variant var = (Variant)varList.get(colidx);
                    val = Base64Converter.encode(var.getBinary());
                } else {
                    val = ((Variant)varList.get(colidx)).toString();
                } // end of if - else
                // Values with no text form are written as self-closing tags.
                if ( val != null ) {
                    writer.print("\t\t\t<" + colinfo.getColumnID() + ">");
                    String encoded = XmlString.encode(val);
                    writer.print(encoded);
                    writer.println("</"+colinfo.getColumnID() + ">");
                } else { // null 값은 readFrom 이 null 로 읽는 <COL/> 로 쓴다
                    writer.println("\t\t\t<" + colinfo.getColumnID() + "/>");
                } // end of if
            } // end of for
        } // end of writeTo
        
        public void writeTo(OutputStream ostream, String charset) throws IOException {
            writeTo(new DataOutputStream(ostream), charset);
        } // end of writeTo
        
        /**
         * Writes only getRowType(), the low byte, so FILTER and SELECT flags are not sent. The
         * cell count is written as a short, and readFrom masks it back to 0..65535.
         */
        public void writeTo(DataOutputStream ostream, String charset) throws IOException {
            int colSize = varList.size();

            // write packet size
            ostream.writeShort(colSize);

            // write status
            ostream.writeShort(getRowType());

            // write orgidx
            ostream.writeShort(orgIdx);

            // Cells are written in column order, each encoded with the charset passed in.
            for (int i = 0; i < colSize; i++) {
                ((Variant)varList.get(i)).writeTo(ostream, charset);
            }
        } // end of writeTo
    } // end of class Record
}
