/*
 * Declares nothing of its own, so everything it has comes from ApduCommand.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.ApduCommand;

public class DefaultCommand extends ApduCommand {
}
