/*
 * Two image formats, PNG and SVG; the constants carry no data.
 */
package com.payu.assetprovider.enums

enum class ImageType {
    PNG, SVG
}
