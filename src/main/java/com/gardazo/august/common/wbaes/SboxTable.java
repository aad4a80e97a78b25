/*
 * A serializable TableBase that WhiteBoxAes looks up per round and byte after the first column
 * combine.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;

public class SboxTable extends TableBase implements Serializable
{
    private static final long serialVersionUID = -6466752904904369275L;

    public SboxTable()
    {
        super();
    }
}
