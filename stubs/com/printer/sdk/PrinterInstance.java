// Stand-in for com.printer.sdk.PrinterInstance, the printer SDK of the "sprt" print service (not
// served by any registry): the one instance that the client receiver drives around each print
// job. It keeps the job's state and the data the service collected, per port (0 USB, 1 NET, 2 BT).
package com.printer.sdk;

import java.io.ByteArrayOutputStream;

public class PrinterInstance {
    private static PrinterInstance instance;

    private boolean printing;
    private int jobs;
    private final ByteArrayOutputStream[] parserData = {
            new ByteArrayOutputStream(), new ByteArrayOutputStream(), new ByteArrayOutputStream()};

    public static synchronized PrinterInstance getPrinterInstance() {
        if (instance == null) {
            instance = new PrinterInstance();
        }
        return instance;
    }

    public synchronized void doBeforePrint() {
        printing = true;
    }

    public synchronized void doAfterPrint() {
        if (printing) {
            jobs++;
        }
        printing = false;
    }

    public synchronized void doOnReceiveParserdata(int port, byte[] data) {
        parserData[port].write(data, 0, data.length);
    }

    public synchronized boolean isPrinting() {
        return printing;
    }

    /** Jobs that ran from doBeforePrint to doAfterPrint. */
    public synchronized int getFinishedJobs() {
        return jobs;
    }

    public synchronized byte[] getParserData(int port) {
        return parserData[port].toByteArray();
    }
}
