/*
 * Implements device file operations by sending file commands through the DeviceSession given at
 * construction and reading typed fields from the cast responses. Stream access is not provided:
 * open returns null and close does nothing. The director from openDirect is built on the same
 * session and file name.
 */
package com.newland.fileio;

import com.newland.b.a.file.DeviceFileDirectorImpl;
import com.newland.b.a.file.FileDeleteCommand;
import com.newland.b.a.file.FileExistsCommand;
import com.newland.b.a.file.FileRenameCommand;
import com.newland.b.a.file.FileSpaceCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mtype.module.common.fileio.DeviceFileIO;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.session.DeviceSession;

import java.nio.channels.FileChannel;

public class FileIOModule extends BaseModule implements DeviceFileIO {

    /**
     * Supplied by the caller and used for every command here instead of BaseModule's execute.
     */
    private DeviceSession session;

    public FileIOModule(DeviceContext context, DeviceSession session) {
        super(context);
        this.session = session;
    }


    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_FILEIO;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public FileChannel open(String fileName) {
        return null;
    }


    @Override
    public void close(String fileName) {
        //ignore
    }

    @Override
    public void delete(String fileName) {
        session.execute(new FileDeleteCommand(fileName));
    }

    @Override
    public boolean exists(String fileName) {
        // The cast expects the session to answer this command with a FileExistsResponse.
        return ((FileExistsCommand.FileExistsResponse) session.execute(new FileExistsCommand(fileName))).getExists();
    }

    @Override
    public int totalSpace() {
        // totalSpace and usedSpace each send their own FileSpaceCommand. Reading both therefore
        // costs two round trips, and the two values can come from different moments.
        return ((FileSpaceCommand.FileSpaceResponse) session.execute(new FileSpaceCommand())).getTotalSpace();
    }

    @Override
    public int usedSpace() {
        return ((FileSpaceCommand.FileSpaceResponse) session.execute(new FileSpaceCommand())).getUsedSpace();
    }

    @Override
    public DeviceFileDirector openDirect(String fileName) {
        // Each call builds a new director over the shared session.
        return new DeviceFileDirectorImpl(session, fileName);
    }

    @Override
    public void rename(String srcFileName, String destFileName) {
        session.execute(new FileRenameCommand(srcFileName, destFileName));
    }
}
