/*
 * Sends one command packet through the given port object and fetches a response with the argument
 * 30. Only when service.a accepts that response are its full contents turned into a String and
 * passed to service.O.
 */
package unnamed;

import com.gardazo.xnpos.QPOSService;

/**
 * Reads the card number from the device and passes it to the service.
 */
public class CardNumberReader {

    private QPOSService service;

    public CardNumberReader(QPOSService service) {
        this.service = service;
    }


    public void readCardNo(com.gardazo.xnpos.bl extern) {
        CommandPacket cardNumCmdPack = new CommandPacket(0x10, 0x40, 30);
        extern.a(cardNumCmdPack);
        ResponseParser defaultResponse = extern.e(30);
        boolean cardNum = service.a(defaultResponse);
        if (!cardNum) return;
        // The byte-to-String conversion uses the platform default charset, and it covers the whole
        // response from 0 to getLength().
        String cardNoStr = new String(defaultResponse.slice(0, defaultResponse.getLength()));
        service.O(cardNoStr);
    }

}
