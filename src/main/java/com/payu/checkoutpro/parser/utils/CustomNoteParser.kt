/*
 * Turns raw maps into CustomNote objects: parseCustomNotes walks the list and keeps each map that
 * parseCustomNote can read, dropping the rest.
 */
package com.payu.checkoutpro.parser.utils

import com.payu.base.models.CustomNote
import com.payu.base.models.PaymentType

object CustomNoteParser {

    fun parseCustomNotes(customNotesMapArrayList: ArrayList<HashMap<String, Any>>): ArrayList<CustomNote> {
        val customNoteList: ArrayList<CustomNote> = ArrayList()

        for (customNoteMap in customNotesMapArrayList.toList()) {
            val customNote = parseCustomNote(customNoteMap)
            if (customNote != null) {
                customNoteList.add(customNote)
            }
        }
        return customNoteList
    }

    private fun parseCustomNote(customNoteMap: HashMap<String, Any>): CustomNote? {
        // A map whose custom_note is missing or not a String yields null, so parseCustomNotes
        // skips that entry.
        val customNote: String = (customNoteMap["custom_note"] as? String) ?: return null
        val customNotesCategoryList: ArrayList<PaymentType> = ArrayList()

        // Without a category list the note is still kept, with an empty list of categories.
        val customNotesCategoryStringArrayList: ArrayList<String> = customNoteMap["custom_note_category"] as? ArrayList<String>
            ?: return CustomNote(customNote, customNotesCategoryList)

        for (customNoteCategoryString in customNotesCategoryStringArrayList) {
            // valueOf throws when a string names no PaymentType constant.
            customNotesCategoryList.add(PaymentType.valueOf(customNoteCategoryString))
        }
        return CustomNote(customNote, customNotesCategoryList)
    }
}
