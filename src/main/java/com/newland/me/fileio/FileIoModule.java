/*
 * Exposes device file operations by wrapping each request in a command object and sending it over
 * the channel given to the constructor. Queries cast the reply to the matching response type and
 * return one field from it, while delete and rename send their command and ignore the reply.
 * Directory access goes to a separate director object built on the same session.
 */
package com.newland.me.fileio;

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
import com.newland.mtypex.command.CommandChannel;

import java.nio.channels.FileChannel;

public class FileIoModule extends BaseModule implements DeviceFileIO {

	/**
	 * The session carries every command this class sends, and openDirect passes the same session
	 * to each director it creates.
	 */
	private CommandChannel session;

	public FileIoModule(DeviceContext context, CommandChannel session) {
		super(context);
		this.session = session;
	}
	
	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_FILEIO;
	}

	@Override
	public String getExModuleType() {
		// Reports itself as a standard module, so no extended type name is given.
		return null;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public boolean exists(String fileName) {
		// The reply to a FileExists command is cast to FileExistsCommand.FileExistsResponse, so any
		// other reply type fails with ClassCastException.
		FileExistsCommand exist = new FileExistsCommand(
				fileName);
		return ((FileExistsCommand.FileExistsResponse) session.send(exist))
				.getExists();
	}

	@Override
	public int totalSpace() {
		// Total and used space each send their own FileSpaceCommand, so two calls can describe
		// different moments.
		FileSpaceCommand fileSystemInfoTrans = new FileSpaceCommand();
		FileSpaceCommand.FileSpaceResponse fileSystemInfoResult = (FileSpaceCommand.FileSpaceResponse) session
				.send(fileSystemInfoTrans);
		return fileSystemInfoResult
				.getTotalSpace();
	}

	@Override
	public int usedSpace() {
		// Builds the same kind of space query as totalSpace but reads the used figure from the
		// reply instead of the total.
		return ((FileSpaceCommand.FileSpaceResponse) session.send(new FileSpaceCommand())).getUsedSpace();
	}

	@Override
	public void delete(String fileName) {
		// The reply is not inspected, so the call counts as done once send returns.
		session.send(new FileDeleteCommand(fileName));
	}

	@Override
	public void rename(String srcFileName, String newFileName) {
		FileRenameCommand fileRenameNotice = new FileRenameCommand(
				srcFileName, newFileName);
		// As with delete, nothing is read from the reply to the rename.
		session.send(fileRenameNotice);
	}

	@Override
	public FileChannel open(String path) {
		return null;
	}

	@Override
	public DeviceFileDirector openDirect(String path) {
		// Nothing is cached, so each call builds a new director bound to this session and path,
		// and two calls for one path give separate objects.
		DeviceFileDirectorImpl fp = new DeviceFileDirectorImpl(session,
				path);
		return fp;
	}

	@Override
	public void close(String path) {
		
	}



}
