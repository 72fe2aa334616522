/*
 * Gives the shape of a translation reply: a nullable list of segments, each holding translated
 * text in dst.
 */
package com.xz.english.assamese.translator.trans

class TransResult(val trans_result: List<Segment>?) {
    class Segment(val dst: String)
}
