/*
 * Drives a three-step print handshake between a print service and this client over broadcasts,
 * once for each port (USB, NET, BT). The service sends a start, parser-data or end action.
 * onReceive matches it against the SERVICE_ constants, calls the matching hook on the
 * PrinterInstance singleton, then broadcasts the paired CLIENT_ action back so the service knows
 * the step is done. Every branch uses that one singleton, so before-print, data and after-print
 * work for every port lands on the same instance. Each acknowledgement is sent only after its hook
 * returns, and a parser-data broadcast with no payload gets no reply at all.
 */
package com.ixranix.sprt.yxz.printservice.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.printer.sdk.PrinterInstance;
import com.printer.sdk.utils.IOUtils;
import com.printer.sdk.utils.Utils;
import com.printer.sdk.utils.XLog;

/**
 * Handles print broadcasts from the print service for the USB, NET and BT ports.
 * Each one is passed to the printer instance, then answered with a matching client broadcast.
 */
public class ClientPrintServiceReceiver extends BroadcastReceiver {
    /**
     * Tag shared by every XLog call below, so all handshake steps for all ports can be filtered
     * together.
     */
    private static final String TAG = "yxz";
    /**
     * Acknowledgement for USB parser data; its start and end partners are declared further down
     * with the other USB client actions.
     */
    private static final String CLIENT_USB_PARSER_DATA_ACTION="com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.usbep1_parser_data";
    /**
     * Actions with the SERVICE_ prefix are the incoming ones matched in onReceive; each has a
     * CLIENT_ twin that is sent back once the step finishes.
     */
    private static final String SERVICE_USB_START_PRINT_ACTION="com.sprt.yxz.printservice.service.PrinterService.usbep1_start_print";
    private static final String SERVICE_USB_END_PRINT_ACTION="com.sprt.yxz.printservice.service.PrinterService.usbep1_end_print";
    private static final String SERVICE_USB_PARSER_DATA_ACTION="com.sprt.yxz.printservice.service.PrinterService.usbep1_parser_data";

    /**
     * NET port actions: the outgoing client replies come first, then the service requests they
     * answer.
     */
    private static final String CLIENT_NET_START_PRINT_ACTION="com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.net_start_print";
    private static final String CLIENT_NET_END_PRINT_ACTION="com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.net_end_print";
    private static final String CLIENT_NET_PARSER_DATA_ACTION="com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.net_parser_data";
    private static final String SERVICE_NET_START_PRINT_ACTION="com.sprt.yxz.printservice.service.PrinterService.net_start_print";
    private static final String SERVICE_NET_END_PRINT_ACTION="com.sprt.yxz.printservice.service.PrinterService.net_end_print";
    private static final String SERVICE_NET_PARSER_DATA_ACTION="com.sprt.yxz.printservice.service.PrinterService.net_parser_data";

    /**
     * BT port actions, laid out the same way as the NET group.
     */
    private static final String CLIENT_BT_START_PRINT_ACTION="com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.bt_start_print";
    private static final String CLIENT_BT_END_PRINT_ACTION="com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.bt_end_print";
    private static final String CLIENT_BT_PARSER_DATA_ACTION="com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.bt_parser_data";
    private static final String SERVICE_BT_START_PRINT_ACTION="com.sprt.yxz.printservice.service.PrinterService.bt_start_print";
    private static final String SERVICE_BT_END_PRINT_ACTION="com.sprt.yxz.printservice.service.PrinterService.bt_end_print";
    private static final String SERVICE_BT_PARSER_DATA_ACTION="com.sprt.yxz.printservice.service.PrinterService.bt_parser_data";

    /**
     * USB start and end replies, paired with SERVICE_USB_START_PRINT_ACTION and
     * SERVICE_USB_END_PRINT_ACTION.
     */
    private static final String CLIENT_USB_START_PRINT_ACTION="com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.usbep1_start_print";
    private static final String CLIENT_USB_END_PRINT_ACTION="com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.usbep1_end_print";

    /**
     * An action that equals none of the nine service constants falls through every branch and is
     * ignored without a reply.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // This guard is needed because every branch calls equals on the action, which would throw
        // on a broadcast that has none.
        if(intent.getAction() == null){
            return;
        }
        // Start of a job on the USB port: prepare the printer, then acknowledge.
        if(intent.getAction().equals(SERVICE_USB_START_PRINT_ACTION)){
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据开始发送过来的广播(USB口)");
            IOUtils.writeStrToSD(context, "客户端 接收到一单数据开始发送过来的广播(USB口)");
            // The reply below is sent only after this call returns, so the service cannot run
            // ahead of the client's preparation; if the call throws, no acknowledgement goes out.
            PrinterInstance.getPrinterInstance().doBeforePrint();
            // A bare intent with only an action set, so any receiver registered for that action
            // gets it; no extras are attached.
            Intent it=new Intent();
            it.setAction(CLIENT_USB_START_PRINT_ACTION);
            context.sendBroadcast(it);
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 打印前操作处理完毕，发送广播给Service端(USB口)");
            IOUtils.writeStrToSD(context, "客户端 打印前操作处理完毕，发送广播给Service端(USB口)");
        }
        else if(intent.getAction().equals(SERVICE_USB_END_PRINT_ACTION)){
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据处理结束发送过来的广播(USB口)");
            IOUtils.writeStrToSD(context, "客户端 接收到一单数据处理结束发送过来的广播(USB口)");
            PrinterInstance.getPrinterInstance().doAfterPrint();
            Intent it=new Intent();
            it.setAction(CLIENT_USB_END_PRINT_ACTION);
            context.sendBroadcast(it);
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 一单打印后操作处理完毕，发送广播给Service端(USB口)");
            IOUtils.writeStrToSD(context, "客户端 一单打印后操作处理完毕，发送广播给Service端(USB口)");
        }
        else if(intent.getAction().equals(SERVICE_USB_PARSER_DATA_ACTION)){
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 接收到服务端传来的包含采集数据的广播(USB口)");
            IOUtils.writeStrToSD(context, "客户端 接收到服务端传来的包含采集数据的广播(USB口)");
            // The payload travels under the extra key "parserdata"; all three ports read the same
            // key.
            byte[] data = intent.getByteArrayExtra("parserdata");
            // A missing payload ends handling here, so the service gets no parser-data
            // acknowledgement and the printer sees nothing. An empty array is not null, so it
            // still goes through with length 0.
            if(data == null){
                return;
            }
            // Channel numbers tell the printer which port the data came from: 0 for USB, 1 for
            // NET, 2 for BT. Here the bytes are passed on before they are logged, while the NET
            // and BT branches log first.
            PrinterInstance.getPrinterInstance().doOnReceiveParserdata(0, data);
            // Logs the length plus a text form of the whole array; a 3-byte payload is logged with
            // length 3 and all three bytes.
            IOUtils.writeStrToSD(context, "客户端 (USB口)采集到的数据长度：data.length:"+data.length+",data:"+Utils.bytesToHexString(data,data.length));
            Intent it=new Intent();
            it.setAction(CLIENT_USB_PARSER_DATA_ACTION);
            context.sendBroadcast(it);
        }
        else if (intent.getAction().equals(SERVICE_NET_START_PRINT_ACTION)) {
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据开始发送过来的广播(NET口)");
            IOUtils.writeStrToSD(context, "客户端 接收到一单数据开始发送过来的广播(NET口)");
            PrinterInstance.getPrinterInstance().doBeforePrint();
            Intent it=new Intent();
            it.setAction(CLIENT_NET_START_PRINT_ACTION);
            context.sendBroadcast(it);
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 打印前操作处理完毕，发送广播给Service端(NET口)");
            IOUtils.writeStrToSD(context, "客户端 打印前操作处理完毕，发送广播给Service端(NET口)");
        } else if (intent.getAction().equals(SERVICE_NET_END_PRINT_ACTION)) {
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据处理结束发送过来的广播(NET口)");
            IOUtils.writeStrToSD(context, "客户端 接收到一单数据处理结束发送过来的广播(NET口)");
            PrinterInstance.getPrinterInstance().doAfterPrint();
            Intent it=new Intent();
            it.setAction(CLIENT_NET_END_PRINT_ACTION);
            context.sendBroadcast(it);
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 一单打印后操作处理完毕，发送广播给Service端(NET口)");
            IOUtils.writeStrToSD(context, "客户端 一单打印后操作处理完毕，发送广播给Service端(NET口)");
        } else if (intent.getAction().equals(SERVICE_NET_PARSER_DATA_ACTION)) {
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 接收到服务端传来的包含采集数据的广播(NET口)");
            IOUtils.writeStrToSD(context, "客户端 接收到服务端传来的包含采集数据的广播(NET口)");
            byte[] data = intent.getByteArrayExtra("parserdata");
            if(data == null){
                return;
            }
            IOUtils.writeStrToSD(context, "客户端 (NET口)采集到的数据长度：data.length:"+data.length+",data:"+ Utils.bytesToHexString(data,data.length));
            // Channel 1 marks this as NET data for the printer instance.
            PrinterInstance.getPrinterInstance().doOnReceiveParserdata(1, data);
            Intent it=new Intent();
            it.setAction(CLIENT_NET_PARSER_DATA_ACTION);
            context.sendBroadcast(it);
        } else if(intent.getAction().equals(SERVICE_BT_START_PRINT_ACTION)){
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据开始发送过来的广播(BT口)");
            IOUtils.writeStrToSD(context, "客户端 接收到一单数据开始发送过来的广播(BT口)");
            PrinterInstance.getPrinterInstance().doBeforePrint();
            Intent it=new Intent();
            it.setAction(CLIENT_BT_START_PRINT_ACTION);
            context.sendBroadcast(it);
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 打印前操作处理完毕，发送广播给Service端(BT口)");
            IOUtils.writeStrToSD(context, "客户端 打印前操作处理完毕，发送广播给Service端(BT口)");
        }
        else if(intent.getAction().equals(SERVICE_BT_END_PRINT_ACTION)){
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 接收到一单数据处理结束发送过来的广播(BT口)");
            IOUtils.writeStrToSD(context, "客户端 接收到一单数据处理结束发送过来的广播(BT口)");
            PrinterInstance.getPrinterInstance().doAfterPrint();
            Intent it=new Intent();
            it.setAction(CLIENT_BT_END_PRINT_ACTION);
            context.sendBroadcast(it);
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 一单打印后操作处理完毕，发送广播给Service端(BT口)");
            IOUtils.writeStrToSD(context, "客户端 一单打印后操作处理完毕，发送广播给Service端(BT口)");
        }
        else if(intent.getAction().equals(SERVICE_BT_PARSER_DATA_ACTION)){
            XLog.i(TAG, "客户端 yxz at Client PrintServiceBroadcastReceiver.java onReceive() 接收到服务端传来的包含采集数据的广播(BT口)");
            IOUtils.writeStrToSD(context, "客户端 接收到服务端传来的包含采集数据的广播(BT口)");
            byte[] data = intent.getByteArrayExtra("parserdata");
            if(data == null){
                return;
            }
            IOUtils.writeStrToSD(context, "客户端 (BT口)采集到的数据长度：data.length:"+data.length+",data:"+Utils.bytesToHexString(data,data.length));
            // Channel 2 marks this as BT data; the acknowledgement follows only after this call
            // returns.
            PrinterInstance.getPrinterInstance().doOnReceiveParserdata(2, data);
            Intent it=new Intent();
            it.setAction(CLIENT_BT_PARSER_DATA_ACTION);
            context.sendBroadcast(it);
        }
    }
}
