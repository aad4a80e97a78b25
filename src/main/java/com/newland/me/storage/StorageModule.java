/*
 * Wraps each storage operation (adding, querying, counting and updating records, laying out a
 * record set, and reading or writing a file) in its own request object. Each method sends that
 * request through the inherited execute and casts the reply to the request's matching response
 * type. A null reply is turned into a failure value specific to each method: FAILED, null, -1,
 * false, or a result object carrying a failure code. The device context passed to the constructor
 * goes straight to BaseModule, and no other state is shared between calls.
 */
package com.newland.me.storage;

import com.newland.me.a.storage.FileReadRequest;
import com.newland.me.a.storage.FileWriteRequest;
import com.newland.me.a.storage.RecordCountRequest;
import com.newland.me.a.storage.RecordLayoutRequest;
import com.newland.me.a.storage.RecordQueryRequest;
import com.newland.me.a.storage.RecordSaveRequest;
import com.newland.me.a.storage.RecordWriteRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtype.module.common.storage.Storage;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

public class StorageModule extends BaseModule implements Storage {
	
	private DeviceLogger	logger	= DeviceLoggerFactory.getLogger(StorageModule.class);

	public StorageModule(DeviceContext context) {
		super(context);
	}

	@Override
	public StorageResult addRecord(String recordName, byte[] record) {
		// The cast relies on execute returning the response type that pairs with
		// RecordSaveRequest; a null reply becomes StorageResult.FAILED rather than a null result.
		RecordSaveRequest.RecordSaveResponse response = (RecordSaveRequest.RecordSaveResponse) execute(
				new RecordSaveRequest(recordName, record));
		return response != null ? response.getResult() : StorageResult.FAILED;
	}

	/**
	 * Returns the raw record bytes from the reply (null when cancelled). The record is chosen by
	 * recordId or by the conditionKey/conditionValue pair.
	 */
	@Override
	public byte[] fetchRecord(String recordName, int recordId, String conditionKey, String conditionValue) {
		RecordQueryRequest.RecordQueryResponse response = (RecordQueryRequest.RecordQueryResponse) execute(
				new RecordQueryRequest(recordName, recordId, conditionKey, conditionValue));
		return response != null ? response.getContent() : null;
	}

	@Override
	public int fetchRecordCount(String recordName) {
		// A missing reply yields -1, so callers can tell it apart from a real count of zero.
		RecordCountRequest.RecordCountResponse response = (RecordCountRequest.RecordCountResponse) execute(
				new RecordCountRequest(recordName));
		return response != null ? response.getRecordCount() : -1;
	}

	@Override
	public String getExModuleType() {
		// No extended type string is given; the module is identified only through its standard
		// type, COMMON_STORAGE.
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_STORAGE;
	}

	@Override
	public boolean initializeRecord(String recordName, int record_max_size, int key_name_max_size,
			int key_value_max_size, int key_num, int record_max_sum) {
		// Fails both when execute returns null and when it throws. Any non-null reply counts as
		// success, because its contents are never inspected.
		try {
			if (execute(new RecordLayoutRequest(recordName, record_max_size, key_name_max_size, key_value_max_size, key_num,
					record_max_sum)) == null) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}
	
	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public ReadFileResult readFile(String filePath, int offset, int len) {

		FileReadRequest.FileReadResponse response = (FileReadRequest.FileReadResponse) execute(
				new FileReadRequest(filePath, offset, len));

		// The result code, file length and content are copied from the reply unchanged; the offset
		// and length checks are left to the device.
		if (response != null) {
			return new ReadFileResult(response.getResultCode(), response.getFileLength(), response.getFileContent());
		}
		// With no reply, the result carries CMD_READFILE_FAILED, a length of -1 and null content,
		// so the caller must check the code before using the content.
		return new ReadFileResult(ReadFileResult.ReadFileResultCode.CMD_READFILE_FAILED, -1, null);

	}

	@Override
	public StorageResult updateRecord(String recordName, int id, String conditionKey, String conditionValue, byte[] record) {
		// Both the numeric id and the key/value condition are forwarded together; this method does
		// not choose between them.
		RecordWriteRequest.RecordWriteResponse response = (RecordWriteRequest.RecordWriteResponse) execute(
				new RecordWriteRequest(recordName,id,conditionKey,conditionValue,record));
		return response != null ? response.getResult() : StorageResult.FAILED;
	}

	@Override
	public WriteFileResult writeFile(String filepath, int offset, byte[] filecontent) {
		FileWriteRequest.FileWriteResponse response = (FileWriteRequest.FileWriteResponse) execute(
				new FileWriteRequest(filepath, offset, filecontent));
		// Only the result code comes back; the caller gets no count of bytes written.
		if (response != null) {
			return new WriteFileResult(response.getResultCode());
		}
		return new WriteFileResult(WriteFileResult.WriteFileResultCode.CMD_WRITE_FAILED);
	}

}
