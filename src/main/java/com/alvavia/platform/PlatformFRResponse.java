package com.alvavia.platform;

import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 첫 블록을 먼저 보내고 나머지 행을 나누어 보내는 응답 (First Row).
 * 첫 블록은 압축하지 않은 PlatformResponse 바이너리이고, 그 뒤로 sendNextData 마다
 * 행 수(int)와 그 행들(Dataset.writeTo(DataOutputStream, start, size))이 오며,
 * 마지막 묶음 뒤에는 0(int)이 온다. 응답 스트림은 닫지 않는다.
 */
public class PlatformFRResponse extends PlatformResponse {

	public PlatformFRResponse(HttpServletResponse response, String charset) {
		super(response, 0, charset);
		disableCompress();
	}

	public void sendFirstData(VariableList vl, DatasetList dl) throws IOException {
		sendData(vl, dl);
	}

	public void sendNextData(Dataset ds, int offset, int count, boolean last) throws IOException {
		DataOutputStream out = new DataOutputStream(open());
		ds.writeTo(out, offset, count);
		if (last) {
			out.writeInt(0);
		}
		out.flush();
	}
}
