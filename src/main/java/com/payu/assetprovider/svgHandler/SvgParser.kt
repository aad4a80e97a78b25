/*
 * Parses an SVG stream with AndroidSVG, which throws SVGParseException on malformed input.
 */
package com.payu.assetprovider.svgHandler

import com.caverock.androidsvg.SVG
import java.io.InputStream

object SvgParser {
    fun parse(input: InputStream): SVG = SVG.getFromInputStream(input)
}
