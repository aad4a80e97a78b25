/*
 * A LookupBase with no members of its own beyond serialVersionUID.
 */
package com.gardazo.august.common.wbaes;

public class EncTable extends LookupBase
{


    public EncTable()
    {
        super();
    }

    private static final long serialVersionUID = -2519192934917520996L;

}
