/*
 * Carries one Date to the terminal, written by DateSerializer into a fixed 14-wide field.
 * DeviceDateQuery declares the same layout for its reply. The reply here declares no fields.
 */
package com.newland.b.a.command;

import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

import java.util.Date;

/**
 * 设置终端时间
 *
 */
@CommandPrimitive(value = { 0x1D, 0x04 }, res = SetDeviceDateCommand.SetDeviceDateResponse.class)
public class SetDeviceDateCommand extends AbstractCommandRequest {
    // Holds the given Date reference as is, so a later change to that object also changes the
    // request.
    public SetDeviceDateCommand(Date deviceDate){
    	this.deviceDate=deviceDate;
    	
    }
    
    
    @CommandField(description="时间",
    		index = 0,maxLength=14,minLength=14,serializer=com.newland.device.serializer.DateSerializer.class)
    private Date deviceDate;
    @ResponseEntity
    public static class SetDeviceDateResponse extends com.newland.mtypex.command.AbstractCommandResponse {


    }


}
