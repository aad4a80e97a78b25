/*
 * Declares duplicate, whose result must itself be a Duplicable.
 */
package com.gardazo.august.common.wbaes;

public interface Duplicable
{

    Duplicable duplicate();
}
