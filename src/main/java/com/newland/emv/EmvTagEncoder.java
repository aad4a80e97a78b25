/*
 * Concatenates the ISOUtils.intToBytes form of each integer tag into one byte array. The helper is
 * static, so other modules can call it without an instance.
 */
package com.newland.emv;

import com.newland.me.emv.module.BaseEmvModule;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.DeviceContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

public class EmvTagEncoder extends BaseEmvModule {

	public EmvTagEncoder(DeviceContext deviceContext) {
		super(deviceContext);
	}

    /**
     * 将int型的tag数据集合转换成byte数组, 各tag依次拼接
     */
    protected static byte[] encodeTags(Set<Integer> tags){
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] b;
        // The output follows the set's iteration order, and an empty set gives an empty array.
        for(Integer tag:tags){
            b = ISOUtils.intToBytes(tag, true);
            try {
                bout.write(b);
            } catch (IOException e) {
                //不会出现此情形
                throw new DeviceRTException(-100,"init trans context required tag failed!");
            }
        }
        return bout.toByteArray();
    }	
}
