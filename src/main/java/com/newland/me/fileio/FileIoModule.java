package com.newland.me.fileio;

import com.newland.me.cmd.file.FileDelete;
import com.newland.me.cmd.file.FileDirector;
import com.newland.me.cmd.file.FileExists;
import com.newland.me.cmd.file.FileRename;
import com.newland.me.cmd.file.FileSystemInfo;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mtype.module.common.fileio.DeviceFileIO;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.command.CommandChannel;

import java.nio.channels.FileChannel;

/**
 * Each file operation is sent over the CommandChannel given at construction, not through
 * BaseModule's execute helpers.
 */
public class FileIoModule extends BaseModule implements DeviceFileIO {

	private CommandChannel session;

	public FileIoModule(DeviceContext context, CommandChannel session) {
		super(context);
		this.session = session;
	}
	
	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_BUZZER;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public boolean exists(String fileName) {
		// The reply to a FileExists command is cast to FileExists.ExistsResult, so any other reply
		// type fails with ClassCastException.
		FileExists exist = new FileExists(
				fileName);
		return ((FileExists.ExistsResult) session.send(exist))
				.exists();
	}

	@Override
	public int totalSpace() {
		// Total and used space each send their own FileSystemInfo command, so two calls can
		// describe different moments.
		FileSystemInfo fileSystemInfoTrans = new FileSystemInfo();
		FileSystemInfo.SpaceResult fileSystemInfoResult = (FileSystemInfo.SpaceResult) session
				.send(fileSystemInfoTrans);
		return fileSystemInfoResult
				.getTotalSpace();
	}

	@Override
	public int usedSpace() {
		return ((FileSystemInfo.SpaceResult) session.send(new FileSystemInfo())).getUsedSpace();
	}

	@Override
	public void delete(String fileName) {
		session.send(new FileDelete(fileName));
	}

	@Override
	public void rename(String srcFileName, String newFileName) {
		FileRename fileRenameNotice = new FileRename(
				srcFileName, newFileName);
		session.send(fileRenameNotice);
	}

	@Override
	public FileChannel open(String path) {
		return null;
	}

	@Override
	public DeviceFileDirector openDirect(String path) {
		// The director shares this module's session, so its commands go over the same channel as
		// the other file calls.
		FileDirector fp = new FileDirector(session,
				path);
		return fp;
	}

	@Override
	public void close(String path) {
		
	}



}
