/*
 * Holds a title, an image resource id and a boolean flag; the flag defaults to false.
 */
package com.melmenia.officerarmy.model

class DateItem(var title: String, var imageId: Int, var isValue: Boolean) {

    constructor(title: String,imageId: Int) : this(title, imageId, false) {
        this.imageId = imageId
    }

}
