/*
 * Maps the device file-I/O interface onto command packets. Each query or change builds one command
 * object and hands it to the shared transport executor. Where a value is needed, the response is
 * cast to the type that belongs to that command and one field is read. Direct access is given out
 * as a separate accessor bound to the same transport and path. No state is kept beyond the
 * transport, so calls need no order.
 */
package com.newland.mpos.payswiff.me.file2;

import com.newland.mpos.payswiff.me.file.CheckFileExists;
import com.newland.mpos.payswiff.me.file.CheckFileExists.CheckFileExistsResponse;
import com.newland.mpos.payswiff.me.file.DeleteFile;
import com.newland.mpos.payswiff.me.file.DeviceFileAccess;
import com.newland.mpos.payswiff.me.file.GetDiskSpace;
import com.newland.mpos.payswiff.me.file.GetDiskSpace.GetDiskSpaceResponse;
import com.newland.mpos.payswiff.me.file.RenameFile;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mpos.payswiff.mtype.module.common.fileio.DeviceFileIO;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;
import com.newland.mpos.payswiff.mtypex.packet.ExecutorProvider;

import java.nio.channels.FileChannel;

public class FileIoAdapter extends BaseModule implements DeviceFileIO {

    /**
     * Shared by every command sent here and by each accessor that openDirect creates.
     */
    private ExecutorProvider transport;

    public FileIoAdapter(ModuleContext context, ExecutorProvider transport) {
        super(context);
        this.transport = transport;
    }

    @Override
    public void close(String filePath) {
        // no operation
    }

    @Override
    public DeviceFileDirector openDirect(String filePath) {
        // A new accessor is built on each call, and close does nothing with it.
        return new DeviceFileAccess(transport, filePath);
    }

    @Override
    public FileChannel open(String filePath) {
        // channel access is not provided
        return null;
    }

    @Override
    public boolean exists(String filePath) {
        CheckFileExists command = new CheckFileExists(filePath);
        // The cast assumes the transport answers this command with a CheckFileExistsResponse; any
        // other response type throws ClassCastException.
        return ((CheckFileExistsResponse) transport.execute(command)).isExists();
    }

    @Override
    public void delete(String filePath) {
        transport.execute(new DeleteFile(filePath));
    }

    @Override
    public void rename(String srcPath, String destPath) {
        transport.execute(new RenameFile(srcPath, destPath));
    }

    @Override
    public int totalSpace() {
        GetDiskSpace diskSpace = new GetDiskSpace();
        // Each call sends its own GetDiskSpace request, so totalSpace followed by usedSpace takes
        // two round trips, and the two values come from separate reads.
        return ((GetDiskSpaceResponse) transport.execute(diskSpace)).getTotalSpace();
    }

    @Override
    public int usedSpace() {
        GetDiskSpace diskSpace = new GetDiskSpace();
        return ((GetDiskSpaceResponse) transport.execute(diskSpace)).getUsedSpace();
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_FILEIO;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

}
