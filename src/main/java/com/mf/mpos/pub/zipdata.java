/*
 * Writes a single file or a whole directory tree into one ZIP archive. The public zip checks its
 * arguments and prepares the target folder and file. It then passes a base path, the source and
 * the open stream to the private recursive zip, which adds one entry per regular file, named
 * relative to that base. Directories get no entry of their own, so an empty directory leaves
 * nothing in the archive.
 */
package com.mf.mpos.pub;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class zipdata {

    private static void zip(String zipParent, File file, ZipOutputStream zipWriter) throws Exception {

        if (file == null) {
            return;
        }

        if (file.isFile()) {    // 判断是否为文件
            byte[] buffer = new byte[1024];    // 定义缓冲区
            String filename = file.getAbsolutePath();
            // The entry name drops everything up to and including the base and its separator: base
            // "/a/b" and file "/a/b/d/e.txt" give "d/e.txt". If the base does not appear in the
            // path, the full absolute path becomes the name.
            int i = filename.indexOf(zipParent);
            if (i != -1) {
                if (zipParent.endsWith(File.separator)) {
                    filename = filename.substring(i + zipParent.length());
                } else {
                    filename = filename.substring(i + zipParent.length() + File.separator.length());
                }
            }
            ZipEntry ze = new ZipEntry(filename);    // 创建ZipEntry对象
            zipWriter.putNextEntry(ze);    // 创建新的压缩条目

            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            int readLen = 0;
            // 读取要压缩的文件并将其添加到ZIP文件
            while ((readLen = bis.read(buffer, 0, 1024)) != -1) {
                zipWriter.write(buffer, 0, readLen);
            }
            bis.close();
            zipWriter.closeEntry();    // 关闭条目
        } else {
            File[] files = file.listFiles();    // 返回目录中的所有文件
            for (int i = 0; i < files.length; i++) {
                files[i].getAbsolutePath().indexOf(file.getAbsolutePath());
                zip(zipParent, files[i], zipWriter);
            }
        }
    }

    static boolean isEmpty(final String string) {
        return (string == null || string.length() == 0);
    }

    public static void zip(String srcPath, String zipPath, String zipFileName) throws Exception {
        if (isEmpty(srcPath) || isEmpty(zipPath) || isEmpty(zipFileName)) {
            throw new Exception("PARAMETER_IS_NULL");
        }

        CheckedOutputStream csum = null;
        ZipOutputStream zos = null;

        try {
            // 源文件，用于获取文件名和判断源文件是否存在
            File sourceFile = new File(srcPath);

            // 判断源文件类型
            if (sourceFile.isDirectory()) {
                // This is a plain substring test: any zipPath containing the srcPath text is
                // refused, which keeps the archive from being written inside the tree being read.
                if (zipPath.indexOf(srcPath) != -1) {
                    throw new Exception("zipPath must not be the child directory of srcPath.");
                }
            }

            String parent = zipPath;
            File f = new File(parent);
            if (!f.exists() || !f.isDirectory()) {
                f.mkdirs();
            }

            File zipFile = new File(zipPath + File.separator + zipFileName);
            if (zipFile.exists()) {
                // checkDelete throws SecurityException if delete permission is refused, so the old
                // archive is removed only after that check passes.
                SecurityManager securityManager = new SecurityManager();

                String checkFilePath = zipPath + File.separator + zipFileName;
                securityManager.checkDelete(checkFilePath);
                zipFile.delete();
            }

            // 调用checkedoutputstream实现校验
            csum = new CheckedOutputStream(new FileOutputStream(zipFile), new CRC32());
            zos = new ZipOutputStream(csum);

            // For a single file the base becomes its parent folder, so "/a/b/c.txt" is stored as
            // "c.txt".
            if (sourceFile.isFile()) {
                int len = srcPath.lastIndexOf(File.separator);
                if (len != -1) {
                    srcPath = srcPath.substring(0, len);
                }
            }
            zip(srcPath, sourceFile, zos);

            zos.flush();
            zos.close();
        } finally {
            // Closing zos finishes the archive and closes the CRC and file streams under it. On
            // success it is already closed above, so a close error there propagates; here a close
            // error is only printed.
            if (null != zos) {
                try {
                    zos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
