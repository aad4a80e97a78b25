/*
 * Exposes the device's file and record storage. Each method builds one storage command, sends it
 * blocking through BaseModule, and maps the reply to a result. A null reply, which checkResult
 * returns on user cancel, becomes a per-method failure value: a failed result code, -1, null or
 * StorageResult.FAILED. Device failures propagate as DeviceRTException, except in
 * initializeRecord, which catches every exception and returns false. Apart from the logger and the
 * context held by BaseModule, the class keeps no state between calls.
 */
package com.newland.mpos.payswiff.me.storage;

import com.newland.mpos.payswiff.me.cmd.storage.CreateRecordFileRequest;
import com.newland.mpos.payswiff.me.cmd.storage.QueryRecordCountRequest;
import com.newland.mpos.payswiff.me.cmd.storage.ReadFileRequest;
import com.newland.mpos.payswiff.me.cmd.storage.SearchRecordRequest;
import com.newland.mpos.payswiff.me.cmd.storage.UpdateRecordRequest;
import com.newland.mpos.payswiff.me.cmd.storage.WriteFileRequest;
import com.newland.mpos.payswiff.me.cmd.storage.WriteRecordRequest;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.module.common.storage.ReadFileResult;
import com.newland.mpos.payswiff.mtype.module.common.storage.Storage;
import com.newland.mpos.payswiff.mtype.module.common.storage.StorageResult;
import com.newland.mpos.payswiff.mtype.module.common.storage.WriteFileResult;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;

/**
 * sdk提供的设备默认存储模块实现<br>
 * 请参照javadoc对照使用
 */

public class StorageModuleImpl extends BaseModule implements Storage {

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(StorageModuleImpl.class);

    public StorageModuleImpl(ModuleContext device) {
        super(device);
    }

    @Override
    public WriteFileResult writeFile(String fileName, int dataOffset,
                                     byte[] dataBuffer) {
        // The file name, offset and buffer go to the device unchanged. The device's own result
        // code is wrapped as it stands.
        WriteFileRequest.WriteFileResponse writeFileResponse = (WriteFileRequest.WriteFileResponse) sendCommand(new WriteFileRequest(fileName, dataOffset, dataBuffer));
        // On cancel the result is CMD_WRITE_FAILED, so the caller always gets a code to check.
        return writeFileResponse != null ? new WriteFileResult(writeFileResponse.getResultCode()) : new WriteFileResult(WriteFileResult.WriteFileResultCode.CMD_WRITE_FAILED);
    }

    @Override
    public ReadFileResult readFile(String fileName, int needReadSize,
                                   int reallyReadSize) {
        // Both size arguments are forwarded as given; this method neither checks nor adjusts them.
        ReadFileRequest.ReadFileResponse readFileResponse = (ReadFileRequest.ReadFileResponse) sendCommand(new ReadFileRequest(fileName, needReadSize, reallyReadSize));
        // On cancel, a length of -1 and null content mark that nothing was read, alongside
        // CMD_READFILE_FAILED.
        return readFileResponse != null ? new ReadFileResult(readFileResponse.getResultCode(),
                readFileResponse.getFileLength(), readFileResponse.getFileContent()) : new ReadFileResult(
                ReadFileResult.ReadFileResultCode.CMD_READFILE_FAILED, -1, null);

    }

    @Override
    public boolean initializeRecord(String recordName, int recordLength,
                                    int verifyPositionStart, int verifyPositionLen, int keyPosition, int reservedLength) {
        // Every exception is caught here, including DeviceRTException from a failed command and
        // DeviceOutofLineException from a dead device. The caller sees only false, without the
        // cause.
        try {
            // The reply's contents are not inspected. Any reply that is neither canceled nor
            // failed counts as success.
            if (sendCommand(new CreateRecordFileRequest(recordName, recordLength,
                    verifyPositionStart, verifyPositionLen, keyPosition, reservedLength)) == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public StorageResult addRecord(String recordName, byte[] record) {
        // The record bytes are sent as given under recordName. The device's result is returned
        // directly.
        WriteRecordRequest.WriteRecordResponse addAppResponse = (WriteRecordRequest.WriteRecordResponse) sendCommand(new WriteRecordRequest(recordName, record));
        // A null response (user cancel) maps to FAILED, as in writeFile.
        return addAppResponse != null ? addAppResponse.getResult() : StorageResult.FAILED;
    }

    @Override
    public byte[] fetchRecord(String recordName, int recordIndex,
                              String keyInfoStart, String keyInfoEnd) {
        // The index and the two key bounds go to the device unchanged. The device decides which
        // record matches and supplies its content.
        SearchRecordRequest.SearchRecordResponse response = (SearchRecordRequest.SearchRecordResponse) sendCommand(new SearchRecordRequest(recordName, recordIndex, keyInfoStart, keyInfoEnd));
        // Null here can mean a cancel or a reply with no content; the two cases are not told
        // apart.
        return response != null ? response.getContent() : null;
    }

    @Override
    public int fetchRecordCount(String recordName) {
        // Only the record name is sent; the device looks up the count.
        QueryRecordCountRequest.QueryRecordCountResponse response = (QueryRecordCountRequest.QueryRecordCountResponse) sendCommand(new QueryRecordCountRequest(recordName));
        // The count comes straight from the device; a cancel gives -1, as readFile's length.
        return response != null ? response.getRecordCount() : -1;
    }

    @Override
    public StorageResult updateRecord(String recordName, int updateRecordType,
                                      String updateKey, String updateValue, byte[] newContent) {
        // The update type, key, value and new content are forwarded unchanged. Matching the record
        // to update is left to the device.
        UpdateRecordRequest.UpdateRecordResponse response = (UpdateRecordRequest.UpdateRecordResponse) sendCommand(new UpdateRecordRequest(
                recordName, updateRecordType,updateKey, updateValue, newContent));
        // A cancel maps to FAILED, the same as in addRecord.
        return response != null ? response.getResult() : StorageResult.FAILED;
    }


    @Override
    public ModuleType getStandardModuleType() {
        // Since isStandardModule returns true, BaseModule.getDescription reports this enum's
        // string.
        return ModuleType.COMMON_STORAGE;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }


}
