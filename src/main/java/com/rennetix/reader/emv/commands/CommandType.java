package com.rennetix.reader.emv.commands;

/**
 * <p>An enumeration specifying the types of commands available to send to the
 * device.</p>
 */
public enum CommandType {
    /**
     * Resets the device
     */
    RESET_DEVICE,
    /**
     * Gets the current configuration of the device
     */
    GET_CONFIGURATION,
    /**
     * Gets data assigned to a specified TAG
     */
    GET_DATA,
    /**
     * Assigns data to a specified TAG
     */
    PUT_DATA,
    /**
     * Selects a file
     */
    SELECT_FILE,
    /**
     * Reads binary data from the selected file
     */
    READ_BINARY,
    /**
     * Writes binary data to the selected file
     */
    UPDATE_BINARY,
    /**
     * Streams binary data
     */
    STREAM_BINARY,
    /**
     * Returns the current status of the card slot
     */
    CARD_STATUS,
    /**
     * Returns the current status of the keyboard
     */
    KEYBOARD_STATUS,
    /**
     * Returns the current status of the battery
     */
    BATTERY_STATUS,
    /**
     * Displays text on the device screen
     */
    DISPLAY_TEXT,
    /**
     * Displays image on the device screen
     */
    DISPLAY_IMAGE,
    /**
     * Configures the image settings
     */
    CONFIGURE_IMAGE,
    /**
     * Prints text
     */
    PRINT_TEXT,
    /**
     * Prints an image
     */
    PRINT_IMAGE,
    /**
     * Gets numeric TAG data
     */
    GET_NUMERIC_DATA,
    /**
     * Gets secure PAN TAG data
     */
    GET_SECURE_PAN,
    /**
     * Starts a transaction
     */
    START_TRANSACTION,
    /**
     * Used to continue a transaction
     */
    CONTINUE_TRANSCTION,
    /**
     * Used to abort the current transaction
     */
    ABORT,
    /**
     * Requests online PIN entry
     */
    ONLINE_PIN,
    /**
     * Used to set the date and time of the device
     */
    SYSTEM_CLOCK,
    /**
     * P2PE commands use class EE: status, initialise and fetching encrypted data.
     */
    P2PE_STATUS,
    P2PE_INITIALISE,
    P2PE_GET_ENCRYPTED_DATA
}
