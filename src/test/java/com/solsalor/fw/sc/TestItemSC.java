/*
 * Acts as a business SC for tests. save inserts the name from the first row of dataset DS_IN into
 * TSC_ITEM on the event's transaction connection, then returns a DS_OUT dataset holding the
 * caller's user number along with the saved name. saveAndFail inserts the same way, then returns a
 * result with error code -1 and a message instead of data.
 */
package com.solsalor.fw.sc;

import java.sql.PreparedStatement;

import com.alvavia.platform.data.Dataset;
import com.solsalor.fw.entity.Event;
import com.solsalor.fw.entity.Result;

/**
 * 테스트용 업무 SC: 트랜잭션의 접속으로 행을 넣는다.
 */
public class TestItemSC extends CommonSC {

	/**
	 * Uses the transaction's connection, so the insert falls under whatever commit or rollback the
	 * caller performs.
	 */
	private void insert(Event event) throws Exception {
		PreparedStatement ps = event.getTransaction().getConnection().prepareStatement("INSERT INTO TSC_ITEM (NAME) VALUES (?)");
		ps.setString(1, event.getDatasetValue2S("DS_IN", "name", 0));
		ps.executeUpdate();
		ps.close();
	}

	public Result save(Event event) throws Exception {
		insert(event);
		Dataset out = new Dataset("DS_OUT", "utf-8");
		out.addColumn("user", (short) 1, 20);
		out.setColumn(out.appendRow(), "user", event.getUserNo());
		Result result = new Result();
		result.put("DS_OUT", out);
		result.put("saved", event.getDatasetValue2S("DS_IN", "name", 0));
		return result;
	}

	public Result saveAndFail(Event event) throws Exception {
		// The row is written before the error result is built, so it is pending on the transaction
		// when the result comes back.
		insert(event);
		Result result = new Result();
		result.setErrorCode("-1");
		result.setErrorMessage("업무 오류");
		return result;
	}
}
