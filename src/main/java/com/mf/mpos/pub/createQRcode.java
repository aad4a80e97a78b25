/*
 * Turns a string into a one-bit-per-pixel QR dot matrix, either through the native encoder or
 * through ZXing, and returns the packed rows with the matrix width in a QrData; each row takes
 * (width+7)/8 bytes.
 */
package com.mf.mpos.pub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mf.audio.decode.NativeAudioDecode;
import com.mf.mpos.util.Misc;

import java.util.Hashtable;

public class createQRcode {
    
    public static class QrData {
        public byte[] buffer;
        public int width;
    }

	// 通过本地库生成二维码点阵，宽度过小时改用更大的版本重新生成
	public static QrData createQRcodejni(String paraValue) 
	{
		QrData qrData =new QrData();
		byte[] data = new byte[1024 * 4];
		  // The native call writes the matrix into data and returns its width. A width from 1 to
		  // 31 triggers a second call with 2 in place of 1, while zero or a negative value leaves
		  // buffer null.
		  int ret=  NativeAudioDecode.genqrcode(paraValue.getBytes(),paraValue.getBytes().length,1,0,0,data);
		  if (ret>0&&ret<32)
		  {
			  data = new byte[1024 * 4];
			  ret=  NativeAudioDecode.genqrcode(paraValue.getBytes(),paraValue.getBytes().length,2,0,0,data);
		  }

		qrData. width =ret;
		 if (ret>0) {
			 // The matrix is square, so len is bytes per row times width: width 25 gives 4 * 25 =
			 // 100 bytes.
			 int len = (qrData. width +7) / 8 * ret;
			 qrData. buffer = Misc.getByteArray(data, 0, len);
		 }
		return qrData; 
	}  

    //创建二维码
    public static QrData createQR(String content) {
        QrData qrData = new QrData();
        if(content == null)
            return null;
        try {
            if (!"".equals(content) && content.length() >= 1) {
                Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hst.put(EncodeHintType.MARGIN, "0");
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix bm = writer.encode(content, BarcodeFormat.QR_CODE, 64, 64, hst);
                // getEnclosingRectangle returns left, top, width and height of the dark area,
                // which trims away any padding ZXing adds to reach 64 by 64.
                int[] rec = bm.getEnclosingRectangle();
                int resWidth = rec[2];
                int resHeight = rec[3];
                int img_width = resWidth + rec[0] ;
                int img_height = resHeight + rec[1];
                //注意QRcode转换的是图像，单字节表示8点，数据大小应该是(width+7)/8*height
                byte[] buffer = new byte[((resWidth + 7 )/ 8) * resHeight] ;
                // All bits start at 1 and each dark module XOR-clears its own bit, so dark pixels
                // end up as 0. w cycles from 1 to 8, so the bit 1<<(8-w) runs from 0x80 down to
                // 0x01, putting the leftmost pixel in the top bit.
                Misc.memset(buffer, 0xff, buffer.length);
                for (int j = rec[1]; j < img_height; j++) {
                    int w = 1;
                    for (int i = rec[0]; i < img_width; i++) {
                        if (w > 8){w = 1;}
                        if (bm.get(i, j))
                            buffer[(j - rec[1]) * ((resWidth + 7) / 8) + (i-rec[0])/8] ^= (1 << (8-w) );//翻转！！
                        w++;
                    }
                }
                qrData.buffer = buffer;
                qrData.width = resWidth;
            } else {
                return null;
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qrData;
    }
}
