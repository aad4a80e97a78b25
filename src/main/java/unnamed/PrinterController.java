/*
 * Runs print jobs on a printer reached through the MtkUartPort singleton. Each job calls
 * initPrinter to power the printer and cycle its sysfs power switch, opens the port, sends
 * CommandPacket frames one at a time while reading a reply with receive(15) after each, and ends
 * with releasePrinter. printText wraps text to 32 GBK bytes per line and sends one frame per line
 * before the cut and reset commands; printPicture sends a fixed sample receipt with a 165-row
 * bitmap in the middle. The controller is a lazily created singleton whose printer field each job
 * reassigns.
 */
package unnamed;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.util.ByteArrayBuffer;

public class PrinterController{
	private static PrinterController instance = null;
	private       MtkUartPort         printer  = null;
	
	
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_ERROR = -1;
	public static final int STATUS_TIMEOUT = -2;
	
	
	/**
	 * Chooses the sysfs power file for disablePowerSupply and enablePowerSupply: 0 and 1 select
	 * /sys/power/vbat_acc and anything else /sys/power/printer, so the value 3 set here uses
	 * /sys/power/printer.
	 */
	private static int printerModel = 3;
	
	
	
	/**
	 *@brief :控制打印完成后是否断电
	 */
	private boolean powerOffPos = true;

	private PrinterController(){
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static PrinterController getInstance(){
		if(instance == null){
			instance = new PrinterController();
		}

		return instance;
	}

	/**
	 * 打印文本. 传入字符串编码为gbk, 超过32个字节自动换行
	 * 
	 * @param text
	 *            待打印文本
	 */
	public int printText(String text, Integer vertical_spacing){
		/** 如果打印失败，返回-1 */

		// 文本处理，过长换行
		text = wrapMultiline(text);
		// 打印文本
		return printTextInternal(text, vertical_spacing);
	}

	/**
	 * 打印文本内部实现
	 *
	 * @param text
	 *            待打印文本
	 */
	private int printTextInternal(final String text, Integer vertical_spacing){
		CommandPacket    sendCommand     = null;
		ResponseParser readResponse  = null;

		// Power-up with its sleeps finishes before the port is opened. Splitting drops trailing
		// empty strings, so the newline wrapMultiline adds after the last line sends no extra
		// frame, while an empty line inside the text still sends a frame holding just 0x1D.
		initPrinter();
		printer = MtkUartPort.getInstance();
		printer.open();
		String[] lines = text.split("\\n");// 按换行分割字符串

		//设置行间距
		String commandSetRowSpace = "1B53";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(commandSetRowSpace));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		// A reply whose second byte is 0x10 ends the job with STATUS_ERROR after releasePrinter; a
		// null reply counts as success and the job goes on. The same check follows every frame
		// below.
		if(readResponse != null && readResponse.byteAt(1) == 0x10)
		{
			releasePrinter();
			return STATUS_ERROR;
		}

		//设置间距
		if(vertical_spacing != null){
			String spacing = "";
			// The number is written as decimal digits into the hex command, padded to two digits
			// below 10: 5 gives 1B1B3305 and 24 gives 1B1B3324, so the printer receives byte 0x24,
			// which is 36.
			if(vertical_spacing< 10){
				spacing = "0"+vertical_spacing;
			}
			else {
				spacing = vertical_spacing+"";
			}
			String commandSetTextSpace = "1B1B33"+spacing;
			sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(commandSetTextSpace));
			printer.send(sendCommand);
			readResponse = printer.receive(15);
			if(readResponse != null && readResponse.byteAt(1) == 0x10)
			{
				releasePrinter();
				return STATUS_ERROR;
			}
		}

		
		for (String line : lines){
			// 数据发送，打印操作
			try
			{
				// Each line becomes one frame of 0x1D followed by its GBK bytes, so "ab" is sent
				// as 1D 61 62 and each Chinese character adds two bytes.
				byte[] bs = line.getBytes("gbk");
				
				byte[] printCommandBs = new byte[bs.length + 1];
				printCommandBs[0] = 0x1D;
				
				System.arraycopy(bs, 0, printCommandBs, 1, bs.length);
				
				sendCommand = new CommandPacket( 80, 192, 10, printCommandBs);
				printer.send(sendCommand);
				readResponse = printer.receive(15);
				if(readResponse != null && readResponse.byteAt(1) == 0x10)
				{
					releasePrinter();
					return STATUS_ERROR;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				// If GBK is unsupported, the supply is disabled and the port closed before the
				// exception is rethrown unchecked to the caller.
				releasePrinter();
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		//切刀
		String commandCutter = "1B1B6410";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(commandCutter));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		if(readResponse != null && readResponse.byteAt(1) == 0x10)
		{
			releasePrinter();
			return STATUS_ERROR;
		}
		//恢复初始化设置
		String commandReset = "1B54";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(commandReset));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		if(readResponse != null && readResponse.byteAt(1) == 0x10)
		{
			releasePrinter();
			return STATUS_ERROR;
		}


		/* 释放打印机 */
		releasePrinter();

		return STATUS_SUCCESS;
	}



	/**
	 * 打印图片
	 */
	public void printPicture(byte[] picData){
		// 数据发送，打印操作
		printPictureInternal(picData);
	}

	private void printPictureInternal(byte[] picData){
		CommandPacket  sendCommand  = null;
		ResponseParser readResponse = null;
		
		// Same start-up as printTextInternal, but replies here are read and never checked, so the
		// job always runs to its end and returns no result code.
		initPrinter();
		MtkUartPort printer = MtkUartPort.getInstance();
		printer.open();
		
		//设置行间距
		String commandSetRowSpace = "1B53";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(commandSetRowSpace));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		
		//工作于16点阵模式
		String commandToGB = "1B1B4D01";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(commandToGB));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		Logger2.debug("打印机16点阵：：1B1B4D01");
		//设置走纸距离
		String comandPaper = "1B1B6100";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(comandPaper));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		
	 	// Fixed frames: those starting with 1D carry printable bytes in the same form as printText
	 	// lines, and each style sample below is sent between its on command and its off command as
	 	// named in the comments.
	 	String sourcedatacard = "1D2A2A2A2A2AB4F2D3A1BBFAB2E2CAD4B3CCD0F2BFAACABC2A2A2A2A2A0A0D";
	 	String sampleLine1  = "1D6162636465663A213F0D0A";
	 	String sampleLine2  = "1D41424344454647484D0D0A";
	 	String sampleLine3  = "1D313233343536373839300D0A";
	 	//设定为粗体
	 	String boldOn = "1B1B2D01";
	 	String boldOnData = "1DCEC4D7D6BCD3CFC2BBADCFDF0A0D";
	 	//取消粗体
	 	String boldOff = "1B1B2D00";
	 	//倍高
	 	String heightON = "1B1B2108";
	 	String heightONData = "1DBCD3B4D6D7D6CCE50A0D";
	 	//取消倍高
	 	String heightOFF = "1B1B2100";
		String widthON = "1B1D2101";
		String widthONData = "1DB1B6B8DFD7D6CCE50A0D";
		String widthOFFData = "1B1D2100";
		String HeightWidthOnData = "1B1D2111";
		String HeightWidthData = "1DB1B6B8DFB1B6BFEDD7D6CCE50A0D";
		String HeightWactiveOffData = "1B1D4200";
		String HeightWactiveOnData = "1B1D4201";
		String HeightWactiveData = "1DB7B4C9ABD0A7B9FBD7D6CCE50A0D";
		String mannual = "1DD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BB";
		
		//加载单据上部分
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(sourcedatacard));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(sampleLine1));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(sampleLine2));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(sampleLine3));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(boldOn));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(boldOnData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(boldOff));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(heightON));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(heightONData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(heightOFF));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(widthON));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(widthONData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(widthOFFData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(HeightWidthOnData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(HeightWidthData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(widthOFFData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(HeightWactiveOnData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(HeightWactiveData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(HeightWactiveOffData));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		// picData must hold at least 165 × 26 = 4290 bytes for sendImage.
		sendImage(sendCommand, readResponse, picData);
		//参数设置（固定发送）
		String viewphoto = "1B1B4000";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(viewphoto));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		String commandVerticalDistance = "1B1B6100";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(commandVerticalDistance));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		// The same filler frame is printed 15 times after the bitmap, before the closing line, the
		// cut and the reset.
		for(int i = 0; i < 15; i++){
			sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(mannual));
			printer.send(sendCommand);
			readResponse = printer.receive(15);
		}
		
		String sourcedatastop = "1D2A2A2A2A2AB4F2D3A1BBFAB2E2CAD4B3CCD0F2BDE1CAF82A2A2A2A2A0A0D";
		//发送加载数据
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(sourcedatastop));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		
		String commandCutter = "1B1B6410";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(commandCutter));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		String commandRep = "1B54";
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(commandRep));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		
		/* 释放打印机 */
		releasePrinter();
    }


	 // 发送165行图片数据，每行26字节
    private void sendImage(CommandPacket lastCommand, ResponseParser lastResponse, byte[] instr) {
    	MtkUartPort printer = MtkUartPort.getInstance();
    	CommandPacket sendCommand = null;
		ResponseParser readResponse = null;
		String coomand = "1B1D2F1AA500";
		//开始打印
		sendCommand = new CommandPacket( 80, 192, 10, ByteUtil.hexToBytes(coomand));
		printer.send(sendCommand);
		readResponse = printer.receive(15);
		
		// After the start frame, row i is copied from instr[i*26] through instr[i*26+25] into
		// bytes 1 to 26 of a 27-byte frame led by 0x1D; row 2, for example, uses bytes 52 to 77. A
		// shorter instr makes arraycopy throw IndexOutOfBoundsException.
		for(int i = 0; i < 165/**行数**/; i++){
			byte[] picdata = new byte[27];
			picdata[0] = (byte)0x1D;
			System.arraycopy(instr, i* 26/**每行的字节数**/ , picdata, 1, 26/**每行的字节数**/);
			sendCommand = new CommandPacket( 80, 192, 10, picdata);
			printer.send(sendCommand);
			readResponse = printer.receive(15);
		}
        return;
    }



	/**
	 * Powers the port's printer on, then cycles the sysfs supply off and on; with the 500 ms and
	 * 300 ms sleeps inside those calls plus 200 ms here, each job waits about one second before
	 * sending. Always returns true.
	 */
	private boolean initPrinter(){
		// 给打印机上电
		MtkUartPort printer = MtkUartPort.getInstance();
		printer.powerOn();

		// power supply
		disablePowerSupply();
		enablePowerSupply();

		try{
			Thread.sleep(200);
		}catch (InterruptedException e){
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 释放打印机
	 */
	private void releasePrinter(){
		/* 释放打印机 */
		disablePowerSupply();
		// Called on each return path of printTextInternal, before its encoding exception is
		// rethrown, and at the end of printPictureInternal: the supply is disabled first, with its
		// 500 ms wait, then the port is closed, and the printer is powered off only while
		// powerOffPos is true.
		printer = MtkUartPort.getInstance();
		printer.close();

		if(getPowerOffPos()){
			MtkUartPort.getInstance().powerOff();
		}
	}

	/**
	 * 停止打印，关闭打印机
	 */
	public void stopPrinter(){
		// Disables the supply and powers the printer off regardless of powerOffPos, without
		// closing the port.
		disablePowerSupply();
		MtkUartPort.getInstance().powerOff();
	}

	private void clearInstance(){
		instance = null;
	}

	/**
	 * Writes "disable" to the file chosen by printerModel, ignores any IOException, waits 500 ms
	 * and always returns 0.
	 */
	private int disablePowerSupply(){
		int    ret      = 0;
		String filePath = null;

		if (printerModel == 1){
			filePath = "/sys/power/vbat_acc";
		} else if (printerModel == 0){
			filePath = "/sys/power/vbat_acc";
		} else if (printerModel == 2){
			filePath = "/sys/power/printer";
		} else{
			filePath = "/sys/power/printer";
		}

		try{
			FileWriter     out = new FileWriter(filePath);
			BufferedWriter bw  = new BufferedWriter(out);
			bw.write("disable");
			bw.close();
		}catch (IOException e){
		}

		try{
			Thread.sleep(500);
		}catch (InterruptedException e){
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Counterpart of disablePowerSupply: writes "enable", waits 300 ms and returns 0.
	 */
	private int enablePowerSupply(){
		int    ret      = 0;
		String filePath = null;

		if (printerModel == 1){
			filePath = "/sys/power/vbat_acc";
		} else if (printerModel == 0){
			filePath = "/sys/power/vbat_acc";
		} else if (printerModel == 2){
			filePath = "/sys/power/printer";
		} else{
			filePath = "/sys/power/printer";
		}

		try{
			FileWriter     out = new FileWriter(filePath);
			BufferedWriter bw  = new BufferedWriter(out);
			bw.write("enable");
			bw.close();
		}catch (IOException e){
		}

		try{
			Thread.sleep(300);
		}catch (InterruptedException e){
			e.printStackTrace();
		}

		return ret;
	}

	private byte[] loadAsset(String fileName){
		InputStream      is       = null;
		ByteArrayBuffer  buffer   = new ByteArrayBuffer(0);

		try{
			ContextWrapper cw = new ContextWrapper(
					null); // 得到一个上下文的包装类
			AssetManager am = cw.getAssets();
			is = am.open(fileName);
			int b = is.read();
			while (b != -1){
				buffer.append((byte)b);
				b = is.read();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return buffer.toByteArray();
	}

	/**
	 * Greedy wrap by GBK byte count: characters are added while the line stays within 32 bytes,
	 * and the first one that would pass it starts a new line. For 20 ASCII characters (20 bytes)
	 * followed by 7 Chinese characters (2 bytes each), 6 Chinese fit to reach 32 and the 7th opens
	 * the next line with a count of 2. If GBK is unsupported a character counts as 0 bytes.
	 */
	public static String wrapText(String source){
		String result = "";
		int lenBytes = 32;
		int count = 0;

		for (int i=0; i<source.length(); i++){
			String singleChar = source.substring(i, i+1);
			byte[] charBytes = new byte[0];

			try{
				charBytes = singleChar.getBytes("gbk");
			}catch (UnsupportedEncodingException e){
			}

			if (count + charBytes.length <= lenBytes){
				count += charBytes.length;
				result += singleChar;
			}
			else{
				result += "\n";
				result += singleChar;

				count = charBytes.length;
			}
		}

		return result;
	}

	public boolean getPowerOffPos() {
		return powerOffPos;
	}

	public void setPowerOffPos(boolean powerOffPos) {
		this.powerOffPos = powerOffPos;
	}

	/**
	 * Wraps each input line on its own and ends every one with a newline, so "a\nb" becomes
	 * "a\nb\n" and an empty string becomes "\n".
	 */
	public static String wrapMultiline(String multiline){
		String result = "";
		String[] splits = multiline.split("\\n");

		for (String one : splits){
			result += wrapText(one);
			result += "\n";
		}

		return result;
	}
}
