/*
 * Exposes the device's record and file storage through the Storage interface. Each call builds one
 * request object, runs it through the inherited execute and turns the reply into a return value.
 * When execute yields no response, each method returns its own failure value (FAILED, null, -1 or
 * a failed result code) instead of throwing. Methods share no call state, so they can be called in
 * any order.
 */
package com.newland.storage;

import com.newland.device.storage.ReadFileRequest;
import com.newland.device.storage.ReadRecordRequest;
import com.newland.device.storage.RecordCountRequest;
import com.newland.device.storage.SaveContentRequest;
import com.newland.device.storage.SetRecordLayoutRequest;
import com.newland.device.storage.WriteFileRequest;
import com.newland.device.storage.WriteRecordRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtype.module.common.storage.Storage;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

public class StorageModule extends BaseModule  implements Storage {
	private DeviceLogger lol = DeviceLoggerFactory.getLogger(StorageModule.class);
	
	public StorageModule(DeviceContext devCtx) {
		super(devCtx);
	}

	/**
	 * Returns the status the device reports for the save. A null response becomes
	 * StorageResult.FAILED, so callers always get a status and never null.
	 */
	@Override
	public StorageResult addRecord(String recordName,byte[] recordContent) {
		SaveContentRequest cosr = new SaveContentRequest(recordName, recordContent);
		SaveContentRequest.SaveContentResponse osr = execute(cosr);
		return osr != null ? osr.getResult() : StorageResult.FAILED;
	}

	/**
	 * The record is located by its name, the start index and the key item/value pair. The response
	 * content is returned as it is, or null when there is no response, so callers must null-check
	 * before using the bytes.
	 */
	@Override
	public byte[] fetchRecord(String recordName, int startInx,	String keyItem, String keyValue) {
		ReadRecordRequest cosr = new ReadRecordRequest(recordName,startInx,keyItem,keyValue);
		ReadRecordRequest.ReadRecordResponse osr = execute(cosr);
		return osr != null ? osr.getContent() : null;
	}

	/**
	 * Returns -1 when there is no response, which keeps it apart from a real count of 0 records.
	 */
	@Override
	public int fetchRecordCount(String recordName) {
		RecordCountRequest cosr = new RecordCountRequest(recordName);
		RecordCountRequest.RecordCountResponse osr = execute(cosr);
		return osr != null ? osr.getRecordCount() : -1;
	}

	/**
	 * No extended type is reported; the module identifies itself only as COMMON_STORAGE and as a
	 * standard module.
	 */
	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_STORAGE;
	}

	/**
	 * True means only that the layout request produced a non-null response, since its contents are
	 * not inspected. Any exception is turned into false, whereas the other methods here do not
	 * catch exceptions.
	 */
	@Override
	public boolean initializeRecord(final String recordName, final int headLen,
			final int contentLen, final int size, final int validSign,
			final int keyOffset) {
		try {
			return execute(new SetRecordLayoutRequest(recordName, headLen, contentLen, size, validSign, keyOffset)) != null;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	/**
	 * On failure the result carries CMD_READFILE_FAILED, a length of -1 and null content, so a
	 * length of -1 marks no reply rather than an empty file.
	 */
	@Override
	public ReadFileResult readFile(String fileName, int offset, int length) {
		ReadFileRequest cosr = new ReadFileRequest(fileName, offset, length);
		ReadFileRequest.ReadFileResponse osr = execute(cosr);
		if (osr != null) {
			return new ReadFileResult(osr.getResultCode(),osr.getFileLength(),osr.getFileContent()); 
		} else {
			return new ReadFileResult(ReadFileResult.ReadFileResultCode.CMD_READFILE_FAILED,-1,null);
		}
	}

	@Override
	public StorageResult updateRecord(String recordName, int startInx,
			String keyItem, String keyValue, byte[] recordContent) {
		WriteRecordRequest cosr = new WriteRecordRequest(recordName, startInx, keyItem, keyValue, recordContent);
		WriteRecordRequest.WriteRecordResponse osr = execute(cosr);
		return osr != null ? osr.getResult() : StorageResult.FAILED;
	}

	/**
	 * Only the device's result code is passed back, and a missing response becomes
	 * CMD_WRITE_FAILED.
	 */
	@Override
	public WriteFileResult writeFile(String fileName, int offset, byte[] content) {
		WriteFileRequest cosr = new WriteFileRequest(fileName, offset, content);
		WriteFileRequest.WriteFileResponse osr = execute(cosr);
		if (osr != null) {
			return new WriteFileResult(osr.getResultCode()); 
		} else {
			return new WriteFileResult(WriteFileResult.WriteFileResultCode.CMD_WRITE_FAILED);
		}
	}
}
