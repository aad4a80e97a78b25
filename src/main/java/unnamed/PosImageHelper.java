/*
 * Pulls image data from a POS device through the shared QPOSService and can turn raw 1-bit pixel
 * rows into a monochrome BMP on external storage. processImage sends one command, reads the reply
 * and hands the response body to the service only when the service accepts it. The BMP path writes
 * the header and palette byte by byte, saves them to a fixed file and reads that file back.
 */
package unnamed;

import android.os.Environment;

import com.gardazo.xnpos.PosDevice;
import com.gardazo.xnpos.QPOSService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 查看终端上传的图片
 */
public class PosImageHelper {

	private QPOSService service;

	public PosImageHelper(QPOSService service) {
		this.service = service;
	}

	public void processImage(PosDevice pos) {
		CommandPacket command = new CommandPacket(0x41, 0x40, 300);
		pos.sendCommand(command);

		ResponseParser response = pos.receiveResponse(300);
		// A rejected reply is dropped here, with no call back into the service.
		boolean res = service.isResponseOk(response);

		if (res == true) {
			service.handleResponseData(response.slice(0, response.getLength()));
		}
	}

	private byte[] toBmpBytes(byte[] ImageData, int width, int hight) {
		// The file is always the same one, so each call overwrites the last image; a null file
		// yields an empty array rather than an exception.
		File file = getBmpFile("/a13/", "a.bmp");
		if (file == null) {
			return new byte[] {};
		}
		writeBmp(ImageData, file, width, hight);
		byte[] arrs = readFile(file);
		Logger2.debug("arrs===" + ByteUtil.bytesToHex(arrs));
		return arrs;
	}

	private byte[] readFile(File file) {
		byte[] b = new byte[] {};
		try {
			FileInputStream input = new FileInputStream(file);
			// Sized to the whole file; if opening the file fails, the empty array from above is
			// returned.
			b = new byte[(int) file.length()];
			input.read(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	private void writeBmp(byte[] rawData, File file, int width, int hight) {
		try {
			FileOutputStream output = new FileOutputStream(file);
			// 文件头
			output.write(new String("BM").getBytes()); // 0x00-0x01
			// Each write(int) emits only the low eight bits of its argument, so every call here is
			// one header byte.
			output.write(rawData.length + 0x3E); // 0x02-0x05 文件大小
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00); // 0x06-0x09 RESERVED
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x3E); // 0x0A-0x0D offset 文件头至位图数据的字节数
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			// 位图信息头

			output.write(0x28); // 0x0E-0x11 HEADER_SIZE 采用Windows格式的位图信息头，字节数为0x28
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(width); // 0x12-0x15 位图的宽
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			// Height goes out negated and little-endian, which tells BMP readers the rows run
			// top-down; for example, hight 8 becomes 0xFFFFFFF8, written as F8 FF FF FF.
			output.write(-hight); // 0x16-0x19 位图的高
			output.write(-hight >> 8);
			output.write(-hight >> 16);
			output.write(-hight >> 24);
			output.write(0x01); // 0x1A-0x1B PLANES
			output.write(0x00);
			// One bit per pixel; the two palette entries written later are blue, green, red,
			// reserved, with index 0 white and index 1 black, so a set bit in rawData draws black.
			output.write(0x01); // 0x1C-0x1D COLOR_DEPTH
			output.write(0x00);
			output.write(0x00); // 0x1E-0x21 COMPRESSION
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(rawData.length); // 0x22-0x25 ALL_PIXELS_BYTES
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			// 分辨率等其余字段，均写0
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			// 调色板
			output.write(0xFF);
			output.write(0xFF);
			output.write(0xFF);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);
			output.write(0x00);

			output.write(rawData, 0, rawData.length);
			output.flush();
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger2.debug("FileNotFoundException");

		} catch (IOException e) {
			Logger2.debug("IOException");
			e.printStackTrace();
		}

	}

	protected static File getBmpFile(String paths, String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), paths + fileName);
		// Folders and the file are created only when neither the folder nor the file exists. Null
		// comes back only when createNewFile throws; otherwise the File is returned, and
		// FileOutputStream creates it later if needed.
		if (!file.getParentFile().exists() && !file.exists()) {
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return file;
	}
}
