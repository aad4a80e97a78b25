/*
 * Holds a fixed table of public-key material as public static fields, each hex literal decoded
 * into a byte array by ISOUtils.hex2byte once, when the class is initialized. One key is spread
 * over five fields that share a two-digit suffix: a modulus, an exponent, a checksum, an expiry
 * string and a five-byte AID value, so a reader rebuilds a key by taking all five fields with the
 * same suffix. Entries 01 to 31 are declared group by group (all moduli, then all exponents,
 * checksums, expiries and AIDs), while entries 32 to 46 are declared key by key as blocks of five.
 * There are no methods, so every consumer reads the fields directly and shares the same arrays.
 */
package unnamed;

import com.newland.mpos.payswiff.mtype.util.ISOUtils;

/**
 * Has no constructor or methods of its own and all state is static, so the first use of the class
 * runs every hex2byte call below in declaration order. None of the initializers reads another
 * field, so their order does not matter. No field is final and no array is copied on read, so a
 * reassignment or a write into any array changes what every later reader in the process sees.
 */
public class EmvKeyConfig {

    /**
     * The five literals are joined before decoding, so the split points carry no meaning. Here
     * they hold 64 + 58 + 58 + 58 + 18 = 256 hex digits, which decode at two digits per byte into
     * a 128-byte array. Modulus lengths differ from key to key, so a consumer has to take each
     * length from the array itself rather than assume one size.
     */
    public static byte[] caKeyModulus01 = ISOUtils
            .hex2byte("AB79FCC9520896967E776E64444E5DCDD6E13611874F3985722520425295EEA4"
                    + "BD0C2781DE7F31CD3D041F565F747306EED62954B17EDABA3A6C5B85A1"
                    + "DE1BEB9A34141AF38FCF8279C9DEA0D5A6710D08DB4124F041945587E2"
                    + "0359BAB47B7575AD94262D4B25F264AF33DEDCF28E09615E937DE32EDC"
                    + "03C54445FE7E382777");

    /**
     * 64 + 58 × 3 + 50 = 288 hex digits, so this modulus is 144 bytes, longer than modulus 01
     * although both use the same one-byte exponent.
     */
    public static byte[] caKeyModulus02 = ISOUtils
            .hex2byte("BE9E1FA5E9A803852999C4AB432DB28600DCD9DAB76DFAAA47355A0FE37B1508"
                    + "AC6BF38860D3C6C2E5B12A3CAAF2A7005A7241EBAA7771112C74CF9A06"
                    + "34652FBCA0E5980C54A64761EA101A114E0F0B5572ADD57D010B7C9C88"
                    + "7E104CA4EE1272DA66D997B9A90B5A6D624AB6C57E73C8F919000EB5F6"
                    + "84898EF8C3DBEFB330C62660BED88EA78E909AFF05F6DA627B");

    /**
     * 64 + 58 × 4 + 56 = 352 hex digits give a 176-byte array, the third distinct modulus size
     * seen so far after 128 and 144 bytes.
     */
    public static byte[] caKeyModulus03 = ISOUtils
            .hex2byte("996AF56F569187D09293C14810450ED8EE3357397B18A2458EFAA92DA3B6DF65"
                    + "14EC060195318FD43BE9B8F0CC669E3F844057CBDDF8BDA191BB64473B"
                    + "C8DC9A730DB8F6B4EDE3924186FFD9B8C7735789C23A36BA0B8AF65372"
                    + "EB57EA5D89E7D14E9C7B6B557460F10885DA16AC923F15AF3758F0F03E"
                    + "BD3C5C2C949CBA306DB44E6A2C076C5F67E281D7EF56785DC4D75945E4"
                    + "91F01918800A9E2DC66F60080566CE0DAF8D17EAD46AD8E30A247C9F");

    /**
     * Nine literals: 64 + 58 × 7 + 26 = 496 hex digits, so this modulus decodes to 248 bytes. Its
     * checksum is still 20 bytes, since checksum width does not follow modulus size.
     */
    public static byte[] caKeyModulus04 = ISOUtils
            .hex2byte("ACD2B12302EE644F3F835ABD1FC7A6F62CCE48FFEC622AA8EF062BEF6FB8BA8B"
                    + "C68BBF6AB5870EED579BC3973E121303D34841A796D6DCBC41DBF9E52C"
                    + "4609795C0CCF7EE86FA1D5CB041071ED2C51D2202F63F1156C58A92D38"
                    + "BC60BDF424E1776E2BC9648078A03B36FB554375FC53D57C73F5160EA5"
                    + "9F3AFC5398EC7B67758D65C9BFF7828B6B82D4BE124A416AB730191431"
                    + "1EA462C19F771F31B3B57336000DFF732D3B83DE07052D730354D297BE"
                    + "C72871DCCF0E193F171ABA27EE464C6A97690943D59BDABB2A27EB71CE"
                    + "EBDAFA1176046478FD62FEC452D5CA393296530AA3F41927ADFE434A2D"
                    + "F2AE3054F8840657A26E0FC617");

    /**
     * 256 hex digits, a 128-byte modulus. The same digits appear again as modulus 13, which is
     * paired with a different AID value and a different checksum.
     */
    public static byte[] caKeyModulus05 = ISOUtils
            .hex2byte("B74586D19A207BE6627C5B0AAFBC44A2ECF5A2942D3A26CE19C4FFAEEE920521"
                    + "868922E893E7838225A3947A2614796FB2C0628CE8C11E3825A56D3B1B"
                    + "BAEF783A5C6A81F36F8625395126FA983C5216D3166D48ACDE8A431212"
                    + "FF763A7F79D9EDB7FED76B485DE45BEB829A3D4730848A366D3324C302"
                    + "7032FF8D16A1E44D8D");
    /**
     * 288 hex digits, 144 bytes. Modulus 14 repeats this value digit for digit, again under
     * another AID value and another checksum.
     */
    public static byte[] caKeyModulus06 = ISOUtils
            .hex2byte("DB5FA29D1FDA8C1634B04DCCFF148ABEE63C772035C79851D3512107586E02A9"
                    + "17F7C7E885E7C4A7D529710A145334CE67DC412CB1597B77AA2543B98D"
                    + "19CF2CB80C522BDBEA0F1B113FA2C86216C8C610A2D58F29CF3355CEB1"
                    + "BD3EF410D1EDD1F7AE0F16897979DE28C6EF293E0A19282BD1D793F133"
                    + "1523FC71A228800468C01A3653D14C6B4851A5C029478E757F");

    /**
     * First modulus whose AID field (emvAid07) carries the second AID value; 256 hex digits give
     * 128 bytes.
     */
    public static byte[] caKeyModulus07 = ISOUtils
            .hex2byte("A653EAC1C0F786C8724F737F172997D63D1C3251C44402049B865BAE877D0F39"
                    + "8CBFBE8A6035E24AFA086BEFDE9351E54B95708EE672F0968BCD50DCE4"
                    + "0F783322B2ABA04EF137EF18ABF03C7DBC5813AEAEF3AA7797BA15DF7D"
                    + "5BA1CBAF7FD520B5A482D8D3FEE105077871113E23A49AF3926554A70F"
                    + "E10ED728CF793B62A1");

    /**
     * 64 + 58 × 3 + 50 = 288 hex digits, so 144 bytes.
     */
    public static byte[] caKeyModulus08 = ISOUtils
            .hex2byte("98F0C770F23864C2E766DF02D1E833DFF4FFE92D696E1642F0A88C5694C6479D"
                    + "16DB1537BFE29E4FDC6E6E8AFD1B0EB7EA0124723C333179BF19E93F10"
                    + "658B2F776E829E87DAEDA9C94A8B3382199A350C077977C97AFF08FD11"
                    + "310AC950A72C3CA5002EF513FCCC286E646E3C5387535D509514B3B326"
                    + "E1234F9CB48C36DDD44B416D23654034A66F403BA511C5EFA3");

    /**
     * Also 288 hex digits and 144 bytes; entries of equal length within one AID group are told
     * apart only by the modulus and checksum bytes themselves.
     */
    public static byte[] caKeyModulus09 = ISOUtils
            .hex2byte("A90FCD55AA2D5D9963E35ED0F440177699832F49C6BAB15CDAE5794BE93F934D"
                    + "4462D5D12762E48C38BA83D8445DEAA74195A301A102B2F114EADA0D18"
                    + "0EE5E7A5C73E0C4E11F67A43DDAB5D55683B1474CC0627F44B8D3088A4"
                    + "92FFAADAD4F42422D0E7013536C3C49AD3D0FAE96459B0F6B1B6056538"
                    + "A3D6D44640F94467B108867DEC40FAAECD740C00E2B7A8852D");

    /**
     * 64 + 58 × 4 + 56 = 352 hex digits, a 176-byte modulus.
     */
    public static byte[] caKeyModulus10 = ISOUtils
            .hex2byte("A0DCF4BDE19C3546B4B6F0414D174DDE294AABBB828C5A834D73AAE27C99B0B0"
                    + "53A90278007239B6459FF0BBCD7B4B9C6C50AC02CE91368DA1BD21AAEA"
                    + "DBC65347337D89B68F5C99A09D05BE02DD1F8C5BA20E2F13FB2A27C41D"
                    + "3F85CAD5CF6668E75851EC66EDBF98851FD4E42C44C1D59F5984703B27"
                    + "D5B9F21B8FA0D93279FBBF69E090642909C9EA27F898959541AA6757F5"
                    + "F624104F6E1D3A9532F2A6E51515AEAD1B43B3D7835088A2FAFA7BE7");

    /**
     * Nine literals totalling 496 hex digits, so 248 bytes, the same size as modulus 04 under the
     * other AID value.
     */
    public static byte[] caKeyModulus11 = ISOUtils
            .hex2byte("A191CB87473F29349B5D60A88B3EAEE0973AA6F1A082F358D849FDDFF9C091F8"
                    + "99EDA9792CAF09EF28F5D22404B88A2293EEBBC1949C43BEA4D60CFD87"
                    + "9A1539544E09E0F09F60F065B2BF2A13ECC705F3D468B9D33AE77AD9D3"
                    + "F19CA40F23DCF5EB7C04DC8F69EBA565B1EBCB4686CD274785530FF6F6"
                    + "E9EE43AA43FDB02CE00DAEC15C7B8FD6A9B394BABA419D3F6DC85E1656"
                    + "9BE8E76989688EFEA2DF22FF7D35C043338DEAA982A02B866DE5328519"
                    + "EBBCD6F03CDD686673847F84DB651AB86C28CF1462562C577B853564A2"
                    + "90C8556D818531268D25CC98A4CC6A0BDFFFDA2DCCA3A94C998559E307"
                    + "FDDF915006D9A987B07DDAEB3B");

    /**
     * 256 hex digits, 128 bytes; the last entry of this layout before the two repeated moduli.
     */
    public static byte[] caKeyModulus12 = ISOUtils
            .hex2byte("A1F5E1C9BD8650BD43AB6EE56B891EF7459C0A24FA84F9127D1A6C79D4930F6D"
                    + "B1852E2510F18B61CD354DB83A356BD190B88AB8DF04284D02A4204A7B"
                    + "6CB7C5551977A9B36379CA3DE1A08E69F301C95CC1C20506959275F417"
                    + "23DD5D2925290579E5A95B0DF6323FC8E9273D6F849198C4996209166D"
                    + "9BFC973C361CC826E1");

    /**
     * Identical to modulus 05, but emvAid13 differs from emvAid05 and caKeyChecksum13 differs from
     * caKeyChecksum05. A lookup keyed on the modulus alone would therefore find two entries, while
     * one keyed on AID plus checksum finds one each.
     */
    public static byte[] caKeyModulus13 = ISOUtils
            .hex2byte("B74586D19A207BE6627C5B0AAFBC44A2ECF5A2942D3A26CE19C4FFAEEE920521"
                    + "868922E893E7838225A3947A2614796FB2C0628CE8C11E3825A56D3B1B"
                    + "BAEF783A5C6A81F36F8625395126FA983C5216D3166D48ACDE8A431212"
                    + "FF763A7F79D9EDB7FED76B485DE45BEB829A3D4730848A366D3324C302"
                    + "7032FF8D16A1E44D8D");

    /**
     * Identical to modulus 06; as with 13 and 05, the AID and checksum fields with this suffix
     * differ from those of 06.
     */
    public static byte[] caKeyModulus14 = ISOUtils
            .hex2byte("DB5FA29D1FDA8C1634B04DCCFF148ABEE63C772035C79851D3512107586E02A9"
                    + "17F7C7E885E7C4A7D529710A145334CE67DC412CB1597B77AA2543B98D"
                    + "19CF2CB80C522BDBEA0F1B113FA2C86216C8C610A2D58F29CF3355CEB1"
                    + "BD3EF410D1EDD1F7AE0F16897979DE28C6EF293E0A19282BD1D793F133"
                    + "1523FC71A228800468C01A3653D14C6B4851A5C029478E757F");

    /**
     * Opens the four entries carrying the third AID value; 256 hex digits give 128 bytes. Block 43
     * further down repeats this modulus together with its exponent, checksum, expiry and AID.
     */
    public static byte[] caKeyModulus15 = ISOUtils
            .hex2byte("EDD8252468A705614B4D07DE3211B30031AEDB6D33A4315F2CFF7C97DB918993"
                    + "C2DC02E79E2FF8A2683D5BBD0F614BC9AB360A448283EF8B9CF6731D71"
                    + "D6BE939B7C5D0B0452D660CF24C21C47CAC8E26948C8EED8E3D00C0168"
                    + "28D642816E658DC2CFC61E7E7D7740633BEFE34107C1FB55DEA7FAAEA2"
                    + "B25E85BED948893D07");
    /**
     * 288 hex digits, 144 bytes; block 44 repeats all five fields of this entry.
     */
    public static byte[] caKeyModulus16 = ISOUtils
            .hex2byte("D3F45D065D4D900F68B2129AFA38F549AB9AE4619E5545814E468F382049A0B9"
                    + "776620DA60D62537F0705A2C926DBEAD4CA7CB43F0F0DD809584E9F7EF"
                    + "BDA3778747BC9E25C5606526FAB5E491646D4DD28278691C25956C8FED"
                    + "5E452F2442E25EDC6B0C1AA4B2E9EC4AD9B25A1B836295B823EDDC5EB6"
                    + "E1E0A3F41B28DB8C3B7E3E9B5979CD7E079EF024095A1D19DD");

    /**
     * 64 + 58 × 4 + 56 = 352 hex digits, 176 bytes; block 45 repeats all five fields of this
     * entry.
     */
    public static byte[] caKeyModulus17 = ISOUtils
            .hex2byte("833F275FCF5CA4CB6F1BF880E54DCFEB721A316692CAFEB28B698CAECAFA2B2D"
                    + "2AD8517B1EFB59DDEFC39F9C3B33DDEE40E7A63C03E90A4DD261BC0F28"
                    + "B42EA6E7A1F307178E2D63FA1649155C3A5F926B4C7D7C258BCA98EF90"
                    + "C7F4117C205E8E32C45D10E3D494059D2F2933891B979CE4A831B301B0"
                    + "550CDAE9B67064B31D8B481B85A5B046BE8FFA7BDB58DC0D7032525297"
                    + "F26FF619AF7F15BCEC0C92BCDCBC4FB207D115AA65CD04C1CF982191");
    /**
     * 496 hex digits, 248 bytes; block 46 repeats all five fields of this entry, so a loader that
     * walks every suffix from 01 to 46 meets this key twice.
     */
    public static byte[] caKeyModulus18 = ISOUtils
            .hex2byte("AD938EA9888E5155F8CD272749172B3A8C504C17460EFA0BED7CBC5FD32C4A80"
                    + "FD810312281B5A35562800CDC325358A9639C501A537B7AE43DF263E6D"
                    + "232B811ACDB6DDE979D55D6C911173483993A423A0A5B1E1A70237885A"
                    + "241B8EEBB5571E2D32B41F9CC5514DF83F0D69270E109AF1422F985A52"
                    + "CCE04F3DF269B795155A68AD2D6B660DDCD759F0A5DA7B64104D22C277"
                    + "1ECE7A5FFD40C774E441379D1132FAF04CDF55B9504C6DCE9F61776D81"
                    + "C7C45F19B9EFB3749AC7D486A5AD2E781FA9D082FB2677665B99FA5F15"
                    + "53135A1FD2A2A9FBF625CA84A7D736521431178F13100A2516F9A43CE0"
                    + "95B032B886C7A6AB126E203BE7");

    /**
     * Opens the four entries carrying the fourth AID value; 64 + 58 × 3 + 18 = 256 hex digits, so
     * 128 bytes.
     */
    public static byte[] caKeyModulus19 = ISOUtils
            .hex2byte("92795EAA4FE39EB30441FE952D5423778E02F86783B89DD7C587AE80A69F4D6D"
                    + "C55EAFB6604040D875C72002425EE529CE4EA26FD864BAD760160C2AA0"
                    + "C5AF92381894A5CBBC8AB3AF2641606C379B927A397CB1E9B9EA2EF8C0"
                    + "A9C0DDEBB81B0F8913A118F7044156EA7D23AF626EAF30C2C9ECE8534D"
                    + "3563EF5FE95DE76249");
    /**
     * Joined from five literals like the others; only the concatenated string reaches hex2byte.
     */
    public static byte[] caKeyModulus20 = ISOUtils
            .hex2byte("C9DFDB625ADA4B5E86049F85A0237627B59524F52BD499B4C5482C1EE012D61A"
                    + "1446E9383CC0B7EE2922D323A5ECDA12941EA8177CFA512DA6B5B7663A"
                    + "89B793B10D314CBB776EB96D0B1734EDE7E1591713915E9991B7B4E8A0"
                    + "17A6901279AEBDD6136C9FE7E0C6CBF94C77FA606B629D00B1F890473905EB"
                    + "4DAD1AD93B29C2C1829A82F880B08986B9387611EE409D");
    /**
     * Entry 21 of the fourth AID group; its exponent, checksum, expiry and AID live in the four
     * later groups under suffix 21.
     */
    public static byte[] caKeyModulus21 = ISOUtils
            .hex2byte("C76259FF785ABD5FF613223C01F5BDA0F36F9342CF336B66C32D4B2CD5096E09"
                    + "4D8E04DFA11A9B2E3BC78DA63B5C10148D8ED79EBA685D5D0EFE1C58B3"
                    + "F929D861B40FF3AAA3B527148D0C24921EE42DA048E01E38F6A3A49DFA"
                    + "67DD1CD5DD2091412DD36D3269FAF7D2E0FFB1A3E028969CB6BA5A9303"
                    + "A6FF65540F421B069A31B553398EE525EFA5C2CE26BCB81C5345018D5E"
                    + "3E9B7130F72F598C0EAA4682D4DA2F2204518780A8108F82DDC9CF1F");
    /**
     * Nine literals joined before decoding; the last of the four entries carrying the fourth AID
     * value.
     */
    public static byte[] caKeyModulus22 = ISOUtils
            .hex2byte("B747E8CB3615E8D26231355488F3C76C4746F7BB1C381E6C6E6ABF0A6D7CD93C"
                    + "FC6B2C310288CA8BE7EE1730DE621A59D1BB2D8C02C9148FA06E5D1F5E"
                    + "672EEFCE8AECBAD4A1C18F3175F1BEA1AEF539376592366B46A5044E32"
                    + "E59B3F35F50E85F843BA01851E5386B7EBE27367D3D483C5472D3020AF"
                    + "42116DDDA32341557EBABB043EBC6006B99A652009045BFA50C5270285"
                    + "86E05942E1D594223B49FE8566931C31FBE8C903ABD4F283E1FAB03D75"
                    + "8247EC4B728A85A9897601B753293263ADBD10BE988D0C52FE0091C272"
                    + "1DC02C5130FC7663E95739A70EE2F84DFD2E50C88A1A26587EF7CC047F"
                    + "CA2D03C2CF0CE4B524B4EC3F07");
    /**
     * Opens the three entries 23 to 25 that carry the fifth AID value, which blocks 39 to 42
     * extend to seven entries.
     */
    public static byte[] caKeyModulus23 = ISOUtils
            .hex2byte("C23ECBD7119F479C2EE546C123A585D697A7D10B55C2D28BEF0D299C01DC6542"
                    + "0A03FE5227ECDECB8025FBC86EEBC1935298C1753AB84993674971959"
                    + "1758C315FA150400789BB14FADD6EAE2AD617DA38163199D1BAD5D3F8F"
                    + "6A7A20AEF420ADFE2404D30B219359C6A4952565CCCA6F11EC5BE564B4"
                    + "9B0EA5BF5B3DC8C5C6401208D0029C3957A8C5922CBDE39D3A564C6DEB"
                    + "B6BD2AEF91FC27BB3D3892BEB9646DCE2E1EF8581EFFA712158AAEC541"
                    + "C0BBB4B3E279D7DA54E45A0ACC3570E712C9F7CDF985CFAFD382AE13A3"
                    + "B214A9E8E1E71AB1EA707895112ABC3A97D0FCB0AE2EE5C85492B6CFD5"
                    + "4885CDD6337E895CC70FB3255E3");
    /**
     * Paired with caKeyExpiry24, which holds the same expiry string as entry 23.
     */
    public static byte[] caKeyModulus24 = ISOUtils
            .hex2byte("B362DB5733C15B8797B8ECEE55CB1A371F760E0BEDD3715BB270424FD4EA2606"
                    + "2C38C3F4AAA3732A83D36EA8E9602F6683EECC6BAFF63DD2D49014BDE4"
                    + "D6D603CD744206B05B4BAD0C64C63AB3976B5C8CAAF8539549F5921C0B"
                    + "700D5B0F83C4E7E946068BAAAB5463544DB18C63801118F2182EFCC8A1"
                    + "E85E53C2A7AE839A5C6A3CABE73762B70D170AB64AFC6CA48294490261"
                    + "1FB0061E09A67ACB77E493D998A0CCF93D81A4F6C0DC6B7DF22E62DB");
    /**
     * 64 + 58 × 3 + 50 = 288 hex digits, so 144 bytes.
     */
    public static byte[] caKeyModulus25 = ISOUtils
            .hex2byte("BF0CFCED708FB6B048E3014336EA24AA007D7967B8AA4E613D26D015C4FE7805"
                    + "D9DB131CED0D2A8ED504C3B5CCD48C33199E5A5BF644DA043B54DBF602"
                    + "76F05B1750FAB39098C7511D04BABC649482DDCF7CC42C8C435BAB8DD0"
                    + "EB1A620C31111D1AAAF9AF6571EEBD4CF5A08496D57E7ABDBB5180E0A4"
                    + "2DA869AB95FB620EFF2641C3702AF3BE0B0C138EAEF202E21D");
    /**
     * 288 hex digits, 144 bytes. Back under the first AID value; block 32 repeats every field of
     * this entry.
     */
    public static byte[] caKeyModulus26 = ISOUtils
            .hex2byte("A89F25A56FA6DA258C8CA8B40427D927B4A1EB4D7EA326BBB12F97DED70AE5E4"
                    + "480FC9C5E8A972177110A1CC318D06D2F8F5C4844AC5FA79A4DC470BB1"
                    + "1ED635699C17081B90F1B984F12E92C1C529276D8AF8EC7F28492097D8"
                    + "CD5BECEA16FE4088F6CFAB4A1B42328A1B996F9278B0B7E3311CA5EF85"
                    + "6C2F888474B83612A82E4E00D0CD4069A6783140433D50725F");
    /**
     * Block 33 repeats modulus, exponent, checksum, expiry and AID of this entry exactly.
     */
    public static byte[] caKeyModulus27 = ISOUtils
            .hex2byte("D9FD6ED75D51D0E30664BD157023EAA1FFA871E4DA65672B863D255E81E137A5"
                    + "1DE4F72BCC9E44ACE12127F87E263D3AF9DD9CF35CA4A7B01E907000BA"
                    + "85D24954C2FCA3074825DDD4C0C8F186CB020F683E02F2DEAD3969133F"
                    + "06F7845166ACEB57CA0FC2603445469811D293BFEFBAFAB57631B3DD91"
                    + "E796BF850A25012F1AE38F05AA5C4D6D03B1DC2E568612785938BBC9B3"
                    + "CD3A910C1DA55A5A9218ACE0F7A21287752682F15832A678D6E1ED0B");
    /**
     * Nine literals joined before decoding; block 34 repeats this entry in full.
     */
    public static byte[] caKeyModulus28 = ISOUtils
            .hex2byte("9D912248DE0A4E39C1A7DDE3F6D2588992C1A4095AFBD1824D1BA74847F2BC49"
                    + "26D2EFD904B4B54954CD189A54C5D1179654F8F9B0D2AB5F0357EB642F"
                    + "EDA95D3912C6576945FAB897E7062CAA44A4AA06B8FE6E3DBA18AF6AE3"
                    + "738E30429EE9BE03427C9D64F695FA8CAB4BFE376853EA34AD1D76BFCA"
                    + "D15908C077FFE6DC5521ECEF5D278A96E26F57359FFAEDA19434B937F1"
                    + "AD999DC5C41EB11935B44C18100E857F431A4A5A6BB65114F174C2D7B5"
                    + "9FDF237D6BB1DD0916E644D709DED56481477C75D95CDD68254615F774"
                    + "0EC07F330AC5D67BCD75BF23D28A140826C026DBDE971A37CD3EF9B8DF"
                    + "644AC385010501EFC6509D7A41");
    /**
     * Carries the second AID value; block 36 repeats this entry in full.
     */
    public static byte[] caKeyModulus29 = ISOUtils
            .hex2byte("A6DA428387A502D7DDFB7A74D3F412BE762627197B25435B7A81716A700157DD"
                    + "D06F7CC99D6CA28C2470527E2C03616B9C59217357C2674F583B3BA5C7"
                    + "DCF2838692D023E3562420B4615C439CA97C44DC9A249CFCE7B3BFB22F"
                    + "68228C3AF13329AA4A613CF8DD853502373D62E49AB256D2BC17120E54"
                    + "AEDCED6D96A4287ACC5C04677D4A5A320DB8BEE2F775E5FEC5");

    /**
     * Block 37 repeats this entry in full, including the second AID value.
     */
    public static byte[] caKeyModulus30 = ISOUtils
            .hex2byte("B8048ABC30C90D976336543E3FD7091C8FE4800DF820ED55E7E94813ED00555B"
                    + "573FECA3D84AF6131A651D66CFF4284FB13B635EDD0EE40176D8BF04B7"
                    + "FD1C7BACF9AC7327DFAA8AA72D10DB3B8E70B2DDD811CB4196525EA386"
                    + "ACC33C0D9D4575916469C4E4F53E8E1C912CC618CB22DDE7C3568E9002"
                    + "2E6BBA770202E4522A2DD623D180E215BD1D1507FE3DC90CA310D27B3E"
                    + "FCCD8F83DE3052CAD1E48938C68D095AAC91B5F37E28BB49EC7ED597");
    /**
     * Last entry of the grouped layout; block 38 repeats it in full.
     */
    public static byte[] caKeyModulus31 = ISOUtils
            .hex2byte("CB26FC830B43785B2BCE37C81ED334622F9622F4C89AAE641046B2353433883F"
                    + "307FB7C974162DA72F7A4EC75D9D657336865B8D3023D3D645667625C9"
                    + "A07A6B7A137CF0C64198AE38FC238006FB2603F41F4F3BB9DA134727"
                    + "0F2F5D8C606E420958C5F7D50A71DE30142F70DE468889B5E3A08695B9"
                    + "38A50FC980393A9CBCE44AD2D64F630BB33AD3F5F5FD495D31F37818C1"
                    + "D94071342E07F1BEC2194F6035BA5DED3936500EB82DFDA6E8AFB655B1"
                    + "EF3D0D7EBF86B66DD9F29F6B1D324FE8B26CE38AB2013DD13F611E7A59"
                    + "4D675C4432350EA244CC34F3873CBA06592987A1D7E852ADC22EF5A2EE"
                    + "28132031E48F74037E3B34AB747F");

    /**
     * Every exponent field, here and in each block below, decodes the two hex digits "03" into a
     * one-byte array holding 3. A consumer must read the exponent length separately from the
     * modulus length, since 1 byte never matches the 128 to 248 bytes of the moduli.
     */
    public static byte[] caKeyExponent01 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent02 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent03 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent04 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent05 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent06 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent07 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent08 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent09 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent10 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent11 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent12 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent13 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent14 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent15 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent16 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent17 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent18 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent19 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent20 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent21 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent22 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent23 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent24 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent25 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent26 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent27 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent28 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent29 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent30 = ISOUtils.hex2byte("03");
    public static byte[] caKeyExponent31 = ISOUtils.hex2byte("03");

    /**
     * Each checksum literal has 40 hex digits and so decodes to a fixed 20 bytes, whatever the
     * modulus size. Checksums 05 and 13 differ although their moduli match, and their AID values
     * also differ, so these bytes do not follow from the modulus alone.
     */
    public static byte[] caKeyChecksum01 = ISOUtils.hex2byte("4ABFFD6B1C51212D05552E431C5B17007D2F5E6D");
    public static byte[] caKeyChecksum02 = ISOUtils.hex2byte("EE1511CEC71020A9B90443B37B1D5F6E703030F6");
    public static byte[] caKeyChecksum03 = ISOUtils.hex2byte("429C954A3859CEF91295F663C963E582ED6EB253");
    public static byte[] caKeyChecksum04 = ISOUtils.hex2byte("C4A3C43CCF87327D136B804160E47D43B60E6E0F");
    public static byte[] caKeyChecksum05 = ISOUtils.hex2byte("8CC05A10BC67EB8416C99FD54F09493C0DF53CA5");
    public static byte[] caKeyChecksum06 = ISOUtils.hex2byte("3B29F6CB6A86318C668E64EEEDBC4082C8FFBD66");
    public static byte[] caKeyChecksum07 = ISOUtils.hex2byte("9A295B05FB390EF7923F57618A9FDA2941FC34E0");
    public static byte[] caKeyChecksum08 = ISOUtils.hex2byte("A69AC7603DAF566E972DEDC2CB433E07E8B01A9A");
    public static byte[] caKeyChecksum09 = ISOUtils.hex2byte("5BED4068D96EA16D2D77E03D6036FC7A160EA99C");
    public static byte[] caKeyChecksum10 = ISOUtils.hex2byte("D8E68DA167AB5A85D8C3D55ECB9B0517A1A5B4BB");
    public static byte[] caKeyChecksum11 = ISOUtils.hex2byte("21766EBB0EE122AFB65D7845B73DB46BAB65427A");
    public static byte[] caKeyChecksum12 = ISOUtils.hex2byte("F06ECC6D2AAEBF259B7E755A38D9A9B24E2FF3DD");
    public static byte[] caKeyChecksum13 = ISOUtils.hex2byte("A63096E5B50226C9EF16A8BB8BC9BFCACAEE70D0");
    public static byte[] caKeyChecksum14 = ISOUtils.hex2byte("AE08084E8A29C006AB6C7AE08BA067983309843A");
    public static byte[] caKeyChecksum15 = ISOUtils.hex2byte("CC9585E8E637191C10FCECB32B5AE1B9D410B52D");
    public static byte[] caKeyChecksum16 = ISOUtils.hex2byte("4DC5C6CAB6AE96974D9DC8B2435E21F526BC7A60");
    public static byte[] caKeyChecksum17 = ISOUtils.hex2byte("60154098CBBA350F5F486CA31083D1FC474E31F8");
    public static byte[] caKeyChecksum18 = ISOUtils.hex2byte("B51EC5F7DE9BB6D8BCE8FB5F69BA57A04221F39B");
    public static byte[] caKeyChecksum19 = ISOUtils.hex2byte("51ED4570323CD41A0348BDFEA81CCC0B8D9BAB3F");
    public static byte[] caKeyChecksum20 = ISOUtils.hex2byte("9602428A46271C63CCC6DD99477CDB70435D6D5B");
    public static byte[] caKeyChecksum21 = ISOUtils.hex2byte("3B18A21BF34F781208145D7567982513D1CE8C92");
    public static byte[] caKeyChecksum22 = ISOUtils.hex2byte("411008F9921B89C62E2160F6D0358614115ECD4A");
    public static byte[] caKeyChecksum23 = ISOUtils.hex2byte("6BDA32B1AA171444C7E8F88075A74FBFE845765F");
    public static byte[] caKeyChecksum24 = ISOUtils.hex2byte("8E8DFF443D78CD91DE88821D70C98F0638E51E49");
    public static byte[] caKeyChecksum25 = ISOUtils.hex2byte("33BD7A059FAB094939B90A8F35845C9DC779BD50");
    public static byte[] caKeyChecksum26 = ISOUtils.hex2byte("B4BC56CC4E88324932CBC643D6898F6FE593B172");
    public static byte[] caKeyChecksum27 = ISOUtils.hex2byte("20D213126955DE205ADC2FD2822BD22DE21CF9A8");
    public static byte[] caKeyChecksum28 = ISOUtils.hex2byte("1FF80A40173F52D7D27E0F26A146A1C8CCB29046");
    public static byte[] caKeyChecksum29 = ISOUtils.hex2byte("381A035DA58B482EE2AF75F4C3F2CA469BA4AA6C");
    public static byte[] caKeyChecksum30 = ISOUtils.hex2byte("EBFA0D5D06D8CE702DA3EAE890701D45E274C845");
    public static byte[] caKeyChecksum31 = ISOUtils.hex2byte("F910A1504D5FFB793D94F3B500765E1ABCAD72D9");

    /**
     * Expiry values stay as eight-character strings and are never converted, so any check against
     * them is up to the consumer. Every value has the same width and only digits, so comparing two
     * of them as strings gives the same order as comparing them as numbers.
     */
    public static String caKeyExpiry01 = "20311215";
    public static String caKeyExpiry02 = "20311215";
    public static String caKeyExpiry03 = "20311215";
    public static String caKeyExpiry04 = "20311215";
    public static String caKeyExpiry05 = "20311215";
    public static String caKeyExpiry06 = "20311215";
    public static String caKeyExpiry07 = "20311215";
    public static String caKeyExpiry08 = "20311215";
    public static String caKeyExpiry09 = "20311215";
    public static String caKeyExpiry10 = "20311215";
    public static String caKeyExpiry11 = "20311215";
    public static String caKeyExpiry12 = "20311215";
    public static String caKeyExpiry13 = "20311215";
    public static String caKeyExpiry14 = "20311215";
    /**
     * Entries 15 to 22 share one expiry string that differs from the one shared by 01 to 14.
     */
    public static String caKeyExpiry15 = "20311222";
    public static String caKeyExpiry16 = "20311222";
    public static String caKeyExpiry17 = "20311222";
    public static String caKeyExpiry18 = "20311222";
    public static String caKeyExpiry19 = "20311222";
    public static String caKeyExpiry20 = "20311222";
    public static String caKeyExpiry21 = "20311222";
    public static String caKeyExpiry22 = "20311222";
    /**
     * Entries 23 and 24 share an expiry string that sorts below those of 01 to 22, and 25 sorts
     * lower still.
     */
    public static String caKeyExpiry23 = "20221231";
    public static String caKeyExpiry24 = "20221231";
    public static String caKeyExpiry25 = "20171231";
    public static String caKeyExpiry26 = "20311217";
    public static String caKeyExpiry27 = "20311223";
    public static String caKeyExpiry28 = "20311222";
    public static String caKeyExpiry29 = "20311217";
    public static String caKeyExpiry30 = "20311223";
    public static String caKeyExpiry31 = "20311223";

    /**
     * Each AID literal has ten hex digits and so decodes to five bytes. Across all 46 entries only
     * five distinct values occur: one for 01–06, 26–28 and 32–35; one for 07–14, 29–31 and 36–38;
     * one for 15–18 and 43–46; one for 19–22; and one for 23–25 and 39–42.
     */
    public static byte[] emvAid01 = ISOUtils.hex2byte("A000000003");
    public static byte[] emvAid02 = ISOUtils.hex2byte("A000000003");
    public static byte[] emvAid03 = ISOUtils.hex2byte("A000000003");
    public static byte[] emvAid04 = ISOUtils.hex2byte("A000000003");
    public static byte[] emvAid05 = ISOUtils.hex2byte("A000000003");
    public static byte[] emvAid06 = ISOUtils.hex2byte("A000000003");
    /**
     * First field carrying the second AID value, which entries 07 to 14 share.
     */
    public static byte[] emvAid07 = ISOUtils.hex2byte("A000000004");
    public static byte[] emvAid08 = ISOUtils.hex2byte("A000000004");
    public static byte[] emvAid09 = ISOUtils.hex2byte("A000000004");
    public static byte[] emvAid10 = ISOUtils.hex2byte("A000000004");
    public static byte[] emvAid11 = ISOUtils.hex2byte("A000000004");
    public static byte[] emvAid12 = ISOUtils.hex2byte("A000000004");
    public static byte[] emvAid13 = ISOUtils.hex2byte("A000000004");
    public static byte[] emvAid14 = ISOUtils.hex2byte("A000000004");
    /**
     * First field carrying the third AID value, shared by entries 15 to 18.
     */
    public static byte[] emvAid15 = ISOUtils.hex2byte("A000000152");
    public static byte[] emvAid16 = ISOUtils.hex2byte("A000000152");
    public static byte[] emvAid17 = ISOUtils.hex2byte("A000000152");
    public static byte[] emvAid18 = ISOUtils.hex2byte("A000000152");
    /**
     * First field carrying the fourth AID value, which appears only in entries 19 to 22.
     */
    public static byte[] emvAid19 = ISOUtils.hex2byte("A000000524");
    public static byte[] emvAid20 = ISOUtils.hex2byte("A000000524");
    public static byte[] emvAid21 = ISOUtils.hex2byte("A000000524");
    public static byte[] emvAid22 = ISOUtils.hex2byte("A000000524");
    /**
     * First field carrying the fifth AID value, shared by entries 23 to 25 and later by blocks 39
     * to 42.
     */
    public static byte[] emvAid23 = ISOUtils.hex2byte("A000000025");
    public static byte[] emvAid24 = ISOUtils.hex2byte("A000000025");
    public static byte[] emvAid25 = ISOUtils.hex2byte("A000000025");
    /**
     * Entries 26 to 28 return to the first AID value used by 01 to 06.
     */
    public static byte[] emvAid26 = ISOUtils.hex2byte("A000000003");
    public static byte[] emvAid27 = ISOUtils.hex2byte("A000000003");
    public static byte[] emvAid28 = ISOUtils.hex2byte("A000000003");
    public static byte[] emvAid29 = ISOUtils.hex2byte("A000000004");
    public static byte[] emvAid30 = ISOUtils.hex2byte("A000000004");
    public static byte[] emvAid31 = ISOUtils.hex2byte("A000000004");

    /**
     * From here on, each key is declared as one block of five consecutive fields instead of one
     * field in each of five groups. This block repeats entry 26 exactly: same modulus, exponent,
     * checksum, expiry and AID.
     */
    public static byte[] caKeyModulus32 = ISOUtils
            .hex2byte("A89F25A56FA6DA258C8CA8B40427D927B4A1EB4D7EA326BBB12F97DED70AE5E4"
                    + "480FC9C5E8A972177110A1CC318D06D2F8F5C4844AC5FA79A4DC470BB1"
                    + "1ED635699C17081B90F1B984F12E92C1C529276D8AF8EC7F28492097D8"
                    + "CD5BECEA16FE4088F6CFAB4A1B42328A1B996F9278B0B7E3311CA5EF85"
                    + "6C2F888474B83612A82E4E00D0CD4069A6783140433D50725F");
    public static byte[] caKeyExponent32 = ISOUtils.hex2byte("03");
    /**
     * Matches caKeyChecksum26 byte for byte, as the moduli do.
     */
    public static byte[] caKeyChecksum32 = ISOUtils
            .hex2byte("B4BC56CC4E88324932CBC643D6898F6FE593B172");
    public static String caKeyExpiry32 = "20311217";
    public static byte[] emvAid32 = ISOUtils.hex2byte("A000000003");

    /**
     * Repeats entry 27 in all five fields.
     */
    public static byte[] caKeyModulus33 = ISOUtils
            .hex2byte("D9FD6ED75D51D0E30664BD157023EAA1FFA871E4DA65672B863D255E81E137A5"
                    + "1DE4F72BCC9E44ACE12127F87E263D3AF9DD9CF35CA4A7B01E907000BA"
                    + "85D24954C2FCA3074825DDD4C0C8F186CB020F683E02F2DEAD3969133F"
                    + "06F7845166ACEB57CA0FC2603445469811D293BFEFBAFAB57631B3DD91"
                    + "E796BF850A25012F1AE38F05AA5C4D6D03B1DC2E568612785938BBC9B3"
                    + "CD3A910C1DA55A5A9218ACE0F7A21287752682F15832A678D6E1ED0B");
    public static byte[] caKeyExponent33 = ISOUtils.hex2byte("03");
    /**
     * Matches caKeyChecksum27 byte for byte.
     */
    public static byte[] caKeyChecksum33 = ISOUtils
            .hex2byte("20D213126955DE205ADC2FD2822BD22DE21CF9A8");
    public static String caKeyExpiry33 = "20311223";
    public static byte[] emvAid33 = ISOUtils.hex2byte("A000000003");

    /**
     * Repeats entry 28 in all five fields.
     */
    public static byte[] caKeyModulus34 = ISOUtils
            .hex2byte("9D912248DE0A4E39C1A7DDE3F6D2588992C1A4095AFBD1824D1BA74847F2BC49"
                    + "26D2EFD904B4B54954CD189A54C5D1179654F8F9B0D2AB5F0357EB642F"
                    + "EDA95D3912C6576945FAB897E7062CAA44A4AA06B8FE6E3DBA18AF6AE3"
                    + "738E30429EE9BE03427C9D64F695FA8CAB4BFE376853EA34AD1D76BFCA"
                    + "D15908C077FFE6DC5521ECEF5D278A96E26F57359FFAEDA19434B937F1"
                    + "AD999DC5C41EB11935B44C18100E857F431A4A5A6BB65114F174C2D7B5"
                    + "9FDF237D6BB1DD0916E644D709DED56481477C75D95CDD68254615F774"
                    + "0EC07F330AC5D67BCD75BF23D28A140826C026DBDE971A37CD3EF9B8DF"
                    + "644AC385010501EFC6509D7A41");
    public static byte[] caKeyExponent34 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum34 = ISOUtils
            .hex2byte("1FF80A40173F52D7D27E0F26A146A1C8CCB29046");
    /**
     * Same expiry string as caKeyExpiry28, so this block adds no new combination of values.
     */
    public static String caKeyExpiry34 = "20311222";
    public static byte[] emvAid34 = ISOUtils.hex2byte("A000000003");

    /**
     * Unlike blocks 32 to 34, this modulus appears nowhere earlier; 64 + 58 × 3 + 18 = 256 hex
     * digits, so 128 bytes.
     */
    public static byte[] caKeyModulus35 = ISOUtils
            .hex2byte("C696034213D7D8546984579D1D0F0EA519CFF8DEFFC429354CF3A871A6F7183F"
                    + "1228DA5C7470C055387100CB935A712C4E2864DF5D64BA93FE7E63E71F"
                    + "25B1E5F5298575EBE1C63AA617706917911DC2A75AC28B251C7EF40F23"
                    + "65912490B939BCA2124A30A28F54402C34AECA331AB67E1E79B285DD57"
                    + "71B5D9FF79EA630B75");
    public static byte[] caKeyExponent35 = ISOUtils.hex2byte("03");
    /**
     * Its own 20-byte checksum, not repeated anywhere in the class.
     */
    public static byte[] caKeyChecksum35 = ISOUtils
            .hex2byte("D34A6A776011C7E7CE3AEC5F03AD2F8CFC5503CC");
    /**
     * An expiry string that no other entry uses.
     */
    public static String caKeyExpiry35 = "20311219";
    public static byte[] emvAid35 = ISOUtils.hex2byte("A000000003");

    /**
     * Repeats entry 29 in all five fields, including the second AID value.
     */
    public static byte[] caKeyModulus36 = ISOUtils
            .hex2byte("A6DA428387A502D7DDFB7A74D3F412BE762627197B25435B7A81716A700157DD"
                    + "D06F7CC99D6CA28C2470527E2C03616B9C59217357C2674F583B3BA5C7"
                    + "DCF2838692D023E3562420B4615C439CA97C44DC9A249CFCE7B3BFB22F"
                    + "68228C3AF13329AA4A613CF8DD853502373D62E49AB256D2BC17120E54"
                    + "AEDCED6D96A4287ACC5C04677D4A5A320DB8BEE2F775E5FEC5");
    public static byte[] caKeyExponent36 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum36 = ISOUtils
            .hex2byte("381A035DA58B482EE2AF75F4C3F2CA469BA4AA6C");
    public static String caKeyExpiry36 = "20311217";
    public static byte[] emvAid36 = ISOUtils.hex2byte("A000000004");

    /**
     * Repeats entry 30 in all five fields.
     */
    public static byte[] caKeyModulus37 = ISOUtils
            .hex2byte("B8048ABC30C90D976336543E3FD7091C8FE4800DF820ED55E7E94813ED00555B"
                    + "573FECA3D84AF6131A651D66CFF4284FB13B635EDD0EE40176D8BF04B7"
                    + "FD1C7BACF9AC7327DFAA8AA72D10DB3B8E70B2DDD811CB4196525EA386"
                    + "ACC33C0D9D4575916469C4E4F53E8E1C912CC618CB22DDE7C3568E9002"
                    + "2E6BBA770202E4522A2DD623D180E215BD1D1507FE3DC90CA310D27B3E"
                    + "FCCD8F83DE3052CAD1E48938C68D095AAC91B5F37E28BB49EC7ED597");
    public static byte[] caKeyExponent37 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum37 = ISOUtils
            .hex2byte("EBFA0D5D06D8CE702DA3EAE890701D45E274C845");
    public static String caKeyExpiry37 = "20311223";
    public static byte[] emvAid37 = ISOUtils.hex2byte("A000000004");

    /**
     * Repeats entry 31 in all five fields; the last of the repeated blocks before the new entries
     * under the fifth AID value.
     */
    public static byte[] caKeyModulus38 = ISOUtils
            .hex2byte("CB26FC830B43785B2BCE37C81ED334622F9622F4C89AAE641046B2353433883F"
                    + "307FB7C974162DA72F7A4EC75D9D657336865B8D3023D3D645667625C9"
                    + "A07A6B7A137CF0C64198AE38FC238006FB2603F41F4F3BB9DA134727"
                    + "0F2F5D8C606E420958C5F7D50A71DE30142F70DE468889B5E3A08695B9"
                    + "38A50FC980393A9CBCE44AD2D64F630BB33AD3F5F5FD495D31F37818C1"
                    + "D94071342E07F1BEC2194F6035BA5DED3936500EB82DFDA6E8AFB655B1"
                    + "EF3D0D7EBF86B66DD9F29F6B1D324FE8B26CE38AB2013DD13F611E7A59"
                    + "4D675C4432350EA244CC34F3873CBA06592987A1D7E852ADC22EF5A2EE"
                    + "28132031E48F74037E3B34AB747F");
    public static byte[] caKeyExponent38 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum38 = ISOUtils
            .hex2byte("F910A1504D5FFB793D94F3B500765E1ABCAD72D9");
    public static String caKeyExpiry38 = "20311223";
    public static byte[] emvAid38 = ISOUtils.hex2byte("A000000004");

    /**
     * New modulus under the fifth AID value, joining entries 23 to 25; 256 hex digits, so 128
     * bytes.
     */
    public static byte[] caKeyModulus39 = ISOUtils
            .hex2byte("B0C2C6E2A6386933CD17C239496BF48C57E389164F2A96BFF133439AE8A77B20"
                    + "498BD4DC6959AB0C2D05D0723AF3668901937B674E5A2FA92DDD5E78EA"
                    + "9D75D79620173CC269B35F463B3D4AAFF2794F92E6C7A3FB95325D8AB9"
                    + "5960C3066BE548087BCB6CE12688144A8B4A66228AE4659C634C99E360"
                    + "11584C095082A3A3E3");
    public static byte[] caKeyExponent39 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum39 = ISOUtils
            .hex2byte("8708A3E3BBC1BB0BE73EBD8D19D4E5D20166BF6C");
    /**
     * Same expiry string as entries 23, 24, 41 and 42.
     */
    public static String caKeyExpiry39 = "20221231";
    public static byte[] emvAid39 = ISOUtils.hex2byte("A000000025");

    /**
     * New modulus; 64 + 58 × 3 + 50 = 288 hex digits, so 144 bytes.
     */
    public static byte[] caKeyModulus40 = ISOUtils
            .hex2byte("AA94A8C6DAD24F9BA56A27C09B01020819568B81A026BE9FD0A3416CA9A71166"
                    + "ED5084ED91CED47DD457DB7E6CBCD53E560BC5DF48ABC380993B6D549F"
                    + "5196CFA77DFB20A0296188E969A2772E8C4141665F8BB2516BA2C7B5FC"
                    + "91F8DA04E8D512EB0F6411516FB86FC021CE7E969DA94D33937909A53A"
                    + "57F907C40C22009DA7532CB3BE509AE173B39AD6A01BA5BB85");
    public static byte[] caKeyExponent40 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum40 = ISOUtils
            .hex2byte("A7266ABAE64B42A3668851191D49856E17F8FBCD");
    /**
     * This expiry string sorts lowest of all 46 in the class, below even caKeyExpiry25.
     */
    public static String caKeyExpiry40 = "20131231";
    public static byte[] emvAid40 = ISOUtils.hex2byte("A000000025");

    /**
     * New modulus; 64 + 58 × 4 + 56 = 352 hex digits, so 176 bytes.
     */
    public static byte[] caKeyModulus41 = ISOUtils
            .hex2byte("C8D5AC27A5E1FB89978C7C6479AF993AB3800EB243996FBB2AE26B67B23AC482"
                    + "C4B746005A51AFA7D2D83E894F591A2357B30F85B85627FF15DA12290F"
                    + "70F05766552BA11AD34B7109FA49DE29DCB0109670875A17EA95549E92"
                    + "347B948AA1F045756DE56B707E3863E59A6CBE99C1272EF65FB66CBB4C"
                    + "FF070F36029DD76218B21242645B51CA752AF37E70BE1A84FF31079DC0"
                    + "048E928883EC4FADD497A719385C2BBBEBC5A66AA5E5655D18034EC5");
    public static byte[] caKeyExponent41 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum41 = ISOUtils
            .hex2byte("A73472B3AB557493A9BC2179CC8014053B12BAB4");
    public static String caKeyExpiry41 = "20221231";
    public static byte[] emvAid41 = ISOUtils.hex2byte("A000000025");

    /**
     * New modulus; nine literals give 496 hex digits, so 248 bytes, the fourth size in the fifth
     * AID group after 128, 144 and 176.
     */
    public static byte[] caKeyModulus42 = ISOUtils
            .hex2byte("CF98DFEDB3D3727965EE7797723355E0751C81D2D3DF4D18EBAB9FB9D49F38C8"
                    + "C4A826B99DC9DEA3F01043D4BF22AC3550E2962A59639B1332156422F7"
                    + "88B9C16D40135EFD1BA94147750575E636B6EBC618734C91C1D1BF3EDC"
                    + "2A46A43901668E0FFC136774080E888044F6A1E65DC9AAA8928DACBEB0"
                    + "DB55EA3514686C6A732CEF55EE27CF877F110652694A0E3484C855D882"
                    + "AE191674E25C296205BBB599455176FDD7BBC549F27BA5FE35336F7E29"
                    + "E68D783973199436633C67EE5A680F05160ED12D1665EC83D1997F10FD"
                    + "05BBDBF9433E8F797AEE3E9F02A34228ACE927ABE62B8B9281AD08D3DF"
                    + "5C7379685045D7BA5FCDE58637");
    public static byte[] caKeyExponent42 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum42 = ISOUtils
            .hex2byte("C729CF2FD262394ABC4CC173506502446AA9B9FD");
    /**
     * Shares its expiry string with entries 23, 24, 39 and 41.
     */
    public static String caKeyExpiry42 = "20221231";
    public static byte[] emvAid42 = ISOUtils.hex2byte("A000000025");

    /**
     * Repeats entry 15 in all five fields, under the third AID value.
     */
    public static byte[] caKeyModulus43 = ISOUtils
            .hex2byte("EDD8252468A705614B4D07DE3211B30031AEDB6D33A4315F2CFF7C97DB918993"
                    + "C2DC02E79E2FF8A2683D5BBD0F614BC9AB360A448283EF8B9CF6731D71"
                    + "D6BE939B7C5D0B0452D660CF24C21C47CAC8E26948C8EED8E3D00C0168"
                    + "28D642816E658DC2CFC61E7E7D7740633BEFE34107C1FB55DEA7FAAEA2"
                    + "B25E85BED948893D07");
    public static byte[] caKeyExponent43 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum43 = ISOUtils
            .hex2byte("CC9585E8E637191C10FCECB32B5AE1B9D410B52D");
    public static String caKeyExpiry43 = "20311222";
    public static byte[] emvAid43 = ISOUtils.hex2byte("A000000152");

    /**
     * Repeats entry 16 in all five fields.
     */
    public static byte[] caKeyModulus44 = ISOUtils
            .hex2byte("D3F45D065D4D900F68B2129AFA38F549AB9AE4619E5545814E468F382049A0B9"
                    + "776620DA60D62537F0705A2C926DBEAD4CA7CB43F0F0DD809584E9F7EF"
                    + "BDA3778747BC9E25C5606526FAB5E491646D4DD28278691C25956C8FED"
                    + "5E452F2442E25EDC6B0C1AA4B2E9EC4AD9B25A1B836295B823EDDC5EB6"
                    + "E1E0A3F41B28DB8C3B7E3E9B5979CD7E079EF024095A1D19DD");
    public static byte[] caKeyExponent44 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum44 = ISOUtils
            .hex2byte("4DC5C6CAB6AE96974D9DC8B2435E21F526BC7A60");
    public static String caKeyExpiry44 = "20311222";
    public static byte[] emvAid44 = ISOUtils.hex2byte("A000000152");

    /**
     * Repeats entry 17 in all five fields.
     */
    public static byte[] caKeyModulus45 = ISOUtils
            .hex2byte("833F275FCF5CA4CB6F1BF880E54DCFEB721A316692CAFEB28B698CAECAFA2B2D"
                    + "2AD8517B1EFB59DDEFC39F9C3B33DDEE40E7A63C03E90A4DD261BC0F28"
                    + "B42EA6E7A1F307178E2D63FA1649155C3A5F926B4C7D7C258BCA98EF90"
                    + "C7F4117C205E8E32C45D10E3D494059D2F2933891B979CE4A831B301B0"
                    + "550CDAE9B67064B31D8B481B85A5B046BE8FFA7BDB58DC0D7032525297"
                    + "F26FF619AF7F15BCEC0C92BCDCBC4FB207D115AA65CD04C1CF982191");
    public static byte[] caKeyExponent45 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum45 = ISOUtils
            .hex2byte("60154098CBBA350F5F486CA31083D1FC474E31F8");
    public static String caKeyExpiry45 = "20311222";
    public static byte[] emvAid45 = ISOUtils.hex2byte("A000000152");

    /**
     * Repeats entry 18 in all five fields; the last key in the class.
     */
    public static byte[] caKeyModulus46 = ISOUtils
            .hex2byte("AD938EA9888E5155F8CD272749172B3A8C504C17460EFA0BED7CBC5FD32C4A80"
                    + "FD810312281B5A35562800CDC325358A9639C501A537B7AE43DF263E6D"
                    + "232B811ACDB6DDE979D55D6C911173483993A423A0A5B1E1A70237885A"
                    + "241B8EEBB5571E2D32B41F9CC5514DF83F0D69270E109AF1422F985A52"
                    + "CCE04F3DF269B795155A68AD2D6B660DDCD759F0A5DA7B64104D22C277"
                    + "1ECE7A5FFD40C774E441379D1132FAF04CDF55B9504C6DCE9F61776D81"
                    + "C7C45F19B9EFB3749AC7D486A5AD2E781FA9D082FB2677665B99FA5F15"
                    + "53135A1FD2A2A9FBF625CA84A7D736521431178F13100A2516F9A43CE0"
                    + "95B032B886C7A6AB126E203BE7");
    public static byte[] caKeyExponent46 = ISOUtils.hex2byte("03");
    public static byte[] caKeyChecksum46 = ISOUtils
            .hex2byte("B51EC5F7DE9BB6D8BCE8FB5F69BA57A04221F39B");
    public static String caKeyExpiry46 = "20311222";
    /**
     * Fifth field of block 46, closing the table; a consumer walking suffixes 01 to 46 ends here.
     */
    public static byte[] emvAid46 = ISOUtils.hex2byte("A000000152");

}
