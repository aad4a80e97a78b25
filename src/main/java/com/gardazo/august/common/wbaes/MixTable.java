/*
 * A serializable TableBase; WhiteBoxAes holds one per round and state byte.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;

public class MixTable extends TableBase implements Serializable
{
    private static final long serialVersionUID = -8891312867744009046L;

    public MixTable()
    {
        super();
    }
}
